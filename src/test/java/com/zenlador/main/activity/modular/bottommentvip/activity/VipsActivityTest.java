/*
 * Checks that the member centre, with user 1001 logged in, lists member courses in its first
 * column, and that clicking the first course starts the player for course 7.
 */
package com.zenlador.main.activity.modular.bottommentvip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipsActivityTest extends FreshServerTest {

    @Test
    public void memberCentreListsMemberCoursesThatOpenTheirPlayer() {
        login("1001");
        VipsActivity activity = Robolectric.buildActivity(VipsActivity.class).setup().get();
        LinearLayout columns = activity.findViewById(R.id.list_ll);
        // The count must be above 1 because the click below uses position 1, which needs a second
        // row.
        assertTrue(waitFor(() -> columns.getChildCount() > 0 && list(columns).getAdapter() != null
                && list(columns).getAdapter().getCount() > 1, 10000));

        list(columns).performItemClick(null, 1, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("7", course.getStringExtra("courseId"));
    }

    private static ListView list(LinearLayout columns) {
        // There is no empty check here. It is only called after columns.getChildCount() > 0 has
        // passed in the same short-circuit condition, or after that wait succeeded.
        return columns.getChildAt(0).findViewById(R.id.mylistview);
    }
}
