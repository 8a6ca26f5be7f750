/*
 * Exercises the coupon screen as user 1001, whose three coupons fall one into each tab: usable,
 * used and expired. After all three tab fragments exist, each list must hold exactly its one
 * coupon, and the usable tab's header must read one usable coupon. Tabs are found by their
 * "tabIndex" argument rather than by pager position.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest extends FreshServerTest {

    @Test
    public void couponsAreSortedIntoUsableUsedAndExpired() {
        login("1001");
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_my_coupon)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Expected text by tab index: index 0 is usable, 1 is used and 2 is expired.
        String[] expected = {"满50减10", "新人券 满19减5", "无门槛券 3云币"};
        for (int tab = 0; tab < 3; tab++) {
            ListView list = tab(activity, tab).getView().findViewById(R.id.lv_mycoupon_detail);
            // Each tab loads its list on its own, so the test waits for every adapter.
            assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
            assertEquals(1, list.getAdapter().getCount());
            assertTrue(viewWithText(list.getAdapter().getView(0, null, list), expected[tab]) != null);
        }
        TextView usable = tab(activity, 0).getView().findViewById(R.id.te_coupon_size);
        assertTrue(waitFor(() -> "1张可用".equals(usable.getText().toString()), 10000));
    }

    private static Fragment tab(MyCouponActivity activity, int index) {
        // Matches the fragment's "tabIndex" argument and fails the test when no fragment carries
        // the index.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("tabIndex") == index) {
                return f;
            }
        }
        throw new AssertionError("no tab " + index);
    }
}
