/*
 * Tests the topic detail screen in two cases, each for a newly signed-up user. The open helper
 * starts AlbumDetailActivity for a topic id and returns once the add button is visible with a
 * label, which the tests treat as the topic having loaded. For free topic 202, the test checks the
 * title, the price label, two courses, joining the timetable, the share dialog and opening a
 * course. For paid topic 201, it checks that the add button shows the price and starts
 * BuyCourseActivity.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.Accounts;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.classification.activity.BuyCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest extends ServerTest {

    private AlbumDetailActivity open(String topId) throws Exception {
        // Each call signs up a new account on the server, so a join or purchase made by one test
        // does not carry over into another.
        signedIn(Accounts.signUp(server));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("topId", topId);
        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        TextView add = a.findViewById(R.id.tv_add);
        // Visibility and a non-empty label are both required before returning, so the caller never
        // reads an unfilled button.
        assertTrue(waitFor(() -> add.getVisibility() == View.VISIBLE && add.getText().length() > 0, 20000));
        return a;
    }

    @Test
    public void freeTopicShowsItsCoursesJoinsTimetableAndShares() throws Exception {
        AlbumDetailActivity a = open("202");
        assertEquals("沟通力训练营", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("免费", ((TextView) a.findViewById(R.id.tv_sell_price)).getText().toString());
        ListView courses = a.findViewById(R.id.lv_listview);
        assertTrue(waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2, 5000));

        TextView add = a.findViewById(R.id.tv_add);
        assertEquals("加入课表", add.getText().toString());
        add.performClick();
        // After a successful join, the add button is hidden; that change is what the wait detects
        // before the toast is checked.
        assertTrue(waitFor(() -> add.getVisibility() == View.GONE, 5000));
        assertTrue(ShadowToast.showedToast("添加成功"));

        a.findViewById(R.id.iv_share).performClick();
        // The share dialog is taken as the latest dialog and identified by its WeChat share entry
        // being present.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.linelayout_pop_share_weixin));

        // Position 1 is the second course row, and tapping it starts CsVideoPlayerActivity for
        // course 4.
        courses.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("courseId"));
    }

    @Test
    public void paidTopicNotBoughtOffersPurchase() throws Exception {
        AlbumDetailActivity a = open("201");
        TextView add = a.findViewById(R.id.tv_add);
        // For a paid topic that has not been bought, the label carries the price, here 29.
        assertEquals("加入课表 (29云币)", add.getText().toString());
        add.performClick();
        // Tapping does not join; it starts BuyCourseActivity with the topic id passed as courseId
        // and the type "Topic".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("courseId"));
        assertEquals("Topic", next.getStringExtra("type"));
    }
}
