/*
 * Checks the member page for user 1001 on a fresh server. The first member column's list opens a
 * course player, and the second member type opens the "more" list for that type. Columns are added
 * as child blocks of list_ll once the server answers, so the test waits on the first block's
 * ListView before clicking anything.
 */
package com.zenlador.main.activity.modular.bottommentvip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuVipActivityTest extends FreshServerTest {

    @Test
    public void vipPageListsMemberColumnsAndOpensCourseAndType() {
        login("1001");
        BottomMenuVipActivity activity = Robolectric.buildActivity(BottomMenuVipActivity.class).setup().get();
        LinearLayout columns = activity.findViewById(R.id.list_ll);
        // The count must exceed 1 because row 0 is the header. A count of 1 would mean the column
        // arrived with no course rows.
        assertTrue(waitFor(() -> firstList(columns) != null && firstList(columns).getAdapter() != null
                && firstList(columns).getAdapter().getCount() > 1, 10000));

        // Row 0 is the column header; row 1 is the first course of "会员新课" (course 7).
        ListView list = firstList(columns);
        // performItemClick with a null view passes position 1 and id 0 straight to the list's item
        // listener.
        list.performItemClick(null, 1, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("7", course.getStringExtra("courseId"));

        RecyclerView types = activity.findViewById(R.id.vip_recyc);
        assertEquals(2, types.getAdapter().getItemCount());
        // RecyclerView creates its row views only during layout, so it is measured and laid out
        // first. Only then can getChildAt(1) reach the second of the two types.
        types.measure(1080, 1920);
        types.layout(0, 0, 1080, 1920);
        types.getChildAt(1).findViewById(R.id.vip_linear).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeListMoreActivity.class.getName(), more.getComponent().getClassName());
        // The second type's click passes v-price as the ID extra.
        assertEquals("v-price", more.getStringExtra("ID"));
    }

    /**
     * Returns null while list_ll is still empty, so the wait condition can call it before the
     * columns arrive. Otherwise it casts the mylistview found in the first block.
     */
    private static ListView firstList(LinearLayout columns) {
        View block = columns.getChildCount() > 0 ? columns.getChildAt(0) : null;
        return block == null ? null : (ListView) block.findViewById(R.id.mylistview);
    }
}
