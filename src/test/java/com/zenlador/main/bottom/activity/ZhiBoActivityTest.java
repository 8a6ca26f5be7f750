/*
 * Checks the live-course list screen against a fresh server. Its pull-to-refresh list fills with
 * one course, the empty-state view stays hidden, and tapping the row starts the live course screen
 * with that course's id. It also checks that a refresh that failed offline can be pulled again.
 * Finally, a course saved to favourites by the signed-in user comes back marked as saved.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlador.bean.KeChengBean;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;
import com.zenlador.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhiBoActivityTest extends FreshServerTest {

    @Test
    public void listsTheLiveCoursesAndOpensOne() {
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        assertTrue(rows(activity, R.id.pl_zhibo, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.zanwuzhibo).getVisibility());
        // The tap helper shared with KeChengActivityTest clicks row 0 and hands back the intent it
        // started. The id "4" is the same productid the favourites test below saves.
        Intent live = KeChengActivityTest.tap(activity, R.id.pl_zhibo, 0);
        assertEquals(ZhiBoKeChengActicvity.class.getName(), live.getComponent().getClassName());
        assertEquals("4", live.getStringExtra("id"));
    }

    @Test
    public void aRefreshThatFailedOfflineCanBePulledAgain() {
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(activity, R.id.pl_zhibo, 1, false));
    }

    @Test
    public void aSignedInUsersListMarksTheCourseTheySaved() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // The favourite is saved through the API before the screen is built, so the list's first
        // load already carries it. The call must answer code 1, or the test stops here.
        assertEquals(1, call("/api/UserCenter/AddFavorites?userid=1001&productid=4&type=1", "").getIntValue("code"));
        ZhiBoActivity activity = Robolectric.buildActivity(ZhiBoActivity.class).setup().get();
        assertTrue(rows(activity, R.id.pl_zhibo, 1));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pl_zhibo)).getRefreshableView();
        // getIsCol is the saved flag of the row's bean, read straight from the list's adapter item
        // rather than from the row view.
        assertEquals("1", ((KeChengBean) list.getItemAtPosition(0)).getIsCol());
    }
}
