/*
 * Builds the request URL strings for the user-centre, product, common and live endpoints by
 * appending a fixed path and query to the shared base in myUrl. Every method is static and keeps
 * no state of its own. None sends a request; a few also write the URL they build to the Android
 * log. The strings fit the url argument of KeChengHttpUtils. Because myUrl is public, static and
 * not final, reassigning it changes the host for every URL built afterwards.
 */
package com.zenlador.http;

import android.util.Log;

import java.net.URLEncoder;

public class HttpUrls {

    /**
     * This base ends with a slash, so every path below starts without one, unlike QiyeUrls.myUrl.
     * Changing the base or a path alone would double or drop the separator.
     */
    public static String myUrl = "http://apis.example/";

    //发送验证码
    public static String sendYanZhengMa(String phone) {
        // As in most builders here, arguments are appended exactly as given, without
        // percent-encoding. A value containing '&', '=', '#' or a space therefore changes the
        // query, and a null argument becomes the literal text "null" through string concatenation.
        return myUrl + "api/UserCenter/SendLoginCode?phone=" + phone;
    }

    //登录
    public static String login(String phone, String password, String deviceid, String devicetoken) {
        // The Java parameter phone is sent under the query name mobile. The four values go out in
        // the order mobile, password, deviceid, devicetoken.
        return myUrl + "api/UserCenter/MobileLogin?mobile=" + phone + "&password=" + password + "&deviceid=" + deviceid + "&devicetoken=" + devicetoken;
    }

    //首页四个按钮名字
    public static String getAppFindMenu() {
        return myUrl + "api/UserCenter/GetAppFindMenu";
    }

    //获取个人信息
    public static String getUserIinfo(String id) {
        return myUrl + "api/UserCenter/GetUserInfo?userid=" + id;
    }

    //个人学习权限
    public static String GetPrivilegeInfo(String id) {
        return myUrl + "api/UserCenter/GetPrivilegeInfo?userid=" + id;
    }

    //系统消息查看所有权限
    public static String GetUserPrivilegeFromUserID(String id) {
        return myUrl + "api/UserCenter/GetUserPrivilegeFromUserID?userid=" + id;
    }

    //系统消息
    public static String GetSystemMsg(String id, String MsgType, String PageIndex) {
        // PageIndex is a string and is appended verbatim, so the caller decides its numbering.
        // MsgType is passed through the same way.
        return myUrl + "api/UserCenter/GetSystemMsg?userid=" + id + "&MsgType=" + MsgType + "&PageIndex=" + PageIndex;
    }

    //修改昵称
    public static String UpdateUserNickname(String id, String nickname) {
        return myUrl + "api/UserCenter/UpdateUserNickname?userid=" + id + "&nickname=" + nickname;
    }

    //修改邮箱
    public static String UpdateUserEmail(String id, String email) {
        return myUrl + "api/UserCenter/UpdateUserEmail?userid=" + id + "&email=" + email;
    }

    //发送修改手机号的验证码
    public static String SendVerifyCode(String phone) {
        return myUrl + "api/UserCenter/SendVerifyCode?phone=" + phone;
    }

    //校验验证码的有效性
    public static String VerifyCode(String mobile, String code) {
        return myUrl + "api/UserCenter/VerifyCode?mobile=" + mobile + "&code=" + code;
    }

    //修改手机号
    public static String UpdateUserPhone(String id, String mobile, String code) {
        // The logged string is built by its own concatenation, separate from the returned one, so
        // a change to the path or query has to be made in both expressions to keep the log
        // accurate.
        Log.e("zsy", "url=" + myUrl + "api/UserCenter/UpdateUserPhone?userid=" + id + "&mobile=" + mobile + "&code=" + code);
        return myUrl + "api/UserCenter/UpdateUserPhone?userid=" + id + "&mobile=" + mobile + "&code=" + code;
    }

    //修改头像
    public static String UpdateUserHeadImg() {
        return myUrl + "api/UserCenter/UpdateUserHeadImg";
    }

    //修改姓名
    public static String UpdataUserName(String id, String name) {
        // The Java parameter name is sent under the query name realname.
        return myUrl + "api/UserCenter/UpdateUserRealname?userid=" + id + "&realname=" + name;
    }

