/*
 * Creates fresh test learners through the stub server's own endpoints. signUp requests an SMS code
 * for a new number, signed the way the app signs it, then logs in with the code the server issued.
 * makeMember reads the membership card's price, tops up that amount and buys the card from the
 * wallet. NEXT keeps every number unique within the run.
 */
package com.zenlador.main.activity.activities;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.PaySupport;
import com.zenlador.main.activity.ServerTest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Fresh learners for tests, made through the server's own sign-up, recharge and order calls. */
public final class Accounts {
    /**
     * Incremented before use, so the first number is 13903041001 and every number has 11 digits up
     * to suffix 9999.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(1000);

    private Accounts() {
    }

    /** Signs a new number up by SMS code, as the login screen does, and answers the user id. */
    public static String signUp(StubServer server) throws Exception {
        String phone = "1390304" + NEXT.incrementAndGet();
        String nonce = "n" + phone;
        // The sign is the MD5 hex of the first three digits, the salt, the nonce and the digits
        // from index 7 on.
        String sign = md5(phone.substring(0, 3) + "YOUR_SIGN_SALT" + nonce + phone.substring(7));
        ServerTest.call("/main_app_api/login/sendSMS/" + phone + "/" + sign + "/" + nonce, null);
        return ServerTest.call("/main_app_api/login/loginBySMS/" + phone + "/" + server.smsCode(phone) + "/test/1", null)
                .getJSONObject("body").getJSONObject("result").getString("userId");
    }

    /** Pays a recharge (the test's own payment) and buys the membership card from the wallet. */
    public static void makeMember(StubServer server, String userId) {
        // meminfo type 2 gives the card's id and sellprice; the wallet receives exactly that price
        // before the card, productType 3, is bought.
        JSONObject member = ServerTest.call("/main_app_api/user/meminfo/2/" + userId, null).getJSONObject("body").getJSONObject("result");
        int price = member.getIntValue("sellprice");
        PaySupport.topUp(userId, price);
        ServerTest.call("/main_app_api/buy/submitOrder", "userid=" + userId + "&productType=3&productid="
                + member.getString("id") + "&money=" + price);
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The %032x format pads with leading zeros to 32 hex digits, which BigInteger's own output
        // would drop.
        return String.format("%032x", new BigInteger(1, d));
    }
}
