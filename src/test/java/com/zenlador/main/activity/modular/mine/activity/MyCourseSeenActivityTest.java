/*
 * Robolectric tests of the watched-courses history screen for user 1001, whose server history
 * holds two courses. The open helper logs in, builds the activity and waits until the list shows
 * both rows, so each test starts from a loaded list. The tests cover opening a course in the
 * player, that binding a row fires no data-set change, and the select-then-confirm delete flow,
 * checked on screen and against the server's history.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCourseSeenActivityTest extends FreshServerTest {

    private MyCourseSeenActivity open() {
        login("1001");
        MyCourseSeenActivity a = Robolectric.buildActivity(MyCourseSeenActivity.class).setup().get();
        assertTrue(waitFor(() -> rows(a.findViewById(R.id.lv_my_seen)) == 2, 10000));
        return a;
    }

    @Test
    public void listsTheWatchedCoursesLastWatchedFirstAndOpensOne() {
        MyCourseSeenActivity a = open();
        ((ListView) a.findViewById(R.id.lv_my_seen)).performItemClick(null, 0, 0);
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("3", player.getStringExtra("courseId"));
    }

    @Test
    public void bindingARowAsksForNoRefreshOfTheList() {
        MyCourseSeenActivity a = open();
        ListView list = a.findViewById(R.id.lv_my_seen);
        // A one-element array lets the anonymous observer bump a counter the method can still
        // read, since captured locals must be effectively final.
        int[] refreshes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // Binding row 0 by hand, with no recycled view, must leave the counter at zero; a change
        // notification raised inside getView would show up here as a nonzero count.
        list.getAdapter().getView(0, null, list);
        assertEquals(0, refreshes[0]);
    }

    @Test
    public void chosenCoursesAreDeletedFromTheHistory() {
        MyCourseSeenActivity a = open();
        ListView list = a.findViewById(R.id.lv_my_seen);
        // Entering delete mode and confirming with no row chosen only shows a warning toast.
        a.findViewById(R.id.img_delete).performClick();
        a.findViewById(R.id.te_delete_ok).performClick();
        assertEquals("您还没选中任何课程", ShadowToast.getTextOfLatestToast());
        // In delete mode an item click selects row 0 rather than opening the player; confirming
        // then raises a dialog whose rl_ok button carries out the delete.
        list.performItemClick(null, 0, 0);
        a.findViewById(R.id.te_delete_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        assertTrue(waitFor(() -> rows(list) == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The server's history is queried directly to show that the delete reached it: one entry
        // remains, with ID 1.
        JSONArray left = (JSONArray) serverResult("/user/historylist/1001/1/10");
        assertEquals(1, left.size());
        assertEquals(1, left.getJSONObject(0).getIntValue("ID"));
    }
}
