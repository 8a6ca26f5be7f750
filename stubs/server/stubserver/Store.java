// Stand-in for the app's backend (not served): its data. The seed file gives the starting content;
// every write of the app (logins, follows, comments, timetable, progress, orders ...) lands here.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The data: named lists of JSON records (the seed's and the ones written at run time), plus the
 * rules several areas share (who is a member, who owns what, balances kept as ledgers).
 */
final class Store {

    /** An SMS code stays valid this long. */
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final long DAY_MS = 24 * 60 * 60 * 1000L;

    static final int PRODUCT_COURSE = 1;
    static final int PRODUCT_TOPIC = 2;
    static final int PRODUCT_MEMBER = 3;
    static final int PRODUCT_RECHARGE = 9;

    final JSONObject db;
    private final Map<String, Object[]> sms = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Uploaded pictures (head images, company pictures) served under /files/upload/NAME. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 100000;

    Store(JSONObject seed) {
        db = seed;
    }

    /** The seed: -Dzenlador.seed=FILE, else stubs/server/seed.json under the working directory, else /seed.json on the class path. */
    static JSONObject loadSeed() throws IOException {
        String text = null;
        String prop = System.getProperty("zenlador.seed");
        Path p = prop != null ? Paths.get(prop) : Paths.get("stubs", "server", "seed.json");
        if (Files.exists(p)) {
            text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in != null) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        if (text == null) {
            throw new IOException("seed.json not found (tried " + p.toAbsolutePath() + " and the class path)");
        }
        return JSON.parseObject(text, Feature.OrderedField);
    }

    // ---- generic access -------------------------------------------------------------------

    JSONArray list(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }

