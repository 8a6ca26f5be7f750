/*
 * Checks the wallet and income pages and withdrawing income for user 1001. The test tops up the
 * wallet, reads both pages, and then tries two withdrawals on separate screen instances built from
 * one intent. The first asks for more than the income and is refused. The second succeeds, returns
 * to the wallet, and leaves the income reduced by the amount taken.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.PaySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallet page, the income page and withdrawing income. */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest extends FreshServerTest {

    @Test
    public void walletAndIncomeShowTheirSumsAndIncomeIsWithdrawnUpToWhatIsThere() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // 5000 cents shows as "50.00元" on the wallet page.
        PaySupport.topUp("1001", 5000);
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        assertTrue(shows(balance, R.id.tv_yue, "50.00元"));
        assertTrue(rows(balance, R.id.pl_today, 1));

        ShouyiActivity income = Robolectric.buildActivity(ShouyiActivity.class).setup().get();
        // The income page reads the server, so it shows the reward even though no top-up went to
        // it.
        assertTrue(shows(income, R.id.tv_shouyi, "5.00")); // the invitation reward
        assertTrue(rows(income, R.id.pl_shouyi_today, 1));

        // The screen takes the available income from the my_shouyi extra. The same intent is
        // reused for both attempts.
        Intent take = new Intent(RuntimeEnvironment.getApplication(), TiquYongJinActivity.class).putExtra("my_shouyi", "5.00");
        TiquYongJinActivity tooMuch = Robolectric.buildActivity(TiquYongJinActivity.class, take).setup().get();
        ((EditText) tooMuch.findViewById(R.id.et_money)).setText("10");
        tooMuch.findViewById(R.id.but_money_ok).performClick();
        assertTrue(waitFor(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // A new instance is built for the second attempt, so nothing left over from the refused
        // one affects it.
        TiquYongJinActivity withdraw = Robolectric.buildActivity(TiquYongJinActivity.class, take).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("3");
        withdraw.findViewById(R.id.but_money_ok).performClick();
        assertTrue(waitFor(withdraw::isFinishing, 5000));
        // After withdrawing, the screen closes and starts the wallet page.
        assertEquals(MyBalanceActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        ShouyiActivity after = Robolectric.buildActivity(ShouyiActivity.class).setup().get();
        // The remaining income is 5.00 − 3 = 2.00.
        assertTrue(shows(after, R.id.tv_shouyi, "2.00"));
    }

    @Test
    public void anIncomeRefreshThatFailedOfflineCanBePulledAgain() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        ShouyiActivity income = Robolectric.buildActivity(ShouyiActivity.class).setup().get();
        assertTrue(pullsAgainAfterAFailedRefresh(income, R.id.pl_shouyi_today, 1, true));
    }
}
