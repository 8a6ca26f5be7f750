// Stand-in for the app's backend (not served): orders. Recharge orders are created unpaid and only a
// test's own call (StubServer.markOrderPaid) pays them; products are paid from the wallet they fill.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Reply;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PayApi {

    private PayApi() {
    }

    static void register(StubServer server) {
        Store s = server.store();

        // buy/submitOrder (form userid, productType 1 course | 2 topic | 3 membership, productid,
        // couponid, money, platformType, fromuserid): 1 paid from the wallet, 0 failed, -1 no such
        // product, -2 coupon not usable, -3 coupon threshold not reached, -4 amount does not match,
        // -9 balance too low (the order stays unpaid).
        server.route("/main_app_api/buy/submitOrder", r -> {
            String userId = r.param("userid", "");
            JSONObject user = s.user(userId);
            int type = r.paramInt("productType", 0);
            String productId = r.param("productid", "");
            if (user == null) {
                return 0;
            }
            JSONObject product = product(s, type, productId);
            if (product == null || (type == Store.PRODUCT_COURSE && (product.getIntValue("ClassTag") == 3 || product.getBooleanValue("IsFree")))
                    || (type == Store.PRODUCT_TOPIC && product.getBooleanValue("IsFree"))) {
                return -1;
            }
            // A company buys a topic for its people: places = ordernum (at least 5), paid by a manager.
            int cuid = r.paramInt("cuid", 0);
            int count = cuid == 0 ? 1 : r.paramInt("ordernum", 0);
            if (cuid != 0) {
                JSONObject manager = CompanyApi.memberOf(s, cuid, user.getString("UserPhone"));
                if (type != Store.PRODUCT_TOPIC || count < 5 || manager == null || !manager.getBooleanValue("IsManage")) {
                    return 0;
                }
            } else if (type != Store.PRODUCT_MEMBER && s.owns(userId, type, productId)) {
                return 1;
            }
            int unit = type == Store.PRODUCT_MEMBER ? product.getIntValue("sellprice")
                    : type == Store.PRODUCT_COURSE && s.isMember(user) && product.getBooleanValue("IsMemberSell")
                    ? product.getIntValue("MemberSellPrice") : product.getIntValue("SellPrice");
            int price = unit * count;
            int discount = 0;
            JSONObject held = null;
            int couponId = r.paramInt("couponid", 0);
            if (couponId != 0) {
                for (JSONObject c : UserApi.coupons(s, userId, 1, -1)) {
                    if (c.getIntValue("ID") == couponId) {
                        held = s.find("userCoupons", "ID", couponId);
                        if (c.getIntValue("CouponPrice") > price) {
                            return -3;
                        }
                        discount = Math.min(price, c.getIntValue("CouponMinus"));
                    }
                }
                if (held == null) {
                    return -2;
                }
            }
            int pay = price - discount;
            int money = r.paramInt("money", -1);
            if (money != pay && money != price && money != unit && money != unit - discount) {
                return -4;
            }
            JSONObject order = null;
            for (JSONObject o : s.where("orders", o -> o.getString("userid").equals(userId) && o.getIntValue("state") == 0
                    && o.getIntValue("producttype") == type && o.getString("productid").equals(productId) && !o.getBooleanValue("deleted")
                    && o.getIntValue("cuid") == cuid)) {
                order = o;
            }
            if (order == null) {
                order = s.add("orders", Store.rec("id", s.nextId(), "localorderid", s.newOrderNum(), "userid", Integer.valueOf(userId),
                        "producttype", type, "productid", Integer.valueOf(productId), "state", 0, "createdon", s.now(),
                        "platformType", r.param("platformType", "2"), "fromuserid", r.param("fromuserid", "0")));
            }
            order.put("cuid", cuid);
            order.put("ordernum", count);
            order.put("producttotal", price);
            order.put("discounttotal", discount);
            order.put("ordertotal", pay);
            order.put("couponid", couponId);
            if (s.balance(userId) < pay) {
                return -9;
            }
            s.add("cloudLog", Store.rec("ID", s.nextId(), "UserID", Integer.valueOf(userId), "Type", 2, "AccountNum", pay,
                    "Description", "购买" + title(product, type), "CreatedOn", s.now()));
            s.markOrderPaid(order.getString("localorderid"));
            return 1;
        });

        // Recharge orders (form or JSON userid, money in 1/100, productid = recharge option or 0, ip):
        // created unpaid, answered with their number.
        Handler recharge = (r, payType) -> {
            String userId = r.param("userid", r.param("userId", ""));
            int money = r.paramInt("money", 0);
            int optionId = r.paramInt("productid", 0);
            if (s.user(userId) == null || money <= 0) {
                return Reply.fail(400, "参数错误");
            }
            JSONObject option = optionId == 0 ? null : s.find("rechargeOptions", "id", optionId);
            if (optionId != 0 && (option == null || option.getIntValue("CoinSellPrice") != money)) {
                return Reply.fail(400, "充值金额不符");
            }
            JSONObject order = s.add("orders", Store.rec("id", s.nextId(), "localorderid", s.newOrderNum(), "userid", Integer.valueOf(userId),
                    "producttype", Store.PRODUCT_RECHARGE, "productid", optionId, "producttotal", money, "discounttotal", 0,
                    "ordertotal", money, "state", 0, "payType", payType, "ip", r.param("ip", ""), "createdon", s.now()));
            return Store.rec("ordernum", order.get("localorderid"), "money", money, "payType", payType, "state", 0);
        };
        server.route("/main_pay/app/rechargeOrder", r -> recharge.handle(r, "wechat"));
        server.route("/main_pay/alipay/rechargeOrder", r -> recharge.handle(r, "alipay"));
        // checkOrder (form ordernum): 1 paid, 0 not (yet).
        server.route("/main_pay/app/checkOrder", r -> {
            JSONObject o = s.order(r.param("ordernum", ""));
            return o != null && o.getIntValue("state") == 1 ? 1 : 0;
        });

        // The membership page of the web view: the card on sale and the user's state.
        server.route("/main_pay/Share/Vip/Open", r -> {
            JSONObject u = s.user(r.param("UID", ""));
            JSONObject type = s.all("memberTypes").get(0);
            String state = u == null ? "请先登录" : s.isMember(u)
                    ? "会员有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.getLongValue("memberEnd"))) : "尚未开通会员";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>开通会员</title></head><body>"
                    + "<h2>" + type.getString("memname") + "</h2><p>现价 " + type.getIntValue("sellprice") / 100 + " 云币，原价 "
                    + type.getIntValue("cardprice") / 100 + " 云币，有效期 " + type.getIntValue("timelimit") + " 天</p><p>" + state + "</p></body></html>";
            return Reply.raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private interface Handler {
        Object handle(StubServer.Req r, String payType) throws Exception;
    }

    static JSONObject product(Store s, int type, Object id) {
        switch (type) {
            case Store.PRODUCT_COURSE:
                return s.find("courses", "ID", id);
            case Store.PRODUCT_TOPIC:
                return s.find("topics", "ID", id);
            case Store.PRODUCT_MEMBER:
                return s.find("memberTypes", "id", id);
            default:
                return null;
        }
    }

    static String title(JSONObject product, int type) {
        return type == Store.PRODUCT_COURSE ? product.getString("ClassName")
                : type == Store.PRODUCT_TOPIC ? product.getString("TopicName") : product.getString("memname");
    }

    /** An order as the order list shows it. */
    static JSONObject orderView(Store s, JSONObject o) {
        int type = o.getIntValue("producttype");
        JSONObject p = product(s, type, o.get("productid"));
        boolean course = type == Store.PRODUCT_COURSE;
        JSONObject card = p == null || !course ? null : Views.courseCard(s, p, null);
        JSONObject company = s.find("companies", "CUID", o.get("cuid"));
        return Store.rec("id", o.get("id"), "localorderid", o.get("localorderid"), "productid", o.get("productid"), "producttype", type,
                "producttitle", p == null ? "" : title(p, type),
                "productpic", p == null ? "" : course ? p.get("ClassCoverPic") : type == Store.PRODUCT_TOPIC ? p.get("TopicPic") : s.db.get("memberCardPic"),
                "productdesc", p == null ? "" : course ? p.get("ClassDescription") : type == Store.PRODUCT_TOPIC ? p.get("TopicDescription") : "",
                "productRecommend", p == null ? "" : course ? p.get("ClassRecommend") : type == Store.PRODUCT_TOPIC ? p.get("TopicRecommend") : "",
                "productformat", course && p != null ? p.getIntValue("ClassFormat") : 0,
                "producttag", course && p != null ? p.getIntValue("ClassTag") : 0,
                "producttotal", o.getIntValue("producttotal"), "discounttotal", o.getIntValue("discounttotal"),
                "ordertotal", o.getIntValue("ordertotal"), "ordernum", Math.max(1, o.getIntValue("ordernum")),
                "studynum", card == null ? 0 : card.getIntValue("StudyNum"), "createdon", o.get("createdon"),
                "cuid", o.getIntValue("cuid"), "cuname", company == null ? "" : company.get("CorpName"));
    }
}
