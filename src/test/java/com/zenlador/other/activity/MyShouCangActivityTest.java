/*
 * Checks the favourites screen, which shows courses or teachers depending on the checked radio
 * tab. Favourites are added through the API before the screen is built. The tests tap a row to
 * check that each tab opens the right page with the right id, and that a tab switch that fails
 * while offline leaves no rows from the earlier tab.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.bottom.activity.KeChengActivityTest;
import com.zenlador.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "My favourites": the favourite courses and teachers, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MyShouCangActivityTest extends FreshServerTest {

    @Test
    public void listsFavouriteCoursesAndTeachers() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // type=1 puts product 6 on the courses tab and type=3 puts id 2 on the teachers tab, as
        // the two row checks below show.
        call("/api/UserCenter/AddFavorites?userid=1001&productid=6&type=1", null);
        call("/api/UserCenter/AddFavorites?userid=1001&productid=2&type=3", null);
        MyShouCangActivity a = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
        assertTrue(rows(a, R.id.pl_today, 1));
        // Taps row 0 and returns the intent it started.
        Intent course = KeChengActivityTest.tap(a, R.id.pl_today, 0);
        assertEquals(KeChengDetatilsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("6", course.getStringExtra("id"));

        ((RadioButton) a.findViewById(R.id.check_mingshi)).setChecked(true);
        assertTrue(rows(a, R.id.pl_today, 1));
        Intent teacher = KeChengActivityTest.tap(a, R.id.pl_today, 0);
        assertEquals(JiangShiKeChengActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("2", teacher.getStringExtra("teacherid"));
    }

    @Test
    public void aTabSwitchThatFailedOfflineShowsNoRowsOfTheOtherTab() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        call("/api/UserCenter/AddFavorites?userid=1001&productid=6&type=1", null);
        MyShouCangActivity a = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
        assertTrue(rows(a, R.id.pl_today, 1));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pl_today)).getRefreshableView();
        // Goes offline after the course rows are shown, so the teachers load triggered next fails.
        offline();
        ((RadioButton) a.findViewById(R.id.check_mingshi)).setChecked(true);
        // The list must be emptied even though the load failed. This waits through layout for no
        // child rows to remain.
        assertTrue(laidOut(() -> list.getChildCount() == 0, 1000));
    }
}
