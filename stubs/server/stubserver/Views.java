// Stand-in for the app's backend (not served): the record shapes the app's screens parse (courses,
// sections, topics, teachers), computed from the stored data and the asking user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Views {

    private Views() {
    }

    /** Every section of a course, chapter by chapter. */
    static List<JSONObject> sections(JSONObject course) {
        List<JSONObject> out = new ArrayList<>();
        if (course.getBooleanValue("IsChapter")) {
            for (Object ch : course.getJSONArray("Chapters")) {
                for (Object s : ((JSONObject) ch).getJSONArray("Children")) {
                    out.add((JSONObject) s);
                }
            }
        } else {
            for (Object s : course.getJSONArray("Sections")) {
                out.add((JSONObject) s);
            }
        }
        return out;
    }

    static JSONObject courseOfSection(Store s, int sectionId) {
        for (JSONObject c : s.all("courses")) {
            for (JSONObject sec : sections(c)) {
                if (sec.getIntValue("ID") == sectionId) {
                    return c;
                }
            }
        }
        return null;
    }

    static int duration(JSONObject course) {
        int d = 0;
        for (JSONObject sec : sections(course)) {
            d += sec.getIntValue("PartDuration");
        }
        return d;
    }

    /** Seconds the user watched of one section (the furthest point reached). */
    static int watched(Store s, String userId, int sectionId) {
        int w = 0;
        for (JSONObject p : s.all("progress")) {
            if (p.getIntValue("SectionID") == sectionId && String.valueOf(userId).equals(p.getString("UserID"))) {
                w = Math.max(w, p.getIntValue("WatchTime"));
            }
        }
        return w;
    }

    /** Share of the course the user watched, 0..100. */
    static int percent(Store s, String userId, JSONObject course) {
        int total = duration(course);
        if (total == 0 || userId == null) {
            return 0;
        }
        int w = 0;
        for (JSONObject sec : sections(course)) {
            w += Math.min(sec.getIntValue("PartDuration"), watched(s, userId, sec.getIntValue("ID")));
        }
        return w * 100 / total;
    }

    static JSONObject courseCard(Store s, JSONObject c, String userId) {
        JSONObject o = Store.rec("ID", c.get("ID"), "ClassName", c.get("ClassName"), "ClassRecommend", c.get("ClassRecommend"),
                "ClassDescription", c.get("ClassDescription"), "ClassCoverPic", c.get("ClassCoverPic"),
                "ClassType", c.get("ClassType"), "ClassFormat", c.get("ClassFormat"), "ClassPrice", c.get("ClassPrice"),
                "SellPrice", c.get("SellPrice"), "MemberSellPrice", c.get("MemberSellPrice"),
                "IsMemberSell", c.getBooleanValue("IsMemberSell"), "ClassTag", c.get("ClassTag"),
                "IsFree", c.getBooleanValue("IsFree"), "IsChapter", c.getBooleanValue("IsChapter"),
                "IsNew", c.getIntValue("IsNew"), "ClassTeacherID", c.get("ClassTeacherID"),
                "GroundDate", c.get("GroundDate"));
        Set<String> learners = new HashSet<>();
        Set<Integer> ids = new HashSet<>();
        for (JSONObject sec : sections(c)) {
            ids.add(sec.getIntValue("ID"));
        }
        for (JSONObject p : s.all("progress")) {
            if (ids.contains(p.getIntValue("SectionID"))) {
                learners.add(p.getString("UserID"));
            }
        }
        o.put("StudyNum", c.getIntValue("StudyNum") + learners.size());
        o.put("StudyNumPer", percent(s, userId, c));
        List<JSONObject> secs = sections(c);
        o.put("PlayUrl", secs.isEmpty() ? "" : secs.get(0).getString("Url"));
        o.put("PlayTime", duration(c));
        JSONObject teacher = s.find("teachers", "ID", c.get("ClassTeacherID"));
        o.put("TeacherName", teacher == null ? "" : teacher.getString("TeacherName"));
        JSONObject tt = timetableEntry(s, userId, Store.PRODUCT_COURSE, c.getIntValue("ID"));
        o.put("TimetableId", tt == null ? 0 : tt.getIntValue("ID"));
        return o;
    }

    static JSONObject timetableEntry(Store s, String userId, int type, int productId) {
        for (JSONObject t : s.all("timetable")) {
            if (t.getIntValue("ProductType") == type && t.getIntValue("ProductID") == productId
                    && String.valueOf(userId).equals(t.getString("UserID"))) {
                return t;
            }
        }
        return null;
    }

    static JSONObject topicCard(Store s, JSONObject t) {
        int adds = 0;
        for (JSONObject e : s.all("timetable")) {
            if (e.getIntValue("ProductType") == Store.PRODUCT_TOPIC && e.getIntValue("ProductID") == t.getIntValue("ID")) {
                adds++;
            }
        }
        return Store.rec("ID", t.get("ID"), "TopicName", t.get("TopicName"), "TopicRecommend", t.get("TopicRecommend"),
                "TopicDescription", t.get("TopicDescription"), "TopicPic", t.get("TopicPic"),
                "TopicPrice", t.get("TopicPrice"), "SellPrice", t.get("SellPrice"), "IsFree", t.getBooleanValue("IsFree"),
                "CollectionNum", t.getIntValue("CollectionNum") + adds, "TopicType", t.get("TopicType"),
                "ShareText", t.getString("ShareText") == null ? "" : t.get("ShareText"),
                "SherePic", t.getString("SherePic") == null ? "" : t.get("SherePic"),
                "CourseNum", t.getJSONArray("CourseIDs").size());
    }

    static boolean follows(Store s, String userId, Object teacherId) {
        for (JSONObject f : s.all("follows")) {
            if (String.valueOf(teacherId).equals(f.getString("TeacherID")) && String.valueOf(userId).equals(f.getString("UserID"))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject teacherCard(Store s, JSONObject t, String userId) {
        int fans = 0;
        for (JSONObject f : s.all("follows")) {
            if (t.getString("ID").equals(f.getString("TeacherID"))) {
                fans++;
            }
        }
        int courses = s.where("courses", c -> t.getString("ID").equals(c.getString("ClassTeacherID"))).size();
        return Store.rec("ID", t.get("ID"), "TeacherName", t.get("TeacherName"), "TeacherPic", t.get("TeacherPic"),
                "Title", t.get("Title"), "Description", t.get("Description"), "EnterpriseID", t.getIntValue("EnterpriseID"),
                "TeacherType", t.getJSONArray("TeacherType"), "Follow", follows(s, userId, t.get("ID")),
                "FansNum", fans, "CourseNum", courses);
    }

    /** A section as the course screens list it, with the asking user's watch time. */
    static JSONObject section(Store s, JSONObject sec, String userId) {
        JSONObject o = new JSONObject(true);
        o.putAll(sec);
        o.put("WatchTime", userId == null ? 0 : watched(s, userId, sec.getIntValue("ID")));
        return o;
    }

    static JSONArray array(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        a.addAll(items);
        return a;
    }
}
