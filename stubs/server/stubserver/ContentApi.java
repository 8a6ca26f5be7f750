// Stand-in for the app's backend (not served): start and home content - splash ad, update check,
// settings and texts, columns, banners, start-up popups, dictionaries and search.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ContentApi {

    private static final String API = "/main_app_api";

    private ContentApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();

        // getAD/{position}: the running ad of that position (0 = splash).
        server.route(API + "/content/getAD", r -> {
            for (JSONObject ad : sorted(s.where("ads", a -> a.getString("Position").equals(r.arg(0)) && active(s, a)), "Sort")) {
                return Store.rec("ID", ad.get("ID"), "Title", ad.get("Title"), "JumpType", ad.get("JumpType"),
                        "JumpUrl", ad.get("JumpUrl"), "ADDuration", ad.get("ADDuration"), "Url", ad.get("Url"));
            }
            return Reply.fail(404, "暂无广告");
        });

        // getMainUpgrade/Android/{version}: 1 forced (below the minimum), 0 optional, 2 up to date.
        server.route("/main_host/host/getMainUpgrade/Android", r -> {
            JSONObject up = s.config("upgrade");
            int[] v = version(r.arg(0));
            if (v == null) {
                return Reply.fail(400, "版本号错误");
            }
            String need = compare(v, version(up.getString("minVersion"))) < 0 ? "1"
                    : compare(v, version(up.getString("latestVersion"))) < 0 ? "0" : "2";
            return Store.rec("needUpgrade", need, "latestVersion", up.get("latestVersion"),
                    "upgradeAddress", need.equals("2") ? "" : up.get("upgradeAddress"), "description", up.get("description"));
        });

        // getSetUpByType/{type}: the settings of one group ("Share" links, "Service_Phone").
        server.route(API + "/userAction/getSetUpByType", r -> {
            JSONArray group = s.config("setups").getJSONArray(r.arg(0));
            return group == null ? new JSONArray() : group;
        });
        server.route(API + "/user/getServicePhone", r -> s.db.getString("servicePhone"));

        // gettext/{type}: the rule and agreement texts.
        server.route(API + "/user/gettext", r -> {
            JSONObject text = s.config("texts").getJSONObject(r.arg(0));
            return text == null ? Reply.fail(404, "暂无内容") : text;
        });

        // getColumn/{place}/{userId}: the columns of a place; those matching the user's likes first.
        server.route(API + "/content/getColumn", r -> {
            JSONObject user = s.user(r.args.size() > 1 ? r.arg(1) : null);
            String likes = user == null ? "" : user.getString("fancies");
            List<JSONObject> cols = sorted(s.where("columns", c -> c.getString("Place").equals(r.arg(0))), "Sort");
            cols.sort(Comparator.comparingInt(c -> liked(likes, c.getString("Category")) ? 0 : 1));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : cols) {
                out.add(Store.rec("ID", c.get("ID"), "ColumnName", c.get("ColumnName"), "ColumnIcon", c.get("ColumnIcon"),
                        "ShowNum", c.get("ShowNum"), "ColumnInType", c.get("ColumnInType")));
            }
            return out;
        });

        // refreshColumn?num=&columnId=&columnInType=&index= (query or form): one page of a column.
        server.route(API + "/content/refreshColumn", r -> {
            JSONObject col = s.find("columns", "ID", r.param("columnId", ""));
            if (col == null) {
                return Reply.fail(404, "栏目不存在");
            }
            List<JSONObject> items = columnItems(s, col, r.param("userId", null));
            return Store.rec("columnId", col.getString("ID"), "columnInType", col.getIntValue("ColumnInType"),
                    "sum", items.size(), "data", Store.page(items, r.paramInt("index", 1), r.paramInt("num", col.getIntValue("ShowNum"))));
        });

        // getData/{columnId}/{userId}/{page}/{size}: the "more" list of a column.
        server.route(API + "/content/getData", r -> {
            JSONObject col = s.find("columns", "ID", r.arg(0));
            if (col == null) {
                return Reply.fail(404, "栏目不存在");
            }
            return Store.page(columnItems(s, col, r.arg(1)), r.argInt(2), r.argInt(3));
        });

        // getIndexBanner/{place}
        server.route(API + "/content/getIndexBanner", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : sorted(s.where("banners", b -> b.getString("Location").equals(r.arg(0)) && active(s, b)), "BarnerOrder")) {
                out.add(Store.rec("ID", b.get("ID"), "BarnerName", b.get("BarnerName"), "BarnerPic", b.get("BarnerPic"),
                        "BarnerType", b.get("BarnerType"), "JumpType", b.get("JumpType"), "Url", b.get("Url"),
                        "Location", b.get("Location"), "BarnerOrder", b.get("BarnerOrder")));
            }
            return out;
        });
        server.route(API + "/content/updateIndexBannerNum", r -> {
            JSONObject b = s.find("banners", "ID", r.arg(0));
            if (b == null) {
                return Reply.fail(404, "轮播图不存在");
            }
            b.put("ClickNum", b.getIntValue("ClickNum") + 1);
            return true;
        });

        // getUserActivty/{userId}/1: the running popups the user has not answered yet (the share
        // link carries the user's id; the page's "{userID}" is left to the app).
        server.route(API + "/userAction/getUserActivty", r -> {
            String userId = r.arg(0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : sorted(s.where("activities", a -> active(s, a)), "Sort")) {
                if (s.where("activityDone", d -> d.getString("UserID").equals(userId) && d.getString("ActivityID").equals(a.getString("id"))).isEmpty()) {
                    out.add(Store.rec("id", a.get("id"), "jump_type", a.get("jump_type"), "url", a.get("url"), "title", a.get("title"),
                            "content", a.get("content"), "banner", a.get("banner"), "share_title", a.get("share_title"),
                            "share_desc", a.get("share_desc"), "share_url", forUser(a.getString("share_url"), userId)));
                }
            }
            return out;
        });
        // userActivtyCallBack/{activityId}/{userId}
        server.route(API + "/userAction/userActivtyCallBack", r -> {
            if (s.find("activities", "id", r.arg(0)) == null) {
                return Reply.fail(404, "活动不存在");
            }
            if (s.where("activityDone", d -> d.getString("UserID").equals(r.arg(1)) && d.getString("ActivityID").equals(r.arg(0))).isEmpty()) {
                s.add("activityDone", Store.rec("UserID", r.arg(1), "ActivityID", r.arg(0), "CreatedOn", s.now()));
            }
            return true;
        });

        // getCelebration/{userId}/{level}: the running gift campaign of that level the user has not joined,
        // its page for that user.
        server.route(API + "/userAction/getCelebration", r -> {
            for (JSONObject c : s.where("celebrations", c -> c.getString("Level").equals(r.arg(1)))) {
                if (!joined(s, r.arg(0), c) && s.now() < c.getLongValue("EndTime")) {
                    return Store.rec("ID", c.get("ID"), "BeginTime", c.get("BeginTime"), "EndTime", c.get("EndTime"),
                            "CeleUrl", forUser(c.getString("CeleUrl"), r.arg(0)), "CelePic", c.get("CelePic"), "CeleTitle", c.get("CeleTitle"),
                            "CeleContent", c.get("CeleContent"));
                }
            }
            return Reply.fail(404, "暂无活动");
        });
        // joinCelebration/{celebrationId}/{userId}: 1 joined (its coupons handed out), 2 not running, 3 joined before.
        server.route(API + "/userAction/joinCelebration", r -> {
            JSONObject c = s.find("celebrations", "ID", r.arg(0));
            String userId = r.arg(1);
            if (c == null || s.user(userId) == null) {
                return 0;
            }
            if (!active(s, c)) {
                return 2;
            }
            if (joined(s, userId, c)) {
                return 3;
            }
            s.add("celebrationJoins", Store.rec("UserID", userId, "CelebrationID", c.get("ID"), "CreatedOn", s.now()));
            for (Object couponId : c.getJSONArray("CouponIDs")) {
                UserApi.giveCoupon(s, userId, s.find("coupons", "ID", couponId));
            }
            return 1;
        });

        // getPushMessage/{userId}: the next running push message the user has not seen, or null.
        server.route(API + "/PushMessage/getPushMessage", r -> {
            for (JSONObject p : sorted(s.where("pushMessages", p -> active(s, p)), "Sort")) {
                if (s.where("pushSeen", d -> d.getString("UserID").equals(r.arg(0)) && d.getString("PushID").equals(p.getString("ID"))).isEmpty()) {
                    s.add("pushSeen", Store.rec("UserID", r.arg(0), "PushID", p.get("ID"), "CreatedOn", s.now()));
                    return Store.rec("ID", p.get("ID"), "JumpType", p.get("JumpType"), "Title", p.get("Title"),
                            "JumpTo", p.get("JumpTo"), "ImgUrl", p.get("ImgUrl"), "OtherEx1", p.get("OtherEx1"));
                }
            }
            return null;
        });

        // Dictionaries: getdictionaryswithpid/{code} is the tree, getdictionarys/{code} the top level,
        // getItemsByDicIdAndParentId?dictionaryId=&parentId= the children of one item (parent 0 = top),
        // getDictionaries?dictionaryIds=A,B the top levels of several.
        server.route(API + "/diction/getdictionaryswithpid", r -> tree(s, r.arg(0)));
        server.route(API + "/diction/getdictionarys", r -> flat(tree(s, r.arg(0))));
        server.route(API + "/diction/getItemsByDicIdAndParentId", r -> {
            JSONArray items = tree(s, r.param("dictionaryId", ""));
            String parent = r.param("parentId", "0");
            if (parent.equals("0")) {
                return flat(items);
            }
            JSONObject p = findItem(items, parent);
            return p == null ? new JSONArray() : flat(p.getJSONArray("Dictionarys"));
        });
        server.route(API + "/diction/getDictionaries", r -> {
            JSONObject out = new JSONObject(true);
            for (String code : r.param("dictionaryIds", "").split(",")) {
                if (!code.trim().isEmpty()) {
                    out.put(code.trim(), flat(tree(s, code.trim())));
                }
            }
            return out;
        });

        // Search: hot words ranked by how often they were searched; allSearch counts the hits of the
        // four kinds, indexSearch lists one kind (1 video, 2 audio, 3 teachers, 4 topics).
        server.route(API + "/search/selectHotKey", r -> {
            List<JSONObject> words = sorted(s.all("hotWords"), "Count");
            java.util.Collections.reverse(words);
            return Store.page(words, 1, r.argInt(0));
        });
        server.route(API + "/search/allSearch", r -> {
            String key = r.param("key", "").trim();
            if (key.isEmpty()) {
                return Reply.fail(400, "请输入关键字");
            }
            JSONObject word = s.find("hotWords", "SearchWord", key);
            if (word == null) {
                s.add("hotWords", Store.rec("SearchWord", key, "Count", 1));
            } else {
                word.put("Count", word.getIntValue("Count") + 1);
            }
            JSONArray counts = new JSONArray();
            for (int type = 1; type <= 4; type++) {
                counts.add(search(s, key, type, r.param("userId", null)).size());
            }
            return counts;
        });
        server.route(API + "/search/indexSearch", r -> Store.page(search(s, r.param("key", "").trim(), r.paramInt("type", 1),
                r.param("userId", null)), r.paramInt("page", 1), r.paramInt("pageNum", 20)));
    }

    /** A link of the seed with "{userID}" in it, for this user. */
    static String forUser(String url, String userId) {
        return url == null ? null : url.replace("{userID}", userId);
    }

    /** The items of a column: courses (types 0, 5, and 4 = a category), topics (1, 3) or teachers (2). */
    static List<JSONObject> columnItems(Store s, JSONObject col, String userId) {
        List<JSONObject> out = new ArrayList<>();
        int type = col.getIntValue("ColumnInType");
        if (type == 4) {
            for (JSONObject c : CourseApi.newestFirst(s.where("courses", c -> c.getString("ClassType").startsWith(col.getString("ID"))))) {
                out.add(Views.courseCard(s, c, userId));
            }
            return out;
        }
        for (Object id : col.getJSONArray("Items")) {
            if (type == 1 || type == 3) {
                JSONObject t = s.find("topics", "ID", id);
                if (t != null) {
                    out.add(Views.topicCard(s, t));
                }
            } else if (type == 2) {
                JSONObject t = s.find("teachers", "ID", id);
                if (t != null) {
                    out.add(Views.teacherCard(s, t, userId));
                }
            } else {
                JSONObject c = s.find("courses", "ID", id);
                if (c != null) {
                    out.add(Views.courseCard(s, c, userId));
                }
            }
        }
        return out;
    }

    static List<JSONObject> search(Store s, String key, int type, String userId) {
        List<JSONObject> out = new ArrayList<>();
        if (key.isEmpty()) {
            return out;
        }
        if (type == 1 || type == 2) {
            for (JSONObject c : s.all("courses")) {
                boolean audio = c.getIntValue("ClassFormat") == 3;
                JSONObject t = s.find("teachers", "ID", c.get("ClassTeacherID"));
                if (audio == (type == 2) && (has(c, key, "ClassName", "ClassRecommend") || (t != null && has(t, key, "TeacherName")))) {
                    out.add(Views.courseCard(s, c, userId));
                }
            }
        } else if (type == 3) {
            for (JSONObject t : s.all("teachers")) {
                if (has(t, key, "TeacherName", "Title")) {
                    out.add(Views.teacherCard(s, t, userId));
                }
            }
        } else if (type == 4) {
            for (JSONObject t : s.all("topics")) {
                if (has(t, key, "TopicName", "TopicRecommend")) {
                    out.add(Views.topicCard(s, t));
                }
            }
        }
        return out;
    }

    private static boolean has(JSONObject o, String key, String... fields) {
        for (String f : fields) {
            String v = o.getString(f);
            if (v != null && v.toLowerCase().contains(key.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Inside its BeginTime..EndTime window (open ends allowed) and not switched off. */
    static boolean active(Store s, JSONObject o) {
        long now = s.now();
        return !Boolean.FALSE.equals(o.getBoolean("IsUse"))
                && (o.getLongValue("BeginTime") == 0 || o.getLongValue("BeginTime") <= now)
                && (o.getLongValue("EndTime") == 0 || now <= o.getLongValue("EndTime"));
    }

    private static boolean joined(Store s, String userId, JSONObject c) {
        return !s.where("celebrationJoins", j -> j.getString("UserID").equals(userId) && j.getString("CelebrationID").equals(c.getString("ID"))).isEmpty();
    }

    private static boolean liked(String likes, String category) {
        if (likes == null || category == null || category.isEmpty()) {
            return false;
        }
        for (String like : likes.split(",")) {
            if (!like.isEmpty() && (like.startsWith(category) || category.startsWith(like))) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> sorted(List<JSONObject> items, String key) {
        items.sort(Comparator.comparingLong(o -> o.getLongValue(key)));
        return items;
    }

    /** A copy of a dictionary's tree (items with their "Dictionarys" children). */
    static JSONArray tree(Store s, String code) {
        JSONArray items = s.config("dictionaries").getJSONArray(code);
        return items == null ? new JSONArray() : (JSONArray) items.clone();
    }

    /** The items of one level without their children. */
    static JSONArray flat(JSONArray items) {
        JSONArray out = new JSONArray();
        if (items != null) {
            for (Object o : items) {
                JSONObject item = new JSONObject(true);
                item.putAll((JSONObject) o);
                item.remove("Dictionarys");
                out.add(item);
            }
        }
        return out;
    }

    static JSONObject findItem(JSONArray items, String id) {
        if (items == null) {
            return null;
        }
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            if (id.equals(item.getString("ID")) || id.equals(item.getString("DictionaryValueChar"))) {
                return item;
            }
            JSONObject inner = findItem(item.getJSONArray("Dictionarys"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static int[] version(String v) {
        if (v == null || !v.matches("\\d+(\\.\\d+)*")) {
            return null;
        }
        String[] parts = v.split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i]);
        }
        return out;
    }

    static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
