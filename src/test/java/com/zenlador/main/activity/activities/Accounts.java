package com.zenlador.main.activity.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Fresh learners for tests, made through the server's own sign-up, recharge and order calls. */
public final class Accounts {
    private static final AtomicInteger NEXT = new AtomicInteger(1000);

    private Accounts() {
    }

    /** Signs a new number up by SMS code, as the login screen does, and answers the user id. */
    public static String signUp(StubServer server) throws Exception {
        String phone = "1390304" + NEXT.incrementAndGet();
        String nonce = "n" + phone;
        String sign = md5(phone.substring(0, 3) + "YOUR_SIGN_SALT" + nonce + phone.substring(7));
        call(server.url() + "/main_app_api/login/sendSMS/" + phone + "/" + sign + "/" + nonce, null);
        return call(server.url() + "/main_app_api/login/loginBySMS/" + phone + "/" + server.smsCode(phone) + "/test/1", null)
                .getJSONObject("result").getString("userId");
    }

    /** Pays a recharge (the test's own payment) and buys the membership card from the wallet. */
    public static void makeMember(StubServer server, String userId) throws Exception {
        JSONObject member = call(server.url() + "/main_app_api/user/meminfo/2/" + userId, null).getJSONObject("result");
        int price = member.getIntValue("sellprice");
        String order = call(server.url() + "/main_pay/app/rechargeOrder", "userid=" + userId + "&money=" + price + "&productid=0")
                .getJSONObject("result").getString("ordernum");
        server.markOrderPaid(order);
        call(server.url() + "/main_app_api/buy/submitOrder", "userid=" + userId + "&productType=3&productid="
                + member.getString("id") + "&money=" + price);
    }

    /** GET (form null) or form POST; answers the reply's body. */
    public static JSONObject call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return JSON.parseObject(out.toString("UTF-8")).getJSONObject("body");
        }
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
