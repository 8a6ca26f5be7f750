/*
 * Tests the sort controls of HomeListVpFragment for the "s-course" column while signed in as user
 * 1002. The fragment is added to a bare FragmentActivity, and the setup waits for the default
 * order 7;2;3;5;. shows() polls page.searchCourseBeens, joined into ids by
 * HomeListMoreActivityTest.ids, until it matches an expected order. One test checks that the
 * hottest tab reorders the courses and the newest tab restores the default. The other picks a sort
 * from the price pop-up list.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeListVpFragmentTest extends ServerTest {

    private HomeListVpFragment page;

    @Before
    public void openColumn() {
        login("1002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = HomeListVpFragment.newInstance("s-course", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The default order is the newest order, as the second tab click below confirms.
        assertTrue(shows("7;2;3;5;"));
    }

    private boolean shows(String ids) {
        return waitFor(() -> HomeListMoreActivityTest.ids(page.searchCourseBeens).equals(ids), 10000);
    }

    @Test
    public void theHottestAndNewestTabsReorderTheCourses() {
        // Most learners first.
        page.getView().findViewById(R.id.tv_hottest).performClick();
        assertTrue(shows("3;5;2;7;"));
        page.getView().findViewById(R.id.tv_newest).performClick();
        assertTrue(shows("7;2;3;5;"));
    }

    @Test
    public void aPriceSortReordersTheCourses() {
        page.getView().findViewById(R.id.tv_price).performClick();
        // The sort choices live in the latest PopupWindow opened in the application, not in the
        // fragment's view.
        RecyclerView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_pop_listview);
        // Position 2 has no view holder until the RecyclerView binds it, so the test waits for it
        // before clicking.
        assertTrue(waitFor(() -> sorts.findViewHolderForAdapterPosition(2) != null, 2000));
        // "价格从低到高".
        sorts.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(shows("2;5;3;7;"));
    }
}
