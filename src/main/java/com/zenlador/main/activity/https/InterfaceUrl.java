/*
 * Builds the request addresses the app calls: each static method joins a base address, an endpoint
 * path and its arguments, and returns the string without sending anything. setRelease picks the
 * API, web and pay bases from one of two fixed sets. Each builder that reads intefacePath or
 * intefacePayPath uses the value that field holds at the moment of the call. Until setRelease runs
 * those fields are empty, so those builders return bare paths starting with a slash. Arguments are
 * joined by plain string concatenation, with no encoding, so a null String becomes the text null
 * and a boolean becomes true or false.
 */
package com.zenlador.main.activity.https;

import android.util.Log;

import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.utils.StringUtils;

/**
 * Every member is static and the class keeps no instance state; the three base fields are public
 * and not final, so any code can overwrite them after setRelease has chosen a mode.
 */
public class InterfaceUrl {
    //内部的测试地址
    private static String ceshi_1 = "http://192.168.1.26:8080/main_app_api";//接口地址
    private static String ceshi_pay_1 = "http://192.168.1.26:8080/main_pay/";//接口地址
    private static String ceshih5_1 = "http://192.168.1.26:8080/main_backstage";


    //正式服地址
    private static String zs_api = "https://api.company.example/main_app_api";//接口地址
    private static String zs_h5 = "https://mgr.company.example/main_backstage";
    private static String zs_pay = "https://pays.company.example/main_pay";//接口地址


    /**
     * Base for most builders below. It is read at call time, so a string built earlier keeps the
     * base it was built with, including the empty start value, and does not follow a later mode
     * change.
     */
    public static String intefacePath = "";
    /**
     * Base for the WeChat and Alipay recharge builders and for checkOrder; getBuyCourse submits
     * orders through intefacePath instead.
     */
    public static String intefacePayPath = "";
    public static String intefacewebPath = "";

    /**
     * Assigns all three bases together, so they never mix modes after a call; true selects the
     * production set and false the test set. Call it before building any address that depends on
     * them; calling it again affects only addresses built afterwards.
     */
    public static void setRelease(boolean b) {
        if (b) {
            intefacePath = zs_api;
            intefacewebPath = zs_h5;
            intefacePayPath = zs_pay;
        } else {
            //使用内部的测试地址
            intefacePath = ceshi_1;
            intefacewebPath = ceshih5_1;
            intefacePayPath = ceshi_pay_1;
        }
    }

    // Hosts of the teacher pages and of the update check; setRelease leaves them alone.
    public static String teacherHost = "https://cu.company.example";
    public static String upgradeHost = "https://dns.company.example";

    /**
     * The four teacher builders and getUpDate use teacherHost and upgradeHost and ignore
     * setRelease, so they point at the same server in both modes.
     */
    public static String getTeacherContent(int teacherID) {
        // teacherID goes into the query string as is, so 12 ends the address with teacherID=12.
        return teacherHost + "/main_co_teacher/AppH5/Content?teacherID=" + teacherID;
    }

    public static String getTeacherOrder(int teacherID) {
        return teacherHost + "/main_co_teacher/AppH5/Order?teacherID=" + teacherID;
    }

    public static String getTeacherAccounts(int teacherID) {
        return teacherHost + "/main_co_teacher/AppH5/Accounts?teacherID=" + teacherID;
    }

    public static String getTeacherNote() {
        return teacherHost + "/main_co_teacher/AppH5/Note";
    }


    /**
     * version is appended unchanged as the last path segment, so a version containing a slash adds
     * extra segments.
     */
    public static String getUpDate(String version) {
        return upgradeHost + "/main_host/host/getMainUpgrade/Android/" + version;
    }

    public static String getIndexBanner(int columnId) {
        // columnId becomes the last segment; 3 gives the base followed by
        // /content/getIndexBanner/3.
        String url = intefacePath + "/content/getIndexBanner/" + columnId;
        return url;
    }

    public static String updateIndexBannerNum(int bannerID) {
        String url = intefacePath + "/content/updateIndexBannerNum/" + bannerID;
        return url;
    }

    public static String getCompanyPeoples(int userID, String keyword) {
        // keyword is the last segment as given: an empty keyword leaves a trailing slash, and a
        // null one becomes the text null.
        String url = intefacePath + "/company/getCompanyPeoples/" + userID + "/" + keyword;
        return url;
    }

    public static String getCompanyNotActivatedPeoples(int userID) {
        String url = intefacePath + "/company/getCompanyNotActivatedPeoples/" + userID;
        return url;
    }

    public static String getAssignedNum(int userID) {
        String url = intefacePath + "/company/getAssignedNum/" + userID;
        return url;
    }

    public static String searchCompanyActivatedPeoples() {
        String url = intefacePath + "/company/searchCompanyActivatedPeoples";
        return url;
    }

    public static String addClassPV(int classId, int userID) {
        // classId comes before userID in the path, so swapping the arguments addresses a different
        // class and user.
        String url = intefacePath + "/course/addClassPV/" + classId + "/" + userID;
        return url;
    }

