/*
 * Callback for a click on an item in a paged view, giving the clicked view and its position.
 */
package com.zenlador.main.activity.widget.view.Pagerview;

import android.view.View;

public interface PageItemClickListener {
    void onItemClick(View view, int position);
}
