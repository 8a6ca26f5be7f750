/*
 * Drives MoreActivity for course column s-course through loading, a sort, a filter and opening a
 * course, then a second filter that leaves the list empty. The filter helper opens the filter
 * popup, waits for its three option groups, taps one option per (group, option) pair and confirms.
 * HomeListMoreActivityTest also calls filter, so its popup ids and the three-group check apply to
 * both screens.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.classification.model.ScreenPopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends ServerTest {

    @Test
    public void columnMoreListsSortsFiltersAndOpensCourses() throws Exception {
        signedIn("1002");
        // The home page's "more" of a course column (ColumnInType 0).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("ID", "s-course").putExtra("title", "学院好课");
        MoreActivity a = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        // ids reads searchCourseBeens, the loaded data, so the order is checked without going
        // through the adapter.
        assertTrue(waitFor(() -> HomeListMoreActivityTest.ids(a.searchCourseBeens).equals("7;2;3;5;"), 20000));
        assertEquals("分类下，找到4门课程", ((TextView) a.findViewById(R.id.tv_search_coursenum)).getText().toString());

        // "最热": most learners first.
        a.findViewById(R.id.radioButton_sorting).performClick();
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_pop_listview);
        sorts.performItemClick(null, 2, 2);
        assertTrue(waitFor(() -> HomeListMoreActivityTest.ids(a.searchCourseBeens).equals("3;5;2;7;"), 5000));

        // The filter: the server's target groups, then course format and price. 视频 and 50以下
        // (49.90 included) leave the four video courses but 7 (69.90).
        filter(a, 1, 0, 2, 1);
        // Filtering keeps the current sort: course 7 leaves, and 3, 5 and 2 stay in the order the
        // sort gave them.
        assertTrue(waitFor(() -> HomeListMoreActivityTest.ids(a.searchCourseBeens).equals("3;5;2;"), 5000));

        ((PullToRefreshListView) a.findViewById(R.id.listView_course)).getRefreshableView().performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Position 1 is the first row after the header, so the first course of the filtered order,
        // 3, is opened.
        assertEquals("3", next.getStringExtra("courseId"));

        // 音频 (50以下 still chosen): the column has none.
        filter(a, 1, 1);
        // Only group 1's choice is passed this time, yet the earlier price choice still applies,
        // so selections persist between openings of the popup; emptiness is awaited rather than a
        // count.
        assertTrue(waitFor(() -> a.searchCourseBeens.isEmpty(), 5000));
    }

    /** Opens the filter, taps option (group, item) for each pair and confirms. */
    static void filter(Activity a, int... choices) {
        // The click shows the popup, which is then found as the application's latest popup window.
        a.findViewById(R.id.radiobutton_filter).performClick();
        PopupWindow screen = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView groups = screen.getContentView().findViewById(R.id.lv_screen_pop);
        // The groups load asynchronously, so three are awaited before any tap; the first group
        // must also hold exactly three options.
        assertTrue(waitFor(() -> groups.getAdapter().getCount() == 3, 5000));
        assertEquals(3, ((ScreenPopBean) groups.getAdapter().getItem(0)).getList().size());
        // choices is read in pairs, so (1, 0, 2, 1) taps option 0 of group 1 and option 1 of group
        // 2; an odd length would throw when choices[i + 1] is read.
        for (int i = 0; i < choices.length; i += 2) {
            // Each group row is built afresh with getView, and the click goes to that row's own
            // option grid.
            GridView options = groups.getAdapter().getView(choices[i], null, groups).findViewById(R.id.gv_screen_pop_item);
            options.performItemClick(null, choices[i + 1], choices[i + 1]);
        }
        // The pairs only select options; the callers' waits for a new list come after this confirm
        // tap.
        screen.getContentView().findViewById(R.id.button_ok_choose).performClick();
    }
}
