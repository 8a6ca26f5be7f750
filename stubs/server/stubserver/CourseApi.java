// Stand-in for the app's backend (not served): courses, sections and study progress, comments, the
// timetable, topics, teachers and following, the watch history.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CourseApi {

    private static final String API = "/main_app_api";

    private CourseApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();
        String[] lastHistoryReader = {null};

        // getCourseById/{courseId}/{userId}
        server.route(API + "/course/getCourseById", r -> {
            JSONObject c = s.find("courses", "ID", r.arg(0));
            return c == null ? Reply.fail(404, "课程不存在") : Views.courseCard(s, c, r.args.size() > 1 ? r.arg(1) : null);
        });

        // getCourseChapterById/{courseId}/{userId}: chapters with their sections, or the sections.
        server.route(API + "/course/getCourseChapterById", r -> {
            JSONObject c = s.find("courses", "ID", r.arg(0));
            if (c == null) {
                return Reply.fail(404, "课程不存在");
            }
            String userId = r.args.size() > 1 ? r.arg(1) : null;
            // "last" marks the section this user watched most recently (the resume point).
            JSONObject lastSeen = null;
            for (JSONObject p : s.where("progress", p -> p.getString("UserID").equals(userId) && p.getString("CourseID").equals(c.getString("ID")))) {
                if (lastSeen == null || lastSeen.getLongValue("UpdatedOn") < p.getLongValue("UpdatedOn")) {
                    lastSeen = p;
                }
            }
            int lastId = lastSeen == null ? 0 : lastSeen.getIntValue("SectionID");
            JSONArray out = new JSONArray();
            if (c.getBooleanValue("IsChapter")) {
                for (Object ch : c.getJSONArray("Chapters")) {
                    JSONObject chapter = (JSONObject) ch;
                    JSONArray children = new JSONArray();
                    for (Object sec : chapter.getJSONArray("Children")) {
                        JSONObject view = Views.section(s, (JSONObject) sec, userId);
                        view.put("last", view.getIntValue("ID") == lastId);
                        children.add(view);
                    }
                    out.add(Store.rec("ID", chapter.get("ID"), "Name", chapter.get("Name"), "Children", children));
                }
            } else {
                for (JSONObject sec : Views.sections(c)) {
                    JSONObject view = Views.section(s, sec, userId);
                    view.put("last", view.getIntValue("ID") == lastId);
                    out.add(view);
                }
            }
            return out;
        });

        // getCourseByTypeAndMore?orderOn=&classtype=&forPeopleType=&format=&price=&pageIndex=&pageSize=&classTag=&isVip=&columnId=
        server.route(API + "/course/getCourseByTypeAndMore", r -> {
            List<JSONObject> found = filter(s, r);
            List<JSONObject> data = new ArrayList<>();
            for (JSONObject c : Store.page(found, r.paramInt("pageIndex", 1), r.paramInt("pageSize", 10))) {
                data.add(Views.courseCard(s, c, r.param("userId", null)));
            }
            return Store.rec("sum", found.size(), "data", data);
        });

        // getCourseByTopType/{categoryId|"tuijian"}/{page}/{size}/{n}: the VIP area's courses
        // (member courses and courses with a member price), newest first.
        server.route(API + "/course/getCourseByTopType", r -> {
            JSONObject cat = ContentApi.findItem(ContentApi.tree(s, "KECHENGFENLEI"), r.arg(0));
            String prefix = cat == null ? "" : cat.getString("DictionaryValueChar");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Store.page(newestFirst(s.where("courses", c -> (c.getIntValue("ClassTag") == 3 || c.getBooleanValue("IsMemberSell"))
                    && c.getString("ClassType").startsWith(prefix))), r.argInt(1), r.argInt(2))) {
                out.add(Views.courseCard(s, c, null));
            }
            return out;
        });

        // getCoursesByTeacher/{teacherId}/{page}/{size}
        server.route(API + "/course/getCoursesByTeacher", r -> cards(s, Store.page(newestFirst(
                s.where("courses", c -> c.getString("ClassTeacherID").equals(r.arg(0)))), r.argInt(1), r.argInt(2)), null));

        // getCourseByTopicId/{topicId}/{page}/{size}: the topic's courses in its order.
        server.route(API + "/course/getCourseByTopicId", r -> {
            JSONObject t = s.find("topics", "ID", r.arg(0));
            if (t == null) {
                return Reply.fail(404, "专题不存在");
            }
            List<JSONObject> courses = new ArrayList<>();
            for (Object id : t.getJSONArray("CourseIDs")) {
                JSONObject c = s.find("courses", "ID", id);
                if (c != null) {
                    courses.add(c);
                }
            }
            return cards(s, Store.page(courses, r.argInt(1), r.argInt(2)), null);
        });

        // Comments: a learner may comment once half of the course is watched.
        server.route(API + "/comment/getCommentNum", r -> s.where("comments", c -> c.getString("ClassID").equals(r.arg(0))).size());
        server.route(API + "/comment/getComment", r -> {
            List<JSONObject> list = ContentApi.sorted(s.where("comments", c -> c.getString("ClassID").equals(r.arg(0))), "CreatedOn");
            java.util.Collections.reverse(list);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Store.page(list, r.argInt(1), r.argInt(2))) {
                JSONObject u = s.user(c.getString("UserID"));
                out.add(Store.rec("ID", c.get("ID"), "CommentContent", c.get("CommentContent"), "CreatedOn", c.get("CreatedOn"),
                        "UserID", c.get("UserID"), "UserName", u == null ? "" : u.get("UserNickName"),
                        "UserPic", u == null ? "" : u.get("UserHeadPic"), "ReplyContent", c.getString("ReplyContent") == null ? "" : c.get("ReplyContent")));
            }
            return out;
        });
        server.route(API + "/comment/addComment", r -> {
            String userId = r.param("userId", "");
            JSONObject c = s.find("courses", "ID", r.param("classId", ""));
            String text = r.param("comment", "").trim();
            if (s.user(userId) == null || c == null) {
                return Reply.fail(404, "课程或用户不存在");
            }
            if (text.isEmpty()) {
                return Reply.fail(400, "评论内容不能为空");
            }
            if (Views.percent(s, userId, c) < 50) {
                return false;
            }
            s.add("comments", Store.rec("ID", s.nextId(), "ClassID", c.get("ID"), "UserID", Integer.valueOf(userId),
                    "CommentContent", text, "ReplyContent", "", "CreatedOn", s.now()));
            s.addExperience(userId, s.reward("commentExperience"), "评论课程");
            return true;
        });

        // isUserProduct/{productId}/{type 4 course | 5 topic}/{userId}
        server.route(API + "/userAction/isUserProduct", r -> {
            String userId = r.arg(2);
            if (r.arg(1).equals("5")) {
                JSONObject t = s.find("topics", "ID", r.arg(0));
                return t != null && s.canOpenTopic(userId, t);
            }
            JSONObject c = s.find("courses", "ID", r.arg(0));
            return c != null && s.canWatch(userId, c);
        });

        // judgeProductInTimeTable/{userId}/{productId}/{type 1 course | 2 topic}
        server.route(API + "/userAction/judgeProductInTimeTable",
                r -> Views.timetableEntry(s, r.arg(0), r.argInt(2), r.argInt(1)) != null);

        // addCourseToTimeTable/{userId}/{productId}/{type}/{true add | false remove}: only what the
        // user may open goes on the timetable.
        server.route(API + "/userAction/addCourseToTimeTable", r -> {
            String userId = r.arg(0);
            int id = r.argInt(1);
            int type = r.argInt(2);
            JSONObject entry = Views.timetableEntry(s, userId, type, id);
            if (!Boolean.parseBoolean(r.arg(3))) {
                return entry != null && s.list("timetable").remove(entry);
            }
            if (s.user(userId) == null) {
                return false;
            }
            if (entry == null) {
                JSONObject product = s.find(type == Store.PRODUCT_TOPIC ? "topics" : "courses", "ID", id);
                boolean open = product != null && (type == Store.PRODUCT_TOPIC ? s.canOpenTopic(userId, product) : s.canWatch(userId, product));
                if (!open) {
                    return false;
                }
                s.add("timetable", Store.rec("ID", s.nextId(), "UserID", Integer.valueOf(userId), "ProductID", id, "ProductType", type, "CreatedOn", s.now()));
            }
            return true;
        });

        // changeStudyProgress/{userId}/{sectionId}/{seconds}/{type}: without access only the
        // preview part of a section counts.
        server.route(API + "/userAction/changeStudyProgress", r -> {
            String userId = r.arg(0);
            int sectionId = r.argInt(1);
            long seconds = Long.parseLong(r.arg(2));
            JSONObject c = Views.courseOfSection(s, sectionId);
            if (c == null || s.user(userId) == null) {
                return Reply.fail(404, "课程或用户不存在");
            }
            JSONObject sec = null;
            for (JSONObject x : Views.sections(c)) {
                if (x.getIntValue("ID") == sectionId) {
                    sec = x;
                }
            }
            long limit = s.canWatch(userId, c) ? sec.getLongValue("PartDuration") : sec.getLongValue("IsFree");
            int time = (int) Math.max(0, Math.min(seconds, limit));
            JSONObject p = null;
            for (JSONObject x : s.all("progress")) {
                if (x.getIntValue("SectionID") == sectionId && x.getString("UserID").equals(userId)) {
                    p = x;
                }
            }
            if (p == null) {
                p = s.add("progress", Store.rec("UserID", Integer.valueOf(userId), "CourseID", c.get("ID"), "SectionID", sectionId, "WatchTime", 0));
            }
            p.put("WatchTime", Math.max(p.getIntValue("WatchTime"), time));
            p.put("UpdatedOn", s.now());
            return true;
        });

        // timetable/getlist/{userId}/{type 1 courses | 2 topics}/{page}/{size}, last added first
        server.route(API + "/timetable/getlist", r -> {
            String userId = r.arg(0);
            int type = r.argInt(1);
            List<JSONObject> entries = ContentApi.sorted(s.where("timetable", t -> t.getString("UserID").equals(userId) && t.getIntValue("ProductType") == type), "CreatedOn");
            java.util.Collections.reverse(entries);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : Store.page(entries, r.argInt(2), r.argInt(3))) {
                JSONObject product = s.find(type == Store.PRODUCT_TOPIC ? "topics" : "courses", "ID", e.get("ProductID"));
                if (product != null) {
                    out.add(type == Store.PRODUCT_TOPIC ? Views.topicCard(s, product) : Views.courseCard(s, product, userId));
                }
            }
            return out;
        });

        // topic/getTopicById/{topicId} is one topic; topic/getTopicById/{type}/{page}/{size} the topics of a type.
        server.route(API + "/topic/getTopicById", r -> {
            if (r.args.size() == 1) {
                JSONObject t = s.find("topics", "ID", r.arg(0));
                return t == null ? Reply.fail(404, "专题不存在") : Views.topicCard(s, t);
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : Store.page(s.where("topics", t -> t.getString("TopicType").equals(r.arg(0))), r.argInt(1), r.argInt(2))) {
                out.add(Views.topicCard(s, t));
            }
            return out;
        });
        server.route(API + "/topic/getTopicByTeacher", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : Store.page(s.where("topics", t -> t.getString("TeacherID").equals(r.arg(0))), r.argInt(1), r.argInt(2))) {
                out.add(Views.topicCard(s, t));
            }
            return out;
        });
        // refreshTopicTypeClass (form topicType, num, existId[] = ids shown already, comma-separated):
        // the next batch of up to num topics of that type, leaving out the ones shown.
        server.route(API + "/topic/refreshTopicTypeClass", r -> {
            List<String> shown = java.util.Arrays.asList(r.param("existId[]", "").split(","));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.where("topics", t -> t.getString("TopicType").equals(r.param("topicType", ""))
                    && !shown.contains(t.getString("ID")))) {
                if (out.size() < r.paramInt("num", 4)) {
                    out.add(Views.topicCard(s, t));
                }
            }
            return out;
        });

        // Teachers.
        server.route(API + "/teacher/getTeacherById", r -> {
            JSONObject t = s.find("teachers", "ID", r.arg(0));
            return t == null ? Reply.fail(404, "导师不存在") : Views.teacherCard(s, t, null);
        });
        // getTeacherPower/{teacherId}: the teacher page's tabs - 0 profile, 1 courses, 2 lives, 3 topics.
        server.route(API + "/teacher/getTeacherPower", r -> {
            JSONObject t = s.find("teachers", "ID", r.arg(0));
            if (t == null) {
                return Reply.fail(404, "导师不存在");
            }
            List<JSONObject> tabs = new ArrayList<>();
            tabs.add(Store.rec("teacherpowerid", "0", "teacherpowername", "简介"));
            if (!s.where("courses", c -> c.getString("ClassTeacherID").equals(r.arg(0))).isEmpty()) {
                tabs.add(Store.rec("teacherpowerid", "1", "teacherpowername", "课程"));
            }
            if (t.getJSONArray("Lives") != null && !t.getJSONArray("Lives").isEmpty()) {
                tabs.add(Store.rec("teacherpowerid", "2", "teacherpowername", "直播"));
            }
            if (!s.where("topics", c -> c.getString("TeacherID").equals(r.arg(0))).isEmpty()) {
                tabs.add(Store.rec("teacherpowerid", "3", "teacherpowername", "专题"));
            }
            return tabs;
        });
        server.route(API + "/teacher/judgeTeacherFollow", r -> Views.follows(s, r.arg(0), r.arg(1)));
        // followTeacher/{userId}/{teacherId}: follows or unfollows; answers the new state.
        server.route(API + "/userAction/followTeacher", r -> {
            String userId = r.arg(0);
            if (s.user(userId) == null || s.find("teachers", "ID", r.arg(1)) == null) {
                return Reply.fail(404, "导师或用户不存在");
            }
            for (JSONObject f : s.all("follows")) {
                if (f.getString("UserID").equals(userId) && f.getString("TeacherID").equals(r.arg(1))) {
                    s.list("follows").remove(f);
                    return false;
                }
            }
            s.add("follows", Store.rec("UserID", Integer.valueOf(userId), "TeacherID", r.argInt(1), "CreatedOn", s.now()));
            return true;
        });
        server.route(API + "/user/followlist", r -> {
            List<JSONObject> out = new ArrayList<>();
            List<JSONObject> follows = ContentApi.sorted(s.where("follows", f -> f.getString("UserID").equals(r.arg(0))), "CreatedOn");
            java.util.Collections.reverse(follows);
            for (JSONObject f : Store.page(follows, r.argInt(1), r.argInt(2))) {
                JSONObject t = s.find("teachers", "ID", f.get("TeacherID"));
                if (t != null) {
                    out.add(Views.teacherCard(s, t, r.arg(0)));
                }
            }
            return out;
        });
        // getTeacherByType/{typeId, 0 = all}/{userId}/{page}/{size}
        server.route(API + "/teacher/getTeacherByType", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.all("teachers")) {
                boolean match = r.arg(0).equals("0");
                for (Object type : t.getJSONArray("TeacherType")) {
                    match |= r.arg(0).equals(((JSONObject) type).getString("typeid"));
                }
                if (match) {
                    out.add(Views.teacherCard(s, t, r.arg(1)));
                }
            }
            return Store.page(out, r.argInt(2), r.argInt(3));
        });
        server.route(API + "/teacher/isTeacher", r -> {
            JSONObject u = s.user(r.arg(0));
            return u != null && u.getIntValue("teacherId") > 0;
        });
        // applyToTeacher/{userId}/{realName}/{mobile}: one open application per user.
        server.route(API + "/teacher/applyToTeacher", r -> {
            JSONObject u = s.user(r.arg(0));
            String name = r.arg(1).trim();
            if (u == null || name.isEmpty() || !r.arg(2).matches("1\\d{10}") || u.getIntValue("teacherId") > 0
                    || !s.where("teacherApplications", a -> a.getString("UserID").equals(r.arg(0))).isEmpty()) {
                return false;
            }
            s.add("teacherApplications", Store.rec("UserID", u.get("ID"), "RealName", name, "Mobile", r.arg(2), "State", 0, "CreatedOn", s.now()));
            return true;
        });

        // historylist/{userId}/{page}/{size}: the courses watched, last watched first.
        server.route(API + "/user/historylist", r -> {
            String userId = r.arg(0);
            lastHistoryReader[0] = userId;
            Map<String, JSONObject> latest = new HashMap<>();
            for (JSONObject p : s.where("progress", p -> p.getString("UserID").equals(userId))) {
                JSONObject prev = latest.get(p.getString("CourseID"));
                if (prev == null || prev.getLongValue("UpdatedOn") < p.getLongValue("UpdatedOn")) {
                    latest.put(p.getString("CourseID"), p);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : latest.values()) {
                JSONObject hidden = null;
                for (JSONObject h : s.where("historyHidden", h -> h.getString("UserID").equals(userId) && h.getString("CourseID").equals(p.getString("CourseID")))) {
                    hidden = h;
                }
                if (hidden == null || hidden.getLongValue("CreatedOn") < p.getLongValue("UpdatedOn")) {
                    rows.add(p);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("UpdatedOn")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : Store.page(rows, r.argInt(1), r.argInt(2))) {
                JSONObject c = s.find("courses", "ID", p.get("CourseID"));
                JSONObject card = Views.courseCard(s, c, userId);
                int watched = 0;
                for (JSONObject sec : Views.sections(c)) {
                    watched += Math.min(sec.getIntValue("PartDuration"), Views.watched(s, userId, sec.getIntValue("ID")));
                }
                card.put("Watchnum", watched);
                card.put("TotalDuration", Views.duration(c));
                card.put("PartId", p.get("SectionID"));
                card.put("WatchId", p.get("SectionID"));
                out.add(card);
            }
            return out;
        });
        // deletehistory (form watchids=courseId,...; the reader is userid when sent, else the user who last listed the history)
        server.route(API + "/user/deletehistory", r -> {
            String userId = r.param("userid", r.param("userId", lastHistoryReader[0]));
            if (userId == null) {
                return Reply.fail(400, "参数错误");
            }
            for (String id : r.param("watchids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    s.add("historyHidden", Store.rec("UserID", userId, "CourseID", id.trim(), "CreatedOn", s.now()));
                }
            }
            return true;
        });
    }

    /**
     * The course filter of the list screens; format and price are values of the KECHENGGESHI (its
     * ClassFormat) and JIAGEQUJIAN (its Min and Max) dictionaries; sort by orderOn 1 overall, 2
     * newest, 3 most learners, 4/5 price up/down.
     */
    static List<JSONObject> filter(Store s, Req r) {
        List<JSONObject> courses = s.all("courses");
        String columnId = r.param("columnId", "");
        if (!columnId.isEmpty()) {
            JSONObject col = s.find("columns", "ID", columnId);
            courses = new ArrayList<>();
            if (col != null) {
                List<Integer> ids = new ArrayList<>();
                for (JSONObject card : ContentApi.columnItems(s, col, null)) {
                    if (card.containsKey("ClassName")) {
                        ids.add(card.getIntValue("ID"));
                    }
                }
                for (Integer id : ids) {
                    courses.add(s.find("courses", "ID", id));
                }
            }
        }
        String type = r.param("classtype", "");
        int people = r.paramInt("forPeopleType", 0);
        int format = r.paramInt("format", 0);
        int price = r.paramInt("price", 0);
        String tag = r.param("classTag", "");
        boolean vip = r.param("isVip", "0").equals("1");
        JSONObject form = format == 0 ? null : valueItem(s, "KECHENGGESHI", format);
        JSONObject range = price == 0 ? null : valueItem(s, "JIAGEQUJIAN", price);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : courses) {
            if (!type.isEmpty() && !type.equals("0") && !c.getString("ClassType").startsWith(type)) {
                continue;
            }
            if (people != 0 && !c.getJSONArray("PeopleType").contains(people)) {
                continue;
            }
            if (form != null && c.getIntValue("ClassFormat") != form.getIntValue("ClassFormat")) {
                continue;
            }
            if (range != null && (c.getIntValue("SellPrice") < range.getIntValue("Min")
                    || (range.containsKey("Max") && c.getIntValue("SellPrice") > range.getIntValue("Max")))) {
                continue;
            }
            if (tag.matches("\\d+") && !tag.equals("0") && !tag.equals(c.getString("ClassTag"))) {
                continue;
            }
            if (vip && c.getIntValue("ClassTag") != 3) {
                continue;
            }
            out.add(c);
        }
        switch (r.param("orderOn", "1")) {
            case "2":
                return newestFirst(out);
            case "3":
                out.sort(Comparator.comparingInt((JSONObject c) -> -Views.courseCard(s, c, null).getIntValue("StudyNum")));
                return out;
            case "4":
                out.sort(Comparator.comparingInt(c -> c.getIntValue("SellPrice")));
                return out;
            case "5":
                out.sort(Comparator.comparingInt(c -> -c.getIntValue("SellPrice")));
                return out;
            default:
                out.sort(Comparator.comparingInt((JSONObject c) -> -c.getIntValue("ClassTag")).thenComparingLong(c -> -c.getLongValue("GroundDate")));
                return out;
        }
    }

    static JSONObject valueItem(Store s, String code, int value) {
        for (Object o : ContentApi.tree(s, code)) {
            if (((JSONObject) o).getIntValue("DictionaryValue") == value) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static List<JSONObject> newestFirst(List<JSONObject> courses) {
        courses.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("GroundDate")));
        return courses;
    }

    static List<JSONObject> cards(Store s, List<JSONObject> courses, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : courses) {
            out.add(Views.courseCard(s, c, userId));
        }
        return out;
    }
}
