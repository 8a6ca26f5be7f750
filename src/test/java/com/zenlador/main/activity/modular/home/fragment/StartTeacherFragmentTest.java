/*
 * Logs in a user on the test server, starts the teacher tab fragment in a bare host and waits for
 * its two server-filled lists. It then follows a category tap into the teacher list screen. The
 * hot-teacher ListView holds a single column row, and the teachers sit in that row's RecyclerView.
 * The category GridView fills later, so both lists are polled with the inherited waitFor. The
 * tap's intent is taken from the host's shadow and replayed into StarTeacherListActivity, whose
 * tab pages are searched by the teachers helper.
 */
package com.zenlador.main.activity.modular.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherListActivity;
import com.zenlador.main.activity.modular.starteacher.fragment.StartListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The superseded tab shell's teacher tab (L2), started in a plain host as its shell would. */
@RunWith(RobolectricTestRunner.class)
public class StartTeacherFragmentTest extends ServerTest {

    @Test
    public void showsCategoriesAndHotTeachersAndOpensACategorysList() {
        // The login comes before the fragment is committed, so everything the fragment does when
        // it starts runs with user 1001 logged in.
        login("1001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartTeacherFragment tab = new StartTeacherFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ListView hot = tab.getView().findViewById(R.id.lv_hot_teacher);
        // Waits up to 10 s for exactly one row: a single column, whose title and inner
        // RecyclerView are checked next.
        assertTrue(waitFor(() -> hot.getAdapter().getCount() == 1, 10000));
        // Calling getView with a null convertView inflates a fresh row outside the ListView's
        // layout pass, so its children can be read directly.
        View column = hot.getAdapter().getView(0, null, hot);
        assertEquals("人气导师", ((TextView) column.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals(2, ((RecyclerView) column.findViewById(R.id.lv_hot_parent_item)).getAdapter().getItemCount());

        GridView categories = tab.getView().findViewById(R.id.gr_teacher_fenlei);
        // The adapter can still be null while the request is in flight, so it is checked before
        // getCount; three categories are expected.
        assertTrue(waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3, 10000));
        // performItemClick with position and id 1 picks the second category; the null view is
        // passed straight on to the item click listener.
        categories.performItemClick(null, 1, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(StarTeacherListActivity.class.getName(), next.getComponent().getClassName());

        // Replaying the captured intent carries the chosen category into the list screen, which
        // selects the matching tab out of its three.
        StarTeacherListActivity list = Robolectric.buildActivity(StarTeacherListActivity.class, next).setup().get();
        TabLayout tabs = list.findViewById(R.id.tl_start_list);
        assertEquals(3, tabs.getTabCount());
        assertEquals("沟通表达", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Index 1 matches the tapped category position; one teacher row is expected once that page
        // has loaded.
        assertTrue(waitFor(() -> teachers(list, 1) == 1, 10000));
    }

    /** Rows loaded by the category page at the given position. */
    private static int teachers(StarTeacherListActivity list, int position) {
        // Counts only StartListFragment instances, in fragment-manager order; i++ == position
        // compares before it increments, so position 1 means the second such fragment.
        int i = 0;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof StartListFragment && i++ == position && f.getView() != null) {
                ListView rows = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_star_fragment)).getRefreshableView();
                // The pull-to-refresh list wraps the real adapter in a HeaderViewListAdapter,
                // whose own count would include header rows, so the wrapped adapter's count is
                // returned.
                return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
            }
        }
        // -1 means the page was not found or has no view yet, which keeps a waitFor caller
        // polling.
        return -1;
    }
}
