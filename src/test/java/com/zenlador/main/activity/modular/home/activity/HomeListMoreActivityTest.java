/*
 * Drives HomeListMoreActivity for column s-course with the extras a jump-type-5 banner passes. It
 * checks the course order after loading, after a sort and after a price filter, and that a tapped
 * row opens its course. The ids helper flattens the activity's searchCourseBeens into a string
 * such as "7;2;3;5;", so the whole order is asserted in one comparison.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeListMoreActivityTest extends ServerTest {

    /**
     * Package-private so that MoreActivityTest can share it; an empty list gives an empty string,
     * and each id is followed by ';'.
     */
    static String ids(List<SearchCourseBean> courses) {
        StringBuilder out = new StringBuilder();
        for (SearchCourseBean c : courses) {
            out.append(c.getID()).append(';');
        }
        return out.toString();
    }

    @Test
    public void columnCoursesSortFilterAndOpen() throws Exception {
        signedIn("1002");
        // A banner of jump type 5 opens a column's courses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeListMoreActivity.class)
                .putExtra("lanmuId", "s-course").putExtra("tag", 1).putExtra("bantype", 0).putExtra("title", "学院好课");
        HomeListMoreActivity a = Robolectric.buildActivity(HomeListMoreActivity.class, intent).setup().get();
        // The activity's searchCourseBeens field is read, not the adapter, so the order comes
        // straight from the loaded data.
        assertTrue(waitFor(() -> ids(a.searchCourseBeens).equals("7;2;3;5;"), 20000));
        assertEquals("分类下，找到4门课程", ((TextView) a.findViewById(R.id.tv_search_coursenum)).getText().toString());

        a.findViewById(R.id.radioButton_sorting).performClick();
        // The sort choices live in a popup window, found as the application's latest popup after
        // the tap.
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_pop_listview);
        // The sort is picked by position 3, so reordering the sort options would change which sort
        // this test runs.
        sorts.performItemClick(null, 3, 3);
        assertTrue(waitFor(() -> ids(a.searchCourseBeens).equals("2;5;3;7;"), 5000));

        // Price range "50以下" (1 to 5000 in 1/100).
        MoreActivityTest.filter(a, 2, 1);
        // The filter removes course 7 while the rest keep their sorted order: "2;5;3;7;" becomes
        // "2;5;3;".
        assertTrue(waitFor(() -> ids(a.searchCourseBeens).equals("2;5;3;"), 5000));

        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.listView_course)).getRefreshableView();
        // Position 1 is the first row after the header, which is course 2 in the filtered order.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("courseId"));
    }
}