    public static String editCompanyPeople() {
        // Ends with a slash, as do CreateCompanyPeoples, editCompanyInfo, applyFeedback, AddComent
        // and PostCreateGroup; most other builders without arguments end without one.
        String url = intefacePath + "/company/editCompanyPeople/";
        return url;
    }

    public static String getCUTopicsInfo(int userID, int pageIndex, int pageSize) {
        // Segments follow the argument order; (5, 1, 20) gives /cupay/getCUTopicsInfo/5/1/20 after
        // the base.
        String url = intefacePath + "/cupay/getCUTopicsInfo/" + userID + "/" + pageIndex + "/" + pageSize;
        return url;
    }

    public static String getCompanyActivatedPeoples(int userID) {
        String url = intefacePath + "/company/getCompanyActivatedPeoples/" + userID;
        return url;
    }

    public static String CreateCompanyPeoples() {
        String url = intefacePath + "/company/CreateCompanyPeoples/";
        return url;
    }

    public static String getCUOrdersInfo(String timeOut, int userId, int pageIndex, int pageSize) {
        // timeOut comes first, before the user and paging values; ("7", 5, 1, 20) gives
        // /cupay/getCUOrdersInfo/7/5/1/20.
        String url = intefacePath + "/cupay/getCUOrdersInfo/" + timeOut + "/" + userId + "/" + pageIndex + "/" + pageSize;
        return url;
    }

    public static String editCompanyInfo() {
        String url = intefacePath + "/company/editCompanyInfo/";
        return url;
    }

    public static String getCompanieInfo(int userId) {
        // Overload of getCompanieInfo(String); both produce the same path, this one from an int
        // user id and the other from a String.
        String url = intefacePath + "/company/getCompanieInfo/" + userId;
        return url;
    }

    public static String getTransferCompanyManager(int userId, int userId2) {
        // The two ids go in argument order, so the first argument fills the first segment and the
        // second the next.
        String url = intefacePath + "/company/getTransferCompanyManager/" + userId + "/" + userId2;
        return url;
    }

    public static String applyFeedback() {

        String url = intefacePath + "/userAction/applyFeedback/";
        return url;
    }

    //发送验证码
    public static String sendCode(String phone, String simCountryIso, String Type) {

        // Segments are phone, country code and type in that order, each inserted unencoded.
        String url = intefacePath + "/login/sendSMS/" + phone + "/" + simCountryIso + "/" + Type;
        return url;
    }

    /**
     * 获取广告信息
     */
    public static String getNotes(int id) {
        String url = intefacePath + "/content/getAD/" + id;
        return url;
    }

    /**
     * 请求栏目 type 80010  2首页栏目列表  80011  3筛选栏目列表
     */
    public static String getLanMu(int type) {
        // Appends the id read from ExampleApplication.sharedPreferences at the moment of the call,
        // so the same type gives a different address whenever the stored id changes.
        String url = intefacePath + "/content/getColumn/" + type + "/" + ExampleApplication.sharedPreferences.readUserId();

        return url;
    }

    public static String getLanMuRefresh() {
        // Same endpoint as refreshColumn, but with no query string attached.
        String url = intefacePath + "/content/refreshColumn";
        return url;
    }

    //绑定微信号
    public static String bindWeChat(String openid, String username, String headimg, String phone, String code) {

        // Each of the five values becomes its own segment as given; a value containing a slash
        // splits into more segments and shifts the rest.
        String url = intefacePath + "/login/bindingWeChat/" + openid + "/" + username + "/" + headimg + "/" + phone + "/" + code;
        return url;
    }

    //登录地址
    public static String LoginSms(String mobile, String verify, String type, String IMEI) {
        // Order is mobile, verify, type, then IMEI.
        String url = intefacePath + "/login/loginBySMS/" + mobile + "/" + verify + "/" + type + "/" + IMEI;
        return url;
    }

    //微信登录地址
    public static String LoginWeChat(String openid, String username, String headimg) {
        String url = intefacePath + "/login/loginByWeChat/" + openid + "/" + username + "/" + headimg;
        return url;
    }

    //获取我的个人信息
    public static String Getuserinfo(String token, String id) {
        // token precedes id here, the reverse of GetComent, which puts id first.
        String url = intefacePath + "/user/baseinfo/" + token + "/" + id;
        return url;
    }

    //获取我的信息列表 /user / baseinfolist / {userId}/{token}/{pageIndex}/{pageSize}
    public static String GetuserinfoList(String token, String id, int pageID, int pageSize) {
        // token and id are followed by the page number and page size.
        String url = intefacePath + "/user/baseinfolist/" + token + "/" + id + "/" + pageID + "/" + pageSize;
        return url;
    }

    //获取我的优惠劵
    public static String GetCoupon(String token, String id) {
        String url = intefacePath + "/user/coupon/" + token + "/" + id;
        return url;
    }

    //获取我的优惠劵个数
    public static String GetCouponSize(String token, String id) {
        String url = intefacePath + "/user/couponcount/" + token + "/" + id;
        return url;
    }

    //所有可领取优惠劵列表
    public static String canUseCoupon(String token, String id) {
        String url = intefacePath + "/user/canusecoupon/" + token + "/" + id;
        return url;
    }

    //获取充值列表
    public static String GetRecharge(String id) {
        String url = intefacePath + "/user/getcloudlist/" + id;
        return url;
    }

