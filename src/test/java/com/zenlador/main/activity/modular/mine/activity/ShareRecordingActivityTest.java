/*
 * Checks the invited-friends record screen for two seeded users: 1001 gets one list row and a
 * count of 1, while 1002, who has invited nobody, gets the list hidden, a count of 0 and the
 * placeholder image.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareRecordingActivityTest extends FreshServerTest {

    @Test
    public void listsTheInvitedFriendsAndTheirCount() {
        login("1001");
        ShareRecordingActivity a = Robolectric.buildActivity(ShareRecordingActivity.class).setup().get();
        // The pull-to-refresh widget wraps the ListView, so rows are counted on its refreshable
        // view.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        assertTrue(waitFor(() -> rows(list) == 1, 10000));
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.te_share_size)).getText().toString().equals("1"), 10000));
    }

    @Test
    public void nobodyInvitedShowsThePlaceholder() {
        login("1002");
        ShareRecordingActivity a = Robolectric.buildActivity(ShareRecordingActivity.class).setup().get();
        // Hiding the list and setting the count are awaited in one condition, so the placeholder
        // check below runs only after the empty result has been applied.
        assertTrue(waitFor(() -> a.findViewById(R.id.pull_to_refresh_listview).getVisibility() == View.GONE
                && "0".equals(((TextView) a.findViewById(R.id.te_share_size)).getText().toString()), 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_quexing).getVisibility());
    }
}
