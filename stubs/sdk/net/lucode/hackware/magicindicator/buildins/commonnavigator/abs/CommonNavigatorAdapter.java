// Stand-in for the MagicIndicator library (not served): a small working replacement written from this app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies the number of titles, each title view and the indicator view. */
public abstract class CommonNavigatorAdapter {

    /**
     * Unlike the library's adapter, this one has no notifyDataSetChanged.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