    //获取我的个人信息
    public static String GetMemberInfo(int user_id, String userId) {
        // The int user_id is placed before the String userId.
        String url = intefacePath + "/user/meminfo/" + user_id + "/" + userId;
        return url;
    }

    //点赞
    public static String setMyLike() {
        // Returns exactly the same string as commitMyLike.
        String url = intefacePath + "/user/setfancy";
        return url;
    }

    //修改头像
    public static String SetHeadImage() {
        String url = intefacePath + "/user/updateheadimg";
        return url;
    }

    //修改个人信息
    public static String SetMyInformation(String token, int type, String id) {
        //name:姓名   nickname:昵称    email:邮箱     type:1修改，2添加
        String url = intefacePath + "/user/updateuserinfo/" + token + "/" + type + "/" + id;
        return url;
    }

    //修改手机号
    public static String changePhone(String deviceId, String mobile, String verify) {
        // Segments are deviceId, then the new mobile, then the verification code.
        String url = intefacePath + "/user/updatemobile/" + deviceId + "/" + mobile + "/" + verify;
        return url;
    }

    //添加评论接口
    public static String AddComent() {
        String url = intefacePath + "/comment/addComment/";
        return url;
    }

    //获取评论接口
    public static String GetComent(String id, String token) {
        // Shares the getComment endpoint with getComment(String, int, int), but here the second
        // segment is a token instead of paging values.
        String url = intefacePath + "/comment/getComment/" + id + "/" + token;
        return url;
    }

    //根据老师ID获取老师课程
    public static String GetTeacherCourse(String teacherID, int startIndex, int endIndex) {
        // startIndex and endIndex fill the two paging segments after teacherID.
        String url = intefacePath + "/course/getCoursesByTeacher/" + teacherID + "/" + startIndex + "/" + endIndex;
        return url;
    }

    //getCompanieInfo/{coid}
    public static String getCompanieInfo(String coid) {
        // Produces the same path as getCompanieInfo(int) for a matching value.
        String url = intefacePath + "/company/getCompanieInfo/" + coid;
        return url;
    }

    //getCompany/{coid}
    public static String getCompany(int coid) {
        String url = intefacePath + "/company/getCompany/" + coid;
        return url;
    }

    //获取字典表
    public static String GetDictionary(String dicid, String dictType) {
        // dicid comes before dictType in the path.
        String url = intefacePath + "/diction/getItems/" + dicid + "/" + dictType;
        return url;
    }

    //获取未读消息数
    public static String GetMessageAllSize(String type) {
        String url = intefacePath + "/message/getUnreadMessageNum/" + type;
        return url;
    }

    //按消息类型获取未读消息数
    public static String GetMessageTypeSize(String type) {
        String url = intefacePath + "/message/getUnreadMessageNumByMsgType/" + type;
        return url;
    }

    //获取消息列表
    public static String getMessageList(String userId, int pageIndex, int pageSize, int type) {
        // type is the last segment, after the page number and page size.
        String url = intefacePath + "/message/messagelist/" + userId + "/" + pageIndex + "/" + pageSize + "/" + type;
        return url;
    }

    //获取单条消息
    public static String GetSingleMessage(String userId, String msgId) {
        String url = intefacePath + "/message/singlemessage/" + userId + "/" + msgId;
        // userId comes before msgId.
        return url;
    }

    //搜索    allSearch
    public static String GetSearch() {
        String url = intefacePath + "/search/allSearch";
        return url;
    }

    //获取更多搜索
    public static String GetSearchDetail() {
        String url = intefacePath + "/search/indexSearch";
        return url;
    }


    //申请讲师
    public static String setToTeacher(String deviceId, String realname, String mobile) {
        // realname goes into the path unencoded, so spaces or slashes in a name reach the address
        // as typed.
        String url = intefacePath + "/teacher/applyToTeacher/" + deviceId + "/" + realname + "/" + mobile;
        return url;
    }

    //获取讲师信息
    public static String GetTeacherInfo(String id) {
        String url = intefacePath + "/teacher/getTeacherMessage/" + id;
        return url;
    }

    //获取讲师权限
    public static String GetTeacherPower(String id) {
        String url = intefacePath + "/teacher/getTeacherPower/" + id;
        return url;
    }

    //判断是否为讲师
    public static String GetisTeacher(String id) {
        String url = intefacePath + "/teacher/isTeacher/" + id;
        return url;
    }

    //getTopicByTeacher/{teacherId}/{pageIndex}/{pageSize}
    public static String getTopicTeacher(String id, int startIndex, int endIndex) {
        // startIndex and endIndex fill the page number and page size slots named in the comment
        // above.
        String url = intefacePath + "/topic/getTopicByTeacher/" + id + "/" + startIndex + "/" + endIndex;
        return url;
    }

    //加入或移出课程表
    public static String setAddOrDeleteTimeTable(String deviceId, String productId, int productType, boolean type) {
        // The boolean is appended as true or false; (d, "9", 1, true) ends with /9/1/true.
        // addCourseToTimeTable builds the same path shape from an int productId.
        String url = intefacePath + "/userAction/addCourseToTimeTable/" + deviceId + "/" + productId + "/" + productType + "/" + type;
        return url;
    }


