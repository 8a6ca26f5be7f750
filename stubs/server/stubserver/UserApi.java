// Stand-in for the app's backend (not served): the "me" pages - profile, membership, coupons,
// score/experience/reward/wallet ledgers, sign-in, likes, invitations, feedback, messages, orders.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import stubserver.StubServer.Reply;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

final class UserApi {

    private static final String API = "/main_app_api";

    private UserApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();

        // getUserInfo/{userId}
        server.route(API + "/userAction/getUserInfo", r -> {
            JSONObject u = s.user(r.arg(0));
            if (u == null) {
                return Reply.fail(404, "用户不存在");
            }
            Object id = u.get("ID");
            return Store.rec("ID", id, "UserNickName", u.get("UserNickName"), "UserHeadPic", u.get("UserHeadPic"),
                    "UserGrade", String.valueOf(s.level(id)), "UserPhone", u.get("UserPhone"), "UserSex", u.getIntValue("UserSex"),
                    "UserBirthday", u.getLongValue("UserBirthday"), "UserEmail", u.get("UserEmail"),
                    "UserCity", placeName(s, u.getString("UserCity")), "UserIndustry", itemName(s, "INDUSTRYTYPE", u.getString("UserIndustry")),
                    "teacherId", u.getIntValue("teacherId"), "teacherGrade", u.getIntValue("teacherGrade"),
                    "UserCash", s.total("cashLog", "Money", id), "UserCloud", s.balance(id),
                    "UserScore", s.total("scoreLog", "ScoreNum", id), "stLive", u.getBooleanValue("stLive"));
        });

        // baseinfo/{Userscore|Cloudaccount|Usercash}/{userId}: one total.
        server.route(API + "/user/baseinfo", r -> {
            String id = r.arg(1);
            if (s.user(id) == null) {
                return Reply.fail(404, "用户不存在");
            }
            switch (r.arg(0)) {
                case "Userscore":
                    return s.total("scoreLog", "ScoreNum", id);
                case "Cloudaccount":
                    return s.balance(id);
                case "Usercash":
                    return s.total("cashLog", "Money", id);
                default:
                    return Reply.fail(400, "类型错误");
            }
        });

        // baseinfolist/{Userscore|Userexperience|Usercash}/{userId}/{page}/{size}: the ledger lines, newest first.
        server.route(API + "/user/baseinfolist", r -> {
            String id = r.arg(1);
            int page = r.argInt(2);
            int size = r.argInt(3);
            switch (r.arg(0)) {
                case "Userscore":
                    return withMonth(Store.page(newest(s.where("scoreLog", o -> o.getString("UserID").equals(id))), page, size));
                case "Userexperience":
                    return withMonth(Store.page(newest(s.where("expLog", o -> o.getString("UserID").equals(id))), page, size));
                case "Usercash":
                    List<JSONObject> lines = newest(s.where("cashLog", o -> o.getString("UserID").equals(id)));
                    return Store.rec("allmoney", s.total("cashLog", "Money", id), "infos", Store.page(lines, page, size));
                default:
                    return Reply.fail(400, "类型错误");
            }
        });

        // meminfo/{memberTypeId}/{userId}: the card on sale and the user's membership.
        server.route(API + "/user/meminfo", r -> {
            JSONObject u = s.user(r.arg(1));
            if (u == null) {
                return Reply.fail(404, "用户不存在");
            }
            JSONObject type = s.find("memberTypes", "id", r.arg(0));
            if (type == null) {
                type = s.all("memberTypes").get(0);
            }
            boolean member = s.isMember(u);
            JSONObject own = member ? s.find("memberTypes", "id", u.get("memberTypeId")) : null;
            return Store.rec("id", type.get("id"), "ismem", member ? "1" : "0",
                    "memname", member ? (own != null ? own : type).get("memname") : "普通用户",
                    "sellprice", type.get("sellprice"), "cardprice", type.get("cardprice"), "timelimit", type.get("timelimit"),
                    "enddate", member ? u.getLongValue("memberEnd") : 0);
        });

