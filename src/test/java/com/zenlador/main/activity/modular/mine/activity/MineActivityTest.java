/*
 * Exercises the "me" screen as user 1001. It checks the profile, counts, level and masked account
 * number the test server supplies, that tapping the profile row opens MyInformationActivity for a
 * result, and that the member-share row opens a page address built from the server's URL.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest extends FreshServerTest {

    @Test
    public void showsTheProfileAndCountsAndOpensTheProfile() {
        login("1001");
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The nickname, reward count 5 and coupon count 1 arrive asynchronously, so the test waits
        // for all three before the synchronous checks below.
        assertTrue(waitFor(() -> text(a, R.id.te_user_nickname).equals("学员小王") && text(a, R.id.te_reward).equals("5")
                && text(a, R.id.te_coupon).equals("1"), 10000));
        assertEquals("LV2", text(a, R.id.te_user_level));
        // The account number is shown with its middle four digits masked.
        assertEquals("138****0001", text(a, R.id.te_account_num));
        a.findViewById(R.id.line_mine).performClick();
        // The profile is started for a result, so it appears among the for-result intents, not the
        // plain started ones.
        assertEquals(MyInformationActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void memberShareOpensTheMembershipPageOfTheServer() {
        login("1001");
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        a.findViewById(R.id.line_my_member).performClick();
        // The address is the server's base URL plus the membership path, with the user id as the
        // UID query value.
        assertEquals(server.url() + "/main_pay/Share/Vip/Open?UID=1001", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }
}