    //userAction/changeStudyProgress
    public static String GetSaveWatchTime(String deviceId, int productId, long time, int productType) {
        // The long time is appended as decimal digits, e.g. 125000 gives a segment 125000 before
        // productType.
        String url = intefacePath + "/userAction/changeStudyProgress/" + deviceId + "/" + productId + "/" + time + "/" + productType;
        return url;
    }

    //关注讲师 userAction/followTeacher/{userId}/{teacherId}
    public static String GetFollowTeacher(String deviceId, String followId) {
        String url = intefacePath + "/userAction/followTeacher/" + deviceId + "/" + followId;
        return url;
    }

    //userAction/getUserInfo/{userId}
    public static String GetUserInfo(String deviceId) {
        String url = intefacePath + "/userAction/getUserInfo/" + deviceId;
        return url;
    }

    //获取客服电话
    public static String getServicePhone() {
        String url = intefacePath + "/user/getServicePhone";
        return url;
    }

    public static String getClouldList(String deviceId, int pageIndex, int pageSize, int type) {
        // type is the last segment, after deviceId and the paging values.
        String url = intefacePath + "/user/cloudlist/" + deviceId + "/" + pageIndex + "/" + pageSize + "/" + type;
        return url;
    }

    //拉取我的关注 user/followlist {userId}/{pageIndex}/{pageSize}
    public static String getMyAttention(String deviceId, int pageIndex, int pageSize) {
        String url = intefacePath + "/user/followlist/" + deviceId + "/" + pageIndex + "/" + pageSize;
        return url;
    }

    //拉取字典数据 diction/getdictionarys/{type}
    public static String getDictionarys(String id) {
        String url = intefacePath + "/diction/getdictionarys/" + id;
        return url;
    }


    //这里返回二维码的图片内容
    public static String getQrCode(String deviceId) {
        String url = intefacePath + "/user/getqrcode/" + deviceId;
        return url;
    }

    //我的课历史////user/historylist/{userId}/{pageIndex}/{pageSize}
    public static String getMyCouserHistory(String deviceId, int pageIndex, int pageSize) {
        String url = intefacePath + "/user/historylist/" + deviceId + "/" + pageIndex + "/" + pageSize;
        return url;
    }

    //删除历史 user/deletehistory
    public static String deleteHistory() {
        String url = intefacePath + "/user/deletehistory";
        return url;
    }

    //栏目刷新
    public static String refreshColumn(int num, String columnId, int columnInType, int Index) {
        // Index is sent under the lowercase key index; a null columnId becomes columnId=null.
        String url = intefacePath + "/content/refreshColumn?num=" + num + "&columnId=" + columnId + "&columnInType=" + columnInType + "&index=" + Index;
        return url;
    }

    public static String refreshColumn1(int num, String columnId, int columnInType, int Index) {
        // Builds the same string as refreshColumn for equal arguments.
        String url = intefacePath + "/content/refreshColumn?num=" + num + "&columnId=" + columnId + "&columnInType=" + columnInType + "&index=" + Index;
        return url;
    }

    //判断是否关注老师 teacher/judgeTeacherFollow/{userId}/{teacherId}
    public static String checkFowollTeacher(String userId, String teacherID) {
        String url = intefacePath + "/teacher/judgeTeacherFollow/" + userId + "/" + teacherID;
        return url;
    }

    //讲师行业数据 teacher/getTeacherByType/{typeId}/{userId}/{pageIndex}/{pageSize}
    public static String getTeacherByType(int typeId, String userId, int startIndex, int endIndex) {
        String url = intefacePath + "/teacher/getTeacherByType/" + typeId + "/" + userId + "/" + startIndex + "/" + endIndex;
        return url;
    }

    //中间目录list
    public static String dictionFengLei(String dictionaryId, String parentId) {
        // Two-argument form adds parentId; the one-argument form below omits that key.
        String url = intefacePath + "/diction/getItemsByDicIdAndParentId?dictionaryId=" + dictionaryId + "&parentId=" + parentId;
        return url;
    }

    //下面列表
    public static String dictionFengLei(String dictionaryId) {
        // Same query as the two-argument form without parentId.
        String url = intefacePath + "/diction/getItemsByDicIdAndParentId?dictionaryId=" + dictionaryId;
        return url;
    }

    //获取推荐交友
    public static String getDictionaries(String dictid) {
        // dictid goes in the dictionaryIds query value as given, so any separator the caller puts
        // in it passes through unchanged.
        String url = intefacePath + "/diction/getDictionaries?dictionaryIds=" + dictid;
        return url;
    }

    //获取分享定数
    public static String getShareSize(String deviceId) {
        String url = intefacePath + "/user/getcommissioncount/" + deviceId;
        return url;
    }

    //获取分享明细
    public static String getCommissionList(String deviceId, int startIndex, int endIndex) {
        String url = intefacePath + "/user/getcommissionlist/" + deviceId + "/" + startIndex + "/" + endIndex;
        // startIndex and endIndex fill the two trailing paging segments.
        return url;
    }


    //获取签到 user/sign/{userId}
    public static String getSign(String deviceId) {
        String url = intefacePath + "/user/sign/" + deviceId;
        return url;
    }

