/*
 * Robolectric tests of the wallet screen. User 1002 is logged in and a top-up and a purchase are
 * recorded through PaySupport before MyYunMoneyActivity opens. The test then waits for the balance
 * and both record lists to fill from the server, and checks where the two buttons lead. Each wait
 * polls a condition with a 10000 limit, so slow loads still pass and missing data fails the
 * assertion.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.activity.RechargeYunBiActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyYunMoneyActivityTest extends FreshServerTest {

    @Test
    public void walletShowsBalanceRechargesAndSpending() {
        String user = "1002";
        login(user);
        PaySupport.topUp(user, 3000);
        // The purchase must report 1 before the screen opens, so the lists are built from data
        // that already holds one recharge and one spend.
        assertEquals(1, PaySupport.buy(user, 1, 8, 990));
        MyYunMoneyActivity activity = Robolectric.buildActivity(MyYunMoneyActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.te_yunmoney);
        assertTrue(waitFor(() -> "20".equals(balance.getText().toString()), 10000));

        // Both tabs use the same list id, so each list is looked up inside its own fragment's
        // view; tab 0 holds recharges and tab 1 spending.
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        ListView recharges = tabs.get(0).getView().findViewById(R.id.lv_yunbi_jilu);
        ListView payments = tabs.get(1).getView().findViewById(R.id.lv_yunbi_jilu);
        assertTrue(waitFor(() -> recharges.getAdapter() != null && payments.getAdapter() != null, 10000));
        assertEquals(1, recharges.getAdapter().getCount());
        assertEquals(1, payments.getAdapter().getCount());

        activity.findViewById(R.id.te_chongzhi).performClick();
        // Clicks only record the started intent, so each intent is read back from the shadow in
        // the order the clicks were made.
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeYunBiActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("MyYunMoneyActivity", recharge.getStringExtra("direction"));
        activity.findViewById(R.id.img_history).performClick();
        assertEquals(MyYunMoneyDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
