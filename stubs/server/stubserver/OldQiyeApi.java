// Stand-in for the app's backend (not served): the old version's enterprise API (http/QiyeUrls):
// the user's company, its departments and their people, the groups with their members and each
// member's settings, the IM signature, system messages to a group, and the group lives with their
// rewards. Answered from the "old" section of the seed data and what the app writes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds one instance per OldApi and hooks its company, group and live routes onto it; each
 * handler reads the request's parameters, finds the record by id in the old lists and changes it
 * in place, so later calls see the change. Failures come back as a negative code with a message,
 * and success as ok with the data. Lives on air exist only in the instance's map and in api.onAir,
 * keyed by "type:liveid" and by stream, and they end only through EndLive. A group's watcher count
 * and its system notices are both read back from oldGroupMessages.
 */
final class OldQiyeApi {

    private final OldApi api;
    private final Store s;

    private OldQiyeApi(OldApi api) {
        this.api = api;
        this.s = api.s;
    }

    static void register(OldApi api) {
        OldQiyeApi q = new OldQiyeApi(api);
        q.company();
        q.groups();
        q.lives();
    }

    private static JSONObject res(int code, Object data) {
        return OldApi.res(code, data);
    }

    private static JSONObject ok(Object data) {
        return OldApi.ok(data);
    }

    private List<JSONObject> list(String name) {
        return api.oldList(name);
    }

    private JSONArray array(String name) {
        return api.old.getJSONArray(name);
    }

    /** A list of ids sent as the text "[1,2]" or "[\"1\",\"2\"]" in the JSON body. */
    private static List<String> ids(Req r, String name) {
        List<String> out = new ArrayList<>();
        String text = r.param(name, "");
        if (text.trim().startsWith("[")) {
            for (Object o : JSON.parseArray(text)) {
                out.add(OldApi.str(o));
            }
        }
        return out;
    }

    /** A picture sent as base64 is stored and served; a path already served is kept. */
    private String picture(String value, String old, String prefix) {
        if (value == null || value.isEmpty() || value.equals("null")) {
            return old;
        }
        if (value.startsWith("files/") || value.startsWith("http") || value.startsWith("{server}")) {
            return value;
        }
        try {
            byte[] png = Base64.getMimeDecoder().decode(value);
            String name = prefix + "-" + s.nextId() + ".png";
            s.uploads.put(name, png);
            return "files/upload/" + name;
        } catch (IllegalArgumentException e) {
            return old;
        }
    }

    // ---- company and departments -------------------------------------------------------------

    JSONObject companyOf(String userId) {
        for (JSONObject c : list("companies")) {
            if (c.getString("CreatedBy").equals(userId)) {
                return c;
            }
        }
        for (JSONObject d : list("departments")) {
            if (d.getJSONArray("Members").contains(Integer.valueOf(userId.isEmpty() ? "0" : userId))) {
                return OldApi.byId(list("companies"), "ID", d.get("CompanyID"));
            }
        }
        return null;
    }