    //获取签到历史 user/curmonthsign/{userId}
    public static String getSignHistoy(String deviceId) {
        String url = intefacePath + "/user/curmonthsign/" + deviceId;
        return url;
    }

    //拉取获取课程表
    public static String getMyScheduleList(String deviceId, int pageIndex, int pageSize, int type) {
        String url = intefacePath + "/timetable/getlist/" + deviceId + "/" + pageIndex + "/" + pageSize + "/" + type;
        // type is last, after deviceId and the paging values.
        return url;
    }

    //获取轻课专辑
    public static String getTopicDetailById(int topicId) {
        String url = intefacePath + "/topic/getTopicById/" + topicId;
        return url;
    }

    //获取轻课专辑课程列表getCourseByTopicId/{topicId}/{pageIndex}/{pageSize}
    public static String getCourseByTopicId(int topicId, int startindex, int endIndex) {
        String url = intefacePath + "/course/getCourseByTopicId/" + topicId + "/" + startindex + "/" + endIndex;
        // startindex and endIndex fill the paging segments after topicId.
        return url;
    }

    //我的账单列表////user/orderlist/{userId}/{pageIndex}/{pageSize}/{type}
    public static String getMyOrderList(String deviceId, int startIndex, int endIndex, int type) {
        String url = intefacePath + "/user/orderlist/" + deviceId + "/" + startIndex + "/" + endIndex + "/" + type;
        // type follows the paging values, as in the path noted above.
        return url;
    }

    //文章时间列表content/getData/{dataStart}/{dataLogo}/{pageIndex}/{pageSize}
    public static String getDate(String targetId, String dataLogo, int startindex, int endIndex) {
        // targetId fills the segment the comment above calls dataStart.
        String url = intefacePath + "/content/getData/" + targetId + "/" + dataLogo + "/" + startindex + "/" + endIndex;
        return url;
    }

    //专辑下面的过滤列表
    public static String getCourseByTypeAndMore(String pxBtn, String Search, String grlxBtn, String gk, String price, int startPosition, int pageIndex, String topicID) {

        // The argument named startPosition fills the pageIndex query value and the one named
        // pageIndex fills pageSize, so (…, 2, 10, "t") sends pageIndex=2, pageSize=10 and
        // classTag=t.
        String url = intefacePath + "/course/getCourseByTypeAndMore?orderOn=" + pxBtn + "&classtype=" + Search + "&forPeopleType=" + grlxBtn + "&format=" + gk + "&price=" + price + "&pageIndex=" + startPosition + "&pageSize=" + pageIndex + "&classTag=" + topicID;
        return url;
    }

    //删除账单////user/deleteorder
    public static String deleteOrder() {
        String url = intefacePath + "/user/deleteorder";
        return url;
    }

    //获取按老师ID获得老师信息getTeacherById/{id}
    public static String getTeacherDateById(String targetId) {
        String url = intefacePath + "/teacher/getTeacherById/" + targetId;
        return url;
    }

    //获取顶级数据////diction/getdictionaryswithpid/0
    public static String getTopById(String targetId) {
        // Returns the same string as getDictionary for the same argument.
        String url = intefacePath + "/diction/getdictionaryswithpid/" + targetId;
        return url;
    }

    //diction/getdictionaryswithpid/{type}/
    //获取顶级菜单
    public static String getDictionary(String targetId) {
        // Identical to getTopById.
        String url = intefacePath + "/diction/getdictionaryswithpid/" + targetId;
        return url;
    }

    //获取评论数
    public static String getCommentNum(String targetId) {
        String url = intefacePath + "/comment/getCommentNum/" + targetId;
        return url;
    }

    //获取评论列表
    public static String getComment(String targetId, int startindex, int endIndex) {
        // startindex and endIndex follow targetId as paging segments.
        String url = intefacePath + "/comment/getComment/" + targetId + "/" + startindex + "/" + endIndex;
        return url;
    }

    //获取课程cou/course/getCourseChapterById/{id}/{type}
    public static String getCourseChapterById(String deviceId, String targetID) {
        // deviceId fills the first segment after the endpoint and targetID the second.
        String url = intefacePath + "/course/getCourseChapterById/" + deviceId + "/" + targetID;
        return url;
    }

    //添加课程表
    public static String addCourseToTimeTable(String deviceId, int productId, int productType, boolean isdel) {
        // Same path as setAddOrDeleteTimeTable; isdel is appended as true or false.
        String url = intefacePath + "/userAction/addCourseToTimeTable/" + deviceId + "/" + productId + "/" + productType + "/" + isdel;
        return url;
    }

    //点亮喜欢列表
    public static String getfancy(String targetID) {
        String url = intefacePath + "/user/getfancy/" + targetID;
        return url;
    }

    //是否已选喜好 (result: true when the user has saved preferences)
    public static String getLike(String userId) {
        // userId is the only segment after the endpoint.
        String url = intefacePath + "/user/isfancy/" + userId;
        return url;
    }

    public static String commitMyLike() {
        // Identical to setMyLike.
        String url = intefacePath + "/user/setfancy";
        return url;
    }


