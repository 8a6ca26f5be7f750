package com.zenlador.main.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

/** State the app's own screens leave behind (consent given, user signed in) and wallet set-up through the stub server. */
public final class PaySupport {

    private PaySupport() {
    }

    /** Privacy consent accepted and the user signed in, as the splash and login screens leave it. */
    public static void signIn(String userId) {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
        ExampleApplication.sharedPreferences.saveUserId(userId);
        ExampleApplication.sharedPreferences.SaveToken("token-" + userId);
    }

    /** Adds coins (1/100) to the wallet: a recharge order on the server, paid by the test-only markOrderPaid. */
    public static void topUp(String userId, int money) {
        String reply = call("POST", "/main_pay/app/rechargeOrder", "userid=" + userId + "&money=" + money + "&productid=0");
        String orderNum = JSON.parseObject(reply).getJSONObject("body").getJSONObject("result").getString("ordernum");
        if (!ServerTest.server.markOrderPaid(orderNum)) {
            throw new IllegalStateException("order not paid: " + orderNum);
        }
    }

    /** The wallet balance the server holds (1/100). */
    public static int balance(String userId) {
        return JSON.parseObject(call("GET", "/main_app_api/user/baseinfo/Cloudaccount/" + userId, null))
                .getJSONObject("body").getIntValue("result");
    }

    /** True when a shown dialog still on screen holds a text view with this text. */
    public static boolean dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && holds(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String call(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ServerTest.server.url() + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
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
