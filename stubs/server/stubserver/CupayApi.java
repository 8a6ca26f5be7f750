// Stand-in for the app's backend (not served): the places a company bought for a topic - who they
// are given to (assigners) and the company's orders.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CupayApi {

    private static final String API = "/main_app_api/cupay";

    private CupayApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();

        // getCUNoAssigners/{cuid}/{topicId}/{page}/{size}[/{keyword}]: the company's activated
        // members the topic is not given to yet; the keyword matches name or phone.
        server.route(API + "/getCUNoAssigners", r -> {
            String key = r.args.size() > 4 ? r.arg(4).trim() : "";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : CompanyApi.members(s, r.argInt(0))) {
                JSONObject u = s.userByPhone(m.getString("UserPhone"));
                if (u != null && assigner(s, r.arg(0), r.arg(1), u.getString("ID")) == null
                        && (m.getString("NickName").contains(key) || m.getString("UserPhone").contains(key))) {
                    out.add(person(m, u));
                }
            }
            return Store.page(out, r.argInt(2), r.argInt(3));
        });
        // getCUAssigners/{cuid}/{topicId}/{page}/{size}: the members the topic is given to.
        server.route(API + "/getCUAssigners", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : CompanyApi.members(s, r.argInt(0))) {
                JSONObject u = s.userByPhone(m.getString("UserPhone"));
                if (u != null && assigner(s, r.arg(0), r.arg(1), u.getString("ID")) != null) {
                    out.add(person(m, u));
                }
            }
            return Store.page(out, r.argInt(2), r.argInt(3));
        });
        // addCUAssigner (cuId, topicId, uIds "3,7"): gives the topic to those members while places remain.
        server.route(API + "/addCUAssigner", r -> {
            String cuid = r.param("cuId", "");
            String topicId = r.param("topicId", "");
            JSONObject seats = null;
            for (JSONObject t : s.where("companyTopics", t -> t.getString("CUID").equals(cuid) && t.getString("TopicID").equals(topicId))) {
                seats = t;
            }
            List<String> ids = new ArrayList<>();
            for (String id : r.param("uIds", "").split(",")) {
                JSONObject u = s.user(id.trim());
                if (id.trim().isEmpty() || ids.contains(id.trim()) || u == null
                        || CompanyApi.memberOf(s, Integer.parseInt(cuid), u.getString("UserPhone")) == null
                        || assigner(s, cuid, topicId, id.trim()) != null) {
                    return Reply.fail(400, "请选择人员");
                }
                ids.add(id.trim());
            }
            if (seats == null || seats.getIntValue("Num") - seats.getIntValue("Assigned") < ids.size()) {
                return Reply.fail(400, "可分配的人数不足");
            }
            for (String id : ids) {
                s.add("cuAssigners", Store.rec("CUID", Integer.valueOf(cuid), "TopicID", Integer.valueOf(topicId),
                        "UserID", Integer.valueOf(id), "CreatedOn", s.now()));
            }
            seats.put("Assigned", seats.getIntValue("Assigned") + ids.size());
            return true;
        });
        // getCUOrdersInfo/{cuid}/{userId}/{page}/{size}: the company's paid topic orders, newest
        // first, for a manager of the company.
        server.route(API + "/getCUOrdersInfo", r -> {
            JSONObject u = s.user(r.arg(1));
            JSONObject m = u == null ? null : CompanyApi.memberOf(s, r.argInt(0), u.getString("UserPhone"));
            if (m == null || !m.getBooleanValue("IsManage")) {
                return Reply.fail(403, "无权查看");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : s.where("orders", o -> o.getString("cuid") != null && o.getString("cuid").equals(r.arg(0))
                    && o.getIntValue("state") == 1)) {
                JSONObject t = s.find("topics", "ID", o.get("productid"));
                JSONObject buyer = s.user(o.getString("userid"));
                if (t != null) {
                    out.add(0, Store.rec("LocalOrderID", o.get("localorderid"), "TID", t.get("ID"), "TopicName", t.get("TopicName"),
                            "TopicPic", t.get("TopicPic"), "TopicRecommend", t.get("TopicRecommend"), "TopicDescription", t.get("TopicDescription"),
                            "OrderDate", new SimpleDateFormat("yyyy/M/d H:mm:ss").format(new Date(o.getLongValue("createdon"))),
                            "OrderNum", o.getIntValue("ordernum"), "AllProductTotle", o.getIntValue("producttotal"),
                            "AllOrderTotal", o.getIntValue("ordertotal"), "OrderTotal", o.getIntValue("ordertotal"),
                            "UserNickName", buyer == null ? "" : buyer.get("UserNickName")));
                }
            }
            for (int i = 0; i < out.size(); i++) {
                out.get(i).put("rowNumber", i + 1);
            }
            return Store.page(out, r.argInt(2), r.argInt(3));
        });
    }

    private static JSONObject assigner(Store s, String cuid, String topicId, String userId) {
        for (JSONObject a : s.where("cuAssigners", a -> a.getString("CUID").equals(cuid) && a.getString("TopicID").equals(topicId))) {
            if (a.getString("UserID").equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject person(JSONObject member, JSONObject user) {
        return Store.rec("UserID", user.getIntValue("ID"), "UserNickName", member.get("NickName"),
                "UserPhone", member.get("UserPhone"), "UserHeadPic", user.get("UserHeadPic"));
    }
}
