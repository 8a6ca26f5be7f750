/*
 * Drives the search results screen against the test server. A search word from the launching
 * intent fills four tabs, and each tab's title carries its hit count. Each tab's fragment lists
 * results, and tapping a result starts the matching detail screen. The helpers read the tab
 * titles, find a tab's fragment view, count the rows in its pull-to-refresh list and tap the first
 * result. Results arrive asynchronously, so every check polls with waitFor before asserting.
 */
package com.zenlador.main.activity.modular.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.search.fragment.SeachSpecialFragment;
import com.zenlador.main.activity.modular.search.fragment.SeachTeacherFragment;
import com.zenlador.main.activity.modular.search.fragment.SeachVideoFragment;
import com.zenlador.main.activity.modular.search.fragment.SearchAudioFragment;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchDetilAcitivityTest extends ServerTest {

    /**
     * Joins every tab title with single spaces so that all four tabs, counts included, can be
     * compared as one string.
     */
    private static String tabs(SearchDetilAcitivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tl_fragment_tab);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            b.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Skips fragments that have no view yet and returns null until one of the type has one, so
     * callers can poll it.
     */
    private static View page(SearchDetilAcitivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /**
     * Counts zero while the page is missing or its no-data view is visible. Otherwise it counts
     * the wrapped adapter, which leaves out the list's header rows, so one result reads as 1.
     */
    private static int rows(SearchDetilAcitivity activity, Class<?> type) {
        View page = page(activity, type);
        return page == null || page.findViewById(R.id.iv_nodate).getVisibility() == View.VISIBLE ? 0
                : ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The no-data view shows by default: wait for the reply to hide the list, then check it. */
    private static void assertNoData(SearchDetilAcitivity activity, Class<?> type) {
        // Waits for the list to turn GONE rather than for the no-data view, because that view is
        // already visible before any reply.
        assertTrue(waitFor(() -> page(activity, type) != null
                && page(activity, type).findViewById(R.id.pull_refresh_list).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, page(activity, type).findViewById(R.id.iv_nodate).getVisibility());
    }

    /** Taps the first result of a tab and answers the screen it starts. */
    private static Intent open(SearchDetilAcitivity activity, Class<?> type) {
        ListView list = list(page(activity, type));
        // Position 0 belongs to the list's header, so position 1 is the first result.
        list.performItemClick(null, 1, 0);
        // Returns the next start intent that Robolectric recorded for the activity, or null if
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsWhatTheServerFindsInEachTabAndOpensAResult() {
        login("1001");
        Intent intent = new Intent().putExtra("key", "演讲");
        SearchDetilAcitivity activity = Robolectric.buildActivity(SearchDetilAcitivity.class, intent).setup().get();
        // The counts in the titles are one video, no audio, one teacher and one topic.
        assertTrue(waitFor(() -> tabs(activity).equals("视频(1) 音频(0) 导师(1) 专题(1)"), 10000));
        assertTrue(waitFor(() -> rows(activity, SeachVideoFragment.class) == 1, 10000));
        assertNoData(activity, SearchAudioFragment.class);
        Intent video = open(activity, SeachVideoFragment.class);
        assertEquals(CsVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // courseId travels as a String, while teacherId below is an int, so each is read with the
        // matching getter.
        assertEquals("3", video.getStringExtra("courseId"));

        ViewPager pager = activity.findViewById(R.id.vp_teacher_details);
        // The teacher and topic tabs are pages 2 and 3. Their fragments may only get a view once
        // the pager reaches them, and until then rows() reports zero.
        pager.setCurrentItem(2);
        assertTrue(waitFor(() -> rows(activity, SeachTeacherFragment.class) == 1, 10000));
        Intent teacher = open(activity, SeachTeacherFragment.class);
        assertEquals(StarTeacherDetailsActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(2, teacher.getIntExtra("teacherId", 0));
        pager.setCurrentItem(3);
        assertTrue(waitFor(() -> rows(activity, SeachSpecialFragment.class) == 1, 10000));
        Intent topic = open(activity, SeachSpecialFragment.class);
        assertEquals(AlbumDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("202", topic.getStringExtra("topId"));

        // A new word from the box searches again.
        ((EditText) activity.findViewById(R.id.et_seach)).setText("王芳");
        activity.findViewById(R.id.tv_search).performClick();
        // The new word changes the counts: audio gains a hit and topics drop to zero.
        assertTrue(waitFor(() -> tabs(activity).equals("视频(1) 音频(1) 导师(1) 专题(0)"), 10000));
        // A new search resets the pager to the first tab.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(waitFor(() -> rows(activity, SearchAudioFragment.class) == 1, 10000));
    }

    @Test
    public void aWordWithoutMatchesShowsNoDataAndAnEmptyBoxOnlyAsks() {
        // Starts the SDK without any login, unlike the first test.
        ExampleApplication.getInstance().initSDK();
        SearchDetilAcitivity activity = Robolectric.buildActivity(SearchDetilAcitivity.class, new Intent().putExtra("key", "量子")).setup().get();
        assertTrue(waitFor(() -> tabs(activity).equals("视频(0) 音频(0) 导师(0) 专题(0)"), 10000));
        assertNoData(activity, SeachVideoFragment.class);

        ((EditText) activity.findViewById(R.id.et_seach)).setText(" ");
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("您搜索的内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals("量子", activity.key);
    }
}