    //修改身份证
    public static String UpdataUserID(String id, String idcard) {
        // The Java parameter idcard is appended raw here. AddMeetingPerson and UpdateMeetingPerson
        // percent-encode their idcard instead.
        return myUrl + "api/UserCenter/UpdateUserIDCard?userid=" + id + "&idcard=" + idcard;
    }

    //当前余额列表
    public static String CurMoneyList(String id, String PageIndex) {
        return myUrl + "api/UserCenter/CurMoneyList?userid=" + id + "&PageIndex=" + PageIndex;
    }

    //当前余额

    public static String CurMoney(String id) {
        return myUrl + "api/UserCenter/CurMoney?userid=" + id;
    }

    //总的充值金额
    public static String TotalMoney(String id) {
        return myUrl + "api/UserCenter/TotalMoney?userid=" + id;
    }

    //总消费金额
    public static String TotalPayMoney(String id) {
        return myUrl + "api/UserCenter/TotalPayMoney?userid=" + id;
    }

    //获取字典列表
    public static String GetDictList(String DictName) {
        // This path is under api/Common rather than api/UserCenter.
        return myUrl + "api/Common/GetDictList?DictName=" + DictName;
    }

    //能否领取免费体验码
    public static String CanCreateExperienceCode(String id) {
        return myUrl + "api/UserCenter/CanCreateExperienceCode?userid=" + id;
    }

    //创建体验码
    public static String CreateExperienceCode(String id) {
        return myUrl + "api/UserCenter/CreateExperienceCode?userid=" + id;
    }

    //使用体验码
    public static String UseExperienceCode(String id, String code) {
        // The code is trimmed before it is encoded, so surrounding whitespace is never sent as
        // '+'. For example, " AB 12 " becomes "AB+12". A null code throws NullPointerException
        // from trim before any URL is built.
        return myUrl + "api/UserCenter/UseExperienceCode?userid=" + id + "&code=" + URLEncoder.encode(code.trim());
    }

    //订单列表
    public static String OrderList(String id, String starttime, String endtime, String keyword, String PageIndex) {
        // The log shows keyword as passed, while the returned URL carries its encoded form.
        Log.i("url", myUrl + "api/UserCenter/OrderList?userid=" + id + "&starttime=" + starttime + "&endtime=" + endtime + "&keyword=" + keyword + "&PageIndex=" + PageIndex);
        // Only keyword goes through URLEncoder, using the platform default charset: spaces become
        // '+' and reserved characters become %XX. An empty keyword yields "&keyword=&PageIndex=".
        // The start and end times are still appended raw.
        return myUrl + "api/UserCenter/OrderList?userid=" + id + "&starttime=" + starttime + "&endtime=" + endtime + "&keyword=" + URLEncoder.encode(keyword) + "&PageIndex=" + PageIndex;
    }

    //未支付金额
    public static String OrderPayMoney(String id, String orderid) {
        return myUrl + "api/UserCenter/OrderPayMoney?userid=" + id + "&orderid=" + orderid;
    }

    //参会人员列表
    public static String MeetingPersonList(String orderid) {
        return myUrl + "api/UserCenter/MeetingPersonList?orderid=" + orderid;
    }

    //增加成员
    public static String AddMeetingPerson(String phone, String username, String post, String company, String idcard, String orderid) {
        // Only phone and idcard are encoded. The username, post and company values are appended
        // raw.
        return myUrl + "api/UserCenter/AddMeetingPerson?phone=" + URLEncoder.encode(phone) + "&username=" + username + "&post=" + post + "&company=" + company + "&idcard=" + URLEncoder.encode(idcard) + "&orderid=" + orderid;
    }

    //修改成员信息
    public static String UpdateMeetingPerson(String id, String phone, String username, String post, String company, String idcard) {
        // The member id is a path segment placed before the '?', not a query parameter. For
        // example, id "7" gives ".../UpdateMeetingPerson/7?phone=...". The URL carries no orderid.
        return myUrl + "api/UserCenter/UpdateMeetingPerson/" + id + "?phone=" + URLEncoder.encode(phone) + "&username=" + username + "&post=" + post + "&company=" + company + "&idcard=" + URLEncoder.encode(idcard);
    }

