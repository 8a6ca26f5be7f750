/*
 * Covers the course list screen. It checks the first six rows the server returns and that each
 * kind of course opens its own page. Free and member courses share one detail page and differ by
 * the "tag" extra. A separate test checks that a failed offline refresh can be pulled again. The
 * public static tap helper is also used by the ZhiBo and ZhongChou tests.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.KeChengDetatilsActivity;
import com.zenlador.other.activity.LuyanKeChengDetatilsActivity;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;
import com.zenlador.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeChengActivityTest extends ServerTest {

    /** Taps row position of the screen's pull list and answers the screen it starts. */
    public static Intent tap(Activity activity, int listId, int position) {
        // The id names a PullToRefreshListView; clicks go to the ListView inside it, so callers
        // pass the wrapper's id.
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        // The position is used as both the row position and the row id, with no waiting: callers
        // must first make sure the rows are loaded, for example with rows.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheCoursesAndOpensEachKindOnItsOwnPage() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        KeChengActivity activity = Robolectric.buildActivity(KeChengActivity.class).setup().get();
        // The test server is expected to return six courses for this list.
        assertTrue(rows(activity, R.id.pl_today, 6));

        Intent free = tap(activity, R.id.pl_today, 0);
        assertEquals(KeChengDetatilsActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("mianfei", free.getStringExtra("tag"));
        // Row 1 opens the same detail page as row 0, told apart only by "huiyuan" in place of
        // "mianfei".
        assertEquals("huiyuan", tap(activity, R.id.pl_today, 1).getStringExtra("tag"));
        assertEquals(ZhiBoKeChengActicvity.class.getName(), tap(activity, R.id.pl_today, 3).getComponent().getClassName());
        Intent roadShow = tap(activity, R.id.pl_today, 4);
        assertEquals(LuyanKeChengDetatilsActivity.class.getName(), roadShow.getComponent().getClassName());
        // The road-show row carries id "5", the same item HomeActivityTest opens from its
        // road-show grid.
        assertEquals("5", roadShow.getStringExtra("id"));
    }

    @Test
    public void aRefreshThatFailedOfflineCanBePulledAgain() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        KeChengActivity activity = Robolectric.buildActivity(KeChengActivity.class).setup().get();
        // The last argument is false here, while ZhongChouActivityTest passes true for a refresh
        // that empties its list, so this list is expected to keep its six rows after the failure.
        assertTrue(pullsAgainAfterAFailedRefresh(activity, R.id.pl_today, 6, false));
    }
}
