/*
 * Covers the crowdfunding list: its one row must show the share progress as a percentage and open
 * the detail page for item "7". A failed offline refresh is expected to empty the list and still
 * allow a new pull.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.ZhongchouDetatileActivity;
import com.zenlador.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhongChouActivityTest extends ServerTest {

    @Test
    public void listsTheCrowdfundingWithItsProgressAndOpensIt() {
        ZhongChouActivity activity = Robolectric.buildActivity(ZhongChouActivity.class).setup().get();
        assertTrue(rows(activity, R.id.pl_today, 1));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pl_today)).getRefreshableView();
        // The row is built straight from the adapter, so its text can be read without the list
        // laying it out.
        TextView percent = list.getAdapter().getView(0, null, list).findViewById(R.id.zhongchou_count);
        // 3 shares of 200 is 1.5%, shown as "1%", so the fraction is dropped rather than rounded.
        assertEquals("1%", percent.getText().toString()); // 3 of 200 shares
        Intent detail = KeChengActivityTest.tap(activity, R.id.pl_today, 0);
        assertEquals(ZhongchouDetatileActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));
    }

    @Test
    public void aRefreshThatFailedOfflineEmptiesTheListAndCanBePulledAgain() {
        ZhongChouActivity activity = Robolectric.buildActivity(ZhongChouActivity.class).setup().get();
        // true expects the list to be emptied by the failed refresh before the next pull refills
        // it.
        assertTrue(pullsAgainAfterAFailedRefresh(activity, R.id.pl_today, 1, true));
    }
}
