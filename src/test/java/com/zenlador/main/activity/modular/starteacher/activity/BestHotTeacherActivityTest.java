/*
 * Tests the teacher list of a home column. open() passes the column id and title as the home page
 * does, and the activity loads that column's teachers from the test server into a pull-to-refresh
 * list. A row's follow button toggles the follow state on the server, and the row is redrawn from
 * the new data. Tapping a row opens the teacher's page with the id and label. An unknown column
 * leaves the empty view visible once loading ends.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BestHotTeacherActivityTest extends ServerTest {

    @Before
    public void signIn() {
        // The follow state checked below belongs to user 1002.
        login("1002");
    }

    private BestHotTeacherActivity open(String columnId) {
        // As the home page's teacher column header starts it.
        Intent intent = new Intent().putExtra("type", columnId).putExtra("title", "大咖导师");
        return Robolectric.buildActivity(BestHotTeacherActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheColumnsTeachersFollowsOneAndOpensItsPage() {
        BestHotTeacherActivity activity = open("c-teacher");
        assertEquals("大咖导师", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_fire_teacher)).getRefreshableView();
        // Three teachers are counted in the wrapped adapter, which leaves out the header row.
        assertTrue(waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3, 10000));

        // Adapter position 1 is the first teacher because position 0 is the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李明", ((TextView) row.findViewById(R.id.teacher_name)).getText().toString());
        TextView follow = row.findViewById(R.id.teacher_follow);
        // The expected label is the opposite of the current one, so the check holds whichever
        // follow state the server kept from earlier runs.
        String after = follow.getText().toString().equals("关注") ? "已关注" : "关注";
        follow.performClick();
        // A fresh row view is built on each poll, so the check reads the data after the reply
        // rather than the old row.
        assertTrue(waitFor(() -> after.equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.teacher_follow)).getText().toString()), 10000));

        list.performItemClick(row, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarTeacherDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("teacherId", 0));
        assertEquals("#职场技能#", next.getStringExtra("lable"));
    }

    @Test
    public void unknownColumnShowsTheEmptyView() {
        BestHotTeacherActivity activity = open("no-such-column");
        View empty = activity.findViewById(R.id.empty_layout);
        // The empty view shows by default: wait for the reply to close the loading dialog.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing(), 10000));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