    //删除成员
    public static String DeleteAttendMeeting(String id) {
        // The id becomes the last path segment, and there is no query string.
        return myUrl + "api/UserCenter/DeleteAttendMeeting/" + id;
    }

    //发送参会短信
    public static String sendru(String id) {
        // Despite its Java name, the argument is sent as orderid.
        return myUrl + "api/UserCenter/SendMeetingSMS?orderid=" + id;
    }

    //当前积分
    public static String CurIntegral(String id) {
        return myUrl + "api/UserCenter/CurIntegral?userid=" + id;
    }

    //积分明细
    public static String IntegralList(String id, String PageIndex) {
        return myUrl + "api/UserCenter/IntegralList?userid=" + id + "&PageIndex=" + PageIndex;
    }

    //当前获得总酬金
    public static String GetCurInCome(String id) {
        return myUrl + "api/UserCenter/GetCurInCome?userid=" + id;
    }

    //总酬金
    public static String TotalInCome(String id) {
        return myUrl + "api/UserCenter/TotalInCome?userid=" + id;
    }

    //今日酬金
    public static String TodayInCome(String id) {
        return myUrl + "api/UserCenter/TodayInCome?userid=" + id;
    }

    //昨日酬金
    public static String YesterdayInCome(String id) {
        return myUrl + "api/UserCenter/YesterdayInCome?userid=" + id;
    }

    //酬金明细列表
    public static String TotalInComeList(String id, String PageIndex) {
        return myUrl + "api/UserCenter/TotalInComeList?userid=" + id + "&PageIndex=" + PageIndex;
    }

    //我的收藏
    public static String FavoritesList(String id, String type, String PageIndex, String keyword) {
        // Only keyword is encoded. The type and PageIndex values are appended raw.
        return myUrl + "api/UserCenter/FavoritesList?userid=" + id + "&type=" + type + "&PageIndex=" + PageIndex + "&keyword=" + URLEncoder.encode(keyword);
    }

    //我的学习列表
    public static String LearnRecord(String id, String PageIndex) {
        return myUrl + "api/UserCenter/LearnRecord?userid=" + id + "&PageIndex=" + PageIndex;
    }

    //体验码绑定的信息
    public static String GetExperienceCodeInfo(String id) {
        return myUrl + "api/UserCenter/GetExperienceCodeInfo?userid=" + id;
    }

    //获取用户首页数据
    public static String GetUserCenterData(String id) {
        return myUrl + "api/UserCenter/GetUserCenterData?userid=" + id;
    }

    //删除学习记录
    public static String DeleteLearnRecord(String recordids) {
        Log.e("zsy", myUrl + "api/UserCenter/DeleteLearnRecord?recordids=" + recordids);
        // The record ids are passed as a single string and appended unchanged, so the caller must
        // join several ids in whatever form the server expects.
        return myUrl + "api/UserCenter/DeleteLearnRecord?recordids=" + recordids;
    }

    //签到信息
    public static String GetSignInfoByMonth(String id, String Month) {
        // The Month argument goes out under the query name date.
        return myUrl + "api/UserCenter/GetSignInfoByMonth?userid=" + id + "&date=" + Month;
    }

    //签到
    public static String SignIn(String id) {
        return myUrl + "api/UserCenter/SignIn?userid=" + id;
    }

    //签到状态
    public static String GetSignStatus(String id) {
        return myUrl + "api/UserCenter/GetSignStatus?userid=" + id;
    }

    //补签
    public static String BuQianSigndIn(String id, String data) {
        // This calls the SigndIn endpoint, not the SignIn endpoint that SignIn uses, and sends the
        // data argument as date.
        return myUrl + "api/UserCenter/SigndIn?userid=" + id + "&date=" + data;
    }

    //免费课程
    public static String GetFreeProduct(String key, String Category, String isHot, String PageIndex, String PageSize) {
        // This uses a different endpoint from GetProducts but has the same five parameters, all
        // appended raw.
        return myUrl + "api/Product/GetFreeProduct?key=" + key + "&Category=" + Category + "&isHot=" + isHot + "&PageIndex=" + PageIndex + "&PageSize=" + PageSize;
    }

