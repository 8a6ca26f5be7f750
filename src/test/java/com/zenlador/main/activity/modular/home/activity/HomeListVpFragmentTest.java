package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeListVpFragmentTest extends ServerTest {

    private HomeListVpFragment page;

    @Before
    public void openColumn() {
        login("1002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = HomeListVpFragment.newInstance("s-course", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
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
}
