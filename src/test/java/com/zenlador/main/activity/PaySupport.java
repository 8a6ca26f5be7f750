package com.zenlador.main.activity;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

/** Wallet set-up through the stub server (recharges paid by the test-only markOrderPaid, wallet purchases) and the pay dialogs. */
public final class PaySupport {

    private PaySupport() {
    }

    /** Adds coins (1/100) to the wallet: a recharge order on the server, paid by the test-only markOrderPaid. */
    public static void topUp(String userId, int money) {
        String reply = post("/main_pay/app/rechargeOrder", "userid=" + userId + "&money=" + money + "&productid=0");
        String orderNum = JSON.parseObject(reply).getJSONObject("body").getJSONObject("result").getString("ordernum");
        if (!ServerTest.server.markOrderPaid(orderNum)) {
            throw new IllegalStateException("order not paid: " + orderNum);
        }
    }

    /** Pays a product from the wallet as the buy screens do (type 1 course, 2 topic, 3 card); answers the server's code. */
    public static int buy(String userId, int type, int productId, int money) {
        String reply = post("/main_app_api/buy/submitOrder", "userid=" + userId + "&productType=" + type
                + "&productid=" + productId + "&couponid=0&money=" + money + "&platformType=2&fromuserid=0");
        return JSON.parseObject(reply).getJSONObject("body").getIntValue("result");
    }

    /** True when a shown dialog still on screen holds a text view with this text. */
    public static boolean dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && FreshServerTest.viewWithText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    private static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ServerTest.server.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
