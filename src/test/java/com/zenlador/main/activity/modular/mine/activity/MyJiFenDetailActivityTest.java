/*
 * Checks that the points history groups entries by month, with each adapter item being one month's
 * list of entries.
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
public class MyJiFenDetailActivityTest extends FreshServerTest {

    @Test
    public void entriesAreGroupedByMonth() {
        login("1001");
        // Two shares today: the month now holds two entries, ahead of the two older months.
        serverResult("/userAction/shareEverything/1/1001/1");
        serverResult("/userAction/shareEverything/2/1001/1");
        MyJiFenDetailActivity a = Robolectric.buildActivity(MyJiFenDetailActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_jifen_detail);
        assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        // Three items means the current month plus two older ones: item 0 holds the two shares
        // made just now, and item 2 holds one entry.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(2, ((List<?>) list.getAdapter().getItem(0)).size());
        assertEquals(1, ((List<?>) list.getAdapter().getItem(2)).size());
    }
}
