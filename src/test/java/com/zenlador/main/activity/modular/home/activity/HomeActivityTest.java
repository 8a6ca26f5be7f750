/*
 * Covers the older tab shell BottomMenuActivity and the screens it leads to, each started by
 * intent against the test server. One test checks that the shell opens on its home tab, and that
 * HomeActivity refetches the cleared user, caches the course categories and lights the unread
 * bell. Another checks that the pop-up web screen loads the URL passed in its "URL" extra. Two
 * tests use firstTopicList, which hosts HomeAlbumFragment in a bare FragmentActivity. They check
 * that a category survives a "more" that finds nothing, and that rows follow their adapter's list.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.home.adapter.AlbumAdapter;
import com.zenlador.main.activity.modular.home.fragment.HomeAlbumFragment;
import com.zenlador.main.activity.modular.others.BottomMenuActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The superseded tab shell and its home screens (L2), started by intent. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends FreshServerTest {

    @Test
    public void shellKeepsTheUserAndHomeShowsItsTabsAndTheUnreadBell() {
        login("1001");
        // The user is cleared after login, so that its later return shows the home screen fetched
        // it again.
        ExampleApplication.userBean = null;
        BottomMenuActivity shell = shown(Robolectric.buildActivity(BottomMenuActivity.class));
        assertEquals("首页", ((TextView) shell.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(BottomMenuActivity.TAB_TAG_HOME, shell.mHost.getCurrentTabTag());
        // The shell's home tab intent: HomeActivity with its recommended, popular, teacher and topic pages.
        HomeActivity home = shown(Robolectric.buildActivity(HomeActivity.class, new Intent(shell, HomeActivity.class)));
        ImageView bell = home.findViewById(R.id.iv_lingdao);
        // All three must hold: the bell is selected, the user is back, and the cached course
        // categories start with '[' (a JSON array).
        assertTrue(waitFor(() -> bell.isSelected() && ExampleApplication.userBean != null
                && ExampleApplication.sharedPreferences.readCourseFenLei().startsWith("["), 10000));
        assertEquals("学员小王", ExampleApplication.userBean.getUserNickName());
        // Tab index 3 is the fourth tab, the topic page.
        assertEquals("专题", ((TabLayout) home.findViewById(R.id.tab_title)).getTabAt(3).getText());
    }

    @Test
    public void popUpLoadsTheGivenPage() {
        // The server's base address comes from the zenlador.server system property.
        String url = System.getProperty("zenlador.server") + "/main_backstage/ShareCommission/Invite/";
        HomePopUpWebActivity popUp = Robolectric.buildActivity(HomePopUpWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePopUpWebActivity.class).putExtra("URL", url)).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(url, shadowOf((WebView) popUp.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void topicCategoryKeepsItsTopicsWhenMoreFindsNoOther() {
        ListView first = firstTopicList();
        // The list's parent is the category block, which may be hidden.
        View category = (View) first.getParent();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) first.getAdapter();
        // The last position of a HeaderViewListAdapter comes after all headers and data rows. That
        // row is built and clicked to ask for more topics.
        rows.getView(rows.getCount() - 1, null, first).performClick();
        // Waits until loading stops (progress bar gone) or the category has been hidden, whichever
        // comes first.
        assertTrue(waitFor(() -> category.findViewById(R.id.rl_progressBar).getVisibility() == View.GONE
                || category.getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, category.getVisibility());
        // The category stays visible and keeps both of its topics.
        assertEquals(2, rows(first));
    }

    @Test
    public void topicRowsFollowTheirListWhenItChanges() {
        ListView first = firstTopicList();
        // laidOut polls while layout runs; more than two children means the rows and the extra
        // views are all laid out.
        assertTrue(laidOut(() -> first.getChildCount() > 2, 5000));
        int shown = first.getChildCount();
        AlbumAdapter topicRows = (AlbumAdapter) ((HeaderViewListAdapter) first.getAdapter()).getWrappedAdapter();
        // A one-item copy of the list replaces the adapter's list, so the list should lose exactly
        // one child view.
        topicRows.setListAll(new ArrayList<>(topicRows.getList().subList(0, 1)));
        assertTrue(laidOut(() -> first.getChildCount() == shown - 1, 5000));
    }

    /** The topics page of a signed-in user, once its first category, 职场效率, shows both its topics. */
    private ListView firstTopicList() {
        login("1001");
        FragmentActivity host = shown(Robolectric.buildActivity(FragmentActivity.class));
        HomeAlbumFragment topics = new HomeAlbumFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commitNow();
        LinearLayout categories = topics.getView().findViewById(R.id.list_ll);
        // The category's list view may not exist yet, so its presence is checked before its rows
        // are counted. The wait is longer here (20 s) to cover loading the whole page.
        assertTrue(waitFor(() -> categories.findViewById(R.id.mylistview) != null
                && rows((ListView) categories.findViewById(R.id.mylistview)) == 2, 20000));
        return categories.findViewById(R.id.mylistview);
    }
}
