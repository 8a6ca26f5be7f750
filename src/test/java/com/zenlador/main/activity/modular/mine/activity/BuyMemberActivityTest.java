/*
 * Tests paying for a membership card with coins on a fresh server. open starts BuyMemberActivity
 * with the member id and price extras, then waits for the amount label to fill, which means the
 * server's replies have arrived. The tests cover a balance short of the price, a page-given price
 * that does not match the card, and a recharge that closes the gap. PaySupport.topUp credits the
 * user on the server, and serverResult reads the membership state back.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.activity.RechargeYunBiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyMemberActivityTest extends FreshServerTest {

    /** As the member web page's bridge opens it: "memberId&price" from the page. */
    private static BuyMemberActivity open(int memberId, int price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyMemberActivity.class)
                .putExtra("memberid", memberId).putExtra("memberprice", price);
        BuyMemberActivity activity = Robolectric.buildActivity(BuyMemberActivity.class, intent).setup().get();
        TextView willPay = activity.findViewById(R.id.te_will_pay);
        // The amount label is empty until the replies arrive, so any text means the screen is
        // ready to be clicked.
        assertTrue(waitFor(() -> willPay.getText().length() > 0, 10000));
        return activity;
    }

    @Test
    public void shortBalanceOpensRechargeForTheMissingCoins() {
        String user = "1002";
        login(user);
        // A credit of 5000 against a price of 19800 leaves the balance short.
        PaySupport.topUp(user, 5000);
        BuyMemberActivity activity = open(2, 19800);
        assertEquals("余额不足，请充值", ((TextView) activity.findViewById(R.id.te_pay)).getText().toString());

        activity.findViewById(R.id.te_pay).performClick();
        ShadowActivity.IntentForResult recharge = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RechargeYunBiActivity.class.getName(), recharge.intent.getComponent().getClassName());
        // The shortfall is 19800 - 5000 = 14800, and it reaches the recharge screen as 148, which
        // is 14800 divided by 100.
        assertEquals(148, recharge.intent.getIntExtra("badMoney", -1));
    }

    @Test
    public void priceFromThePageDoesNotBuyTheCardForLess() {
        String user = "1002";
        login(user);
        // A price of 0 from the page: the server compares the amount with the card's price and
        // refuses the payment.
        BuyMemberActivity activity = open(2, 0);

        activity.findViewById(R.id.te_pay).performClick();
        assertTrue(waitFor(() -> "支付金额与商品价格不匹配".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());
        // ismem stays "0", so no card was granted.
        assertEquals("0", ((JSONObject) serverResult("/user/meminfo/2/" + user)).getString("ismem"));
    }

    @Test
    public void aRechargeThatCoversThePriceLetsTheCardBePaid() {
        String user = "1002";
        login(user);
        PaySupport.topUp(user, 5000);
        BuyMemberActivity activity = open(2, 19800);
        TextView pay = activity.findViewById(R.id.te_pay);
        pay.performClick();
        ShadowActivity.IntentForResult recharge = shadowOf(activity).getNextStartedActivityForResult();
        // Credits exactly the shortfall before the recharge is reported, so the balance now equals
        // the price: 5000 + 14800 = 19800.
        PaySupport.topUp(user, 14800);
        // Result code 1 with issuccess true counts as a finished recharge, after which the pay
        // label changes to its payable text.
        shadowOf(activity).receiveResult(recharge.intent, 1, new Intent().putExtra("issuccess", true));
        assertTrue(waitFor(() -> "云币支付".equals(pay.getText().toString()), 10000));

        pay.performClick();
        // The second tap pays; ismem turning to "1" shows that the server granted card 2.
        assertTrue(waitFor(() -> "1".equals(((JSONObject) serverResult("/user/meminfo/2/" + user)).getString("ismem")), 10000));
    }
}
