/*
 * Checks that the level history screen lists the logged-in user's two experience records; waiting
 * for a non-null adapter keeps the count from running before the list is filled.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyLevelDetailActivityTest extends FreshServerTest {

    @Test
    public void listsTheExperienceRecords() {
        login("1001");
        MyLevelDetailActivity a = Robolectric.buildActivity(MyLevelDetailActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_level_detail);
        assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getCount());
    }
}
