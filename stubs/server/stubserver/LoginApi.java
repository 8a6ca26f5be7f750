// Stand-in for the app's backend (not served): sign-in by SMS code, by WeChat and binding a phone,
// and changing the phone number.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class LoginApi {

    private static final String API = "/main_app_api";

    private LoginApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();
        Set<String> usedNonces = new HashSet<>();
        Map<String, JSONObject> unboundWeChat = new HashMap<>();

        // sendSMS/{phone}/{sign}/{nonce}: sign = MD5(first 3 digits + salt + nonce + last 4 digits)
        server.route(API + "/login/sendSMS", r -> {
            String phone = r.arg(0);
            String sign = r.arg(1);
            String nonce = r.arg(2);
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail(400, "手机号格式错误");
            }
            if (nonce.isEmpty() || usedNonces.contains(nonce) || !signed(s, phone, sign, nonce)) {
                return Reply.fail(403, "签名校验失败");
            }
            usedNonces.add(nonce);
            s.issueSms(phone);
            return true;
        });

        // loginBySMS/{mobile}/{code}/{deviceId}/{deviceToken}: an unknown number signs up.
        server.route(API + "/login/loginBySMS", r -> {
            String phone = r.arg(0);
            if (!s.useSms(phone, r.arg(1))) {
                return Reply.fail(400, "验证码错误或已过期");
            }
            JSONObject user = s.userByPhone(phone);
            if (user == null) {
                user = s.newUser(phone);
            }
            user.put("device", r.args.size() > 2 ? r.arg(2) : "");
            return loginResult(s, user);
        });

        // POST {"deviceId","deviceToken","weChat":{"openid",...}}: 200 signs in a bound openid,
        // 205 asks to bind a phone and answers the openid to bind.
        server.route(API + "/login/loginByWeChat", r -> {
            JSONObject weChat = r.json == null ? null : r.json.getJSONObject("weChat");
            String openid = weChat == null ? null : weChat.getString("openid");
            if (openid == null || openid.isEmpty()) {
                return Reply.fail(400, "微信授权失败");
            }
            JSONObject user = s.find("users", "openid", openid);
            if (user == null) {
                unboundWeChat.put(openid, weChat);
                return Reply.of(205, "请绑定手机号", openid);
            }
            return loginResult(s, user);
        });

        // bindingWeChat/{phone}/{code}/{openid}/{sysVersion}/{loginType}
        server.route(API + "/login/bindingWeChat", r -> {
            String phone = r.arg(0);
            String openid = r.arg(2);
            if (!unboundWeChat.containsKey(openid)) {
                return Reply.fail(400, "微信授权已失效，请重新登录");
            }
            if (!s.useSms(phone, r.arg(1))) {
                return Reply.fail(400, "验证码错误或已过期");
            }
            JSONObject user = s.userByPhone(phone);
            if (user == null) {
                user = s.newUser(phone);
            } else if (user.getString("openid") != null && !user.getString("openid").isEmpty()) {
                return Reply.fail(400, "该手机号已绑定其他微信");
            }
            user.put("openid", openid);
            unboundWeChat.remove(openid);
            return loginResult(s, user);
        });

        // updatemobile/{userId}/{newMobile}/{code}
        server.route(API + "/user/updatemobile", r -> {
            JSONObject user = s.user(r.arg(0));
            String phone = r.arg(1);
            if (user == null) {
                return Reply.fail(404, "用户不存在");
            }
            if (!s.useSms(phone, r.arg(2))) {
                return Reply.fail(400, "验证码错误或已过期");
            }
            JSONObject other = s.userByPhone(phone);
            if (other != null && other != user) {
                return Reply.fail(400, "该手机号已被使用");
            }
            user.put("UserPhone", phone);
            return true;
        });
    }

    private static JSONObject loginResult(Store s, JSONObject user) {
        return Store.rec("userId", user.getString("ID"), "token", s.login(user));
    }

    private static boolean signed(Store s, String phone, String sign, String nonce) {
        String head = phone.substring(0, 3);
        String tail = phone.substring(phone.length() - 4);
        for (Object salt : s.db.getJSONArray("smsSignSalts")) {
            if (md5(head + salt + nonce + tail).equalsIgnoreCase(sign)) {
                return true;
            }
        }
        return false;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
