/*
 * Checks the category screen on a fresh test server. The screen has a left list of six top
 * categories and a right list of subcategory groups. A tapped subcategory opens
 * CourseVpListActivity with its dictionary id, and the result of the preference screen is passed
 * back to the caller. Conditions that read list children are polled through laidOut, and
 * groupTitle returns null rather than failing while the right list is not yet filled.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.activity.CourseVpListActivity;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends FreshServerTest {

    @Test
    public void categoriesShowTheirSubcategoriesAndOpenTheirCourses() {
        login("1001");
        // As the home tab's "全部分类" entry starts it: no extras.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertEquals("全部分类", ((TextView) activity.findViewById(R.id.titlebar_text)).getText().toString());
        ListView left = activity.findViewById(R.id.listView);
        // Both lists must exist before counting: the left needs its adapter and the right its
        // view.
        assertTrue(laidOut(() -> left.getAdapter() != null && right(activity) != null, 10000));
        assertEquals(6, left.getAdapter().getCount());
        assertEquals("办公软件", groupTitle(activity, 0));

        // Selecting position 1 must refill the right list, whose first group then becomes "团队管理".
        left.performItemClick(left.getChildAt(1), 1, 1);
        assertTrue(laidOut(() -> "团队管理".equals(groupTitle(activity, 0)), 10000));
        // The first group's grid of subcategories; its first cell is tapped below.
        RecyclerView grid = right(activity).getChildAt(0).findViewById(R.id.recycler_info);
        assertTrue(laidOut(() -> grid.getChildCount() > 0, 10000));
        grid.getChildAt(0).performClick();
        Intent courses = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseVpListActivity.class.getName(), courses.getComponent().getClassName());
        // KC2001001 is the dictionary id the server gives that subcategory, and classTag is "0".
        assertEquals("KC2001001", courses.getStringExtra("dictionaryID"));
        assertEquals("0", courses.getStringExtra("classTag"));

        // Saved preferences (result 1235) are handed back to the caller.
        activity.findViewById(R.id.linear_guess).performClick();
        Intent like = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyLikeActivity.class.getName(), like.getComponent().getClassName());
        // A result of 1235 from MyLikeActivity must be set as this activity's own result.
        shadowOf(activity).receiveResult(like, 1235, null);
        assertEquals(1235, shadowOf(activity).getResultCode());
    }

    private static ListView right(MapActivity activity) {
        return activity.findViewById(R.id.listview_cls_right);
    }

    private static String groupTitle(MapActivity activity, int index) {
        ListView right = right(activity);
        // Returning null while the list is missing or shorter than index lets the polling
        // conditions keep trying instead of throwing.
        if (right == null || right.getChildCount() <= index) {
            return null;
        }
        return ((TextView) right.getChildAt(index).findViewById(R.id.textview_title)).getText().toString();
    }
}
