/*
 * Covers the live course list: one course from the server, with the "no live course" view hidden,
 * opens ZhiBoKeChengActicvity with id "4". A second test checks that a failed offline refresh can
 * be pulled again and keeps its row.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhiBoActivityTest extends ServerTest {

    @Test
    public void listsTheLiveCoursesAndOpensOne() {
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        assertTrue(rows(activity, R.id.pl_zhibo, 1));
        // With at least one row, the empty-state view must be GONE, not merely invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.zanwuzhibo).getVisibility());
        // The rows were already waited for by rows above, so the helper's immediate click finds
        // row 0.
        Intent live = KeChengActivityTest.tap(activity, R.id.pl_zhibo, 0);
        assertEquals(ZhiBoKeChengActicvity.class.getName(), live.getComponent().getClassName());
        assertEquals("4", live.getStringExtra("id"));
    }

    @Test
    public void aRefreshThatFailedOfflineCanBePulledAgain() {
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        // false expects the one row to stay after the failed refresh, unlike the crowdfunding
        // list.
        assertTrue(pullsAgainAfterAFailedRefresh(activity, R.id.pl_zhibo, 1, false));
    }
}
