/*
 * Checks that tapping the picture in the gift-coupon dialog claims the offered coupons for the
 * signed-in user. The dialog is shown over a bare Robolectric activity, with an image address on
 * the test server and two coupon ids. The test then waits for the success toast and checks both
 * the dialog and the server.
 */
package com.zenlador.main.activity.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VIpCouponDialogTest extends FreshServerTest {

    @Test
    public void tappingThePictureClaimsTheGiftCoupons() {
        login("1002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the update check shows it: the gift coupons the server offers, ids joined by commas.
        new VIpCouponDialog(host, server.url() + "/files/img/gift.png", "501,502").show();
        // The dialog is reached through ShadowDialog because the constructed VIpCouponDialog is
        // not kept.
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.giftbag_img).performClick();
        assertTrue(waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(dialog.isShowing());
        // Two ids were passed, so a count of 2 for user 1002 shows each coupon was claimed once.
        assertEquals(2, (int) serverResult("/user/couponcount/1002/1"));
    }
}