    //邀请记录
    public static String InviteHistory(String id, String starttime, String endtime) {
        Log.e("zsy", "url=" + myUrl + "api/UserCenter/InviteHistory?id=" + id + "&starttime=" + starttime + "&endtime=" + endtime);
        return myUrl + "api/UserCenter/InviteHistory?userid=" + id + "&starttime=" + starttime + "&endtime=" + endtime;
    }

    //获取课程章节列表
    public static String GetProductItems(String id) {
        Log.e("zsy", "url=" + myUrl + "api/Product/GetProductItems?productid=" + id);
        return myUrl + "api/Product/GetProductItems?productid=" + id;
    }

    //获取课程列表
    public static String GetProductId(String key, String Category, String isHot, String PageIndex, String PageSize) {
        // This produces the same path and query as GetProducts, except that key is not encoded. A
        // key such as "java web" keeps its raw space here but becomes "java+web" in GetProducts.
        return myUrl + "api/Product/GetProducts?key=" + key +
                "&Category=" + Category + "&isHot=" + isHot + "&PageIndex=" + PageIndex +
                "&PageSize=" + PageSize;
    }

    //获取课程列表
    public static String GetProducts(String key, String Category, String isHot, String PageIndex, String PageSize) {
        Log.i("tag", myUrl + "api/Product/GetProducts?key=" + key +
                "&Category=" + Category + "&isHot=" + isHot + "&PageIndex=" + PageIndex +
                "&PageSize=" + PageSize);

        // Only key is encoded. Category, isHot and the paging values are appended raw.
        return myUrl + "api/Product/GetProducts?key=" + URLEncoder.encode(key) +
                "&Category=" + Category + "&isHot=" + isHot + "&PageIndex=" + PageIndex +
                "&PageSize=" + PageSize;

    }

    //提现
    public static String WithDraw(String id, String money) {
        return myUrl + "api/UserCenter/WithDraw?userid=" + id + "&money=" + money;
    }

    //意见反馈
    public static String AddIdea(String id, String content) {
        // The content is trimmed and then encoded, as in UseExperienceCode. A null content throws
        // NullPointerException.
        return myUrl + "api/Product/AddIdea?userid=" + id + "&content=" + URLEncoder.encode(content.trim());
    }

    //第三方登录
    public static String OauthLogin(String id, String unionid, String nickname, String headimgurl, String deviceid, String devicetoken, String type, String mobile) {
        Log.i("tag", myUrl + "api/UserCenter/OauthLogin?openid=" + id + "&unionid=" + unionid + "&nickname=" + nickname + "&headimgurl=" + headimgurl + "&deviceid=" + deviceid + "&devicetoken=" + devicetoken + "&type=" + type +
                "&mobile=" + mobile);
        // The id argument is sent as openid. All eight values, including headimgurl, are appended
        // without encoding, and the logged copy above is a separate concatenation.
        return myUrl + "api/UserCenter/OauthLogin?openid=" + id + "&unionid=" + unionid + "&nickname=" + nickname + "&headimgurl=" + headimgurl + "&deviceid=" + deviceid + "&devicetoken=" + devicetoken + "&type=" + type +
                "&mobile=" + mobile;
    }

    //获取应用配置
    public static String GetImagesSite(int device, String version) {
        // The int device is rendered as decimal text; for example, 2 gives "device=2". Despite the
        // method's name, the path is GetAppConfig.
        return myUrl + "api/Common/GetAppConfig?device=" + device + "&version=" + version;
    }


    //获取音频列表
    public static String GetYinPinList(String page) {
        // The keyword is always empty and the page size is fixed at 5; only the page varies. For
        // example, page "3" gives "...keyword=&pageindex=3&pagesize=5".
        return myUrl + "api/Product/GetAudioList?keyword=&pageindex=" + page + "&pagesize=" + 5;
    }

    //获取音频详情
    public static String GetYinPinMain(String id) {
        return myUrl + "api/Product/GetAudioDetail?audioid=" + id;
    }

    //我的二维码名片
    public static String MyQrCode(String id) {
        return myUrl + "api/UserCenter/MyQrCode?userid=" + id;
    }

