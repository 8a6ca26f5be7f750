/*
 * Starts ChangeAnotherActivity the way the home tab does (type 4, title 精品课程) and drives its
 * RecyclerView. Child 0 of the recycler holds a banner, and child 1 holds a school column with an
 * inner ListView. Row clicks, the column's foot and more buttons, the banner page and the category
 * button are each checked by the intent they start. Paging is detected by the course id the first
 * row opens: 5 on the first page and 7 after 换一换.
 */
package com.zenlador.main.activity.cschangeanother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.activities.MapActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeAnotherActivityTest extends FreshServerTest {

    @Test
    public void schoolColumnsChangeToTheirNextCourses() {
        login("1001");
        // As the home tab's "精品课程" entry starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAnotherActivity.class)
                .putExtra("type", 4).putExtra("title", "精品课程");
        ChangeAnotherActivity activity = Robolectric.buildActivity(ChangeAnotherActivity.class, intent).setup().get();
        assertEquals("精品课程", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
        RecyclerView recycler = activity.findViewById(R.id.school_recycler);
        // Both conditions are needed because the second row can exist before its inner list gets
        // an adapter.
        assertTrue(laidOut(() -> recycler.getChildCount() == 2 && listOf(recycler).getAdapter() != null, 10000));
        View row = recycler.getChildAt(1);
        assertEquals("学院好课", ((TextView) row.findViewById(R.id.school_title)).getText().toString());
        assertEquals(2, listOf(recycler).getCount());
        open(recycler, 0);
        assertEquals("5", started(activity, CsVideoPlayerActivity.class).getStringExtra("courseId"));

        // "换一换" asks for the column's next page.
        row.findViewById(R.id.school_foot).performClick();
        // The row count stays 2 across pages, so only the id opened by the first row shows that
        // the page changed.
        assertTrue(laidOut(() -> listOf(recycler).getCount() == 2 && item(recycler, 0).equals("7"), 10000));
        row.findViewById(R.id.school_more).performClick();
        assertEquals("s-course", started(activity, HomeListMoreActivity.class).getStringExtra("ID"));

        // The banner (JumpType 3) opens its topic; the category button opens the catalogue.
        ViewPager pager = (ViewPager) ((ViewGroup) recycler.getChildAt(0).findViewById(R.id.bannerMZ)).getChildAt(0);
        assertTrue(laidOut(() -> pager.getChildCount() > 0, 10000));
        pager.getChildAt(0).performClick();
        assertEquals("203", started(activity, AlbumDetailActivity.class).getStringExtra("topId"));
        activity.findViewById(R.id.img_fenlei).performClick();
        assertEquals("1", started(activity, MapActivity.class).getStringExtra("classTag"));
    }

    /**
     * In this screen the school column is child 1 of the recycler, after the banner row.
     */
    private static ListView listOf(RecyclerView recycler) {
        return recycler.getChildAt(1).findViewById(R.id.school_listview);
    }

    private static void open(RecyclerView recycler, int position) {
        ListView list = listOf(recycler);
        // The position doubles as the row id, so a listener that reads either one gets the same
        // index.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The course id a click on this row opens. */
    private static String item(RecyclerView recycler, int position) {
        open(recycler, position);
        // Peeking and then clearing leaves the queue empty for the next check. Returning an empty
        // string when nothing started simply keeps the polled condition false.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        String id = intent == null ? "" : intent.getStringExtra("courseId");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return id;
    }
}
