/*
 * Checks the wallet history screen for a user with two top-ups and no purchases: the recharge tab
 * must show them as a single row, and the spending tab must show its empty placeholder instead of
 * a list.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyYunMoneyDetailActivityTest extends FreshServerTest {

    @Test
    public void historyGroupsRechargesByMonthAndShowsNoSpendingYet() {
        String user = "1002";
        login(user);
        PaySupport.topUp(user, 600);
        PaySupport.topUp(user, 3000);
        MyYunMoneyDetailActivity activity = Robolectric.buildActivity(MyYunMoneyDetailActivity.class).setup().get();

        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        ListView recharges = tabs.get(0).getView().findViewById(R.id.lv_myyunmoney_detail);
        assertTrue(waitFor(() -> recharges.getAdapter() != null, 10000));
        // Two top-ups but one expected row: both fall in the current month, so they share one
        // month group.
        assertEquals(1, recharges.getAdapter().getCount());
        View spendingEmpty = tabs.get(1).getView().findViewById(R.id.img_quexing);
        assertTrue(waitFor(() -> spendingEmpty.getVisibility() == View.VISIBLE, 10000));
    }
}