    //检查用户是否存在
    public static String CheckUserIsExist(String id, String type, String unionid) {
        // The query order is type, openid, unionid, with the id argument sent as openid.
        return myUrl + "api/UserCenter/CheckUserIsExist?type=" + type + "&openid=" + id + "&unionid=" + unionid;
    }

    // 学习进度/播放记录
    public static String AddOrUpdateRecord(String id, String itemid, String starttime, String overtime, String recordtime, String IsFinished) {
        // All six values, including the IsFinished flag, are appended raw in the order shown.
        return myUrl + "api/UserCenter/AddOrUpdateRecord?userid=" + id + "&itemid=" + itemid + "&starttime=" + starttime + "&overtime=" + overtime +
                "&recordtime=" + recordtime + "&IsFinished=" + IsFinished;
    }

    //充值
    public static String Recharge(String id, String PayNumLocal, String money) {
        Log.i("xiaoqiang", "money==" + money);
        // PayNumLocal is a caller-supplied local payment number. It is sent as given, alongside
        // the amount.
        return myUrl + "api/UserCenter/Recharge?userid=" + id + "&PayNumLocal=" + PayNumLocal + "&money=" + money;
    }

    //检查订单状态
    public static String CheckOrderState(String localnum) {
        // The localnum here matches the kind of value sent as PayNumLocal or LocalNum by the
        // purchase builders, and is appended raw.
        return myUrl + "api/Product/CheckOrderState?localnum=" + localnum;
    }

    //获取会员的价格
    public static String GetAssociatorPrice() {
        return myUrl + "api/UserCenter/GetAssociatorPrice";
    }

    //购买会员
    public static String BuyAssociator(String id, String money, String PayNumLocal, String remainder) {
        // This is the same shape as Recharge plus a remainder value. Nothing in the URL is
        // encoded.
        return myUrl + "api/UserCenter/BuyAssociator?userid=" + id + "&money=" + money + "&PayNumLocal=" + PayNumLocal +
                "&remainder=" + remainder;
    }


    //获取打赏礼物列表
    public static String GetLiveRewardGiftList() {
        return myUrl + "api/Product/GetLiveRewardGiftList";
    }

    //礼物打赏购买成功
    public static String AddLiveReward(String userid, String giftid, String Remainder, String LocalNum, String touserid, String decivetype,
                                       String source, String livetype, String liveid) {
        Log.i("url", myUrl + "api/Product/BuyGiftSuccess?userid=" + userid + "&giftid=" + giftid + "&Remainder=" + Remainder + "&LocalNum=" + LocalNum + "&touserid=" + touserid
                + "&devicetype=" + decivetype + "&source=" + source + "&livetype=" + livetype + "&liveid=" + liveid);

        // The decivetype argument is sent under the query name devicetype. The logged copy above
        // is built separately, so edits must be made to both.
        return myUrl + "api/Product/BuyGiftSuccess?userid=" + userid + "&giftid=" + giftid + "&Remainder=" + Remainder + "&LocalNum=" + LocalNum + "&touserid=" + touserid
                + "&devicetype=" + decivetype + "&source=" + source + "&livetype=" + livetype + "&liveid=" + liveid;
    }

    //检查更新
    public static String CheckIsNeedUpdate(String version) {
        Log.i("gxurl", myUrl + "api/Common/CheckIsNeedUpdate?device=2&version" + version);
        // The device is fixed at 2 here, whereas GetImagesSite takes it as an argument.
        return myUrl + "api/Common/CheckIsNeedUpdate?device=2&version=" + version;
    }

    /** 直播检查（按推流名） */
    public static String CheckLiveStatus(String stream) {
        // This path is the same one QiyeUrls.CheckGroupLiveStatus builds on its own base.
        return myUrl + "api/Live/CheckLiveStatus?stream=" + stream;
    }

    /** 直播检查（按类型和直播id） */
    public static String CheckLiveStatus2(String type, String liveid) {
        // This calls the same endpoint as CheckLiveStatus, but selects the live by type and liveid
        // instead of by stream name.
        return myUrl + "api/Live/CheckLiveStatus?type=" + type + "&liveid=" + liveid;
    }

}
