/*
 * Checks that the reward history groups entries by month: the user's single reward yields one
 * month item holding one entry.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRewardDetailActivityTest extends FreshServerTest {

    @Test
    public void entriesAreGroupedByMonth() {
        login("1001");
        MyRewardDetailActivity a = Robolectric.buildActivity(MyRewardDetailActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_reward_detail);
        // Counting waits for a non-null adapter so it cannot run before the server's reply has
        // filled the list.
        assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, ((List<?>) list.getAdapter().getItem(0)).size());
    }
}
