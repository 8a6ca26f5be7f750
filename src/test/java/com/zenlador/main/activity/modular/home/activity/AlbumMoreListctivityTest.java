/*
 * Starts AlbumMoreListctivity with an empty intent and checks that it builds one tab per topic
 * type, two here, with the expected first label. It then reads the pager's first page, waits for
 * that page's two topics and taps the first one. That tap must open AlbumDetailActivity for topic
 * 201.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumMoreListctivityTest extends ServerTest {

    @Test
    public void topicTypesAsTabsListTheirTopics() throws Exception {
        signedIn("1002");
        // The home page's "专题" shortcut starts it without extras.
        AlbumMoreListctivity a = Robolectric.buildActivity(AlbumMoreListctivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumMoreListctivity.class)).setup().get();
        TabLayout tabs = a.findViewById(R.id.tl_start_list);
        // Tabs are added only after the topic types arrive, so the count is awaited before tab 0
        // is read.
        assertTrue(waitFor(() -> tabs.getTabCount() == 2, 20000));
        assertEquals("职场效率", tabs.getTabAt(0).getText().toString());

        ViewPager pager = a.findViewById(R.id.vp_star_list);
        // The pager creates its child pages after its adapter is set; without this wait,
        // getChildAt(0) could be null.
        assertTrue(waitFor(() -> pager.getChildCount() > 0, 5000));
        // Child 0 is the first page created, which the test treats as the page for tab 0.
        ListView topics = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.lv_star_fragment)).getRefreshableView();
        // Topic type 1 holds two topics, after the list's header row.
        assertTrue(waitFor(() -> topics.getAdapter() != null && ((HeaderViewListAdapter) topics.getAdapter()).getWrappedAdapter().getCount() == 2, 5000));
        // Position 1 skips the header row and hits the first topic, id 201.
        topics.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("topId"));
    }
}
