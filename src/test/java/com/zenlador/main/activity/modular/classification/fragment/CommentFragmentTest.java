/*
 * Hosts CommentFragment in a bare FragmentActivity for user 1002, passing course id 3 under the
 * "ID" argument. It waits until the course's comment list holds exactly one row and the counter
 * text reflects that single comment.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest extends ServerTest {

    @Test
    public void listsTheCourseCommentsWithTheirCount() throws Exception {
        signedIn("1002");
        // As the company course player adds it: the course id under "ID".
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("ID", "3");
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the lines
        // that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // tv_pingjia is found through getRootView(), so the lookup covers the whole window and not
        // just the fragment's own view.
        TextView count = fragment.getView().getRootView().findViewById(R.id.tv_pingjia);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_listview)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the wrapped
        // adapter is counted to leave header and footer rows out. The list is awaited first, and
        // the counter text is then given a shorter limit of 5000.
        assertTrue(waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1, 20000));
        assertTrue(waitFor(() -> count.getText().toString().equals("评价详情（1评价）"), 5000));
    }
}