    //专辑下面的过滤列表
    public static String getCourseByTypeMoreID(String pxBtn, String Search, String grlxBtn, String gk, String price, int startPosition, int pageIndex, int topicID, int columnId) {
        // The int topicID is sent under the query key isVip, not classTag, and paging follows the
        // same argument shift as getCourseByTypeAndMore; the finished address is also written to
        // the Android log with Log.i.
        String url = intefacePath + "/course/getCourseByTypeAndMore?orderOn=" + pxBtn + "&classtype=" + Search + "&forPeopleType=" + grlxBtn + "&format=" + gk + "&price=" + price + "&pageIndex=" + startPosition + "&pageSize=" + pageIndex + "&isVip=" + topicID + "&columnId=" + columnId;
        Log.i("getCourseByTypeAndMore", url);
        return url;
    }


    //专辑下面的过滤列表
    public static String postCourseByTypeMoreID(String pxBtn, String Search, String grlxBtn, String gk, String price, int startPosition, int pageIndex, String topicID, String columnId) {
        // Same as getCourseByTypeMoreID except the topic goes under classTag, columnId is a
        // String, and there is no isVip key; it logs under the same tag.
        String url = intefacePath + "/course/getCourseByTypeAndMore?orderOn=" + pxBtn + "&classtype=" + Search + "&forPeopleType=" + grlxBtn + "&format=" + gk + "&price=" + price + "&pageIndex=" + startPosition + "&pageSize=" + pageIndex + "&classTag=" + topicID + "&columnId=" + columnId;
        Log.i("getCourseByTypeAndMore", url);
        return url;
    }

    //course/getCourseById/{id}/{type}
    public static String getCourseById(String id, String type) {
        // type follows id as the last segment.
        String url = intefacePath + "/course/getCourseById/" + id + "/" + type;
        return url;
    }

    //user/getuserrankinfo/{deviceid}
    //获取等级信息
    public static String getRankInfo(String deviceid) {

        // deviceid is the only segment after the endpoint.
        String url = intefacePath + "/user/getuserrankinfo/" + deviceid;
        return url;
    }

//代表获取首页轻课或者视频

    /**
     * @param orderOn      1升序2将序
     * @param topicID      根据类型ID
     */
    public static String getCourseByTopType(String orderOn, int topicID, int startPosition, int pageIndex) {

        // topicID is the second argument but the last segment: ("1", 8, 0, 10) gives
        // /course/getCourseByTopType/1/0/10/8.
        String url = intefacePath + "/course/getCourseByTopType/" + orderOn + "/" + startPosition + "/" + pageIndex + "/" + topicID;
        return url;
    }

    //热门搜索词条
    public static String getHotSearch(int count) {
        // count is appended as the last segment.
        String url = intefacePath + "/search/selectHotKey/" + count;
        return url;
    }

    //刷新专辑
    public static String refreshTopicTypeClass() {
        String url = intefacePath + "/topic/refreshTopicTypeClass";
        return url;
    }

    //专辑下面的过滤列表 topic/getTopicById/{topicId}/{pageIndex}/{pageSize}
    public static String getAlbumList(int topicId, int startIndex, int endIndex) {
        // Same endpoint as getTopicDetailById with two paging segments added after topicId.
        String url = intefacePath + "/topic/getTopicById/" + topicId + "/" + startIndex + "/" + endIndex;
        return url;
    }

    //微信支付
    public static String rechargeWeChatOrder() {
        // Uses intefacePayPath, so it follows the pay base chosen by setRelease.
        String url = intefacePayPath + "/app/rechargeOrder";
        return url;
    }

    //判断是否添加课程表userAction/judgeProductInTimeTable/{userId}/{productId}/{type}
    public static String getIsAddTimeTable(String deviceId, int productId, int productType) {
        // deviceId leads here, unlike getIsBuy, which puts it last.
        String url = intefacePath + "/userAction/judgeProductInTimeTable/" + deviceId + "/" + productId + "/" + productType;
        return url;
    }

    //判断是否已购买
    public static String getIsBuy(String deviceId, int productId, int productType) {
        // productId and productType come first and deviceId last, the reverse of
        // getIsAddTimeTable.
        String url = intefacePath + "/userAction/isUserProduct/" + productId + "/" + productType + "/" + deviceId;
        return url;
    }

    //支付宝支付
    public static String rechargeAliPayOrder() {
        // Uses intefacePayPath like the WeChat recharge builder.
        String url = intefacePayPath + "/alipay/rechargeOrder";
        return url;
    }

    //获取hurl
    public static String getDescription(int url) {
        // The int parameter is named url; the built address is held in url1.
        String url1 = intefacePath + "/user/gettext/" + url;
        return url1;
    }

    //分享助通 userAction/joinCelebration/{celebration}/{userID}
    public static String getjoinCelebration(String deviceId, int levelId) {
        // levelId precedes deviceId here, while getCelebration puts deviceId first.
        String url = intefacePath + "/userAction/joinCelebration/" + levelId + "/" + deviceId;
        return url;
    }

    public static String getCelebration(String deviceId, int levelId) {
        // deviceId comes before levelId, the reverse of getjoinCelebration.
        String url = intefacePath + "/userAction/getCelebration/" + deviceId + "/" + levelId;
        return url;
    }

