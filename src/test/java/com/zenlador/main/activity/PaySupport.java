/*
 * Test helpers that act on the stub server's wallet and inspect pay dialogs. topUp and buy post
 * the same order forms the app sends, through ServerTest.call, and dialogShowing scans
 * Robolectric's shown dialogs for a text.
 */
package com.zenlador.main.activity;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

/** Wallet set-up through the stub server (recharges paid by the test-only markOrderPaid, wallet purchases) and the pay dialogs. */
public final class PaySupport {

    private PaySupport() {
    }

    /** Adds coins (1/100) to the wallet: a recharge order on the server, paid by the test-only markOrderPaid. */
    public static void topUp(String userId, int money) {
        // The order number is read from body.result.ordernum; a false answer from markOrderPaid
        // stops the test here rather than leaving the wallet unfunded.
        String orderNum = ServerTest.call("/main_pay/app/rechargeOrder", "userid=" + userId + "&money=" + money + "&productid=0")
                .getJSONObject("body").getJSONObject("result").getString("ordernum");
        if (!ServerTest.server.markOrderPaid(orderNum)) {
            throw new IllegalStateException("order not paid: " + orderNum);
        }
    }

    /** Pays a product from the wallet as the buy screens do (type 1 course, 2 topic, 3 card); answers the server's code. */
    public static int buy(String userId, int type, int productId, int money) {
        // Coupon and referring user are fixed at 0; the returned int is body.result, left for the
        // caller to assert.
        return ServerTest.call("/main_app_api/buy/submitOrder", "userid=" + userId + "&productType=" + type
                + "&productid=" + productId + "&couponid=0&money=" + money + "&platformType=2&fromuserid=0").getJSONObject("body").getIntValue("result");
    }

    /** True when a shown dialog still on screen holds a text view with this text. */
    public static boolean dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // isShowing is checked as well, since the shown-dialogs list also keeps dialogs that
            // were later dismissed.
            if (d.isShowing() && ServerTest.viewWithText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }
}
