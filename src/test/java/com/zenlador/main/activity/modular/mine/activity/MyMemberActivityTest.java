/*
 * Walks through buying a member card paid from the wallet. The user is topped up with exactly
 * 19800 before the member screen opens; that screen shows the price as 198 and passes 19800 as
 * memberprice, so prices travel in hundredths. Paying must leave 0 still to top up, show the
 * success dialog and close the buy screen. Its result is then handed back to the member screen,
 * which must offer renewal (续费), show the expiry row and leave the wallet at 0.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyMemberActivityTest extends FreshServerTest {

    @Test
    public void memberCardIsBoughtFromTheWalletAndThenShownRenewable() {
        String user = "1002";
        login(user);
        PaySupport.topUp(user, 19800);
        MyMemberActivity mine = Robolectric.buildActivity(MyMemberActivity.class).setup().get();
        TextView open = mine.findViewById(R.id.te_open_member);
        // The open button is polled because it only becomes visible after the server reports that
        // the user is not yet a member.
        assertTrue(waitFor(() -> open.getVisibility() == View.VISIBLE, 10000));
        assertEquals("现价：198云币", ((TextView) mine.findViewById(R.id.te_member_price)).getText().toString());

        open.performClick();
        ShadowActivity.IntentForResult toBuy = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(19800, toBuy.intent.getIntExtra("memberprice", 0));
        BuyMemberActivity buy = Robolectric.buildActivity(BuyMemberActivity.class, toBuy.intent).setup().get();
        TextView willPay = buy.findViewById(R.id.te_will_pay);
        assertTrue(waitFor(() -> "还需充值：0云币".equals(willPay.getText().toString()), 10000));
        buy.findViewById(R.id.te_pay).performClick();
        assertTrue(waitFor(() -> PaySupport.dialogShowing("支付成功"), 10000));
        // The buy screen is checked as finishing only after the main looper has moved on three
        // seconds, so its close must happen within that time after the success dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(buy.isFinishing());

        // The two activities are built separately, so the buy screen's result code and intent are
        // handed to the member screen by hand under the original request.
        shadowOf(mine).receiveResult(toBuy.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        assertTrue(waitFor(() -> "续费".equals(open.getText().toString()), 10000));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.te_member_date).getVisibility());
        // 19800 topped up minus the 19800 price leaves 0 in the account.
        assertEquals(0, (int) serverResult("/user/baseinfo/Cloudaccount/" + user));
    }
}