        // Coupons: coupon/{userId}/{1 usable|2 expired|3 used}, couponcount/{userId}/{state},
        // canusecoupon/{userId}/{price}: usable ones whose threshold the price reaches.
        server.route(API + "/user/coupon", r -> coupons(s, r.arg(0), r.argInt(1), -1));
        server.route(API + "/user/couponcount", r -> coupons(s, r.arg(0), r.argInt(1), -1).size());
        server.route(API + "/user/canusecoupon", r -> coupons(s, r.arg(0), 1, r.argInt(1)));
        // getCouponList/{userId}: the gift coupons not received yet.
        server.route(API + "/user/getCouponList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : s.where("coupons", c -> c.getBooleanValue("Gift"))) {
                if (!received(s, r.arg(0), c)) {
                    list.add(Store.rec("id", c.get("ID"), "CouponName", c.get("CouponName"), "CouponPrice", c.get("CouponPrice"),
                            "CouponMinus", c.get("CouponMinus")));
                }
            }
            if (list.isEmpty() || s.user(r.arg(0)) == null) {
                return Reply.fail(404, "暂无礼包");
            }
            return Store.rec("couponPic", s.db.getString("giftCouponPic"), "couponList", list);
        });
        // addUserCoupon/{userId}/{couponId,...}
        server.route(API + "/user/addUserCoupon", r -> {
            if (s.user(r.arg(0)) == null) {
                return Reply.fail(404, "用户不存在");
            }
            int given = 0;
            for (String id : r.arg(1).split(",")) {
                JSONObject c = s.find("coupons", "ID", id.trim());
                if (c != null && c.getBooleanValue("Gift") && !received(s, r.arg(0), c)) {
                    giveCoupon(s, r.arg(0), c);
                    given++;
                }
            }
            return given > 0 ? Reply.ok(given) : Reply.fail(400, "礼包已领取");
        });

        // updateuserinfo/{userId}/{type}/{value}: 1 nickname, 2 sex, 3 birthday (ms), 4 city (area code), 5 e-mail, 6 industry (code).
        server.route(API + "/user/updateuserinfo", r -> {
            JSONObject u = s.user(r.arg(0));
            String v = r.arg(2).trim();
            if (u == null) {
                return Reply.fail(404, "用户不存在");
            }
            switch (r.arg(1)) {
                case "1":
                    if (v.length() < 2 || v.length() > 16) {
                        return Reply.fail(400, "昵称长度为2到16个字");
                    }
                    u.put("UserNickName", v);
                    return true;
                case "2":
                    if (!v.matches("[012]")) {
                        return Reply.fail(400, "性别错误");
                    }
                    u.put("UserSex", Integer.parseInt(v));
                    return true;
                case "3":
                    if (!v.matches("-?\\d+") || Long.parseLong(v) > s.now()) {
                        return Reply.fail(400, "生日错误");
                    }
                    u.put("UserBirthday", v);
                    return true;
                case "4":
                    if (placeName(s, v).isEmpty()) {
                        return Reply.fail(400, "地区错误");
                    }
                    u.put("UserCity", v);
                    return true;
                case "5":
                    // The app sends the address with '#' for '.'.
                    v = v.replace('#', '.');
                    if (!v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        return Reply.fail(400, "邮箱格式错误");
                    }
                    u.put("UserEmail", v);
                    return true;
                case "6":
                    if (itemName(s, "INDUSTRYTYPE", v).isEmpty()) {
                        return Reply.fail(400, "行业错误");
                    }
                    u.put("UserIndustry", v);
                    return true;
                default:
                    return Reply.fail(400, "类型错误");
            }
        });
        // updateheadimg (form userid, headimg = base64 picture)
        server.route(API + "/user/updateheadimg", r -> {
            JSONObject u = s.user(r.param("userid", ""));
            if (u == null) {
                return Reply.fail(404, "用户不存在");
            }
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(r.param("headimg", "").replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) {
                return Reply.fail(400, "图片错误");
            }
            String name = "head-" + u.get("ID") + "-" + s.nextId() + ".png";
            s.uploads.put(name, img);
            u.put("UserHeadPic", "{server}/files/upload/" + name);
            return u.get("UserHeadPic");
        });

        // Likes: getfancy/{userId}; setfancy (form userid, fancyids = category codes).
        server.route(API + "/user/getfancy", r -> {
            JSONObject u = s.user(r.arg(0));
            List<JSONObject> out = new ArrayList<>();
            for (String code : u == null ? new String[0] : u.getString("fancies").split(",")) {
                String name = itemName(s, "KECHENGFENLEI", code);
                if (!name.isEmpty()) {
                    out.add(Store.rec("ID", code, "Description", name));
                }
            }
            return out;
        });
        server.route(API + "/user/isfancy", r -> {
            JSONObject u = s.user(r.arg(0));
            return u != null && u.getString("fancies") != null && !u.getString("fancies").isEmpty();
        });
        server.route(API + "/user/setfancy", r -> {
            JSONObject u = s.user(r.param("userid", ""));
            if (u == null) {
                return Reply.fail(404, "用户不存在");
            }
            List<String> codes = new ArrayList<>();
            for (String code : r.param("fancyids", "").split(",")) {
                if (!itemName(s, "KECHENGFENLEI", code.trim()).isEmpty()) {
                    codes.add(code.trim());
                }
            }
            u.put("fancies", String.join(",", codes));
            return true;
        });

        // sign/{userId}: once a day, for score and experience; curmonthsign/{userId}: this month's days.
        server.route(API + "/user/sign", r -> {
            String id = r.arg(0);
            if (s.user(id) == null) {
                return Reply.fail(404, "用户不存在");
            }
            String today = day(s.now());
            if (!s.where("signs", o -> o.getString("UserID").equals(id) && day(o.getLongValue("CreatedOn")).equals(today)).isEmpty()) {
                return Reply.fail(400, "今天已经签到过了");
            }
            s.add("signs", Store.rec("UserID", Integer.valueOf(id), "CreatedOn", s.now()));
            s.addScore(id, s.reward("signScore"), "每日签到");
            s.addExperience(id, s.reward("signExperience"), "每日签到");
            return Store.rec("ScoreNum", s.reward("signScore"), "ExperienceNum", s.reward("signExperience"));
        });
        server.route(API + "/user/curmonthsign", r -> {
            String month = new SimpleDateFormat("yyyy-MM").format(new Date(s.now()));
            List<Long> days = new ArrayList<>();
            for (JSONObject o : s.where("signs", o -> o.getString("UserID").equals(r.arg(0)))) {
                if (new SimpleDateFormat("yyyy-MM").format(new Date(o.getLongValue("CreatedOn"))).equals(month)) {
                    days.add(o.getLongValue("CreatedOn"));
                }
            }
            Collections.sort(days);
            return days;
        });

        // getuserrankinfo/{userId}: experience, the five level thresholds and what the next level needs.
        server.route(API + "/user/getuserrankinfo", r -> {
            int exp = s.total("expLog", "ExperienceNum", r.arg(0));
            JSONArray ranks = s.db.getJSONArray("rankThresholds");
            int diff = 0;
            for (int i = 0; i < ranks.size(); i++) {
                if (ranks.getIntValue(i) > exp) {
                    diff = ranks.getIntValue(i) - exp;
                    break;
                }
            }
            return Store.rec("experiencenum", exp, "diffexperience", diff, "ranklist", ranks, "level", s.level(r.arg(0)));
        });

        // getqrcode/{userId}: the invitation link as a QR picture (base64 PNG).
        server.route(API + "/user/getqrcode", r -> {
            if (s.user(r.arg(0)) == null) {
                return Reply.fail(404, "用户不存在");
            }
            return qrCode(r.fill(setup(s, "Share", "Setup:Domain:User")) + r.arg(0));
        });

        // Invitations: getcommissioncount/{userId}, getcommissionlist/{userId}/{page}/{size}.
        server.route(API + "/user/getcommissioncount", r -> s.where("users", u -> r.arg(0).equals(u.getString("inviterId"))).size());
        server.route(API + "/user/getcommissionlist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : Store.page(newest(s.where("users", u -> r.arg(0).equals(u.getString("inviterId")))), r.argInt(1), r.argInt(2))) {
                out.add(Store.rec("UserNickName", u.get("UserNickName"), "CreatedOn", u.get("CreatedOn")));
            }
            return out;
        });

        // Invitation cards: Share/ShareIndex/{userId} is the invite link, the stock cards in use and the
        // user's own cards (oldest first); Share/ShareUp (JSON userid, cardtext, cardimg = base64 picture) adds one.
        server.route(API + "/Share/ShareIndex", r -> {
            if (s.user(r.arg(0)) == null) {
                return Reply.fail(404, "用户不存在");
            }
            List<JSONObject> stock = s.where("shareCards", c -> c.getBooleanValue("issys") && c.getBooleanValue("isuse"));
            stock.sort((a, b) -> Integer.compare(a.getIntValue("cardorder"), b.getIntValue("cardorder")));
            List<JSONObject> own = s.where("shareCards", c -> !c.getBooleanValue("issys") && c.getString("createdby").equals(r.arg(0)));
            own.sort((a, b) -> Long.compare(a.getLongValue("createdon"), b.getLongValue("createdon")));
            return Store.rec("shareUrl", r.fill(setup(s, "Share", "Setup:Domain:User")) + r.arg(0), "shareSys", stock, "shareCus", own);
        });
        server.route(API + "/Share/ShareUp", r -> {
            JSONObject u = s.user(r.param("userid", ""));
            if (u == null) {
                return Reply.fail(404, "用户不存在");
            }
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(r.param("cardimg", ""));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) {
                return Reply.fail(400, "图片错误");
            }
            int id = s.nextId();
            s.uploads.put("card-" + id + ".jpg", img);
            s.add("shareCards", Store.rec("id", id, "cardorder", 0, "cardtext", r.param("cardtext", ""),
                    "cardimg", "{server}/files/upload/card-" + id + ".jpg", "isuse", true, "isdelete", false,
                    "createdon", s.now(), "createdby", u.getIntValue("ID"), "issys", false));
            return true;
        });

        // shareEverything/{productId}/{userId}/{type}: a share earns score once a day per thing shared.
        server.route(API + "/userAction/shareEverything", r -> {
            String id = r.arg(1);
            if (s.user(id) == null) {
                return false;
            }
            String today = day(s.now());
            boolean first = s.where("shares", o -> o.getString("UserID").equals(id) && o.getString("ProductID").equals(r.arg(0))
                    && o.getString("Type").equals(r.arg(2)) && day(o.getLongValue("CreatedOn")).equals(today)).isEmpty();
            s.add("shares", Store.rec("UserID", Integer.valueOf(id), "ProductID", r.arg(0), "Type", r.arg(2), "CreatedOn", s.now()));
            if (first) {
                s.addScore(id, s.reward("shareScore"), "分享");
            }
            return true;
        });

        // applyFeedback (form userId, content): 1 taken, 0 empty, 2 too long, 3 daily limit reached.
        server.route(API + "/userAction/applyFeedback", r -> {
            String id = r.param("userId", "");
            String text = r.param("content", "").trim();
            JSONObject rules = s.config("feedback");
            if (text.isEmpty() || s.user(id) == null) {
                return 0;
            }
            if (text.length() > rules.getIntValue("maxLength")) {
                return 2;
            }
            String today = day(s.now());
            if (s.where("feedbacks", f -> f.getString("UserID").equals(id) && day(f.getLongValue("CreatedOn")).equals(today)).size()
                    >= rules.getIntValue("dailyLimit")) {
                return 3;
            }
            s.add("feedbacks", Store.rec("UserID", Integer.valueOf(id), "Content", text, "CreatedOn", s.now()));
            return 1;
        });

        // Messages: MessageType 1 system, 2 promotions; UserID 0 addresses everybody.
        server.route(API + "/message/getUnreadMessageNum", r -> unread(s, r.arg(0), 0));
        server.route(API + "/message/getUnreadMessageNumByMsgType",
                r -> Store.rec("systemmsgnum", unread(s, r.arg(0), 1), "salemsgnum", unread(s, r.arg(0), 2)));
        server.route(API + "/message/messagelist", r -> {
            String id = r.arg(0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : Store.page(newest(messages(s, id, r.argInt(1))), r.argInt(2), r.argInt(3))) {
                JSONObject o = Store.rec("ID", m.get("ID"), "MessageType", m.get("MessageType"), "MessageTitle", m.get("MessageTitle"),
                        "Abstract", m.get("Abstract"), "URL", m.get("URL"), "JumpType", m.get("JumpType"), "CreatedOn", m.get("CreatedOn"),
                        "ReadState", read(s, id, m) ? 1 : 0);
                out.add(o);
            }
            return out;
        });
        server.route(API + "/message/singlemessage", r -> {
            JSONObject m = s.find("messages", "ID", r.arg(1));
            return m == null ? Reply.fail(404, "消息不存在") : m;
        });
        server.route(API + "/message/setmsgstate", r -> {
            JSONObject m = s.find("messages", "ID", r.arg(1));
            if (m == null || !messages(s, r.arg(0), 0).contains(m)) {
                return false;
            }
            if (!read(s, r.arg(0), m)) {
                s.add("messageReads", Store.rec("UserID", r.arg(0), "MessageID", m.get("ID")));
            }
            return true;
        });

        // Orders: orderlist/{userId}/{1 paid | 0 unpaid}/{page}/{size}; deleteorder (form id) hides one.
        server.route(API + "/user/orderlist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.page(newest(s.where("orders", o -> o.getString("userid").equals(r.arg(0))
                    && o.getIntValue("state") == r.argInt(1) && o.getIntValue("producttype") != Store.PRODUCT_RECHARGE
                    && !o.getBooleanValue("deleted"))), r.argInt(2), r.argInt(3))) {
                out.add(PayApi.orderView(s, o));
            }
            return out;
        });
        server.route(API + "/user/deleteorder", r -> {
            JSONObject o = s.find("orders", "id", r.param("id", ""));
            if (o == null) {
                return Reply.fail(404, "订单不存在");
            }
            o.put("deleted", true);
            return true;
        });

        // Wallet: cloudlist/{userId}/{1 recharges | 2 payments}/{page}/{size}; getcloudlist/{platform}: the recharge options.
        server.route(API + "/user/cloudlist", r -> Store.page(newest(s.where("cloudLog",
                o -> o.getString("UserID").equals(r.arg(0)) && o.getIntValue("Type") == r.argInt(1))), r.argInt(2), r.argInt(3)));
        server.route(API + "/user/getcloudlist", r -> s.where("rechargeOptions", o -> o.getJSONArray("Platforms").contains(r.argInt(0))));
    }

    /** A user's coupons in a state (1 usable, 2 expired unused, 3 used), usable ones limited to a price when price >= 0. */
    static List<JSONObject> coupons(Store s, String userId, int state, int price) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject uc : s.where("userCoupons", c -> c.getString("UserID").equals(userId))) {
            JSONObject c = s.find("coupons", "ID", uc.get("CouponID"));
            boolean used = uc.getIntValue("State") == 3;
            boolean expired = !used && uc.getLongValue("ValidPeriod") < s.now();
            int st = used ? 3 : expired ? 2 : 1;
            if (c == null || st != state || (price >= 0 && c.getIntValue("CouponPrice") > price)) {
                continue;
            }
            out.add(Store.rec("ID", uc.get("ID"), "CouponID", c.get("ID"), "CouponName", c.get("CouponName"),
                    "CouponPrice", c.get("CouponPrice"), "CouponMinus", c.get("CouponMinus"), "ValidPeriod", uc.get("ValidPeriod")));
        }
        return out;
    }

    /** Hands a coupon to the user, once per kind. */
    static void giveCoupon(Store s, String userId, JSONObject coupon) {
        if (coupon == null || received(s, userId, coupon)) {
            return;
        }
        s.add("userCoupons", Store.rec("ID", s.nextId(), "UserID", Integer.valueOf(userId), "CouponID", coupon.get("ID"), "State", 1,
                "ValidPeriod", s.now() + coupon.getLongValue("ValidDays") * Store.DAY_MS, "CreatedOn", s.now()));
    }

    private static boolean received(Store s, String userId, JSONObject coupon) {
        return !s.where("userCoupons", c -> c.getString("UserID").equals(userId) && c.getString("CouponID").equals(coupon.getString("ID"))).isEmpty();
    }

    private static List<JSONObject> messages(Store s, String userId, int type) {
        return s.where("messages", m -> (m.getIntValue("UserID") == 0 || m.getString("UserID").equals(userId))
                && (type == 0 || m.getIntValue("MessageType") == type));
    }

    private static boolean read(Store s, String userId, JSONObject m) {
        return !s.where("messageReads", x -> x.getString("UserID").equals(userId) && x.getString("MessageID").equals(m.getString("ID"))).isEmpty();
    }

    private static int unread(Store s, String userId, int type) {
        int n = 0;
        for (JSONObject m : messages(s, userId, type)) {
            if (!read(s, userId, m)) {
                n++;
            }
        }
        return n;
    }

    /** The text as a 240-pixel QR code, a base64 PNG. */
    static String qrCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    static String setup(Store s, String group, String key) {
        for (Object o : s.config("setups").getJSONArray(group)) {
            if (key.equals(((JSONObject) o).getString("TKey"))) {
                return ((JSONObject) o).getString("Description");
            }
        }
        return "";
    }

    /** The name of a dictionary item by its code or ID, or "". */
    static String itemName(Store s, String dictionary, String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        JSONObject item = ContentApi.findItem(ContentApi.tree(s, dictionary), code);
        return item == null ? "" : item.getString("Description");
    }

    /** "Province City District" of an area code of SUOZAICHENGSHI, or "". */
    static String placeName(Store s, String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        for (Object p : ContentApi.tree(s, "SUOZAICHENGSHI")) {
            for (Object c : ((JSONObject) p).getJSONArray("Dictionarys")) {
                for (Object a : ((JSONObject) c).getJSONArray("Dictionarys")) {
                    if (code.equals(((JSONObject) a).getString("DictionaryValueChar"))) {
                        return ((JSONObject) p).getString("Description") + " " + ((JSONObject) c).getString("Description") + " "
                                + ((JSONObject) a).getString("Description");
                    }
                }
            }
        }
        return "";
    }

    static List<JSONObject> newest(List<JSONObject> items) {
        items.sort((a, b) -> Long.compare(b.getLongValue("CreatedOn"), a.getLongValue("CreatedOn")));
        return items;
    }

    private static List<JSONObject> withMonth(List<JSONObject> lines) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : lines) {
            JSONObject line = new JSONObject(true);
            line.putAll(o);
            line.put("MonthDes", new SimpleDateFormat("yyyy年MM月").format(new Date(o.getLongValue("CreatedOn"))));
            out.add(line);
        }
        return out;
    }

    static String day(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
