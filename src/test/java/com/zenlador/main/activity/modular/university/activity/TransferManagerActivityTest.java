/*
 * Opens the transfer screen with its default data and checks that its list holds 22 data rows
 * whose visible initial tags, read in row order, spell one letter per group in alphabetical order.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferManagerActivityTest {

    @Test
    public void namesAreListedByTheirPinyinInitial() {
        TransferManagerActivity screen = Robolectric.buildActivity(TransferManagerActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.mlist)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter to add header and footer views; unwrapping
        // leaves only the data rows, so the count of 22 leaves them out.
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(22, rows.getCount());
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView tag = rows.getView(i, null, list).findViewById(R.id.tv_lv_item_tag);
            // Only visible tags are collected: 20 letters for 22 rows means two rows show no tag.
            if (tag.getVisibility() == android.view.View.VISIBLE) {
                initials.append(tag.getText());
            }
        }
        assertEquals("BCEFGHJKLMNPQRSTWXYZ", initials.toString());
    }
}
