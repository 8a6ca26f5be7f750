/*
 * Tests a teacher's detail screen against the test server. open() passes the teacher id and an
 * empty label, and the screen loads the profile, builds tabs from what the teacher has and fills
 * each tab's fragment. The helpers join tab titles, find a fragment's view and count a list's
 * rows. They return -1 while a page or its adapter does not exist yet, so polling can tell a page
 * that has not loaded from an empty one. The follow button and its confirm dialog change the
 * follow state on the server, and a second open of the screen then shows that change.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.modular.starteacher.fragment.CourseFragment;
import com.zenlador.main.activity.modular.starteacher.fragment.IntroduceFragment;
import com.zenlador.main.activity.modular.starteacher.fragment.LiveFragment;
import com.zenlador.main.activity.modular.starteacher.fragment.ProjectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StarTeacherDetailsActivityTest extends ServerTest {

    @Before
    public void signInAsTheMainScreenLeavesIt() {
        // Every test runs as user 1001.
        signedIn("1001");
    }

    private StarTeacherDetailsActivity open(int teacherId) {
        // The label passed here is empty, yet the screen shows the label from the server, as the
        // first test expects.
        Intent intent = new Intent().putExtra("teacherId", teacherId).putExtra("lable", "");
        return Robolectric.buildActivity(StarTeacherDetailsActivity.class, intent).setup().get();
    }

    private static String tabs(TabLayout tabs) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            b.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Returns the first fragment of the type even if it has no view yet, in which case the result
     * is null.
     */
    private static View page(StarTeacherDetailsActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static int rows(View page, int listId) {
        if (page == null) {
            // -1 means the page is not loaded yet, so a wait for a count can never pass early on a
            // page that is still loading.
            return -1;
        }
        ListView list = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
        // Counts the wrapped adapter so the pull-to-refresh header is left out.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void showsProfileAndTabsUnfollowsAfterConfirmingAndShares() {
        StarTeacherDetailsActivity activity = open(1);
        TabLayout tabLayout = activity.findViewById(R.id.tl_teacher_details);
        // Teacher 1 has no live tab, so there are three tabs. Teacher 2 in the second test gets
        // four.
        assertTrue(waitFor(() -> tabLayout.getTabCount() == 3, 10000));
        assertEquals("简介 课程 专题", tabs(tabLayout));
        assertEquals("李明", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("#职场技能#", ((TextView) activity.findViewById(R.id.tv_teacher_label)).getText().toString());

        WebView intro = page(activity, IntroduceFragment.class).findViewById(R.id.tv_introduce);
        // The intro is HTML in a WebView, so the test reads the data last passed to
        // loadDataWithBaseURL.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("专注 Excel 与 PPT 实战教学"));

        ViewPager pager = activity.findViewById(R.id.vp_teacher_details);
        // Moving to page 1 lets the course and topic fragments build their views.
        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> rows(page(activity, CourseFragment.class), R.id.lv_star_fragment) == 2, 10000));
        assertTrue(waitFor(() -> rows(page(activity, ProjectFragment.class), R.id.lv_star_project_fragment) == 1, 10000));

        Button follow = activity.findViewById(R.id.bt_teacher_details);
        assertTrue(waitFor(() -> follow.getText().toString().contains("关注"), 10000));
        // First brings the button to the followed state, whatever state earlier runs left on the
        // server.
        if (!"已关注".equals(follow.getText().toString())) {
            follow.performClick();
            assertTrue(waitFor(() -> "已关注".equals(follow.getText().toString()), 10000));
        }
        // Unfollowing asks for confirmation. The latest dialog is that confirm dialog, and its OK
        // button sends the change.
        follow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.but_ok).performClick();
        // Waits for both the unfollowed label and the dialog closing.
        assertTrue(waitFor(() -> "关注导师".equals(follow.getText().toString()) && !confirm.isShowing(), 10000));

        // The server kept the change: the page opened again shows it, and a follow needs no confirmation.
        StarTeacherDetailsActivity again = open(1);
        Button followAgain = again.findViewById(R.id.bt_teacher_details);
        assertTrue(waitFor(() -> "关注导师".equals(followAgain.getText().toString()), 10000));
        followAgain.performClick();
        assertTrue(waitFor(() -> "已关注".equals(followAgain.getText().toString()), 10000));

        // The share button does nothing until the page's share data has come.
        assertTrue(waitFor(() -> {
            again.findViewById(R.id.img_share_icon).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            return share.isShowing() && share.findViewById(R.id.linelayout_pop_share_weixin) != null;
        }, 10000));
    }

    @Test
    public void aTeacherWithLivesGetsTheLiveTabShowingNoLives() {
        StarTeacherDetailsActivity activity = open(2);
        TabLayout tabLayout = activity.findViewById(R.id.tl_teacher_details);
        // The fourth tab, the live tab, sits third.
        assertTrue(waitFor(() -> tabLayout.getTabCount() == 4, 10000));
        assertEquals("简介 课程 直播 专题", tabs(tabLayout));
        assertTrue(waitFor(() -> page(activity, LiveFragment.class) != null, 10000));
        View live = page(activity, LiveFragment.class);
        // The live tab's empty layout is visible because no lives are listed.
        assertEquals(View.VISIBLE, live.findViewById(R.id.liclude_empty_teacher).getVisibility());
    }
}
