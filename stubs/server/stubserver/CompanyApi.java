// Stand-in for the app's backend (not served): the enterprise university - companies and their
// members, group chats, company files, the topics a company bought and the IM sign-in ticket.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class CompanyApi {

    private static final String API = "/main_app_api";

    private CompanyApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();

        // getCompanyIndex/1/1000/{userId}: the companies the user belongs to.
        server.route(API + "/company/getCompanyIndex", r -> {
            JSONObject u = s.user(r.arg(2));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.all("companies")) {
                JSONObject m = u == null ? null : memberOf(s, c.getIntValue("CUID"), u.getString("UserPhone"));
                if (m != null) {
                    out.add(Store.rec("CUID", c.get("CUID"), "CorpName", c.get("CorpName"), "Logo", c.get("Logo"),
                            "LastVisitedTime", m.getString("LastVisitedTime").isEmpty() ? "无" : m.get("LastVisitedTime")));
                }
            }
            return Store.page(out, r.argInt(0), r.argInt(1));
        });
        server.route(API + "/company/getCompanieInfo", r -> {
            JSONObject c = s.find("companies", "CUID", r.arg(0));
            if (c == null) {
                return Reply.fail(404, "企业不存在");
            }
            List<JSONObject> manage = new ArrayList<>();
            int inactive = 0;
            for (JSONObject m : members(s, c.getIntValue("CUID"))) {
                if (m.getBooleanValue("IsManage")) {
                    manage.add(memberView(s, m));
                }
                if (s.userByPhone(m.getString("UserPhone")) == null) {
                    inactive++;
                }
            }
            int seats = 0;
            int assigned = 0;
            for (JSONObject t : s.where("companyTopics", t -> t.getString("CUID").equals(r.arg(0)))) {
                seats += t.getIntValue("Num");
                assigned += t.getIntValue("Assigned");
            }
            return Store.rec("CUID", c.get("CUID"), "AuthStatus", c.getIntValue("AuthStatus"), "CorpName", c.get("CorpName"), "Logo", c.get("Logo"),
                    "Manage", manage, "UnActivateClassCount", seats - assigned, "UnActivateCount", inactive);
        });
        server.route(API + "/company/getCompany", r -> {
            JSONObject c = s.find("companies", "CUID", r.arg(0));
            if (c == null) {
                return Reply.fail(404, "企业不存在");
            }
            return Store.rec("CUID", c.get("CUID"), "CorpName", c.get("CorpName"), "Logo", c.get("Logo"), "Phone", c.get("Phone"),
                    "Contact", c.get("Contact"), "Belong", Store.rec("Description", UserApi.itemName(s, "QIYEDAXUEHANGYE", c.getString("Belong")),
                            "DictionaryValueChar", c.get("Belong")));
        });
        // getCompanyPeoples/{cuid}/{userId to leave out, 0 = none}: managers and the other members.
        server.route(API + "/company/getCompanyPeoples", r -> {
            String leaveOut = r.args.size() > 1 ? r.arg(1) : "";
            JSONArray manage = new JSONArray();
            JSONArray peoples = new JSONArray();
            for (JSONObject m : members(s, r.argInt(0))) {
                JSONObject v = memberView(s, m);
                if (!leaveOut.isEmpty() && !leaveOut.equals("0") && leaveOut.equals(v.getString("UserID"))) {
                    continue;
                }
                (m.getBooleanValue("IsManage") ? manage : peoples).add(v);
            }
            return Store.rec("manage", manage, "peoples", peoples);
        });
        server.route(API + "/company/getCompanyNotActivatedPeoples", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : members(s, r.argInt(0))) {
                if (s.userByPhone(m.getString("UserPhone")) == null) {
                    out.add(memberView(s, m));
                }
            }
            return out;
        });
        // getCompanyActivatedPeoples/{cuid}: members with an account, managers first.
        server.route(API + "/company/getCompanyActivatedPeoples", r -> activated(s, r.argInt(0), ""));
        server.route(API + "/company/searchCompanyActivatedPeoples", r -> {
            List<JSONObject> out = activated(s, r.paramInt("CUID", 0), r.param("Name", ""));
            out.removeIf(v -> v.getBooleanValue("IsManage"));
            return out;
        });
        // getTransferCompanyManager/{cuid}/{memberId}: the member (with an account) becomes the manager.
        server.route(API + "/company/getTransferCompanyManager", r -> {
            JSONObject to = s.find("companyMembers", "ID", r.arg(1));
            if (to == null || to.getIntValue("CUID") != r.argInt(0) || to.getBooleanValue("Isdelete")
                    || s.userByPhone(to.getString("UserPhone")) == null) {
                return 0;
            }
            for (JSONObject m : members(s, r.argInt(0))) {
                m.put("IsManage", m == to);
            }
            return 1;
        });
        // getAssignedNum/{cuid}: the member places left.
        server.route(API + "/company/getAssignedNum", r -> {
            JSONObject c = s.find("companies", "CUID", r.arg(0));
            return c == null ? Reply.fail(404, "企业不存在") : c.getIntValue("Seats") - members(s, r.argInt(0)).size();
        });
        // CreateCompanyPeoples {"CUID", "peoples":[{"name","job","phone"}]}: adds new numbers while places last.
        server.route(API + "/company/CreateCompanyPeoples", r -> {
            int cuid = r.json == null ? 0 : r.json.getIntValue("CUID");
            JSONObject c = s.find("companies", "CUID", cuid);
            JSONArray peoples = r.json == null ? null : r.json.getJSONArray("peoples");
            if (c == null || peoples == null) {
                return Store.rec("Code", 0, "Msg", "企业不存在");
            }
            int added = 0;
            for (Object o : peoples) {
                JSONObject p = (JSONObject) o;
                String phone = p.getString("phone");
                if (phone == null || !phone.matches("1\\d{10}") || memberOf(s, cuid, phone) != null) {
                    continue;
                }
                if (members(s, cuid).size() >= c.getIntValue("Seats")) {
                    return Store.rec("Code", 0, "Msg", "人数已满", "Num", added);
                }
                addMember(s, cuid, phone, p.getString("name"), p.getString("job"), false);
                added++;
            }
            return Store.rec("Code", 1, "Num", added);
        });
        // editCompanyPeople {"CUID","MemberId","NickName","Job"} edits; with "Isdelete" the member is removed.
        server.route(API + "/company/editCompanyPeople", r -> {
            JSONObject m = r.json == null ? null : s.find("companyMembers", "ID", r.json.get("MemberId"));
            if (m == null || m.getBooleanValue("Isdelete")) {
                return 0;
            }
            if (r.json.containsKey("Isdelete")) {
                if (m.getBooleanValue("IsManage")) {
                    return 0;
                }
                m.put("Isdelete", true);
                s.list("groupMembers").removeIf(g -> ((JSONObject) g).getString("MemberID").equals(m.getString("ID")));
                return 1;
            }
            m.put("NickName", r.json.getString("NickName") == null ? m.get("NickName") : r.json.get("NickName"));
            m.put("Job", r.json.getString("Job") == null ? m.get("Job") : r.json.get("Job"));
            return 1;
        });
        // uploadMyImg {"img": base64}: stores the picture and answers its address.
        server.route(API + "/company/uploadMyImg", r -> {
            String img = r.param("img", "");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(img.replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) {
                return Reply.fail(400, "图片错误");
            }
            String name = "company-" + s.nextId() + ".png";
            s.uploads.put(name, bytes);
            return Store.rec("ImgUrl", r.base + "/files/upload/" + name);
        });
        // createCompany {"userId","logo","corpName","belong","realPhone","realName","peoples":[...]}
        server.route(API + "/company/createCompany", r -> {
            JSONObject j = r.json == null ? new JSONObject() : r.json;
            JSONObject u = s.user(j.getString("userId"));
            String name = j.getString("corpName") == null ? "" : j.getString("corpName").trim();
            if (u == null || name.isEmpty()) {
                return Store.rec("code", "0", "msg", "请填写企业名称");
            }
            if (s.find("companies", "CorpName", name) != null) {
                return Store.rec("code", "0", "msg", "该企业已存在");
            }
            int cuid = s.nextId();
            s.add("companies", Store.rec("CUID", cuid, "CorpName", name, "Logo", j.get("logo"), "Phone", j.get("realPhone"),
                    "Contact", j.get("realName"), "Belong", j.get("belong"), "AuthStatus", 0,
                    "Seats", s.db.getIntValue("companySeats"), "CreatedBy", u.get("ID"), "CreatedOn", s.now()));
            JSONObject me = addMember(s, cuid, u.getString("UserPhone"), j.getString("realName"), "", true);
            JSONArray peoples = j.getJSONArray("peoples");
            for (Object o : peoples == null ? new JSONArray() : peoples) {
                JSONObject p = (JSONObject) o;
                if (p.getString("phone") != null && memberOf(s, cuid, p.getString("phone")) == null) {
                    addMember(s, cuid, p.getString("phone"), p.getString("name"), p.getString("job"), false);
                }
            }
            JSONObject group = newGroup(s, cuid, name, me, true);
            for (JSONObject m : members(s, cuid)) {
                if (m != me) {
                    s.add("groupMembers", Store.rec("GroupID", group.get("ID"), "MemberID", m.get("ID"), "NickName", m.get("NickName")));
                }
            }
            return Store.rec("code", "1", "MemberId", me.getString("ID"), "CUID", String.valueOf(cuid));
        });
        // editCompanyInfo {"CUID","logo","corpName","belong","realPhone","realName"}
        server.route(API + "/company/editCompanyInfo", r -> {
            JSONObject c = r.json == null ? null : s.find("companies", "CUID", r.json.get("CUID"));
            if (c == null) {
                return 0;
            }
            for (String[] f : new String[][]{{"logo", "Logo"}, {"corpName", "CorpName"}, {"belong", "Belong"}, {"realPhone", "Phone"}, {"realName", "Contact"}}) {
                if (r.json.getString(f[0]) != null && !r.json.getString(f[0]).isEmpty()) {
                    c.put(f[1], r.json.get(f[0]));
                }
            }
            return 1;
        });
        server.route(API + "/company/getCompanyFiles", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : s.where("companyFiles", f -> f.getString("CUID").equals(r.arg(0)))) {
                out.add(Store.rec("ID", f.get("ID"), "Title", f.get("Title"), "Type", f.get("Type"), "CreateTime", f.get("CreateTime"),
                        "FileUrl", f.get("FileUrl"), "WatchNum", s.where("fileWatches", w -> w.getString("FileID").equals(f.getString("ID"))).size()));
            }
            return out;
        });
        // setFilesWatchNum/{fileId}/{userId}: counts a reader once.
        server.route(API + "/company/setFilesWatchNum", r -> {
            if (s.find("companyFiles", "ID", r.arg(0)) == null) {
                return false;
            }
            if (s.where("fileWatches", w -> w.getString("FileID").equals(r.arg(0)) && w.getString("UserID").equals(r.arg(1))).isEmpty()) {
                s.add("fileWatches", Store.rec("FileID", r.arg(0), "UserID", r.arg(1), "CreatedOn", s.now()));
            }
            return true;
        });

        // Group chats.
        server.route(API + "/group/getUserSign", r -> {
            JSONObject u = s.user(r.arg(0));
            return u == null ? Reply.fail(404, "用户不存在") : LoginApi.md5("im:" + u.get("ID") + ":" + u.get("UserPhone"));
        });
        // getGroupOnCompany/{cuid}/{userId}: the company's groups the user is in.
        server.route(API + "/company/getGroupOnCompany", r -> {
            JSONObject u = s.user(r.arg(1));
            JSONObject me = u == null ? null : memberOf(s, r.argInt(0), u.getString("UserPhone"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : s.where("groups", g -> g.getIntValue("CUID") == r.argInt(0) && !g.getBooleanValue("IsDelete"))) {
                if (me != null && groupMember(s, g, me.getString("ID")) != null) {
                    out.add(Store.rec("ID", g.get("ID"), "CUID", g.get("CUID"), "GroupName", g.get("GroupName"), "Logo", g.get("Logo"),
                            "CreatedBy", g.get("CreatedBy"), "Notice", g.get("Notice"), "IsDelete", false, "IsShield", false,
                            "IsSystem", g.getBooleanValue("IsSystem"), "CreatedOn", g.get("CreatedOn")));
                }
            }
            return out;
        });
        // getGroupInfo/{groupId}/{memberId}
        server.route(API + "/group/getGroupInfo", r -> {
            JSONObject g = s.find("groups", "ID", r.arg(0));
            if (g == null || g.getBooleanValue("IsDelete")) {
                return Reply.fail(404, "群不存在");
            }
            JSONArray list = new JSONArray();
            String myNick = "";
            String ownerNick = "";
            for (JSONObject gm : groupMembers(s, g)) {
                JSONObject m = s.find("companyMembers", "ID", gm.get("MemberID"));
                JSONObject v = memberView(s, m);
                list.add(Store.rec("ID", m.get("ID"), "NickName", gm.get("NickName"), "UserHeadPic", v.get("UserHeadPic"), "UserID", v.get("UserID")));
                if (m.getString("ID").equals(r.arg(1))) {
                    myNick = gm.getString("NickName");
                }
                if (m.getString("ID").equals(g.getString("CreatedBy"))) {
                    ownerNick = gm.getString("NickName");
                }
            }
            return Store.rec("ID", g.get("ID"), "CUID", g.get("CUID"), "GroupName", g.get("GroupName"), "Logo", g.get("Logo"),
                    "NickName", myNick, "CreatedBy", g.get("CreatedBy"), "CreatedOn", g.get("CreatedOn"), "Notice", g.get("Notice"),
                    "NoticeDate", g.get("NoticeDate"), "NoticeEditor", ownerNick, "IsSystem", g.getBooleanValue("IsSystem"), "IsDelete", false,
                    "MemberNum", list.size(), "GroupMember", list);
        });
        // createGroup {"cuId","userId","memberId","isSystem","peoples":[{"memberId"}]}
        server.route(API + "/group/createGroup", r -> {
            JSONObject j = r.json == null ? new JSONObject() : r.json;
            JSONObject me = s.find("companyMembers", "ID", j.get("memberId"));
            if (me == null || !me.getString("CUID").equals(j.getString("cuId"))) {
                return Reply.fail(400, "成员不存在");
            }
            JSONObject g = newGroup(s, me.getIntValue("CUID"), "", me, false);
            List<String> names = new ArrayList<>();
            names.add(me.getString("NickName"));
            for (Object o : j.getJSONArray("peoples") == null ? new JSONArray() : j.getJSONArray("peoples")) {
                JSONObject m = s.find("companyMembers", "ID", ((JSONObject) o).get("memberId"));
                if (m != null && m.getString("CUID").equals(me.getString("CUID")) && !m.getBooleanValue("Isdelete") && m != me) {
                    s.add("groupMembers", Store.rec("GroupID", g.get("ID"), "MemberID", m.get("ID"), "NickName", m.get("NickName")));
                    names.add(m.getString("NickName"));
                }
            }
            g.put("GroupName", String.join("、", names.subList(0, Math.min(3, names.size()))));
            return Store.rec("GroupID", g.getString("ID"));
        });
        // updateNickName (form cuId, memberId, nickName): the member's name in the groups.
        server.route(API + "/group/updateNickName", r -> {
            String nick = r.param("nickName", "").trim();
            if (nick.isEmpty()) {
                return false;
            }
            for (JSONObject gm : s.where("groupMembers", gm -> gm.getString("MemberID").equals(r.param("memberId", "")))) {
                gm.put("NickName", nick);
            }
            return true;
        });
        // updateTabGroup {"id","memberId", "groupname"|"notice"|"logo"(base64)|"createdby"}: the owner only.
        server.route(API + "/group/updateTabGroup", r -> {
            JSONObject j = r.json == null ? new JSONObject() : r.json;
            JSONObject g = s.find("groups", "ID", j.get("id"));
            if (g == null || !g.getString("CreatedBy").equals(j.getString("memberId"))) {
                return 0;
            }
            if (j.getString("groupname") != null) {
                g.put("GroupName", j.get("groupname"));
            }
            if (j.getString("notice") != null) {
                g.put("Notice", j.get("notice"));
                g.put("NoticeDate", String.valueOf(s.now()));
            }
            if (j.getString("logo") != null) {
                String name = "group-" + g.get("ID") + "-" + s.nextId() + ".png";
                s.uploads.put(name, Base64.getMimeDecoder().decode(j.getString("logo")));
                g.put("Logo", r.base + "/files/upload/" + name);
            }
            if (j.getString("createdby") != null) {
                if (groupMember(s, g, j.getString("createdby")) == null) {
                    return 0;
                }
                g.put("CreatedBy", j.getIntValue("createdby"));
            }
            return 1;
        });
        // getGroupMember/{groupId}/{page}: the owner first.
        server.route(API + "/group/getGroupMember", r -> {
            JSONObject g = s.find("groups", "ID", r.arg(0));
            if (g == null) {
                return Reply.fail(404, "群不存在");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject gm : groupMembers(s, g)) {
                JSONObject v = memberView(s, s.find("companyMembers", "ID", gm.get("MemberID")));
                v.put("NickName", gm.get("NickName"));
                if (gm.getString("MemberID").equals(g.getString("CreatedBy"))) {
                    out.add(0, v);
                } else {
                    out.add(v);
                }
            }
            return out;
        });
        // getNotGroupMember/{cuid}/{groupId}/{ownerMemberId}: company members not in the group.
        server.route(API + "/group/getNotGroupMember", r -> {
            JSONObject g = s.find("groups", "ID", r.arg(1));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : members(s, r.argInt(0))) {
                if (g == null || groupMember(s, g, m.getString("ID")) == null) {
                    out.add(memberView(s, m));
                }
            }
            return out;
        });
        // changeMember/{1 add | 0 remove}/{ownerMemberId}, body [{"cuid","groupid","memberid"}]
        server.route(API + "/group/changeMember", r -> {
            boolean add = r.arg(0).equals("1");
            JSONArray items = r.jsonArray == null ? new JSONArray() : r.jsonArray;
            for (Object o : items) {
                JSONObject it = (JSONObject) o;
                JSONObject g = s.find("groups", "ID", it.get("groupid"));
                JSONObject m = s.find("companyMembers", "ID", it.get("memberid"));
                if (g == null || m == null || !g.getString("CreatedBy").equals(r.arg(1)) || !m.getString("CUID").equals(g.getString("CUID"))) {
                    return false;
                }
                JSONObject gm = groupMember(s, g, m.getString("ID"));
                if (add && gm == null) {
                    s.add("groupMembers", Store.rec("GroupID", g.get("ID"), "MemberID", m.get("ID"), "NickName", m.get("NickName")));
                } else if (!add && gm != null && !m.getString("ID").equals(g.getString("CreatedBy"))) {
                    s.list("groupMembers").remove(gm);
                }
            }
            return true;
        });

        // Topics for companies: the store (cutopic/getTopicById/0/{type}/{page}/{size}), what a
        // company bought for its people (cutopic/getTopicByUId/{cuid}/{userId}/{page}/{size}) and
        // the companies a user manages (cupay/getCUNames/{id}/{userId}).
        server.route(API + "/cutopic/getTopicById", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject st : s.where("cuStore", t -> t.getString("Type").equals(r.arg(1)))) {
                JSONObject t = s.find("topics", "ID", st.get("TopicID"));
                if (t != null) {
                    out.add(Views.topicCard(s, t));
                }
            }
            return Store.page(out, r.argInt(2), r.argInt(3));
        });
        server.route(API + "/cutopic/getTopicByUId", r -> {
            JSONObject u = s.user(r.arg(1));
            if (u == null || memberOf(s, r.argInt(0), u.getString("UserPhone")) == null) {
                return new JSONArray();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ct : s.where("companyTopics", t -> t.getString("CUID").equals(r.arg(0)))) {
                JSONObject t = s.find("topics", "ID", ct.get("TopicID"));
                if (t != null) {
                    out.add(Views.topicCard(s, t));
                }
            }
            return Store.page(out, r.argInt(2), r.argInt(3));
        });
        // getCUTopicsInfo/{cuid}/{page}/{size}: the topics the company bought, with their places.
        server.route(API + "/cupay/getCUTopicsInfo", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ct : s.where("companyTopics", t -> t.getString("CUID").equals(r.arg(0)))) {
                JSONObject t = s.find("topics", "ID", ct.get("TopicID"));
                if (t != null) {
                    int num = ct.getIntValue("Num");
                    int assigned = ct.getIntValue("Assigned");
                    out.add(Store.rec("TID", t.get("ID"), "TopicName", t.get("TopicName"), "TopicPic", t.get("TopicPic"),
                            "TopicRecommend", t.get("TopicRecommend"), "TopicDescription", t.get("TopicDescription"),
                            "TotleNum", num, "AssignNum", assigned, "NoAssignNum", num - assigned, "OtherNum", num - assigned,
                            "rowNumber", out.size() + 1));
                }
            }
            return Store.page(out, r.argInt(1), r.argInt(2));
        });
        server.route(API + "/cupay/getCUNames", r -> {
            JSONObject u = s.user(r.arg(1));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.all("companies")) {
                JSONObject m = u == null ? null : memberOf(s, c.getIntValue("CUID"), u.getString("UserPhone"));
                if (m != null && m.getBooleanValue("IsManage")) {
                    out.add(Store.rec("ID", c.get("CUID"), "CorpName", c.get("CorpName")));
                }
            }
            return out;
        });
    }

    static List<JSONObject> members(Store s, int cuid) {
        return s.where("companyMembers", m -> m.getIntValue("CUID") == cuid && !m.getBooleanValue("Isdelete"));
    }

    static JSONObject memberOf(Store s, int cuid, String phone) {
        for (JSONObject m : members(s, cuid)) {
            if (m.getString("UserPhone").equals(phone)) {
                return m;
            }
        }
        return null;
    }

    static JSONObject addMember(Store s, int cuid, String phone, String name, String job, boolean manage) {
        return s.add("companyMembers", Store.rec("ID", s.nextId(), "CUID", cuid, "UserPhone", phone,
                "NickName", name == null || name.isEmpty() ? phone : name, "Job", job == null ? "" : job, "IsManage", manage,
                "Isdelete", false, "LastVisitedTime", "", "CreatedOn", s.now()));
    }

    /** A member as the screens list it: the account's id and picture when the phone has one (0 = not activated). */
    static JSONObject memberView(Store s, JSONObject m) {
        JSONObject u = s.userByPhone(m.getString("UserPhone"));
        return Store.rec("ID", m.get("ID"), "CUID", m.get("CUID"), "UserID", u == null ? 0 : u.getIntValue("ID"),
                "UserPhone", m.get("UserPhone"), "NickName", m.get("NickName"),
                "UserHeadPic", u == null ? "" : u.get("UserHeadPic"), "Jop", m.get("Job"), "Job", m.get("Job"),
                "IsManage", m.getBooleanValue("IsManage"));
    }

    static List<JSONObject> activated(Store s, int cuid, String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : members(s, cuid)) {
            if (s.userByPhone(m.getString("UserPhone")) != null && m.getString("NickName").contains(name)) {
                out.add(memberView(s, m));
            }
        }
        out.sort((a, b) -> Boolean.compare(b.getBooleanValue("IsManage"), a.getBooleanValue("IsManage")));
        return out;
    }

    static JSONObject newGroup(Store s, int cuid, String name, JSONObject owner, boolean system) {
        JSONObject g = s.add("groups", Store.rec("ID", s.nextId(), "CUID", cuid, "GroupName", name, "Logo", "", "Notice", "",
                "NoticeDate", "", "CreatedBy", owner.getIntValue("ID"), "IsSystem", system, "IsDelete", false, "CreatedOn", s.now()));
        s.add("groupMembers", Store.rec("GroupID", g.get("ID"), "MemberID", owner.get("ID"), "NickName", owner.get("NickName")));
        return g;
    }

    static List<JSONObject> groupMembers(Store s, JSONObject g) {
        return s.where("groupMembers", gm -> gm.getString("GroupID").equals(g.getString("ID")));
    }

    static JSONObject groupMember(Store s, JSONObject g, String memberId) {
        for (JSONObject gm : groupMembers(s, g)) {
            if (gm.getString("MemberID").equals(memberId)) {
                return gm;
            }
        }
        return null;
    }
}
