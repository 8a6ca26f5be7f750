/*
 * Drives a recharge through RechargeYunBiActivity for user 1002. It waits for four amount options,
 * picks the second, chooses WeChat and pays. The asserted toast is the message shown when no
 * WeChat client is installed. The test then checks for a failure dialog, a delayed finish whose
 * result reports no success, and a cloud balance on the server that is still 0.
 */
package com.zenlador.main.activity.modular.classification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeYunBiActivityTest extends FreshServerTest {

    @Test
    public void weChatRechargeStaysUnpaidAndReportsFailure() {
        login("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeYunBiActivity.class)
                .putExtra("direction", "MyYunMoneyActivity");
        RechargeYunBiActivity activity = Robolectric.buildActivity(RechargeYunBiActivity.class, intent).setup().get();
        GridView options = activity.findViewById(R.id.gv_choose_money);
        // The options adapter is set only after loading, so the count of 4 is awaited before any
        // click; clicking earlier would reach no adapter.
        assertTrue(waitFor(() -> options.getAdapter() != null && options.getAdapter().getCount() == 4, 10000));

        // Position 1 is the second option, and choosing it copies its amount into the edit box,
        // which is why the box then reads 30.
        options.performItemClick(null, 1, 1);
        assertEquals("30", ((EditText) activity.findViewById(R.id.ed_recharge_money)).getText().toString());
        activity.findViewById(R.id.rl_weixin).performClick();
        activity.findViewById(R.id.bt_pay).performClick();

        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(PaySupport.dialogShowing("支付失败"));
        // Advancing the main looper by three seconds lets the activity's delayed close run;
        // without it isFinishing is checked too early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        // The default of true means the assertion passes only if the result intent carries
        // issuccess set explicitly to false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("issuccess", true));
        // The server still reports 0 for this account, so the failed payment credited nothing.
        assertEquals(0, (int) serverResult("/user/baseinfo/Cloudaccount/1002"));
    }
}
