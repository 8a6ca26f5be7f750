// Stand-in for the app's backend (not served): the old version's API (http/HttpUrls, under /api/...).
// Its replies carry their own envelope {"code":0,"data":...} (a few lists answer bare) and are computed
// from the "old" section of the seed data, the shared users, wallet, points, sign-ins and messages, and
// what the old screens write. The enterprise part (QiyeUrls) is in OldQiyeApi.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OldApi {

    interface Action {
        Object handle(Req r) throws Exception;
    }

    static final int PAGE = 10;

    final Store s;
    final JSONObject old;
    private final Map<String, Action> actions = new HashMap<>();

    private OldApi(Store s) {
        this.s = s;
        this.old = s.config("old");
    }

    static void register(StubServer server) {
        OldApi api = new OldApi(server.store());
        api.start();
        api.user();
        api.money();
        api.products();
        api.pay();
        api.live();
        OldQiyeApi.register(api);
        server.route("/api", r -> {
            String key = r.args.size() >= 2 ? r.arg(0) + "/" + r.arg(1) : "";
            Action a = api.actions.get(key.toLowerCase(Locale.ROOT));
            Object out = a == null ? res(404, "no endpoint /api/" + String.join("/", r.args)) : a.handle(r);
            String json = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
            return Reply.raw("application/json; charset=utf-8", r.fill(json).getBytes(StandardCharsets.UTF_8));
        });
    }

    void on(String path, Action a) {
        actions.put(path.toLowerCase(Locale.ROOT), a);
    }

    // ---- envelope and helpers ----------------------------------------------------------------

    static JSONObject res(int code, Object data) {
        return Store.rec("code", code, "data", data);
    }

    static JSONObject ok(Object data) {
        return res(0, data);
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** An image path relative to the image host the start screen gets (ImageSite). */
    static String rel(String url) {
        return url != null && url.startsWith("{server}/") ? url.substring(9) : url == null ? "" : url;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int page(Req r) {
        return Math.max(1, r.paramInt("PageIndex", 1));
    }

    static int size(Req r) {
        return Math.max(1, r.paramInt("PageSize", PAGE));
    }

    JSONObject userOf(Req r) {
        return s.user(r.param("userid", r.param("UserID", "")));
    }

    String uid(Req r) {
        return r.param("userid", r.param("UserID", ""));
    }

    List<JSONObject> oldList(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : old.getJSONArray(name)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    static JSONObject byId(List<JSONObject> items, String key, Object id) {
        for (JSONObject o : items) {
            if (str(o.get(key)).equals(str(id).trim())) {
                return o;
            }
        }
        return null;
    }

    JSONObject product(Object id) {
        return byId(oldList("products"), "ID", id);
    }

    /** The crowdfunding product whose share offer (Chips) has this ID. */
    JSONObject chipsProduct(Object chipsId) {
        for (JSONObject p : oldList("products")) {
            if (chips(p) && p.getJSONObject("Chips").getString("ID").equals(str(chipsId).trim())) {
                return p;
            }
        }
        return null;
    }

    JSONObject teacher(Object id) {
        return s.find("teachers", "ID", id);
    }

    /** The user as the old screens read it (login reply, GetUserInfo, stored user info). */
    JSONObject userView(JSONObject u) {
        return Store.rec("ID", u.getString("ID"), "Mobile", u.getString("UserPhone"), "NickName", u.getString("UserNickName"),
                "RealName", str(u.get("RealName")), "IDCard", str(u.get("IDCard")), "Email", str(u.get("UserEmail")),
                "HeadImageURL", rel(u.getString("UserHeadPic")), "IsLive", u.getIntValue("teacherId") > 0 ? 1 : 0,
                "Integral", s.total("scoreLog", "ScoreNum", u.get("ID")));
    }

    boolean favourite(String userId, int type, Object target) {
        for (JSONObject f : s.all("oldFavorites")) {
            if (f.getString("UserID").equals(userId) && f.getIntValue("Type") == type && f.getString("TargetID").equals(str(target))) {
                return true;
            }
        }
        return false;
    }

    int favourites(int type, Object target) {
        return s.where("oldFavorites", f -> f.getIntValue("Type") == type && f.getString("TargetID").equals(str(target))).size();
    }

    List<JSONObject> paidOrders(String userId, Object productId) {
        return s.where("oldOrders", o -> o.getIntValue("State") == 1 && (userId == null || o.getString("UserID").equals(userId))
                && o.getString("ProductID").equals(str(productId)));
    }

    /** Free products open to all, member products to members, the others once bought. */
    boolean canWatch(String userId, JSONObject p) {
        int kind = p.getIntValue("ProductKind");
        if (kind == 1) {
            return true;
        }
        if (kind == 2 && s.isMember(s.user(userId))) {
            return true;
        }
        return userId != null && !paidOrders(userId, p.get("ID")).isEmpty();
    }

    /** A product as KeChengBean holds it, for the asking user. */
    JSONObject productView(JSONObject p, String userId) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"ID", "ProductTitle", "ProductType", "ProductKind", "ProductCategory", "TeacherID", "ProductPrice",
                "Discount", "IsSale", "TeachingAddress", "ProductStartTime", "Duration", "ProductImage", "ProductText", "Click"}) {
            v.put(k, str(p.get(k)));
        }
        JSONObject t = teacher(p.get("TeacherID"));
        v.put("Price", String.format(Locale.ROOT, "%.2f", p.getIntValue("ProductPrice") / 100.0));
        v.put("TeacherName", t == null ? "" : t.getString("TeacherName"));
        v.put("DrumbeatingImage", t == null ? "" : rel(t.getString("TeacherPic")));
        v.put("Buy", str(paidOrders(null, p.get("ID")).size()));
        v.put("Favorites", str(favourites(1, p.get("ID"))));
        v.put("Subscribe", str(favourites(4, p.get("TeacherID"))));
        v.put("IsCol", favourite(userId, 1, p.get("ID")) ? "1" : "0");
        v.put("ProductCount", str(p.getJSONArray("Items").size()));
        v.put("IsVideo", canWatch(userId, p) ? "1" : "0");
        return v;
    }

    List<JSONObject> productViews(List<JSONObject> items, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : items) {
            out.add(productView(p, userId));
        }
        return out;
    }

    static boolean live(JSONObject p) {
        int t = p.getIntValue("ProductType");
        return t == 3 || t == 4;
    }

    static boolean chips(JSONObject p) {
        return p.getIntValue("ProductKind") == 4;
    }

    /** A teacher as MingShiBean holds it. */
    JSONObject teacherView(JSONObject t, String userId) {
        int count = 0;
        for (JSONObject p : oldList("products")) {
            if (p.getString("TeacherID").equals(t.getString("ID"))) {
                count++;
            }
        }
        return Store.rec("TeacherID", t.getString("ID"), "TechaerName", t.getString("TeacherName"), "TeacherName", t.getString("TeacherName"),
                "DrumbeatingImage", rel(t.getString("TeacherPic")), "Synopsis", t.getString("Title"), "ProductCount", str(count),
                "IsCol", favourite(userId, 3, t.get("ID")) ? "1" : "0", "IsSub", favourite(userId, 4, t.get("ID")) ? "1" : "0");
    }

    /** A crowdfunding product as ZhongChouBean holds it. */
    JSONObject chipsView(JSONObject p) {
        JSONObject c = p.getJSONObject("Chips");
        int count = 0;
        int supporters = 0;
        for (Object o : c.getJSONArray("Supporters")) {
            count += ((JSONObject) o).getIntValue("Count");
            supporters++;
        }
        for (JSONObject o : paidOrders(null, p.get("ID"))) {
            count += o.getIntValue("Amount");
            supporters++;
        }
        int single = p.getIntValue("ProductPrice");
        long left = parse(c.getString("OverTime")) - s.now();
        int days = left <= 0 ? 0 : (int) ((left + Store.DAY_MS - 1) / Store.DAY_MS);
        JSONObject hx = new JSONObject(true);
        for (String k : new String[]{"ID", "ProductTitle", "ProductText", "ProductPrice", "ProductType", "ProductImage", "ProductStartTime",
                "Discount", "IsSale", "ProductCategory", "TeachingAddress", "TeacherID", "ProductKind"}) {
            hx.put(k, str(p.get(k)));
        }
        hx.put("ProductOverTime", c.getString("OverTime"));
        hx.put("CreatedOn", c.getString("StartTime"));
        hx.put("CreatedBy", "");
        hx.put("IsDelete", "0");
        hx.put("Price", String.format(Locale.ROOT, "%.2f", single / 100.0));
        hx.put("AppDrumbeatingPath", p.getString("ProductImage"));
        JSONObject t = teacher(p.get("TeacherID"));
        return Store.rec("TeacherName", t == null ? "" : t.getString("TeacherName"), "AppDrumbeatingPath", p.getString("ProductImage"),
                "AlreadyMoney", str(count * single), "SinglePrice", str(single), "SupporterCount", str(supporters),
                "Progress", String.format(Locale.ROOT, "%.2f", count * 100.0 / c.getIntValue("Total")), "AlreadyCount", str(count),
                "SurplusDay", str(days),
                "HX_Product_Chips", Store.rec("ID", c.getString("ID"), "ProductID", p.getString("ID"), "Amount", c.getString("Amount"),
                        "Total", c.getString("Total"), "StartTime", c.getString("StartTime"), "OverTime", c.getString("OverTime")),
                "HX_Product", hx);
    }

    List<JSONObject> chipsViews(List<JSONObject> items) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : items) {
            out.add(chipsView(p));
        }
        return out;
    }

    JSONObject audioView(JSONObject a) {
        return Store.rec("ID", a.getString("ID"), "Subject", a.getString("Subject"), "AudioDate", a.getString("AudioDate"),
                "Clicked", a.getString("Clicked"), "Duration", a.getString("Duration"), "ImageURL", a.getString("ImageURL"),
                "TeacherName", a.getString("TeacherName"));
    }

    JSONObject rank(JSONObject u) {
        return oldList("ranks").get(s.isMember(u) ? 1 : 0);
    }

    // ---- start, sign-in by SMS code, user -------------------------------------------------------

    private void start() {
        on("Common/GetAppConfig", r -> {
            String host = r.base.replaceFirst("^https?://", "");
            return ok(Store.rec("ImageSite", old.getString("imageSite"), "WebSocketServer", host + "/ws"));
        });

        // CheckIsNeedUpdate?device=2&version=10: 0 up to date, 1 a newer version, 2 below the oldest allowed.
        on("Common/CheckIsNeedUpdate", r -> {
            JSONObject up = s.config("upgrade");
            int version = Integer.parseInt(r.param("version", "0").replaceAll("\\D", "").isEmpty() ? "0" : r.param("version").replaceAll("\\D", ""));
            int latest = Integer.parseInt(up.getString("latestVersion").replace(".", ""));
            int min = Integer.parseInt(up.getString("minVersion").replace(".", ""));
            if (version < min) {
                return res(2, up.getString("upgradeAddress"));
            }
            return version < latest ? res(1, up.getString("upgradeAddress")) : res(0, "已是最新版本");
        });

        on("Common/GetDictList", r -> {
            JSONArray list = old.getJSONObject("dicts").getJSONArray(r.param("DictName", ""));
            if (list == null) {
                return res(1, "字典不存在");
            }
            List<JSONObject> out = new ArrayList<>();
            for (Object o : list) {
                JSONObject d = (JSONObject) o;
                out.add(Store.rec("ID", d.getString("ID"), "DictID", r.param("DictName"), "DictValue", d.getString("DictValue"),
                        "Description", d.getString("Description"), "IsDelete", "0", "IsLock", "0", "CreatedOn", "", "CreatedBy", ""));
            }
            return ok(out);
        });

        // SendLoginCode?phone=: issues the code; the login screen compares the typed code with it.
        on("UserCenter/SendLoginCode", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return res(1, "手机号格式错误");
            }
            return ok(Store.rec("Mobile", phone, "VerifyCode", s.issueSms(phone)));
        });

        // MobileLogin?mobile=&password=<code>: 0 signs in, 1 signs up (with the first-login points), 2 a wrong code.
        on("UserCenter/MobileLogin", r -> {
            String phone = r.param("mobile", "");
            if (!s.useSms(phone, r.param("password", ""))) {
                return res(2, "验证码错误或已过期");
            }
            JSONObject u = s.userByPhone(phone);
            int code = 0;
            if (u == null) {
                u = s.newUser(phone);
                s.add("scoreLog", Store.rec("ID", s.nextId(), "UserID", u.get("ID"), "ScoreNum", 10, "Description", "首次登录", "Source", "3",
                        "CreatedOn", s.now()));
                code = 1;
            }
            u.put("device", r.param("deviceid", ""));
            u.put("devicetoken", r.param("devicetoken", ""));
            return res(code, userView(u));
        });

        on("UserCenter/GetUserInfo", r -> {
            JSONObject u = userOf(r);
            return u == null ? res(1, "用户不存在") : ok(userView(u));
        });

        on("UserCenter/GetPrivilegeInfo", r -> {
            JSONObject u = userOf(r);
            return u == null ? res(1, "用户不存在") : ok(rank(u));
        });

        on("UserCenter/GetUserPrivilegeFromUserID", r -> {
            JSONObject u = userOf(r);
            if (u == null || !s.isMember(u)) {
                return res(1, "未开通会员");
            }
            return ok(Store.rec("RankName", rank(u).getString("RankName"), "RankEndDate", fmt(u.getLongValue("memberEnd"))));
        });

        on("UserCenter/GetUserCenterData", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(1, "用户不存在");
            }
            String id = u.getString("ID");
            return ok(Store.rec("Remainder", str(s.balance(id)), "Integral", str(s.total("scoreLog", "ScoreNum", id)),
                    "FavoritesCount", str(s.where("oldFavorites", f -> f.getString("UserID").equals(id)).size()),
                    "LearnCount", str(s.where("oldLearn", l -> l.getString("UserID").equals(id)).size())));
        });

        on("UserCenter/GetAppFindMenu", r -> ok(old.getJSONObject("findMenu")));

        on("Product/GetSlideshow", r -> ok(old.getJSONArray("slides")));

        // GetIndexData?LiveCount=&FreeCount=&VIPFreeCount=&ChipCount=&TeacherCount=&AudioList=&RoadShowList=: the home lists.
        on("Product/GetIndexData", r -> {
            String id = uid(r);
            List<JSONObject> lives = new ArrayList<>();
            List<JSONObject> free = new ArrayList<>();
            List<JSONObject> vip = new ArrayList<>();
            List<JSONObject> chips = new ArrayList<>();
            List<JSONObject> roadShows = new ArrayList<>();
            for (JSONObject p : oldList("products")) {
                if (chips(p)) {
                    chips.add(p);
                } else if (live(p)) {
                    lives.add(p);
                } else if (p.getIntValue("ProductType") == 5) {
                    roadShows.add(p);
                } else if (p.getIntValue("ProductKind") == 1) {
                    free.add(p);
                } else if (p.getIntValue("ProductKind") == 2) {
                    vip.add(p);
                }
            }
            List<JSONObject> teachers = new ArrayList<>();
            for (JSONObject t : Store.page(s.all("teachers"), 1, r.paramInt("TeacherCount", 4))) {
                teachers.add(teacherView(t, id));
            }
            List<JSONObject> audios = new ArrayList<>();
            for (JSONObject a : Store.page(oldList("audios"), 1, r.paramInt("AudioList", 2))) {
                audios.add(audioView(a));
            }
            JSONObject out = new JSONObject(true);
            out.put("code", 0);
            out.put("LiveList", productViews(Store.page(lives, 1, r.paramInt("LiveCount", 1)), id));
            out.put("FreeList", productViews(Store.page(free, 1, r.paramInt("FreeCount", 4)), id));
            out.put("VIPFreeList", productViews(Store.page(vip, 1, r.paramInt("VIPFreeCount", 4)), id));
            out.put("ChipsList", chipsViews(Store.page(chips, 1, r.paramInt("ChipCount", 1))));
            out.put("TeacherList", teachers);
            out.put("RoadShowList", productViews(Store.page(roadShows, 1, r.paramInt("RoadShowList", 1)), id));
            out.put("AudioList", audios);
            return out;
        });
    }

    private void user() {
        on("UserCenter/UpdateUserNickname", r -> update(r, "UserNickName", r.param("nickname", "").trim(), "昵称不能为空"));
        on("UserCenter/UpdateUserEmail", r -> {
            String email = r.param("email", "").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return res(1, "邮箱格式错误");
            }
            return update(r, "UserEmail", email, "");
        });
        on("UserCenter/UpdateUserRealname", r -> update(r, "RealName", r.param("realname", "").trim(), "姓名不能为空"));
        on("UserCenter/UpdateUserIDCard", r -> {
            String card = r.param("idcard", "").trim();
            if (!card.matches("\\d{17}[\\dXx]")) {
                return res(1, "身份证号格式错误");
            }
            return update(r, "IDCard", card.toUpperCase(Locale.ROOT), "");
        });

        // POST userid, base64img: the new head picture, served under /files/upload/.
        on("UserCenter/UpdateUserHeadImg", r -> {
            JSONObject u = userOf(r);
            String img = r.param("base64img", "");
            if (u == null || img.isEmpty()) {
                return res(1, "上传失败");
            }
            String name = "head-" + u.getString("ID") + "-" + s.nextId() + ".png";
            s.uploads.put(name, Base64.getMimeDecoder().decode(img));
            u.put("UserHeadPic", "{server}/files/upload/" + name);
            return ok(rel(u.getString("UserHeadPic")));
        });

        // Changing the phone: SendVerifyCode issues a code, VerifyCode checks it, UpdateUserPhone uses it up.
        on("UserCenter/SendVerifyCode", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return res(1, "手机号格式错误");
            }
            if (s.userByPhone(phone) != null) {
                return res(1, "该手机号已被使用");
            }
            s.issueSms(phone);
            return ok("验证码已发送");
        });
        on("UserCenter/VerifyCode", r -> {
            String pending = s.pendingSmsCode(r.param("mobile", ""));
            return pending != null && pending.equals(r.param("code", "")) ? ok("验证通过") : res(1, "验证码错误或已过期");
        });
        on("UserCenter/UpdateUserPhone", r -> {
            JSONObject u = userOf(r);
            String phone = r.param("mobile", "");
            if (u == null) {
                return res(1, "用户不存在");
            }
            JSONObject other = s.userByPhone(phone);
            if (other != null && other != u) {
                return res(1, "该手机号已被使用");
            }
            if (!s.useSms(phone, r.param("code", ""))) {
                return res(1, "验证码错误或已过期");
            }
            u.put("UserPhone", phone);
            return ok("修改成功");
        });

        // Sign-in: once a day for points; a missed day of this month can be made up for 1 point.
        on("UserCenter/SignIn", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(1, "用户不存在");
            }
            if (signed(u.getString("ID"), day(s.now()))) {
                return res(1, "今日已签到");
            }
            s.add("signs", Store.rec("UserID", u.getIntValue("ID"), "CreatedOn", s.now()));
            int points = s.reward("signScore");
            s.add("scoreLog", Store.rec("ID", s.nextId(), "UserID", u.get("ID"), "ScoreNum", points, "Description", "每日签到", "Source", "1",
                    "CreatedOn", s.now()));
            s.addExperience(u.get("ID"), s.reward("signExperience"), "每日签到");
            return ok("签到成功，获得" + points + "积分");
        });
        on("UserCenter/GetSignStatus", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(1, "用户不存在");
            }
            return signed(u.getString("ID"), day(s.now())) ? ok("今日已签到") : res(1, "今日未签到");
        });
        on("UserCenter/SigndIn", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(1, "用户不存在");
            }
            String id = u.getString("ID");
            long at;
            try {
                at = new SimpleDateFormat("yyyy-MM-dd").parse(r.param("date", "")).getTime();
            } catch (Exception e) {
                return res(1, "日期格式错误");
            }
            String date = day(at);
            if (!date.substring(0, 7).equals(day(s.now()).substring(0, 7)) || date.compareTo(day(s.now())) >= 0) {
                return res(1, "只可以补签本月之前的日期");
            }
            if (signed(id, date)) {
                return res(1, "该日已签到");
            }
            if (s.total("scoreLog", "ScoreNum", id) < 1) {
                return res(1, "积分不足，无法补签");
            }
            s.add("signs", Store.rec("UserID", u.getIntValue("ID"), "CreatedOn", at + 9 * 3600 * 1000L, "MadeUp", true));
            s.add("scoreLog", Store.rec("ID", s.nextId(), "UserID", u.get("ID"), "ScoreNum", -1, "Description", "补签", "Source", "2",
                    "CreatedOn", s.now()));
            return ok("补签成功，扣除1积分");
        });
        // GetSignInfoByMonth?date=2025/9
        on("UserCenter/GetSignInfoByMonth", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(1, "用户不存在");
            }
            String[] ym = r.param("date", "").split("[/-]");
            if (ym.length < 2) {
                return res(1, "日期格式错误");
            }
            String month = String.format("%04d-%02d", Integer.parseInt(ym[0].trim()), Integer.parseInt(ym[1].trim()));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : s.where("signs", o -> o.getString("UserID").equals(u.getString("ID")))) {
                if (day(o.getLongValue("CreatedOn")).startsWith(month)) {
                    out.add(Store.rec("SignDate", fmt(o.getLongValue("CreatedOn"))));
                }
            }
            return ok(out);
        });

        on("UserCenter/CurIntegral", r -> {
            JSONObject u = userOf(r);
            return u == null ? res(1, "用户不存在") : ok(str(s.total("scoreLog", "ScoreNum", u.get("ID"))));
        });
        on("UserCenter/IntegralList", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(1, "用户不存在");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.page(UserApi.newest(s.where("scoreLog", o -> o.getString("UserID").equals(u.getString("ID")))), page(r), PAGE)) {
                out.add(Store.rec("ID", o.getString("ID"), "IntegralSource", source(o), "CreatedOn", fmt(o.getLongValue("CreatedOn")),
                        "IntegralAmount", o.getString("ScoreNum")));
            }
            return ok(out);
        });

        // GetSystemMsg?MsgType=1 system, 2 promotions; the user's own and those for everyone.
        on("UserCenter/GetSystemMsg", r -> {
            String id = uid(r);
            int type = r.paramInt("MsgType", 1);
            List<JSONObject> mine = UserApi.newest(s.where("messages", m -> m.getIntValue("MessageType") == type
                    && (m.getIntValue("UserID") == 0 || m.getString("UserID").equals(id))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : Store.page(mine, page(r), PAGE)) {
                out.add(Store.rec("ID", m.getString("ID"), "Title", m.getString("MessageTitle"),
                        "Context", m.getString("MessageTitle") + "：" + m.getString("Abstract"),
                        "CreatedOn", fmt(m.getLongValue("CreatedOn")), "ImageUrl", ""));
            }
            return ok(out);
        });

        on("Product/AddIdea", r -> {
            JSONObject u = userOf(r);
            String text = r.param("content", "").trim();
            if (u == null || text.isEmpty()) {
                return res(1, "反馈内容不能为空");
            }
            s.add("oldIdeas", Store.rec("ID", s.nextId(), "UserID", u.get("ID"), "Content", text, "CreatedOn", s.now()));
            return ok("感谢您的反馈");
        });

        // MyQrCode?userid=: the invitation card (title, text, link and the link as a QR picture).
        on("UserCenter/MyQrCode", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(1, "用户不存在");
            }
            JSONObject share = old.getJSONObject("share");
            String link = r.fill(share.getString("LinkUrl")) + u.getString("ID");
            return ok(Store.rec("Title", share.getString("Title"), "Desc", share.getString("Desc"), "ImgUrl", share.getString("ImgUrl"),
                    "LinkUrl", link, "QrCode", UserApi.qrCode(link)));
        });

        on("UserCenter/InviteHistory", r -> {
            String id = uid(r);
            long from = parseDay(r.param("starttime", ""), 0);
            long to = parseDay(r.param("endtime", ""), Long.MAX_VALUE - Store.DAY_MS) + Store.DAY_MS;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : UserApi.newest(s.where("users", u -> id.equals(u.getString("inviterId"))))) {
                long at = u.getLongValue("CreatedOn");
                if (at >= from && at < to) {
                    out.add(Store.rec("ID", u.getString("ID"), "Mobile", u.getString("UserPhone"), "CreatedOn", fmt(at),
                            "NickName", u.getString("UserNickName"), "RealName", str(u.get("RealName"))));
                }
            }
            return ok(Store.rec("Count", str(out.size()), "InviteList", out));
        });

        // Favourites: type 1 a product, 3 a teacher (collect), 4 a teacher (subscribe). Toggles: 1 added, 0 removed.
        on("UserCenter/AddFavorites", r -> {
            JSONObject u = userOf(r);
            int type = r.paramInt("type", 1);
            String target = r.param("productid", "");
            if (u == null) {
                return res(-1, "用户不存在");
            }
            if (type == 1 ? product(target) == null : teacher(target) == null) {
                return res(-2, "收藏对象不存在");
            }
            List<JSONObject> mine = s.where("oldFavorites", f -> f.getString("UserID").equals(u.getString("ID"))
                    && f.getIntValue("Type") == type && f.getString("TargetID").equals(target));
            if (!mine.isEmpty()) {
                s.list("oldFavorites").removeAll(mine);
                return res(0, "已取消");
            }
            s.add("oldFavorites", Store.rec("ID", s.nextId(), "UserID", u.getString("ID"), "Type", type, "TargetID", target, "CreatedOn", s.now()));
            return res(1, "已收藏");
        });
        on("UserCenter/FavoritesList", r -> {
            String id = uid(r);
            int type = r.paramInt("type", 1);
            String key = r.param("keyword", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : UserApi.newest(s.where("oldFavorites", f -> f.getString("UserID").equals(id) && f.getIntValue("Type") == type))) {
                if (type == 1) {
                    JSONObject p = product(f.get("TargetID"));
                    if (p != null && p.getString("ProductTitle").contains(key)) {
                        JSONObject v = productView(p, id);
                        v.put("ProductID", v.getString("ID"));
                        v.put("ID", f.getString("ID"));
                        v.put("CreatedOn", fmt(f.getLongValue("CreatedOn")));
                        out.add(v);
                    }
                } else {
                    JSONObject t = teacher(f.get("TargetID"));
                    if (t != null && t.getString("TeacherName").contains(key)) {
                        JSONObject v = teacherView(t, id);
                        v.put("TeacherImg", v.getString("DrumbeatingImage"));
                        v.put("TeacherDes", t.getString("Title"));
                        out.add(v);
                    }
                }
            }
            return ok(Store.page(out, page(r), PAGE));
        });

        // Learning: AddOrUpdateRecord keeps one record per user and section; LearnRecord lists them.
        on("UserCenter/AddOrUpdateRecord", r -> {
            JSONObject u = userOf(r);
            String item = r.param("itemid", "");
            JSONObject p = productOfItem(item);
            if (u == null || p == null) {
                return res(1, "记录失败");
            }
            List<JSONObject> mine = s.where("oldLearn", l -> l.getString("UserID").equals(u.getString("ID")) && l.getString("ItemID").equals(item));
            JSONObject rec = mine.isEmpty() ? s.add("oldLearn", Store.rec("ID", s.nextId(), "UserID", u.getString("ID"), "ItemID", item,
                    "ProductID", p.getString("ID"), "RecordStart", r.param("starttime", "").replace("t", " "))) : mine.get(0);
            rec.put("RecordOver", r.param("overtime", "").replace("t", " "));
            rec.put("RecordTime", r.param("recordtime", "0"));
            rec.put("IsFinished", r.param("IsFinished", "0"));
            rec.put("CreatedOn", s.now());
            return ok("记录成功");
        });
        on("UserCenter/LearnRecord", r -> {
            String id = uid(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : Store.page(UserApi.newest(s.where("oldLearn", l -> l.getString("UserID").equals(id))), page(r), PAGE)) {
                JSONObject p = product(l.get("ProductID"));
                JSONObject item = byId(items(p), "ID", l.get("ItemID"));
                JSONObject t = teacher(p.get("TeacherID"));
                out.add(Store.rec("ID", l.getString("ID"), "Title", item.getString("Title"), "TeacherName", t == null ? "" : t.getString("TeacherName"),
                        "ProductText", p.getString("ProductText"), "ProductImage", p.getString("ProductImage"), "ProductID", p.getString("ID"),
                        "ProductType", p.getString("ProductType"), "RecordTime", l.getString("RecordTime"),
                        "RecordStart", l.getString("RecordStart"), "RecordOver", l.getString("RecordOver")));
            }
            return ok(out);
        });
        on("UserCenter/DeleteLearnRecord", r -> {
            List<String> ids = java.util.Arrays.asList(r.param("recordids", "").split(","));
            List<JSONObject> gone = s.where("oldLearn", l -> ids.contains(l.getString("ID")));
            if (gone.isEmpty()) {
                return res(1, "记录不存在");
            }
            s.list("oldLearn").removeAll(gone);
            return ok("删除成功");
        });

        // A sign-in through WeChat: a known openid signs in (0), a new one signs up (1).
        on("UserCenter/OauthLogin", r -> {
            String openid = r.param("openid", "");
            if (openid.isEmpty()) {
                return res(-1, "授权失败");
            }
            JSONObject u = s.find("users", "openid", openid);
            int code = 0;
            if (u == null) {
                String phone = r.param("mobile", "");
                u = phone.matches("1\\d{10}") ? s.userByPhone(phone) : null;
                if (u == null) {
                    if (!phone.matches("1\\d{10}")) {
                        return res(-1, "请绑定手机号");
                    }
                    u = s.newUser(phone);
                    code = 1;
                }
                u.put("openid", openid);
            }
            return res(code, userView(u));
        });
        on("UserCenter/CheckUserIsExist", r -> s.find("users", "openid", r.param("openid", "")) == null ? res(1, "用户不存在") : ok("用户已存在"));
    }

    private JSONObject update(Req r, String field, String value, String emptyMessage) {
        JSONObject u = userOf(r);
        if (u == null) {
            return res(1, "用户不存在");
        }
        if (value.isEmpty()) {
            return res(1, emptyMessage);
        }
        u.put(field, value);
        return ok(value);
    }

    private boolean signed(String userId, String date) {
        return !s.where("signs", o -> o.getString("UserID").equals(userId) && day(o.getLongValue("CreatedOn")).equals(date)).isEmpty();
    }

    private String source(JSONObject score) {
        if (score.get("Source") != null) {
            return score.getString("Source");
        }
        for (Object o : old.getJSONObject("dicts").getJSONArray("IS")) {
            if (((JSONObject) o).getString("Description").equals(score.getString("Description"))) {
                return ((JSONObject) o).getString("DictValue");
            }
        }
        return "";
    }

    private static long parseDay(String text, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (Exception e) {
            return def;
        }
    }

    List<JSONObject> items(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : p.getJSONArray("Items")) {
            out.add((JSONObject) o);
        }
        return out;
    }

    JSONObject productOfItem(String itemId) {
        for (JSONObject p : oldList("products")) {
            if (byId(items(p), "ID", itemId) != null) {
                return p;
            }
        }
        return null;
    }

    // ---- wallet, income --------------------------------------------------------------------------

    private void money() {
        on("UserCenter/CurMoney", r -> userOf(r) == null ? res(1, "用户不存在") : ok(str(s.balance(uid(r)))));
        on("UserCenter/TotalMoney", r -> userOf(r) == null ? res(1, "用户不存在") : ok(str(walletSum(uid(r), true))));
        on("UserCenter/TotalPayMoney", r -> userOf(r) == null ? res(1, "用户不存在") : ok(str(walletSum(uid(r), false))));
        on("UserCenter/CurMoneyList", r -> {
            String id = uid(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.page(UserApi.newest(s.where("cloudLog", o -> o.getString("UserID").equals(id))), page(r), PAGE)) {
                boolean in = o.getIntValue("Type") == 1;
                out.add(Store.rec("ID", o.getString("ID"), "PayType", in ? "1" : "2", "PayDate", fmt(o.getLongValue("CreatedOn")),
                        "PayMoney", str(in ? o.getIntValue("AccountNum") : -o.getIntValue("AccountNum"))));
            }
            return ok(out);
        });

        // Income (invitation rewards in cashLog, in 1/100): now, in all, today, yesterday, the list, a withdrawal.
        on("UserCenter/GetCurInCome", r -> ok(str(s.total("cashLog", "Money", uid(r)))));
        on("UserCenter/TotalInCome", r -> ok(str(income(uid(r), 0, Long.MAX_VALUE))));
        on("UserCenter/TodayInCome", r -> {
            long today = startOfDay(s.now());
            return ok(str(income(uid(r), today, today + Store.DAY_MS)));
        });
        on("UserCenter/YesterdayInCome", r -> {
            long today = startOfDay(s.now());
            return ok(str(income(uid(r), today - Store.DAY_MS, today)));
        });
        on("UserCenter/TotalInComeList", r -> {
            String id = uid(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Store.page(UserApi.newest(s.where("cashLog", o -> o.getString("UserID").equals(id))), page(r), PAGE)) {
                out.add(Store.rec("ID", o.getString("ID"), "PayType", o.getIntValue("Money") < 0 ? "4" : "3",
                        "CreatedOn", fmt(o.getLongValue("CreatedOn")), "PayMoney", o.getString("Money")));
            }
            return ok(out);
        });
        on("UserCenter/WithDraw", r -> {
            JSONObject u = userOf(r);
            double yuan;
            try {
                yuan = Double.parseDouble(r.param("money", ""));
            } catch (NumberFormatException e) {
                return res(1, "请输入正确的金额");
            }
            int fen = (int) Math.round(yuan * 100);
            if (u == null || fen <= 0) {
                return res(1, "请输入正确的金额");
            }
            if (fen > s.total("cashLog", "Money", u.get("ID"))) {
                return res(1, "可提现金额不足");
            }
            s.add("cashLog", Store.rec("ID", s.nextId(), "UserID", u.get("ID"), "Money", -fen, "UserNickName", u.getString("UserNickName"),
                    "msg", "提现", "CreatedOn", s.now()));
            return ok("提现申请已提交");
        });
    }

    private int walletSum(String userId, boolean in) {
        int sum = 0;
        for (JSONObject o : s.where("cloudLog", o -> o.getString("UserID").equals(userId) && (o.getIntValue("Type") == 1) == in)) {
            sum += o.getIntValue("AccountNum");
        }
        return sum;
    }

    private int income(String userId, long from, long to) {
        int sum = 0;
        for (JSONObject o : s.where("cashLog", o -> o.getString("UserID").equals(userId) && o.getIntValue("Money") > 0)) {
            if (o.getLongValue("CreatedOn") >= from && o.getLongValue("CreatedOn") < to) {
                sum += o.getIntValue("Money");
            }
        }
        return sum;
    }

    private static long startOfDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- products ------------------------------------------------------------------------------

    private List<JSONObject> filter(Req r, java.util.function.Predicate<JSONObject> kind) {
        String key = r.param("key", r.param("keyword", "")).trim();
        String category = r.param("Category", "");
        boolean hot = "1".equals(r.param("isHot", ""));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : oldList("products")) {
            if (kind.test(p) && p.getString("ProductTitle").contains(key)
                    && (category.isEmpty() || category.equals("0") || category.equals(p.getString("ProductCategory")))
                    && (!hot || p.getIntValue("IsHot") == 1)) {
                out.add(p);
            }
        }
        return out;
    }

    private void products() {
        on("Product/GetProducts", r -> ok(productViews(Store.page(filter(r, p -> !chips(p)), page(r), size(r)), uid(r))));
        on("Product/GetFreeProduct", r -> ok(productViews(Store.page(filter(r, p -> !chips(p) && p.getIntValue("ProductKind") == 1), page(r), size(r)), uid(r))));
        on("Product/GetVIPFreeProduct", r -> ok(productViews(Store.page(filter(r, p -> p.getIntValue("ProductKind") == 2), page(r), size(r)), uid(r))));
        on("Product/GetLiveProductList", r -> ok(productViews(Store.page(filter(r, OldApi::live), page(r), size(r)), uid(r))));
        on("Product/GetRoadShowProduct", r -> {
            String type = r.param("roadshowtype", "0");
            return ok(productViews(Store.page(filter(r, p -> p.getIntValue("ProductType") == 5
                    && (type.equals("0") || type.equals(p.getString("RoadShowType")))), page(r), size(r)), uid(r)));
        });
        on("Product/GetChipsProduct", r -> ok(chipsViews(Store.page(filter(r, OldApi::chips), page(r), size(r)))));
        on("Product/GetChipProductDetail", r -> {
            JSONObject p = product(r.param("productid", ""));
            return p == null || !chips(p) ? res(1, "该众筹已下架") : ok(chipsView(p));
        });

        on("Product/GetProductDetails", r -> {
            JSONObject p = product(r.param("productid", ""));
            String id = uid(r);
            if (p == null) {
                return res(1, "该课程已下架");
            }
            p.put("Click", p.getIntValue("Click") + 1);
            JSONObject view = productView(p, id);
            JSONObject t = teacher(p.get("TeacherID"));
            return ok(Store.rec("ProductInfo", view, "IsCollect", view.getString("IsCol"), "IsVideo", view.getString("IsVideo"),
                    "IsSubscribe", favourite(id, 4, p.get("TeacherID")) ? "1" : "0", "TeacherName", view.getString("TeacherName"),
                    "DrumbeatingImage", view.getString("DrumbeatingImage"), "Synopsis", t == null ? "" : t.getString("Title")));
        });
        on("Product/GetProductItems", r -> {
            JSONObject p = product(r.param("productid", ""));
            if (p == null) {
                return res(1, "该课程已下架");
            }
            JSONObject t = teacher(p.get("TeacherID"));
            return ok(Store.rec("TeacherName", t == null ? "" : t.getString("TeacherName"), "ProductItem", p.getJSONArray("Items")));
        });
        on("Product/GetRecommendProduct", r -> {
            JSONObject p = product(r.param("productid", ""));
            if (p == null) {
                return res(1, "该课程已下架");
            }
            List<JSONObject> same = new ArrayList<>();
            for (JSONObject o : oldList("products")) {
                if (o != p && !chips(o) && o.getIntValue("ProductType") != 5 && o.getString("ProductCategory").equals(p.getString("ProductCategory"))) {
                    same.add(o);
                }
            }
            return ok(productViews(Store.page(same, page(r), PAGE), uid(r)));
        });

        // Comments: a new one waits for review before it is listed.
        on("Product/GetProductCommentByID", r -> {
            String pid = r.param("productid", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : comments()) {
                if (c.getString("ProductID").equals(pid) && (c.get("Audit") == null || c.getIntValue("Audit") != 0)) {
                    JSONObject u = s.user(c.getString("UserID"));
                    out.add(Store.rec("ID", c.getString("ID"), "Context", c.getString("Context"), "Rank", c.getString("Rank"),
                            "Assent", c.getString("Assent"), "CreatedOn", c.getString("CreatedOn"),
                            "NickName", u == null ? "" : u.getString("UserNickName"), "HeadImageURL", u == null ? "" : rel(u.getString("UserHeadPic"))));
                }
            }
            return ok(Store.page(out, page(r), PAGE));
        });
        on("Product/AddProductComment", r -> {
            JSONObject u = userOf(r);
            JSONObject p = product(r.param("productid", ""));
            String text = r.param("context", "").trim();
            if (u == null || p == null || text.isEmpty()) {
                return res(1, "评论失败");
            }
            int rank = Math.max(1, Math.min(5, (int) Double.parseDouble(r.param("rank", "5"))));
            old.getJSONArray("comments").add(Store.rec("ID", s.nextId(), "ProductID", p.getIntValue("ID"), "UserID", u.getIntValue("ID"),
                    "Context", text, "Rank", rank, "Assent", 0, "CreatedOn", fmt(s.now()), "Audit", 0));
            return ok("评论成功，等待审核");
        });
        on("Product/AssentProduct", r -> {
            JSONObject c = byId(comments(), "ID", r.param("CommentID", ""));
            if (c == null) {
                return res(1, "评论不存在");
            }
            c.put("Assent", c.getIntValue("Assent") + 1);
            return ok(c.getString("Assent"));
        });

        on("Product/GetTeachers", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : Store.page(s.all("teachers"), page(r), size(r))) {
                out.add(teacherView(t, uid(r)));
            }
            return ok(Store.rec("TeacherCount", str(s.all("teachers").size()), "TeacherList", out));
        });
        on("Product/GetProductsFromTeacherID", r -> {
            JSONObject t = teacher(r.param("TeacherID", ""));
            if (t == null) {
                return res(1, "讲师不存在");
            }
            List<JSONObject> his = new ArrayList<>();
            for (JSONObject p : oldList("products")) {
                if (p.getString("TeacherID").equals(t.getString("ID"))) {
                    his.add(p);
                }
            }
            return ok(Store.rec("ProductList", productViews(Store.page(his, page(r), size(r)), uid(r)),
                    "IsCol", favourite(uid(r), 3, t.get("ID")) ? 1 : 0, "TeacherName", t.getString("TeacherName"),
                    "Synopsis", t.getString("Title"), "ProductCount", str(his.size())));
        });

        on("Product/GetAudioList", r -> {
            String key = r.param("keyword", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : oldList("audios")) {
                if (a.getString("Subject").contains(key)) {
                    out.add(audioView(a));
                }
            }
            return ok(Store.page(out, Math.max(1, r.paramInt("pageindex", 1)), Math.max(1, r.paramInt("pagesize", PAGE))));
        });
        on("Product/GetAudioDetail", r -> {
            JSONObject a = byId(oldList("audios"), "ID", r.param("audioid", ""));
            if (a == null) {
                return res(1, "音频不存在");
            }
            a.put("Clicked", a.getIntValue("Clicked") + 1);
            JSONObject v = audioView(a);
            v.put("Context", a.getString("Context"));
            v.put("URL", a.getString("URL"));
            return ok(v);
        });

        on("Activity/GetActivityShareInfo", r -> {
            JSONObject share = old.getJSONObject("share");
            return ok(Store.rec("Title", share.getString("Title"), "Desc", share.getString("Desc"), "ImgUrl", share.getString("ImgUrl"),
                    "LinkUrl", r.fill(share.getString("LinkUrl")) + "activity/" + r.param("activityid", "")));
        });
    }

    List<JSONObject> comments() {
        return oldList("comments");
    }

    // ---- orders and payment (the pay stand-in answers unpaid; wallet and points are real) --------

    private void pay() {
        // Pay?userid&productid&Integral(points, 1 point = 1 yuan)&Amount&Remainder(yuan from the wallet)&Money(yuan to pay)
        // &LocalNum&IsChips: 0 the rest goes to the pay SDK, 1 nothing is left to pay (then PaySuccess), -1..-6, -9, -10 refusals.
        on("Product/Pay", r -> {
            JSONObject u = userOf(r);
            if (u == null) {
                return res(-1, "无此用户");
            }
            boolean isChips = "true".equalsIgnoreCase(r.param("IsChips", "false"));
            JSONObject p = isChips ? chipsProduct(r.param("productid", "")) : product(r.param("productid", ""));
            if (p == null) {
                return res(-2, "无此商品");
            }
            int amount;
            int points;
            int wallet;
            int money;
            try {
                amount = Math.max(1, r.paramInt("Amount", 1));
                points = (int) Math.round(Double.parseDouble(r.param("Integral", "0")));
                wallet = (int) Math.round(Double.parseDouble(r.param("Remainder", "0")) * 100);
                money = (int) Math.round(Double.parseDouble(r.param("Money", "0")) * 100);
            } catch (NumberFormatException e) {
                return res(-6, "参数错误");
            }
            String local = r.param("LocalNum", "");
            if (local.isEmpty() || points < 0 || wallet < 0 || money < 0 || s.find("oldOrders", "LocalNum", local) != null) {
                return res(-6, "参数错误");
            }
            if (points > s.total("scoreLog", "ScoreNum", u.get("ID"))) {
                return res(-3, "积分不足");
            }
            if (wallet > s.balance(u.get("ID"))) {
                return res(-4, "余额不足");
            }
            if (isChips) {
                // Crowdfunding: productid is the share offer's ID; a share costs SinglePrice, while shares are left.
                JSONObject c = chipsView(p);
                int total = c.getJSONObject("HX_Product_Chips").getIntValue("Total");
                if (s.now() > parse(c.getJSONObject("HX_Product_Chips").getString("OverTime")) || c.getIntValue("AlreadyCount") >= total) {
                    return res(-9, "众筹已完成");
                }
                if (c.getIntValue("AlreadyCount") + amount > total) {
                    return res(-10, "剩余份数不足");
                }
            }
            int due = (isChips ? p.getIntValue("ProductPrice") : price(u, p)) * amount;
            if (Math.abs(points * 100 + wallet + money - due) > amount) {
                return res(-5, "支付金额与商品不符");
            }
            s.add("oldOrders", Store.rec("ID", s.nextId(), "LocalNum", local, "UserID", u.getString("ID"), "ProductID", p.getString("ID"),
                    "Amount", amount, "Integral", points, "Remainder", wallet, "Money", money, "State", 0, "CreatedOn", s.now()));
            return money == 0 ? res(1, "无需支付") : res(0, "请支付");
        });
        // PaySuccess?PayNumLocal: an order left nothing to pay outside wallet and points is paid here; other orders
        // are paid only when the payment platform confirms them (the stand-in never does).
        on("Product/PaySuccess", r -> {
            JSONObject o = s.find("oldOrders", "LocalNum", r.param("PayNumLocal", ""));
            if (o == null || !o.getString("UserID").equals(uid(r))) {
                return res(1, "订单不存在");
            }
            if (o.getIntValue("State") == 1) {
                return ok("已支付");
            }
            if (o.getIntValue("Money") > 0) {
                return res(1, "未收到支付");
            }
            return s.payOldOrder(o) ? ok("支付成功") : res(1, "余额或积分不足");
        });
        on("Product/CheckOrderState", r -> {
            JSONObject o = s.find("oldOrders", "LocalNum", r.param("localnum", ""));
            return o != null && o.getIntValue("State") == 1 ? ok("支付成功") : res(1, o == null ? "订单不存在" : "未支付");
        });

        on("UserCenter/OrderList", r -> {
            String id = uid(r);
            String key = r.param("keyword", "").trim();
            long from = parseDay(r.param("starttime", ""), 0);
            long to = parseDay(r.param("endtime", ""), Long.MAX_VALUE - Store.DAY_MS) + Store.DAY_MS;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : UserApi.newest(s.where("oldOrders", o -> o.getString("UserID").equals(id)))) {
                JSONObject p = product(o.get("ProductID"));
                long at = o.getLongValue("CreatedOn");
                if (p == null || at < from || at >= to || !p.getString("ProductTitle").contains(key)) {
                    continue;
                }
                out.add(Store.rec("OrderPayMoney", o.getString("Money"), "State", o.getString("State"),
                        "HX_Order_View", Store.rec("ID", o.getString("ID"), "PayNumLocal", o.getString("LocalNum"), "CreatedOn", fmt(at),
                                "ProductTitle", p.getString("ProductTitle"), "ProductText", p.getString("ProductText"),
                                "ProductImage", p.getString("ProductImage"), "Remainder", o.getString("Remainder"), "Integral", o.getString("Integral"),
                                "Amount", o.getString("Amount"), "ProductType", p.getString("ProductType"), "ProductID", p.getString("ID"),
                                "ProductKind", p.getString("ProductKind"))));
            }
            return ok(Store.page(out, page(r), PAGE));
        });

        // The attendees of a bought offline course: one per place of the order (its Amount).
        on("UserCenter/MeetingPersonList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : s.where("oldAttendees", p -> p.getString("OrderID").equals(r.param("orderid", "")))) {
                out.add(Store.rec("ID", p.getString("ID"), "UserName", p.getString("UserName"), "Post", p.getString("Post"),
                        "Phone", p.getString("Phone"), "Company", p.getString("Company"), "IDCard", p.getString("IDCard")));
            }
            return ok(out);
        });
        on("UserCenter/AddMeetingPerson", r -> {
            JSONObject o = s.find("oldOrders", "ID", r.param("orderid", ""));
            if (o == null || o.getIntValue("State") != 1) {
                return res(1, "订单不存在或未支付");
            }
            if (s.where("oldAttendees", p -> p.getString("OrderID").equals(o.getString("ID"))).size() >= o.getIntValue("Amount")) {
                return res(1, "参会人数已满");
            }
            JSONObject p = attendee(r, Store.rec("ID", s.nextId(), "OrderID", o.getString("ID")));
            if (p == null) {
                return res(1, "请填写正确的姓名和手机号");
            }
            s.add("oldAttendees", p);
            return ok("添加成功");
        });
        on("UserCenter/UpdateMeetingPerson", r -> {
            JSONObject p = r.args.size() > 2 ? s.find("oldAttendees", "ID", r.arg(2)) : null;
            if (p == null) {
                return res(1, "参会人员不存在");
            }
            JSONObject copy = attendee(r, Store.rec("ID", p.get("ID"), "OrderID", p.get("OrderID")));
            if (copy == null) {
                return res(1, "请填写正确的姓名和手机号");
            }
            p.putAll(copy);
            return ok("修改成功");
        });
        on("UserCenter/DeleteAttendMeeting", r -> {
            JSONObject p = r.args.size() > 2 ? s.find("oldAttendees", "ID", r.arg(2)) : null;
            if (p == null) {
                return res(1, "参会人员不存在");
            }
            s.list("oldAttendees").remove(p);
            return ok("删除成功");
        });
        on("UserCenter/SendMeetingSMS", r -> {
            List<JSONObject> people = s.where("oldAttendees", p -> p.getString("OrderID").equals(r.param("orderid", "")));
            for (JSONObject p : people) {
                p.put("TicketSent", s.now());
            }
            return people.isEmpty() ? res(1, "请先添加参会人员") : ok("已发送" + people.size() + "条入场短信");
        });

        // Membership: the price of the member type, and buying it (wallet part only; the rest through the pay SDK).
        on("UserCenter/GetAssociatorPrice", r -> ok(str(s.all("memberTypes").get(0).getIntValue("sellprice"))));
        on("UserCenter/BuyAssociator", r -> {
            JSONObject u = userOf(r);
            JSONObject type = s.all("memberTypes").get(0);
            String local = r.param("PayNumLocal", "");
            int wallet;
            int money;
            try {
                wallet = (int) Math.round(Double.parseDouble(r.param("remainder", "0")) * 100);
                money = (int) Math.round(Double.parseDouble(r.param("money", "0")) * 100);
            } catch (NumberFormatException e) {
                return res(1, "参数错误");
            }
            if (u == null || local.isEmpty() || wallet < 0 || money < 0) {
                return res(1, "参数错误");
            }
            if (wallet > s.balance(u.get("ID"))) {
                return res(1, "余额不足");
            }
            if (wallet + money != type.getIntValue("sellprice")) {
                return res(1, "支付金额与会员价格不符");
            }
            JSONObject o = s.add("oldOrders", Store.rec("ID", s.nextId(), "LocalNum", local, "UserID", u.getString("ID"), "ProductID", "member",
                    "Amount", 1, "Integral", 0, "Remainder", wallet, "Money", money, "State", 0, "CreatedOn", s.now()));
            if (money == 0) {
                s.payOldOrder(o);
            }
            return ok(money == 0 ? "开通成功" : "请支付");
        });
        // Recharge: a wallet top-up is paid only through the pay SDK.
        on("UserCenter/Recharge", r -> {
            JSONObject u = userOf(r);
            int money;
            try {
                money = (int) Math.round(Double.parseDouble(r.param("money", "0")) * 100);
            } catch (NumberFormatException e) {
                return res(1, "参数错误");
            }
            if (u == null || money <= 0 || r.param("PayNumLocal", "").isEmpty()) {
                return res(1, "参数错误");
            }
            s.add("oldOrders", Store.rec("ID", s.nextId(), "LocalNum", r.param("PayNumLocal"), "UserID", u.getString("ID"), "ProductID", "recharge",
                    "Amount", 1, "Integral", 0, "Remainder", 0, "Money", money, "State", 0, "CreatedOn", s.now()));
            return ok("请支付");
        });
    }

    private static JSONObject attendee(Req r, JSONObject p) {
        String name = r.param("username", "").trim();
        String phone = r.param("phone", "").trim();
        if (name.isEmpty() || !phone.matches("1\\d{10}")) {
            return null;
        }
        p.put("UserName", name);
        p.put("Phone", phone);
        p.put("Post", r.param("post", ""));
        p.put("Company", r.param("company", ""));
        p.put("IDCard", r.param("idcard", ""));
        return p;
    }

    /** The price for the user in 1/100: the sale price, or the member price when lower. */
    int price(JSONObject u, JSONObject p) {
        int price = p.getIntValue("ProductPrice");
        int rate = rank(u).getIntValue("Sale");
        if (p.getIntValue("IsSale") == 1) {
            rate = Math.min(rate, p.getIntValue("Discount"));
        }
        return (int) Math.round(price * rate / 100.0);
    }

    // ---- live: product lives, personal rooms, gifts ------------------------------------------------

    /** Streams on air, by stream name (set by Live/StartLive, cleared by Live/EndLive). */
    final Map<String, JSONObject> onAir = new HashMap<>();

    private void live() {
        // GetProductLiveInfo: the play address ends in "/<stream>.m3u8"; the screen asks CheckLiveStatus for "/<stream>".
        on("Product/GetProductLiveInfo", r -> {
            JSONObject p = product(r.param("productid", ""));
            if (p == null || !live(p)) {
                return res(1, "直播不存在");
            }
            String url = canWatch(uid(r), p) ? "{server}/files/media/live/" + p.getString("Stream") + ".m3u8" : "";
            return ok(Store.rec("LiveUrl_B", url, "LiveAgendas", p.getString("LiveAgendas")));
        });
        // CheckLiveStatus?Stream= (Product) or ?stream= / ?type=&liveid= (Live): 1 on air, 0 not.
        Action status = r -> {
            String stream = r.param("Stream", r.param("stream", "")).replace("/", "");
            if (stream.isEmpty()) {
                JSONObject room = byId(oldList("liveRooms"), "LiveID", r.param("liveid", ""));
                stream = room == null ? "" : room.getString("Stream");
            }
            return onAir.containsKey(stream) ? res(1, "直播中") : res(0, "未开播");
        };
        on("Product/CheckLiveStatus", status);
        on("Live/CheckLiveStatus", status);

        // GetPersonLiveStream?userid&liveid: the push address of the user's own room; -1 for another's room.
        on("Product/GetPersonLiveStream", r -> {
            JSONObject room = byId(oldList("liveRooms"), "LiveID", r.param("liveid", ""));
            if (room == null || !room.getString("UserID").equals(uid(r))) {
                return res(-1, "房间号无效");
            }
            return ok("rtmp://" + r.base.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "") + "/live/" + room.getString("Stream"));
        });

        on("Product/GetLiveRewardGiftList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : oldList("gifts")) {
                JSONObject v = new JSONObject(true);
                for (String k : g.keySet()) {
                    v.put(k, str(g.get(k)));
                }
                v.put("CreateOn", "");
                v.put("CreateBy", "");
                out.add(v);
            }
            return ok(out);
        });
        // BuyGiftSuccess?userid&giftid&Remainder(1/100, from the wallet)&LocalNum&touserid&source(the stream)&livetype&liveid:
        // a gift paid from the wallet goes to the streamer; -2 the wallet is short.
        on("Product/BuyGiftSuccess", r -> {
            JSONObject u = userOf(r);
            JSONObject g = byId(oldList("gifts"), "ID", r.param("giftid", ""));
            JSONObject to = s.user(r.param("touserid", ""));
            if (u == null || g == null || to == null) {
                return res(1, "打赏失败");
            }
            int wallet = (int) Math.round(Double.parseDouble(r.param("Remainder", "0")));
            if (wallet != g.getIntValue("Price")) {
                return res(1, "礼物价格不符");
            }
            if (wallet > s.balance(u.get("ID"))) {
                return res(-2, "余额不足");
            }
            s.add("cloudLog", Store.rec("ID", s.nextId(), "UserID", u.getIntValue("ID"), "Type", 2, "AccountNum", wallet,
                    "Description", "打赏" + g.getString("GiftName"), "CreatedOn", s.now()));
            s.add("oldRewards", Store.rec("ID", s.nextId(), "UserID", u.getString("ID"), "ToUserID", to.getString("ID"),
                    "Stream", r.param("source", ""), "LiveType", r.param("livetype", ""), "LiveID", r.param("liveid", ""), "Money", wallet,
                    "GiftID", g.getString("ID"), "CreatedOn", s.now()));
            return ok("打赏成功");
        });
    }
}
