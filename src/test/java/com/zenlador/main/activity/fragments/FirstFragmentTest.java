/*
 * Tests the home page of MainActivity against the test server while signed in as user 1001. Before
 * each test the home fragment's column container must already hold its first two column blocks.
 * The tests check four things: further columns arrive two at a time as the page is pulled past its
 * end; each "more" link, banner, shortcut tile and top-bar icon starts its screen with the
 * expected extra; a shortcut tile opens its category tab; and the recommend page built by
 * TuJianModel loads no duplicate columns and keeps its banner turning. The helpers find column
 * blocks by title, because blocks are added in the order their replies arrive.
 */
package com.zenlador.main.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.activities.MapActivity;
import com.zenlador.main.activity.cschangeanother.ChangeAnotherActivity;
import com.zenlador.main.activity.csmodel.TuJianModel;
import com.zenlador.main.activity.csadapters.MainAudioAdpter;
import com.zenlador.main.activity.csadapters.MainItemClassAdapter;
import com.zenlador.main.activity.csadapters.MainItemSubjectAdapter;
import com.zenlador.main.activity.csadapters.MainItemTeacherAdapter;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivitys;
import com.zenlador.main.activity.modular.classification.activity.CourseVpListActivity;
import com.zenlador.main.activity.modular.classification.activity.CourseVpListActivityTest;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreListctivity;
import com.zenlador.main.activity.modular.home.activity.FreeMusicActivity;
import com.zenlador.main.activity.modular.home.activity.MoreActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCourseSeenActivity;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadActivity;
import com.zenlador.main.activity.modular.mine.activity.MyMessageActivity;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest extends FreshServerTest {

    /**
     * Set in openHome and shared by every test: the started activity, the root view of its first
     * fragment, and the container whose child count shows how many column blocks have arrived so
     * far.
     */
    private MainActivity activity;
    private View home;
    private LinearLayout sections;

    @Before
    public void openHome() {
        // Signing in comes first so that the requests the activity makes on setup go out as user
        // 1001, whose liked category and unread messages the tests rely on.
        login("1001");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment 0 of the support fragment manager is taken to be the home page; its view exists
        // once setup() has run.
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        sections = home.findViewById(R.id.list_ll);
        // Passes once the first pair of columns is in, within ten seconds.
        assertTrue(waitFor(() -> sections.getChildCount() == 2, 10000));
    }

    @Test
    public void columnsLoadTwoAtATimeAndEachMoreOpensItsList() {
        // The user likes KC1, so its category column comes among the first two.
        assertSection("办公软件", MainItemClassAdapter.class, 2);
        // Each block is checked by its adapter class and row count, since the five kinds of column
        // use different adapters.
        assertSection("免费好课", MainItemClassAdapter.class, 3);
        // Each scroll-and-pull adds one more pair of columns, so the count goes from 2 to 4 and
        // then to 6.
        scrollToBottom();
        assertTrue(waitFor(() -> sections.getChildCount() == 4, 10000));
        scrollToBottom();
        assertTrue(waitFor(() -> sections.getChildCount() == 6, 10000));
        assertSection("大咖导师", MainItemTeacherAdapter.class, 3);
        assertSection("精品专题", MainItemSubjectAdapter.class, 2);
        assertSection("音频专区", MainAudioAdpter.class, 3);

        // The extra's name differs by target screen ("dictionaryID", "ID", "type"), so each check
        // reads the key that its own screen is started with.
        assertEquals("KC1001", more("办公软件", CourseVpListActivity.class).getStringExtra("dictionaryID"));
        assertEquals("c-free", more("免费好课", MoreActivity.class).getStringExtra("ID"));
        assertEquals("c-teacher", more("大咖导师", BestHotTeacherActivity.class).getStringExtra("type"));
        assertEquals("c-topic", more("精品专题", AlbumMoreActivity.class).getStringExtra("ID"));
        assertEquals("c-audio", more("音频专区", FreeMusicActivity.class).getStringExtra("ID"));
    }

    @Test
    public void bannerEntriesAndTopBarOpenTheirScreens() {
        // The banner widget's first child is the ViewPager that holds the banner pages.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.bannerMZ)).getChildAt(0);
        assertTrue(waitFor(() -> pager.getAdapter() != null, 10000));
        // A short idle lets the pager lay out its pages so their left edges and the scroll offset
        // can be compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The first banner (JumpType 1) opens course 2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager may keep neighbouring pages as children. The page whose left edge equals
            // the current scrollX is the one on screen, so only that banner is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.imageview_banner_item).performClick();
            }
        }
        // started(...) gives back the Intent of the screen that the click started, so its extras
        // can be read.
        assertEquals("2", started(activity, CsVideoPlayerActivity.class).getStringExtra("courseId"));

        home.findViewById(R.id.table1).performClick();
        // The first tile passes an int extra, so the default 0 would show that it was missing.
        assertEquals(4, started(activity, ChangeAnotherActivity.class).getIntExtra("type", 0));
        home.findViewById(R.id.table2).performClick();
        assertEquals("21", started(activity, FreeMusicActivity.class).getStringExtra("ID"));
        home.findViewById(R.id.table3).performClick();
        started(activity, AlbumMoreListctivity.class);
        home.findViewById(R.id.table4).performClick();
        assertEquals(1, started(activity, BottomMenuVipActivitys.class).getIntExtra("typess", 0));
        home.findViewById(R.id.table5).performClick();
        started(activity, MapActivity.class);
        home.findViewById(R.id.table6).performClick();
        // The sixth tile passes a fixed category code rather than one that comes from the user's
        // likes.
        assertEquals("024009004", started(activity, CourseVpListActivity.class).getStringExtra("dictionaryID"));
        home.findViewById(R.id.xihao_ll).performClick();
        started(activity, MyLikeActivity.class);

        // User 1001 has unread messages.
        assertTrue(home.findViewById(R.id.main_message).isSelected());
        // The bell is checked as selected before it is clicked, because selection is how it marks
        // unread messages.
        home.findViewById(R.id.main_message).performClick();
        started(activity, MyMessageActivity.class);
        home.findViewById(R.id.main_search).performClick();
        started(activity, SearchAcitivity.class);
        home.findViewById(R.id.main_history).performClick();
        started(activity, MyCourseSeenActivity.class);
        home.findViewById(R.id.main_download).performClick();
        started(activity, MyDownloadActivity.class);
    }

    @Test
    public void aShortcutTileOpensItsCategoryTabWithItsCourses() {
        home.findViewById(R.id.table6).performClick();
        // The list screen is built from the very intent the tile started, so it gets the tile's
        // dictionaryID.
        CourseVpListActivity list = Robolectric.buildActivity(CourseVpListActivity.class, started(activity, CourseVpListActivity.class)).setup().get();
        TabLayout tabs = list.findViewById(R.id.my_table);
        // The category has two tabs, and the one selected on arrival must be the tile's own
        // category.
        assertTrue(waitFor(() -> tabs.getTabCount() == 2, 10000));
        assertEquals("执行管控", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        ViewPager pager = list.findViewById(R.id.my_viewpager);
        // The page's RecyclerView is reached through the fragment that the adapter returns for the
        // current item.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView courses = page.findViewById(R.id.recyclerView);
        // names(...) joins the course names, each followed by ';', so this checks that exactly one
        // course is shown.
        assertTrue(waitFor(() -> CourseVpListActivityTest.names(courses).equals("执行力落地四步;"), 10000));
    }

    @Test
    public void theRecommendPageLoadsEachColumnOnceWhenPulledAgainBeforeItsColumnsArrive() throws Exception {
        // The recommend page is built directly and added to the activity's content view, so it has
        // a window and takes touches like the home page does.
        View page = new TuJianModel(activity, 0, null).getPagerView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        LinearLayout columns = page.findViewById(R.id.list_ll);
        assertTrue(waitFor(() -> columns.getChildCount() == 2, 10000));

        // Each pair of pulls comes before the replies to the first of them are taken in.
        pull(page, false);
        // The second pull is made before the first one's columns have arrived. Exactly six blocks
        // afterwards shows that the second pull added no duplicates.
        pull(page, false);
        assertTrue(waitFor(() -> columns.getChildCount() == 6, 10000));
        // titles() sorts, so the expected list is in sorted order and not in arrival order.
        assertEquals(Arrays.asList("免费好课", "办公软件", "团队管理", "大咖导师", "精品专题", "音频专区"), titles(columns));

        pull(page, true);
        // Two refreshes should reset the page to its first two columns.
        pull(page, true);
        assertTrue(waitFor(() -> columns.getChildCount() >= 2, 10000));
        // A fixed one-second pause lets any late or duplicate reply land before the count is
        // checked exactly.
        waitFor(() -> false, 1000);
        assertEquals(Arrays.asList("免费好课", "办公软件"), titles(columns));
    }

    @Test
    public void theRecommendPageBannerTurnsAgainWhenItsTouchIsCancelled() {
        View page = new TuJianModel(activity, 0, null).getPagerView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page);
        // The banner must have more than one page, or there would be nothing to turn to.
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.bannerMZ)).getChildAt(0);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1, 10000));
        // A finger goes down on the page, then the refresh layout around it takes the gesture.
        View scroll = page.findViewById(R.id.list_scroll);
        // The touch listener is called directly with a down and then a cancel, the sequence a
        // parent gets when it takes over the gesture.
        shadowOf(scroll).getOnTouchListener().onTouch(scroll, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        shadowOf(scroll).getOnTouchListener().onTouch(scroll, MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 100, 300, 0));
        int shown = pager.getCurrentItem();
        // After 3.5 seconds of main-looper time, a banner that restarted turning after the cancel
        // has moved past the page shown before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(pager.getCurrentItem() > shown);
    }

    /**
     * Pulls the page up past its end (load more) or down past its top (refresh). The page's layout
     * gives its refresh layout nothing to drag, so the listener is called as a pull would call it.
     */
    private static void pull(View page, boolean down) throws Exception {
        SmartRefreshLayout smart = page.findViewById(R.id.list_smart);
        // Reads SmartRefreshLayout's private mListener by reflection; if the library has no field
        // of that name, getDeclaredField throws NoSuchFieldException and the test fails.
        Field field = SmartRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        OnRefreshLoadMoreListener listener = (OnRefreshLoadMoreListener) field.get(smart);
        if (down) {
            // down = true stands for a pull from the top (refresh); false stands for a pull past
            // the end (load more).
            listener.onRefresh(smart);
        } else {
            listener.onLoadMore(smart);
        }
    }

    /** The titles of the column blocks, sorted, as they are added in the order they arrive. */
    private static List<String> titles(LinearLayout columns) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < columns.getChildCount(); i++) {
            // Each block's title is read from its new1_title view, so every child must contain
            // one.
            titles.add(((TextView) columns.getChildAt(i).findViewById(R.id.new1_title)).getText().toString());
        }
        // A null comparator sorts by the titles' natural String order, so the result does not
        // depend on arrival order.
        titles.sort(null);
        return titles;
    }

    /** Scrolls the page to its end and pulls it further up, as a finger loading more would. */
    private void scrollToBottom() {
        // Idling first lets pending layout finish, so the scroll below acts on the current content
        // height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // 100000 is a deliberately large offset meant to reach the page's end.
        home.findViewById(R.id.list_scroll).scrollTo(0, 100000);
        View smart = home.findViewById(R.id.list_smart);
        // The finger goes down at y 300 and moves up to 100, then to -300 twice, and is lifted:
        // 600 pixels of upward drag that carry past the end.
        int[] ys = {300, 100, -300, -300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are spaced 10 ms apart in event time (0, 10, 20, 30) and all sit at x 100.
            smart.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
        }
    }

    /** The sections are added in the order their items arrive, so they are found by title. */
    private View section(String title) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            // Exact title match; the first block with that title is returned.
            if (title.equals(((TextView) section.findViewById(R.id.new1_title)).getText().toString())) {
                return section;
            }
        }
        // A missing title fails the test by naming it, rather than with a NullPointerException.
        throw new AssertionError("no section " + title);
    }

    private void assertSection(String title, Class<?> adapter, int items) {
        ListView list = section(title).findViewById(R.id.new1_list);
        // The adapter class must match exactly; a subclass would fail.
        assertEquals(adapter, list.getAdapter().getClass());
        assertEquals(items, list.getAdapter().getCount());
    }

    private Intent more(String title, Class<?> target) {
        // Clicks the block's own "more" link and returns the Intent it started, checked against
        // the target class.
        section(title).findViewById(R.id.new1_more).performClick();
        return started(activity, target);
    }
}