    private JSONObject companyView(JSONObject c) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"ID", "Name", "Phone", "Introduction", "Email", "Address", "CompanyLogo", "CreatedBy", "CreatedOn"}) {
            v.put(k, OldApi.str(c.get(k)));
        }
        return v;
    }

    private JSONObject person(Object userId) {
        JSONObject u = s.user(OldApi.str(userId));
        if (u == null) {
            return null;
        }
        return Store.rec("UserID", u.getIntValue("ID"), "ID", u.getString("ID"), "UserName", name(u), "RealName", u.get("RealName"),
                "NickName", u.getString("UserNickName"), "HeadImg", OldApi.rel(u.getString("UserHeadPic")),
                "HeadImageURL", OldApi.rel(u.getString("UserHeadPic")), "Mobile", u.getString("UserPhone"));
    }

    private static String name(JSONObject u) {
        String real = OldApi.str(u.get("RealName"));
        return real.isEmpty() ? u.getString("UserNickName") : real;
    }

    private List<JSONObject> departments(String companyId, String parentId) {
        String parent = parentId == null || parentId.isEmpty() ? "0" : parentId;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : list("departments")) {
            if (d.getString("CompanyID").equals(companyId) && d.getString("ParentID").equals(parent)) {
                out.add(d);
            }
        }
        return out;
    }

    private static JSONObject deptView(JSONObject d) {
        return Store.rec("ID", d.getString("ID"), "Name", d.getString("Name"), "ParentID", d.getString("ParentID"), "CompanyID", d.getString("CompanyID"));
    }

    private void company() {
        api.on("Enterprise/CompanyByUserID", r -> {
            JSONObject c = companyOf(r.param("UserID", ""));
            return c == null ? res(1, null) : ok(companyView(c));
        });

        // SaveDeptInfo {UserID, Company:{Name}, Departments:"[{\"Name\":...}]"}: a new company with its departments.
        api.on("Enterprise/SaveDeptInfo", r -> {
            JSONObject company = r.json == null ? null : r.json.getJSONObject("Company");
            String userId = r.param("UserID", "");
            String name = company == null ? "" : company.getString("Name");
            if (s.user(userId) == null || name == null || name.trim().isEmpty() || companyOf(userId) != null) {
                return res(-1, "参数错误");
            }
            int id = s.nextId();
            array("companies").add(Store.rec("ID", id, "Name", name.trim(), "Phone", "", "Introduction", "", "Email", "", "Address", "",
                    "CompanyLogo", "", "CreatedBy", Integer.valueOf(userId), "CreatedOn", OldApi.fmt(s.now())));
            String depts = r.param("Departments", "[]");
            boolean first = true;
            for (Object o : JSON.parseArray(depts.isEmpty() ? "[]" : depts)) {
                String dn = ((JSONObject) o).getString("Name");
                if (dn != null && !dn.trim().isEmpty()) {
                    JSONArray members = new JSONArray();
                    if (first) {
                        members.add(Integer.valueOf(userId));
                        first = false;
                    }
                    array("departments").add(Store.rec("ID", s.nextId(), "CompanyID", id, "ParentID", 0, "Name", dn.trim(), "Members", members));
                }
            }
            return ok(String.valueOf(id));
        });

        // EditCompany {ID, Name, Phone, Introduction, CompanyLogo, Email, Address}: -2 no name, -3 no such company.
        api.on("Enterprise/EditCompany", r -> {
            if (r.json == null) {
                return res(-1, "参数错误");
            }
            String name = r.param("Name", "").trim();
            if (name.isEmpty()) {
                return res(-2, "公司名称不能为空");
            }
            JSONObject c = OldApi.byId(list("companies"), "ID", r.param("ID", ""));
            if (c == null) {
                return res(-3, "公司不存在");
            }
            c.put("Name", name);
            for (String k : new String[]{"Phone", "Introduction", "Email", "Address"}) {
                c.put(k, r.param(k, ""));
            }
            c.put("CompanyLogo", picture(r.param("CompanyLogo"), c.getString("CompanyLogo"), "company"));
            return ok("修改成功");
        });

        // SubDepartment?CompanyID&ParentID: the departments under one, with their head counts.
        api.on("Enterprise/SubDepartment", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : departments(r.param("CompanyID", ""), r.param("ParentID", ""))) {
                out.add(Store.rec("PersonCount", OldApi.str(d.getJSONArray("Members").size()), "Dept", deptView(d)));
            }
            return ok(out);
        });
        // SubDeptPerson?CompanyID: every department with its people.
        api.on("Enterprise/SubDeptPerson", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : departments(r.param("CompanyID", ""), r.param("ParentID", ""))) {
                List<JSONObject> people = new ArrayList<>();
                for (Object m : d.getJSONArray("Members")) {
                    JSONObject p = person(m);
                    if (p != null) {
                        people.add(p);
                    }
                }
                out.add(Store.rec("PersonCount", people.size(), "Dept", deptView(d), "PersonList", people));
            }
            return ok(out);
        });
        api.on("Enterprise/DeptPersonList", r -> {
            JSONObject d = OldApi.byId(list("departments"), "ID", r.param("DeptID", ""));
            if (d == null) {
                return res(-1, new JSONArray());
            }
            List<JSONObject> out = new ArrayList<>();
            for (Object m : d.getJSONArray("Members")) {
                JSONObject p = person(m);
                if (p != null) {
                    out.add(p);
                }
            }
            return ok(out);
        });
        // DelUserFromDepartment?DeptID {Members:"[7,9]"}
        api.on("Enterprise/DelUserFromDepartment", r -> {
            JSONObject d = OldApi.byId(list("departments"), "ID", r.param("DeptID", ""));
            List<String> gone = ids(r, "Members");
            if (d == null || gone.isEmpty()) {
                return res(-1, "参数错误");
            }
            d.getJSONArray("Members").removeIf(m -> gone.contains(OldApi.str(m)));
            return ok("删除成功");
        });
        // EditDepartment {ID, Name, CompanyID}; DelDepartment?DeptID
        api.on("Enterprise/EditDepartment", r -> {
            JSONObject d = OldApi.byId(list("departments"), "ID", r.param("ID", ""));
            String name = r.param("Name", "").trim();
            if (d == null || name.isEmpty()) {
                return res(-1, "参数错误");
            }
            d.put("Name", name);
            return ok("修改成功");
        });
        api.on("Enterprise/DelDepartment", r -> {
            JSONObject d = OldApi.byId(list("departments"), "ID", r.param("DeptID", ""));
            if (d == null) {
                return res(-1, "参数错误");
            }
            array("departments").remove(d);
            return ok("删除成功");
        });
    }

    // ---- groups ------------------------------------------------------------------------------

    private JSONObject group(String id) {
        return OldApi.byId(list("groups"), "GroupID", id);
    }

    private static JSONObject member(JSONObject g, String userId) {
        for (Object o : g.getJSONArray("Members")) {
            if (((JSONObject) o).getString("UserID").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject setup(String userId, String groupId) {
        for (JSONObject o : s.all("oldGroupSetup")) {
            if (o.getString("UserID").equals(userId) && o.getString("GroupID").equals(groupId)) {
                return o;
            }
        }
        return Store.rec("UserID", userId, "GroupID", groupId, "IsTop", "0", "UnIntrude", "0");
    }

    private JSONObject groupView(JSONObject g, String userId) {
        JSONObject set = setup(userId, g.getString("GroupID"));
        int hot = s.where("oldGroupMessages", m -> m.getString("GroupID").equals(g.getString("GroupID"))).size();
        return Store.rec("GroupID", g.getString("GroupID"), "Name", g.getString("Name"), "CompanyID", g.getString("CompanyID"),
                "CreatedBy", g.getString("CreatedBy"), "CreatedOn", g.getString("CreatedOn"), "Hot", OldApi.str(hot),
                "Logo", g.getString("Logo"), "Notice", g.getString("Notice"), "IsTop", set.getString("IsTop"), "UnIntrude", set.getString("UnIntrude"));
    }

    private List<JSONObject> members(JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : g.getJSONArray("Members")) {
            JSONObject p = person(((JSONObject) o).get("UserID"));
            if (p != null) {
                p.put("UserID", p.getString("ID"));
                p.put("Role", ((JSONObject) o).getString("Role"));
                out.add(p);
            }
        }
        return out;
    }

    private void groups() {
        // AddGroup?UserID {CompanyID, Name, Logo}: the creator owns the new group.
        api.on("Enterprise/AddGroup", r -> {
            String userId = r.param("UserID", "");
            String name = r.param("Name", "").trim();
            JSONObject c = OldApi.byId(list("companies"), "ID", r.param("CompanyID", ""));
            if (s.user(userId) == null || name.isEmpty() || c == null || companyOf(userId) != c) {
                return res(-1, "参数错误");
            }
            String id = "G" + s.nextId();
            JSONArray members = new JSONArray();
            members.add(Store.rec("UserID", Integer.valueOf(userId), "Role", 1));
            array("groups").add(Store.rec("GroupID", id, "Name", name, "CompanyID", c.getIntValue("ID"), "CreatedBy", Integer.valueOf(userId),
                    "CreatedOn", OldApi.fmt(s.now()), "Logo", picture(r.param("Logo"), "", "group"), "Notice", "", "Members", members));
            return ok(id);
        });
        api.on("Enterprise/GroupbyUserID", r -> {
            String userId = r.param("UserID", "");
            List<JSONObject> top = new ArrayList<>();
            List<JSONObject> rest = new ArrayList<>();
            for (JSONObject g : list("groups")) {
                if (member(g, userId) != null) {
                    JSONObject v = groupView(g, userId);
                    (v.getString("IsTop").equals("1") ? top : rest).add(v);
                }
            }
            top.addAll(rest);
            return ok(top);
        });
        api.on("Enterprise/GetGroupByID", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            if (g == null) {
                return res(-1, "群组不存在");
            }
            String link = r.base + "/api/Enterprise/ScanCodeToGroup?GroupID=" + g.getString("GroupID");
            return ok(Store.rec("QrCode", UserApi.qrCode(link), "Group", groupView(g, r.param("UserID", "")), "UserList", members(g)));
        });
        api.on("Enterprise/GetUserByGroup", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            return g == null ? res(-1, new JSONArray()) : ok(members(g));
        });
        // AddUserToGroup?GroupID {Members:"[\"5\",\"7\"]"}: people of the company join.
        api.on("Enterprise/AddUserToGroup", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            List<String> add = ids(r, "Members");
            if (g == null || add.isEmpty()) {
                return res(-1, "参数错误");
            }
            for (String id : add) {
                if (s.user(id) != null && member(g, id) == null) {
                    g.getJSONArray("Members").add(Store.rec("UserID", Integer.valueOf(id), "Role", 0));
                }
            }
            return ok("添加成功");
        });
        // DeleteUserFromGroup?GroupID {Members:"[42]"}: leaving or removing; the owner cannot be removed.
        api.on("Enterprise/DeleteUserFromGroup", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            List<String> gone = ids(r, "Members");
            if (g == null || gone.isEmpty()) {
                return res(-1, "参数错误");
            }
            g.getJSONArray("Members").removeIf(o -> gone.contains(((JSONObject) o).getString("UserID")) && ((JSONObject) o).getIntValue("Role") != 1);
            return ok("删除成功");
        });
        api.on("Enterprise/ChangeGroupOwner", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            JSONObject next = g == null ? null : member(g, r.param("NewAccount", ""));
            if (next == null) {
                return res(-1, "参数错误");
            }
            for (Object o : g.getJSONArray("Members")) {
                ((JSONObject) o).put("Role", 0);
            }
            next.put("Role", 1);
            g.put("CreatedBy", next.getIntValue("UserID"));
            return ok("转让成功");
        });
        // EditGroup {ID, Name, Logo, Notice}: -2 no name, -3 no such group.
        api.on("Enterprise/EditGroup", r -> {
            if (r.json == null) {
                return res(-1, "参数错误");
            }
            JSONObject g = group(r.param("ID", ""));
            if (g == null) {
                return res(-3, "群组不存在");
            }
            String name = r.param("Name", "").trim();
            if (name.isEmpty()) {
                return res(-2, "群名称不能为空");
            }
            g.put("Name", name);
            if (r.json.containsKey("Notice")) {
                g.put("Notice", r.param("Notice", ""));
            }
            g.put("Logo", picture(r.param("Logo"), g.getString("Logo"), "group"));
            return ok("修改成功");
        });
        api.on("Enterprise/DeleteGroup", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            if (g == null) {
                return res(-1, "参数错误");
            }
            array("groups").remove(g);
            return ok("解散成功");
        });
        api.on("Enterprise/SetGroupSetup", r -> {
            String userId = r.param("UserID", "");
            JSONObject g = group(r.param("GroupID", ""));
            if (g == null || member(g, userId) == null) {
                return res(-1, "参数错误");
            }
            JSONObject set = setup(userId, g.getString("GroupID"));
            if (!s.all("oldGroupSetup").contains(set)) {
                s.add("oldGroupSetup", set);
            }
            set.put("IsTop", "1".equals(r.param("IsTop", "0")) ? "1" : "0");
            set.put("UnIntrude", "1".equals(r.param("UnIntrude", "0")) ? "1" : "0");
            return ok("设置成功");
        });
        // GetTlsSig?userid: the user's IM signature (a digest of the account).
        api.on("Enterprise/GetTlsSig", r -> {
            String userId = r.param("userid", "");
            if (s.user(userId) == null) {
                return res(-1, "用户不存在");
            }
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("im:" + userId).getBytes(StandardCharsets.UTF_8));
            return ok(Base64.getEncoder().encodeToString(d));
        });
        api.on("Enterprise/SendSystemMessageToGroup", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            String text = r.param("Text", "").trim();
            if (g == null || text.isEmpty()) {
                return res(-1, "参数错误");
            }
            s.add("oldGroupMessages", Store.rec("ID", s.nextId(), "GroupID", g.getString("GroupID"), "Text", text, "CreatedOn", s.now()));
            return ok("发送成功");
        });
        // Im/GroupSystemNotices?userid&after|since: the IM service's side of those messages (the old IM stand-in fetches them):
        // the ones to the user's groups numbered above "after" (or sent since the sign-in time "since"), and the last number.
        api.on("Im/GroupSystemNotices", r -> {
            int after = r.paramInt("after", -1);
            long since = Long.parseLong(r.param("since", "-1"));
            int last = 0;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : s.all("oldGroupMessages")) {
                last = Math.max(last, m.getIntValue("ID"));
                JSONObject g = group(m.getString("GroupID"));
                boolean news = after >= 0 ? m.getIntValue("ID") > after : since >= 0 && m.getLongValue("CreatedOn") >= since;
                if (news && g != null && member(g, r.param("userid", "")) != null) {
                    out.add(Store.rec("ID", m.getIntValue("ID"), "GroupID", m.getString("GroupID"), "Text", m.getString("Text")));
                }
            }
            return ok(Store.rec("Last", last, "List", out));
        });
    }

    // ---- group lives -------------------------------------------------------------------------

    /** Lives on air by "type:liveid": {UserID, Stream, Watchers}. */
    private final Map<String, JSONObject> lives = new HashMap<>();

    private void lives() {
        // StartLive?userid&type=2&liveid=<group>: a member of the group goes on air.
        api.on("Live/StartLive", r -> {
            String userId = r.param("userid", "");
            String type = r.param("type", "");
            String liveId = r.param("liveid", "");
            JSONObject g = group(liveId);
            if (!"2".equals(type) || g == null || member(g, userId) == null) {
                return res(-1, "无直播权限");
            }
            String stream = "grp" + liveId + "_" + userId;
            JSONObject live = Store.rec("UserID", userId, "Type", type, "LiveID", liveId, "Stream", stream, "StartedOn", s.now());
            lives.put(type + ":" + liveId, live);
            api.onAir.put(stream, live);
            return ok(stream);
        });
        api.on("Live/EndLive", r -> {
            String userId = r.param("userid", "");
            boolean ended = lives.values().removeIf(l -> l.getString("UserID").equals(userId));
            api.onAir.values().removeIf(l -> l.getString("UserID").equals(userId));
            return ended ? ok("直播已结束") : res(-1, "没有进行中的直播");
        });
        // GetLiveInfo?type&liveid: the streamer, the audience, the rewards and their ranking.
        api.on("Live/GetLiveInfo", r -> {
            JSONObject live = lives.get(r.param("type", "") + ":" + r.param("liveid", ""));
            if (live == null) {
                return res(-1, "未开播");
            }
            JSONObject u = s.user(live.getString("UserID"));
            List<JSONObject> sort = rewardSort(live.getString("Stream"));
            int money = 0;
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject o : sort) {
                money += o.getIntValue("RewardMoney");
                top.add(Store.rec("HeadImg", o.getString("HeadImg"), "RewardMoney", o.getIntValue("RewardMoney"), "UserID", o.getString("UserID")));
            }
            return ok(Store.rec("LiveUserHeadImg", OldApi.rel(u.getString("UserHeadPic")), "Stream", live.getString("Stream"),
                    "WatchLiveCount", watchers(live), "RewardMoney", money, "LiveName", name(u), "UserRewardSort", top));
        });
        // GetLivePlay?type&liveid: the play addresses of the live.
        api.on("Live/GetLivePlay", r -> {
            JSONObject live = lives.get(r.param("type", "") + ":" + r.param("liveid", ""));
            if (live == null) {
                return res(-1, "未开播");
            }
            String stream = live.getString("Stream");
            return ok(Store.rec("LiveUrl1", "{server}/files/media/live/" + stream + ".flv", "LiveUrl2", "{server}/files/media/live/" + stream + ".m3u8",
                    "PublishUserID", live.getString("UserID")));
        });
        // GetGroupLivePublishInfo?groupid&userid: where a member pushes the group's live (its stream as StartLive names it).
        api.on("Enterprise/GetGroupLivePublishInfo", r -> {
            String userId = r.param("userid", "");
            JSONObject g = group(r.param("groupid", ""));
            if (g == null || member(g, userId) == null) {
                return res(-1, "无直播权限");
            }
            return ok("rtmp://" + r.base.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "") + "/live/grp" + g.getString("GroupID") + "_" + userId);
        });
        api.on("Live/GetLivePublishURL", r -> {
            JSONObject u = s.user(r.param("userid", ""));
            return u == null ? res(-1, "用户不存在")
                    : ok("rtmp://" + r.base.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "") + "/live/user" + u.getString("ID"));
        });
        api.on("UserCenter/GetRewardSort", r -> ok(Store.page(rewardSort(r.param("stream", "")), Math.max(1, r.paramInt("pageindex", 1)), OldApi.PAGE)));
        // ScanCodeToGroup?GroupID&userid: joining a group by its QR code.
        api.on("Enterprise/ScanCodeToGroup", r -> {
            JSONObject g = group(r.param("GroupID", ""));
            String userId = r.param("userid", "");
            if (g == null || s.user(userId) == null) {
                return res(-1, "参数错误");
            }
            if (member(g, userId) == null) {
                g.getJSONArray("Members").add(Store.rec("UserID", Integer.valueOf(userId), "Role", 0));
            }
            return ok(g.getString("GroupID"));
        });
    }

    /** The audience: the viewers' "进入直播" messages to the group since the live started. */
    private int watchers(JSONObject live) {
        Set<String> texts = new LinkedHashSet<>();
        for (JSONObject m : s.all("oldGroupMessages")) {
            if (m.getString("GroupID").equals(live.getString("LiveID")) && m.getLongValue("CreatedOn") >= live.getLongValue("StartedOn")
                    && m.getString("Text").startsWith("进入直播")) {
                texts.add(m.getString("Text"));
            }
        }
        return texts.size();
    }

    /** The givers of a live's rewards, most first. */
    private List<JSONObject> rewardSort(String stream) {
        Map<String, Integer> sum = new HashMap<>();
        for (JSONObject o : s.all("oldRewards")) {
            if (o.getString("Stream").equals(stream)) {
                sum.merge(o.getString("UserID"), o.getIntValue("Money"), Integer::sum);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sum.entrySet()) {
            JSONObject u = s.user(e.getKey());
            out.add(Store.rec("UserID", e.getKey(), "NickName", u.getString("UserNickName"), "RealName", u.get("RealName"),
                    "HeadImg", OldApi.rel(u.getString("UserHeadPic")), "RewardMoney", e.getValue()));
        }
        out.sort((a, b) -> b.getIntValue("RewardMoney") - a.getIntValue("RewardMoney"));
        return out;
    }
}
