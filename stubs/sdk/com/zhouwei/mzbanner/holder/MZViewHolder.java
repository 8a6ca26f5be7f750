// Stand-in for the MZBannerView library (not served): a small working replacement written from this app's calls.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Builds the view of one banner page and binds that page's data to it. */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
