/*
 * Checks the rewards screen. A user with 5.00 earned sees a total of 5 with one entry, and links
 * to the history and to TextDescriptionActivity with texttype 5. A user with nothing sees the
 * placeholder and 0. The last test first withdraws part of the amount, so the total must show its
 * cents as 2.5.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRewardActivityTest extends FreshServerTest {

    @Test
    public void showsTheTotalInYuanAndTheEntriesAndOpensHistoryAndRules() {
        login("1001");
        MyRewardActivity a = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_reward_detail);
        assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        // A whole amount shows without decimals: 5.00 earned appears as 5, read as soon as the
        // list has its adapter.
        assertEquals("5", ((TextView) a.findViewById(R.id.te_reward_size)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        a.findViewById(R.id.img_history).performClick();
        assertEquals(MyRewardDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.te_experience).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(TextDescriptionActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(5, rules.getIntExtra("texttype", 0));
    }

    @Test
    public void noRewardsShowThePlaceholder() {
        login("1002");
        MyRewardActivity a = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        // The hidden list and the 0 total are polled together, since either may settle last.
        assertTrue(waitFor(() -> a.findViewById(R.id.lv_reward_detail).getVisibility() == View.GONE
                && "0".equals(((TextView) a.findViewById(R.id.te_reward_size)).getText().toString()), 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_quexing).getVisibility());
    }

    @Test
    public void aTotalWithCentsShowsThem() {
        login("1001");
        // Withdrawing 2.50 of the 5.00 earned leaves 250 (1/100).
        call("/api/UserCenter/WithDraw?userid=1001&money=2.5", "");
        MyRewardActivity a = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        // Trailing zeros are dropped: 250 hundredths must show as 2.5, not 2.50, just as 500
        // showed as 5.
        assertTrue(waitFor(() -> "2.5".equals(((TextView) a.findViewById(R.id.te_reward_size)).getText().toString()), 10000));
    }
}
