/*
 * Tests the timetable screen for user 1001. Both the course tab and the topic tab show one entry,
 * and tapping a course starts a screen with its courseId. A long press with the delete choice
 * removes the course on the server and brings up the add prompt. The list helper finds each tab's
 * list by fragment class.
 */
package com.zenlador.main.activity.modular.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.schedule.fragment.MySckeduleFragment;
import com.zenlador.main.activity.modular.schedule.fragment.MySpecialScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest extends FreshServerTest {

    private static ListView list(ScheduleActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                View list = f.getView().findViewById(R.id.listView_course);
                // The same id can be a pull-to-refresh wrapper or a plain ListView depending on
                // the tab, so a wrapper is unwrapped to reach the rows.
                return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
            }
        }
        // A missing tab fails the test at once instead of returning null.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void showsTheCourseAndTopicTimetables() {
        login("1001");
        ScheduleActivity a = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ListView courses = list(a, MySckeduleFragment.class);
        ListView topics = list(a, MySpecialScheduleFragment.class);
        assertTrue(waitFor(() -> rows(courses) == 1 && rows(topics) == 1, 10000));
        // Position 0 is the only row; its course must be passed on as courseId 1.
        courses.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("courseId"));
    }

    @Test
    public void aLongPressRemovesACourseAndAnEmptyTimetableShowsTheAddPrompt() {
        login("1001");
        ScheduleActivity a = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ListView courses = list(a, MySckeduleFragment.class);
        assertTrue(waitFor(() -> rows(courses) == 1, 10000));
        // The long-click listener is invoked directly on row 0, which opens the dialog whose
        // cancel_kecheng button removes the course.
        courses.getOnItemLongClickListener().onItemLongClick(courses, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_kecheng).performClick();
        View add = ((View) courses.getParent()).findViewById(R.id.add_kecheng_ll);
        assertTrue(waitFor(() -> add.getVisibility() == View.VISIBLE && rows(courses) == 0, 10000));
        // The server list for the same user must be empty too, so the removal is not only on
        // screen.
        assertEquals(0, ((JSONArray) serverResult("/timetable/getlist/1001/1/1/10")).size());
    }
}