    //分享通过类型进行分享///userAction/getSetUpByType/{type}
    public static String getConfigure(String type) {
        String url = intefacePath + "/userAction/getSetUpByType/" + type;
        return url;
    }

    //获取推荐好友信息
    public static String getAddPepopleShareConfigure() {
        // The dictionary key is fixed in the path instead of taken as an argument.
        String url = intefacePath + "/diction/getdictionarys/YAOQINGHAOYOUXINXI";
        return url;
    }

    //根据ID获取课程
    public static String getCourseByIds(String ids) {
        String url = intefacePath + "/course/getCourseByIds/" + ids;
        return url;
    }

    //提交订单
    public static String getBuyCourse() {
        // Order submission goes through intefacePath, not intefacePayPath.
        String url = intefacePath + "/buy/submitOrder";
        return url;
    }

    //checkOrder
    public static String checkOrder() {
        // Uses intefacePayPath like the recharge builders.
        String url = intefacePayPath + "/app/checkOrder";
        return url;
    }

    //qq微信分享
    public static String getshareEverything(int id, String userId, int type) {
        // Segments are id, userId, then type.
        String url = intefacePath + "/userAction/shareEverything/" + id + "/" + userId + "/" + type;
        return url;
    }

    //param id   1视频 2轻课 3专辑 4普通文章
    public static String getSetup(String id) {
        // Returns the same string as getConfigure for the same value.
        String url = intefacePath + "/userAction/getSetUpByType/" + id;
        return url;
    }

    //Setmsgstate/{userId}/{msgId}
    //设置通知信息为已阅读
    public static String getSetmsgstate(String userId, int magiD) {
        // userId comes before the message id.
        String url = intefacePath + "/message/setmsgstate/" + userId + "/" + magiD;
        return url;
    }

    //微信登陆
    public static String wXlogin() {
        // Same endpoint as LoginWeChat but with no path arguments.
        String url = intefacePath + "/login/loginByWeChat";
        return url;
    }

    //获取轻课详细 cutopic/getTopicById/{Id}/{pageIndex}/{pageSize}/{userId}
    public static String getTopicById(int topicId, int startIndex, int endIndex, int type) {
        // Same string as getCompanyIndex(int, int, int, int) for equal arguments.
        String url = intefacePath + "/cutopic/getTopicById/" + topicId + "/" + startIndex + "/" + endIndex + "/" + type;
        return url;
    }

    //我的大学列表
    ////cutopic/getTopicByUId/{userId}/{id}/{pageIndex}/{pageSize}
    public static String getMYTopicById(int type, String topicId, int startIndex, int endIndex) {
        // type comes first, before topicId and the paging values.
        String url = intefacePath + "/cutopic/getTopicByUId/" + type + "/" + topicId + "/" + startIndex + "/" + endIndex;
        return url;
    }

    //设置文件的观看数量setFilesWatchNum/{userId}/{id}
    public static String setFilesWatchNum(int userId, String id) {
        // userId precedes id.
        String url = intefacePath + "/company/setFilesWatchNum/" + userId + "/" + id;
        return url;
    }

    //获取该企业的文件列表
    public static String getCompanyFiles(int userId) {
        String url = intefacePath + "/company/getCompanyFiles/" + userId;
        return url;
    }

    //企业列表(getCompanyIndex/1/1000/{type})
    public static String GetCompanylist(String type) {
        // Page 1 and size 1000 are fixed, so results beyond the first 1000 are not requested.
        String url = intefacePath + "/company/getCompanyIndex/1/1000/" + type;
        return url;
    }

    //轻课列表 cutopic/getTopicById/{Id}/{pageIndex}/{pageSize}/{userId}
    public static String getCompanyIndex(int topicId, int startIndex, int endIndex, int type) {
        // Identical to getTopicById for equal arguments.
        String url = intefacePath + "/cutopic/getTopicById/" + topicId + "/" + startIndex + "/" + endIndex + "/" + type;
        return url;
    }

    //group/getUserSign/{userId}
    public static String getCompanyIndex(String type) {
        // Despite sharing a name with the four-int overload, this one targets a different
        // endpoint.
        String url = intefacePath + "/group/getUserSign/" + type;
        return url;
    }

    //上传我的形象照址company/uploadMyImg     post
    public static String PostCreatUniversityimag() {
        String url = intefacePath + "/company/uploadMyImg";
        return url;
    }

    public static String PostShareUp() {
        String url = intefacePath + "/Share/ShareUp";

        return url;
    }

    //创建单位
    public static String PostCreatUniversity() {
        String url = intefacePath + "/company/createCompany";
        return url;
    }

    //获取企业圈详情 company/getGroupOnCompany/{id}/{userId}
    public static String GetQiyequndetails(int id, String userId) {
        // id precedes userId.
        String url = intefacePath + "/company/getGroupOnCompany/" + id + "/" + userId;
        return url;
    }

    //更新最后的访问时间company/updateLastTime/{id}/{userId}
    public static String GetUpdateLastTime(int id, String userId) {

        // id precedes userId, as in GetQiyequndetails.
        String url = intefacePath + "/company/updateLastTime/" + id + "/" + userId;
        return url;
    }