    List<JSONObject> all(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(name)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    List<JSONObject> where(String name, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(name)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JSONObject find(String name, String key, Object value) {
        String v = String.valueOf(value);
        for (JSONObject o : all(name)) {
            if (v.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    JSONObject add(String name, JSONObject rec) {
        list(name).add(rec);
        return rec;
    }

    int nextId() {
        return ++seq;
    }

    long now() {
        return System.currentTimeMillis();
    }

    JSONObject config(String key) {
        return db.getJSONObject(key);
    }

    /** Page n (from 1) of size items; a page past the end is empty. */
    static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (size <= 0 || from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static JSONObject rec(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ---- users, SMS codes and tokens ------------------------------------------------------

    JSONObject user(String id) {
        return id == null ? null : find("users", "ID", id.trim());
    }

    JSONObject userByPhone(String phone) {
        return find("users", "UserPhone", phone);
    }

    JSONObject newUser(String phone) {
        int id = nextId();
        String tail = phone.length() >= 4 ? phone.substring(phone.length() - 4) : phone;
        return add("users", rec("ID", id, "UserPhone", phone, "UserNickName", "学员" + tail,
                "UserHeadPic", "{server}/files/img/avatar-default.png", "UserSex", 0, "UserBirthday", "",
                "UserEmail", "", "UserCity", "", "UserIndustry", "", "teacherId", 0, "teacherGrade", 0,
                "memberTypeId", 0, "memberEnd", 0, "fancies", "", "CreatedOn", now()));
    }

    String issueSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new Object[]{code, now()});
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    String pendingSmsCode(String phone) {
        Object[] s = sms.get(phone);
        return s == null || now() - (Long) s[1] > SMS_VALID_MS ? null : (String) s[0];
    }

    /** True when the code is the one issued for the phone and still valid; a good code is used up. */
    boolean useSms(String phone, String code) {
        String pending = pendingSmsCode(phone);
        if (pending != null && pending.equals(code)) {
            sms.remove(phone);
            return true;
        }
        return false;
    }

    String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("ID"));
        return token;
    }

    // ---- ledgers: score, experience, reward cash, wallet ("云币", in 1/100) ---------------

    int total(String ledger, String field, Object userId) {
        int sum = 0;
        for (JSONObject o : all(ledger)) {
            if (String.valueOf(userId).equals(o.getString("UserID"))) {
                sum += o.getIntValue(field);
            }
        }
        return sum;
    }

    /** The wallet: recharges add, payments take away. */
    int balance(Object userId) {
        int sum = 0;
        for (JSONObject o : all("cloudLog")) {
            if (String.valueOf(userId).equals(o.getString("UserID"))) {
                sum += o.getIntValue("Type") == 1 ? o.getIntValue("AccountNum") : -o.getIntValue("AccountNum");
            }
        }
        return sum;
    }

    void addScore(Object userId, int num, String what) {
        add("scoreLog", rec("ID", nextId(), "UserID", userId, "ScoreNum", num, "Description", what, "CreatedOn", now()));
    }

    void addExperience(Object userId, int num, String what) {
        add("expLog", rec("ID", nextId(), "UserID", userId, "ExperienceNum", num, "Description", what, "CreatedOn", now()));
    }

    int reward(String key) {
        return config("rewards").getIntValue(key);
    }

    /** Level 1..5 from the experience thresholds. */
    int level(Object userId) {
        int exp = total("expLog", "ExperienceNum", userId);
        JSONArray ranks = db.getJSONArray("rankThresholds");
        int level = 1;
        for (int i = 0; i < ranks.size(); i++) {
            if (exp >= ranks.getIntValue(i)) {
                level = i + 1;
            }
        }
        return level;
    }

    // ---- membership, ownership and access ------------------------------------------------

    boolean isMember(JSONObject user) {
        return user != null && user.getLongValue("memberEnd") > now();
    }

    boolean owns(Object userId, int productType, Object productId) {
        for (JSONObject o : all("orders")) {
            if (o.getIntValue("state") == 1 && o.getIntValue("producttype") == productType && o.getIntValue("cuid") == 0
                    && String.valueOf(userId).equals(o.getString("userid"))
                    && String.valueOf(productId).equals(o.getString("productid"))) {
                return true;
            }
        }
        return false;
    }

    /** A course opens for free courses, for members when it is a member course, and when bought alone or in a bought topic. */
    boolean canWatch(String userId, JSONObject course) {
        if (course.getIntValue("ClassTag") == 3) {
            return isMember(user(userId));
        }
        if (course.getBooleanValue("IsFree") || owns(userId, PRODUCT_COURSE, course.get("ID"))) {
            return true;
        }
        for (JSONObject t : all("topics")) {
            if (t.getJSONArray("CourseIDs").contains(course.getIntValue("ID"))
                    && (t.getBooleanValue("IsFree") || owns(userId, PRODUCT_TOPIC, t.get("ID")) || companyBought(userId, t))) {
                return true;
            }
        }
        return false;
    }

    /** A company the user belongs to bought places for the topic. */
    boolean companyBought(String userId, JSONObject topic) {
        JSONObject u = user(userId);
        for (JSONObject ct : all("companyTopics")) {
            if (u != null && ct.getString("TopicID").equals(topic.getString("ID")) && ct.getIntValue("Num") > 0
                    && CompanyApi.memberOf(this, ct.getIntValue("CUID"), u.getString("UserPhone")) != null) {
                return true;
            }
        }
        return false;
    }

    boolean canOpenTopic(String userId, JSONObject topic) {
        return topic.getBooleanValue("IsFree") || owns(userId, PRODUCT_TOPIC, topic.get("ID")) || companyBought(userId, topic);
    }

    // ---- orders --------------------------------------------------------------------------

    JSONObject order(String orderNum) {
        return find("orders", "localorderid", orderNum);
    }

    String newOrderNum() {
        return "YX" + now() + nextId();
    }

    /**
     * Pays an order: a recharge credits the wallet with the coins of its option, a product order
     * is granted (membership extended). An order of the old API (by its LocalNum) is paid as its
     * PaySuccess pays one: a recharge credits the wallet with its money, a purchase takes its
     * wallet and points part. Only a test's own call and a wallet payment lead here.
     */
    boolean markOrderPaid(String orderNum) {
        JSONObject o = order(orderNum);
        JSONObject old = o == null ? find("oldOrders", "LocalNum", orderNum) : null;
        if (old != null && old.getIntValue("State") != 1) {
            if ("recharge".equals(old.getString("ProductID"))) {
                add("cloudLog", rec("ID", nextId(), "UserID", old.getInteger("UserID"), "Type", 1, "AccountNum", old.getIntValue("Money"),
                        "Description", "余额充值", "CreatedOn", now()));
            }
            return payOldOrder(old);
        }
        if (o == null || o.getIntValue("state") == 1) {
            return false;
        }
        o.put("state", 1);
        o.put("paidon", now());
        Object userId = o.get("userid");
        JSONObject coupon = find("userCoupons", "ID", o.getIntValue("couponid"));
        if (coupon != null) {
            coupon.put("State", 3);
        }
        if (o.getIntValue("producttype") == PRODUCT_RECHARGE) {
            int coins = o.getIntValue("ordertotal");
            JSONObject option = find("rechargeOptions", "id", o.get("productid"));
            if (option != null && option.getIntValue("CoinSellPrice") == o.getIntValue("ordertotal")) {
                coins = option.getIntValue("CoinlPrice");
            }
            add("cloudLog", rec("ID", nextId(), "UserID", userId, "Type", 1, "AccountNum", coins,
                    "Description", "充值" + coins / 100 + "云币", "CreatedOn", now()));
        } else if (o.getIntValue("cuid") != 0) {
            JSONObject seats = null;
            for (JSONObject t : all("companyTopics")) {
                if (t.getString("CUID").equals(o.getString("cuid")) && t.getString("TopicID").equals(o.getString("productid"))) {
                    seats = t;
                }
            }
            if (seats == null) {
                seats = add("companyTopics", rec("CUID", o.get("cuid"), "TopicID", o.get("productid"), "Num", 0, "Assigned", 0));
            }
            seats.put("Num", seats.getIntValue("Num") + o.getIntValue("ordernum"));
        } else if (o.getIntValue("producttype") == PRODUCT_MEMBER) {
            JSONObject user = user(String.valueOf(userId));
            JSONObject type = find("memberTypes", "id", o.get("productid"));
            long from = Math.max(now(), user.getLongValue("memberEnd"));
            user.put("memberEnd", from + type.getLongValue("timelimit") * DAY_MS);
            user.put("memberTypeId", type.getIntValue("id"));
        }
        return true;
    }

    /** Takes the wallet and points part of an order of the old API and marks it paid (a membership is extended). */
    boolean payOldOrder(JSONObject o) {
        String userId = o.getString("UserID");
        if (o.getIntValue("Remainder") > balance(userId) || o.getIntValue("Integral") > total("scoreLog", "ScoreNum", userId)) {
            return false;
        }
        if (o.getIntValue("Remainder") > 0) {
            add("cloudLog", rec("ID", nextId(), "UserID", Integer.valueOf(userId), "Type", 2, "AccountNum", o.getIntValue("Remainder"),
                    "Description", "购买课程", "CreatedOn", now()));
        }
        if (o.getIntValue("Integral") > 0) {
            add("scoreLog", rec("ID", nextId(), "UserID", Integer.valueOf(userId), "ScoreNum", -o.getIntValue("Integral"),
                    "Description", "积分抵扣", "Source", "5", "CreatedOn", now()));
        }
        o.put("State", 1);
        if ("member".equals(o.getString("ProductID"))) {
            JSONObject u = user(userId);
            JSONObject type = all("memberTypes").get(0);
            u.put("memberEnd", Math.max(now(), u.getLongValue("memberEnd")) + type.getLongValue("timelimit") * DAY_MS);
            u.put("memberTypeId", type.getIntValue("id"));
        }
        return true;
    }
}
