/*
 * Opens AlbumMoreActivity for topic column c-topic and checks that the title comes from the
 * extras. It then checks that three topics load into the pull-to-refresh list and that tapping one
 * opens AlbumDetailActivity for that topic.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumMoreActivityTest extends ServerTest {

    @Test
    public void topicColumnListsItsTopics() throws Exception {
        signedIn("1002");
        // The home page's "more" of a topic column (ColumnInType 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumMoreActivity.class)
                .putExtra("ID", "c-topic").putExtra("title", "精品专题");
        AlbumMoreActivity a = Robolectric.buildActivity(AlbumMoreActivity.class, intent).setup().get();
        assertEquals("精品专题", ((TextView) a.findViewById(R.id.te_title)).getText().toString());
        ListView topics = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The wrapped adapter's count leaves out the list's header views, so 3 is the number of
        // topics alone.
        assertTrue(waitFor(() -> topics.getAdapter() != null && ((HeaderViewListAdapter) topics.getAdapter()).getWrappedAdapter().getCount() == 3, 20000));
        // List positions include the header row, so with one header, position 3 is the third
        // topic, expected to have id 203.
        topics.performItemClick(null, 3, 3);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("203", next.getStringExtra("topId"));
    }
}