    //cupay/getCUNames/{id}/{userId}
    public static String getCUNames(int id, String userId) {
        // id precedes userId.
        String url = intefacePath + "/cupay/getCUNames/" + id + "/" + userId;

        return url;
    }

    public static String PostCreateGroup() {
        String url = intefacePath + "/group/createGroup/";
        return url;
    }

    //代表获取大学老师列表
    public static String getCUNoAssigners(int companyID, String userId, String keyword) {
        // An empty keyword, as judged by StringUtils.isEmpty, drops the keyword segment: (5, "7",
        // "") gives /cupay/getCUNoAssigners/5/7/1/10000, while keyword "li" adds /li after it.
        // Page 1 and size 10000 are fixed in both branches.
        if (StringUtils.isEmpty(keyword)) {
            String url = intefacePath + "/cupay/getCUNoAssigners/" + companyID + "/" + userId + "/1/10000";
            return url;
        } else {
            String url = intefacePath + "/cupay/getCUNoAssigners/" + companyID + "/" + userId + "/1/10000" + "/" + keyword;
            return url;
        }
    }

    //添加助教
    public static String addCUAssigner() {
        String url = intefacePath + "/cupay/addCUAssigner";
        return url;
    }


    //代表获取大学老师列表
    public static String getCUAssigners(int companyID, String userId) {
        // Page 1 and size 10000 are fixed, and there is no keyword form.
        String url = intefacePath + "/cupay/getCUAssigners/" + companyID + "/" + userId + "/1/10000";
        return url;
    }

    public static String getGroupInfo(int companyID, String userId) {
        // companyID precedes userId.
        String url = intefacePath + "/group/getGroupInfo/" + companyID + "/" + userId;
        return url;
    }

    //群名称  createUserId  userId groupId  nickname
    public static String PostGroupInfoname() {
        String url = intefacePath + "/group/updateNickName";
        return url;
    }

    //获取群组留言板前20条个人信息///group/getGroupMember/{groupId}/{userId}
    public static String getGroupMember(int companyID, int pageIndex) {
        // The two ints fill the segments in argument order, companyID then pageIndex.
        String url = intefacePath + "/group/getGroupMember/" + companyID + "/" + pageIndex;
        return url;
    }

    //group/getNotGroupMember
    public static String getNotGroupMember(int companyID, int pageIndex, String keyword) {
        // keyword is always appended, so an empty one leaves a trailing slash.
        String url = intefacePath + "/group/getNotGroupMember/" + companyID + "/" + pageIndex + "/" + keyword;
        return url;
    }

    //group/changeMember/{id}/{type}
    public static String changeMember(int deviceId, int targetId) {
        // The first int fills the first segment and the second int the next.
        String url = intefacePath + "/group/changeMember/" + deviceId + "/" + targetId;
        return url;
    }

    //group/updateTabGroup
    public static String updateTabGroup() {
        String url = intefacePath + "/group/updateTabGroup";
        return url;
    }

    //邀请记录
    public static String invitedrecord(String type, int id, int id1) {
        // type, id and id1 fill three segments in argument order.
        String url = intefacePath + "/Share/Invitedrecord/" + type + "/" + id + "/" + id1;
        return url;
    }

    //Share/ShareIndex/{deviceId}
    public static String GetShareIndex(String type) {
        String url = intefacePath + "/Share/ShareIndex/" + type;
        return url;
    }

    //Share/shareMoney/{deviceId}
    public static String GetshareMoney(String type) {
        String url = intefacePath + "/Share/shareMoney/" + type;
        return url;
    }


    //Share/shareMoney/{deviceId}
    public static String GetPushMessage(int userId) {
        // Produces the same path as GetshareMoney, using an int in place of the String.
        String url = intefacePath + "/Share/shareMoney/" + userId;
        return url;
    }

    //getPushMessage/{deviceId}
    public static String  getLastDiolog(String type){
        // Targets the push-message endpoint, not a dialog endpoint as the name might suggest.
        String url = intefacePath + "/PushMessage/getPushMessage/" + type;
        return url;
    }

    //login/SaveDevice/{userId}/{devToken}/{pushId}
    public static String getSaveDevice(String userId, String devToken, String pushID) {
        // Segments are userId, devToken, then pushID; a null token becomes the text null.
        String url = intefacePath + "/login/SaveDevice/" + userId + "/" + devToken + "/" + pushID;
        return url;
    }

    //礼包领取 user/getCouponList/{userId}
    public static String getCouponList(String userId) {

        String url = intefacePath + "/user/getCouponList/" + userId;
        return url;
    }

    //user/addUserCoupon/{couponId}/{userId}
    public static String addUserCoupon(int couponId, String userId) {

        // couponId precedes userId.
        String url = intefacePath + "/user/addUserCoupon/" + couponId + "/" + userId;

        return url;
    }

    //获取弹窗数据
    public static String getDialog(String userId) {
        // A fixed segment 1 is added after userId.
        String url = intefacePath + "/userAction/getUserActivty/" + userId + "/1";
        return url;
    }


    public static String getDialogCallback(String userId, String type) {
        // type follows userId as the last segment.
        String url = intefacePath + "/userAction/userActivtyCallBack/" + userId + "/" + type;
        return url;
    }

}
