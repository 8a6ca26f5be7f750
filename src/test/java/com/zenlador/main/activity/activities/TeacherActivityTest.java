/*
 * Starts TeacherActivity as user 1001 and checks that its title reads 导师 and that list_ll ends up
 * holding a single column titled 人气导师.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The leftover teacher screen and its TeacherFragment open when started. */
@RunWith(RobolectricTestRunner.class)
public class TeacherActivityTest extends ServerTest {

    @Test
    public void opensWithTheTeacherColumns() {
        login("1001");
        TeacherActivity activity = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        assertEquals("导师", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
        ViewGroup columns = activity.findViewById(R.id.list_ll);
        // The column is added after setup returns, so the child count is polled for up to ten
        // seconds instead of being read once.
        assertTrue(waitFor(() -> columns.getChildCount() == 1, 10000));
        assertEquals("人气导师", ((TextView) columns.getChildAt(0).findViewById(R.id.new1_title)).getText().toString());
    }
}
