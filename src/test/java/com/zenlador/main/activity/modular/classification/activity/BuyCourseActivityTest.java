/*
 * Exercises the purchase screen against a fresh server. open() builds it for a course or topic id
 * and waits for the wallet line to end in 云币可用, which shows the balance has loaded.
 * payAndConfirm() clicks pay and confirms in the latest dialog. PaySupport.topUp runs before
 * open() so the screen loads the topped-up balance. The tests cover a short balance sending the
 * buyer to recharge, a coupon lowering what is still due, and two screens opened on one balance
 * where the second payment is refused by the server.
 */
package com.zenlador.main.activity.modular.classification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCourseActivityTest extends FreshServerTest {

    /**
     * The type extra is passed as a string, and these tests use course or Topic.
     */
    private static BuyCourseActivity open(String id, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCourseActivity.class)
                .putExtra("courseId", id).putExtra("type", type);
        BuyCourseActivity activity = Robolectric.buildActivity(BuyCourseActivity.class, intent).setup().get();
        TextView wallet = activity.findViewById(R.id.tv_keyong_yunbi);
        assertTrue(waitFor(() -> wallet.getText().toString().endsWith("云币可用"), 10000));
        return activity;
    }

    private static void payAndConfirm(BuyCourseActivity activity) {
        activity.findViewById(R.id.bt_yunbi_pay).performClick();
        // rl_ok belongs to the dialog opened by the pay click. No other dialog may appear in
        // between, or the wrong one would be taken as the latest.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
    }

    @Test
    public void shortBalanceSendsTheBuyerToRecharge() {
        String user = "1002";
        login(user);
        // With 500 topped up, the pay button shows the recharge prompt instead of paying. Its
        // click starts RechargeYunBiActivity with badMoney 14.
        PaySupport.topUp(user, 500);
        BuyCourseActivity activity = open("2", "course");
        Button pay = activity.findViewById(R.id.bt_yunbi_pay);
        assertEquals("余额不足，请充值", pay.getText().toString());

        pay.performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeYunBiActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(14, recharge.getIntExtra("badMoney", -1));
    }

    @Test
    public void chosenCouponLowersWhatIsLeftToPay() {
        login("1001");
        BuyCourseActivity activity = open("203", "Topic");
        TextView coupon = activity.findViewById(R.id.tv_keyong_youhuijuan);
        // The coupon count loads apart from the wallet, so it needs its own wait after open().
        assertTrue(waitFor(() -> "1张优惠券可用".equals(coupon.getText().toString()), 10000));

        activity.findViewById(R.id.rl_recharge).performClick();
        // The coupon list is started for a result. The same intent builds DiscountCouponActivity,
        // so it sees the extras the purchase screen sent.
        ShadowActivity.IntentForResult toCoupons = shadowOf(activity).getNextStartedActivityForResult();
        DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class, toCoupons.intent).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        list.performItemClick(null, 0, 0);
        // Picking a coupon finishes the list at once, leaving its result code and intent on its
        // shadow.
        assertTrue(coupons.isFinishing());

        // The two activities are built separately, so the coupon screen's result is handed back by
        // hand. It is passed with the original request intent, as the platform would deliver it.
        shadowOf(activity).receiveResult(toCoupons.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("满50减10", coupon.getText().toString());
        // With the 满50减10 coupon chosen, the amount still to recharge reads 89.
        assertEquals("还需充值:89云币",
                ((TextView) activity.findViewById(R.id.bt_need_pay_yunbi)).getText().toString());
    }

    @Test
    public void walletPaysWhenTheBalanceCoversItAndTheServerRefusesWhenTheStoredBalanceNoLongerDoes() {
        String user = "1002";
        login(user);
        // 2990 lets both screens show the plain pay button. Both are opened before any payment, so
        // each holds the same starting balance.
        PaySupport.topUp(user, 2990);
        BuyCourseActivity course = open("5", "course");
        BuyCourseActivity topic = open("201", "Topic");
        assertEquals("云币支付", ((Button) topic.findViewById(R.id.bt_yunbi_pay)).getText().toString());
        payAndConfirm(topic);
        assertTrue(waitFor(() -> PaySupport.dialogShowing("支付成功"), 10000));
        // Three seconds of main-looper time let the screen's delayed finish after the success
        // dialog run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(topic.isFinishing());
        // isbuy true in the result intent reports the purchase to whoever started the screen.
        assertTrue(shadowOf(topic).getResultIntent().getBooleanExtra("isbuy", false));

        // The course screen still shows the old balance; the server checks its own.
        assertEquals("云币支付", ((Button) course.findViewById(R.id.bt_yunbi_pay)).getText().toString());
        payAndConfirm(course);
        // The refusal shows as a toast and the course screen stays open. The stored balance ends
        // at 0, so the topic payment used all 2990 and the refused course payment took nothing.
        assertTrue(waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(course.isFinishing());
        assertEquals(0, (int) serverResult("/user/baseinfo/Cloudaccount/" + user));
    }
}
