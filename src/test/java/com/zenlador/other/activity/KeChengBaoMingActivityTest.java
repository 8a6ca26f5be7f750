/*
 * Drives the course purchase flow end to end against the test server. A shared helper opens course
 * 3's detail page as a given user, taps buy, and builds the sign-up screen from the exact intent
 * the detail page started. One test pays entirely from the wallet and then checks the balance, the
 * unlocked course and the orders list. Another leaves the whole price to the pay SDK and checks
 * that the order stays unpaid and the course stays locked. A third checks that a failed offline
 * orders refresh can be pulled again.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.PaySupport;
import com.zenlador.utils.ConstantValue;
import com.zenlador.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying a course on the sign-up page, paid from the wallet, and the orders page. */
@RunWith(RobolectricTestRunner.class)
public class KeChengBaoMingActivityTest extends FreshServerTest {

    /** The user's sign-up page for course 3, opened from the course's page, which asks to buy it. */
    private static KeChengBaoMingActivity signUpForCourse3(String userId) {
        // The user id must be saved before any screen is built, because every screen in this
        // helper is created after it.
        ExampleApplication.MySharedPreferences.saveUSER_ID(userId);
        // Fetches this user's privilege info from the server and stores it as a JSON string in the
        // static field, so it is in place before the detail page is created.
        ConstantValue.USERPrivilegeInfo = call("/api/UserCenter/GetPrivilegeInfo?userid=" + userId, "").toJSONString();
        KeChengDetatilsActivity detail = Robolectric.buildActivity(KeChengDetatilsActivity.class,
                KeChengDetatilsActivityTest.course(KeChengDetatilsActivity.class, "3")).setup().get();
        assertTrue(shows(detail, R.id.isstart, "您需要购买课程"));
        detail.findViewById(R.id.buy_kecheng).performClick();
        // Robolectric records the intent the buy button started instead of launching it. Building
        // the sign-up screen from that same intent gives it exactly the extras the detail page
        // sent.
        Intent signUp = shadowOf(detail).getNextStartedActivity();
        assertEquals(KeChengBaoMingActivity.class.getName(), signUp.getComponent().getClassName());
        return Robolectric.buildActivity(KeChengBaoMingActivity.class, signUp).setup().get();
    }

    @Test
    public void walletPaysTheCourseWhichThenOpensAndIsListedInOrders() throws Exception {
        // Amounts here are in cents: 20000 shows as "可用余额为:200.00" a few lines down.
        PaySupport.topUp("1001", 20000);
        KeChengBaoMingActivity pay = signUpForCourse3("1001");
        assertEquals("139.30", ((TextView) pay.findViewById(R.id.danjia)).getText().toString()); // 70% sale price
        assertTrue(shows(pay, R.id.keyong_yue, "可用余额为:200.00"));
        ((EditText) pay.findViewById(R.id.et)).setText("139.30");
        // The amount still due is the price minus the wallet part: 139.30 − 139.30 = 0.00.
        assertEquals("0.00", ((TextView) pay.findViewById(R.id.shifukuan)).getText().toString());
        pay.findViewById(R.id.lijizhifu).performClick();
        assertTrue(waitFor(pay::isFinishing, 5000));
        assertTrue(ShadowToast.showedToast("支付成功"));
        // The balance after payment, in cents: 20000 − 13930 = 6070, that is 200.00 − 139.30 =
        // 60.70.
        assertEquals("6070", call("/api/UserCenter/CurMoney?userid=1001", null).getString("data"));

        // A freshly built detail page reads the purchase from the server, so its lock banner is
        // now hidden.
        KeChengDetatilsActivity bought = Robolectric.buildActivity(KeChengDetatilsActivity.class,
                KeChengDetatilsActivityTest.course(KeChengDetatilsActivity.class, "3")).setup().get();
        assertTrue(shows(bought, R.id.kecheng_title, "创业公司融资之道"));
        assertEquals(View.GONE, bought.findViewById(R.id.isstart).getVisibility());

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        assertTrue(rows(orders, R.id.pl_today, 1));
    }

    @Test
    public void theRestLeftToThePaySdkStaysUnpaid() {
        // ConstantValue is static and keeps its value across tests in one JVM. Resetting it means
        // the wait below only passes on a change made by this test.
        ConstantValue.zhibo = 0;
        KeChengBaoMingActivity pay = signUpForCourse3("1002");
        pay.findViewById(R.id.lijizhifu).performClick();
        assertTrue(waitFor(() -> ConstantValue.zhibo == 2, 5000)); // handed to the pay SDK, which does not pay
        // The new order is the first row of the user's order list, and its State "0" marks it as
        // unpaid.
        assertEquals("0", call("/api/UserCenter/OrderList?userid=1002&starttime=&endtime=&keyword=&PageIndex=1", null)
                .getJSONArray("data").getJSONObject(0).getString("State"));
        // The sign-up screen stays open while the SDK payment is pending.
        assertFalse(pay.isFinishing());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        assertTrue(rows(orders, R.id.pl_today, 1));
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pl_today)).getRefreshableView();
        // Renders row 0 through the adapter to read the price shown on the order card.
        assertEquals("￥139.30", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_orderitem_money)).getText().toString());
        KeChengDetatilsActivity again = Robolectric.buildActivity(KeChengDetatilsActivity.class,
                KeChengDetatilsActivityTest.course(KeChengDetatilsActivity.class, "3")).setup().get();
        assertTrue(shows(again, R.id.isstart, "您需要购买课程"));
    }

    @Test
    public void anOrdersRefreshThatFailedOfflineCanBePulledAgain() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // Creates one order for user 1001 directly through the API, so the orders list has exactly
        // the one row the refresh helper expects.
        call("/api/Product/Pay?userid=1001&productid=1&Integral=0&Amount=1&Remainder=0&Money=0&LocalNum=O1&IsChips=false", "");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(orders, R.id.pl_today, 1, true));
    }
}
