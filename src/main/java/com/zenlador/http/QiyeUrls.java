/*
 * Builds URL strings for the enterprise, department, group and live-stream endpoints on a base of
 * its own, separate from HttpUrls.myUrl. Methods with arguments append them raw to a fixed path
 * and query. Methods without arguments return bare endpoint paths, leaving any data to be sent
 * some other way. Since myUrl is public, static and not final, reassigning it redirects every URL
 * built afterwards.
 */
package com.zenlador.http;

import com.zenlador.utils.LogUtils;

public class QiyeUrls {

	/**
	 * This base has no trailing slash, so every path below begins with '/'.
	 */
	public static String myUrl = "http://apis.example";

    //获取个人的企业信息
    public static String GetUserCompany(String userid) {
        return myUrl + "/api/Enterprise/CompanyByUserID?UserID=" + userid;
    }

    //添加公司部门
    public static String AddCompanyBumen() {
        return myUrl + "/api/Enterprise/SaveDeptInfo";
    }

    //查询部门底下的下级部门
    public static String GetUserBumen(String id, String parentid) {
        // Both values are appended raw; a null parentid would be sent as the text "null".
        return myUrl + "/api/Enterprise/SubDepartment?CompanyID=" + id + "&ParentID=" + parentid;
    }

    //所有部门下面的人员
    public static String SubDeptPerson(String CompanyID) {
        // ParentID is always sent empty, unlike GetUserBumen, which takes it as an argument.
        return myUrl + "/api/Enterprise/SubDeptPerson?CompanyID=" + CompanyID + "&ParentID=";
    }

    //修改公司基本信息
    public static String XiugaiMain() {
        return myUrl + "/api/Enterprise/EditCompany";
    }

    //添加部门
    public static String SaveDeptInfo() {
        return myUrl + "/api/Enterprise/AddDepartment";
    }

    //修改部门信息
    public static String EditDepartment() {
        return myUrl + "/api/Enterprise/EditDepartment";
    }

    //删除部门信息
    public static String DelDepartment(String id) {
        return myUrl + "/api/Enterprise/DelDepartment?DeptID=" + id;
    }

    //部门选人 添加员工信息到部门
    public static String AddUserToDepartment(String id) {
        // Only the user id is in the URL; the department is not part of it.
        return myUrl + "/api/Enterprise/AddUserToDepartment?userid=" + id;
    }

    //添加人到群组
    public static String AddUserToGroup(String GroupID, int type, int contactId) {
        // The two ints are rendered as decimal text, and contactId is sent under the query name
        // userid. For example, (g, 1, 42) gives "...GroupID=g&type=1&userid=42".
        return myUrl + "/api/Enterprise/AddUserToGroup?GroupID=" + GroupID + "&type=" + type + "&userid=" + contactId;
    }

    //创建群
    public static String AddGroup(String UserID) {
        // The members value is always left empty in the URL.
        return myUrl + "/api/Enterprise/AddGroup?UserID=" + UserID + "&members=";
    }

    //获取用户组群列表
    public static String GroupbyUserID(String UserID) {
        return myUrl + "/api/Enterprise/GroupbyUserID?UserID=" + UserID;
    }

    //获取群组信息
    public static String GetGroupByID(String GroupID, String UserID) {
        return myUrl + "/api/Enterprise/GetGroupByID?GroupID=" + GroupID + "&UserID=" + UserID;
    }

    //获取群组成员信息
    public static String GetUserByGroup(String GroupID) {
        return myUrl + "/api/Enterprise/GetUserByGroup?GroupID=" + GroupID;
    }

    //查询部门下的人
    public static String DeptPersonList(String id) {
        return myUrl + "/api/Enterprise/DeptPersonList?DeptID=" + id;
    }

    //从部门中删除人员
    public static String DelUserFromDepartment(String id) {
        // The URL names only the department; no user id appears in it.
        return myUrl + "/api/Enterprise/DelUserFromDepartment?DeptID=" + id;
    }

    //退出群
    public static String DeleteUserFromGroup(String id) {
        // The URL names only the group; no user id appears in it.
        return myUrl + "/api/Enterprise/DeleteUserFromGroup?GroupID=" + id;
    }

    //转让群主
    public static String ChangeGroupOwner(String GroupID, String NewAccount) {
        return myUrl + "/api/Enterprise/ChangeGroupOwner?GroupID=" + GroupID + "&NewAccount=" + NewAccount;
    }

    //修改群信息
    public static String EditGroup() {
        return myUrl + "/api/Enterprise/EditGroup";
    }

    //删除群
    public static String DeleteGroup(String GroupID) {
        return myUrl + "/api/Enterprise/DeleteGroup?GroupID=" + GroupID;
    }

    //群组常规设置
    public static String SetGroupSetup(String UserID, String GroupID, String IsTop, String UnIntrude) {
        // IsTop and UnIntrude are strings appended as given, so the caller picks the flag
        // encoding.
        return myUrl + "/api/Enterprise/SetGroupSetup?UserID=" + UserID + "&GroupID=" + GroupID + "&IsTop=" + IsTop + "&UnIntrude=" + UnIntrude;
    }

    //获取TlsSig
    public static String GetTlsSig(String id) {
        return myUrl + "/api/Enterprise/GetTlsSig?userid=" + id;
    }
    //直播检查
    public static String CheckGroupLiveStatus(String stream) {
        // This builds the same path as HttpUrls.CheckLiveStatus, but on this class's base.
        return myUrl + "/api/Live/CheckLiveStatus?stream=" + stream;
    }

    //向群发送系统消息
    public static String SendSystemMessageToGroup(String id, String text) {
        // The message text is appended without encoding, so spaces, '&' or '#' in it change the
        // query.
        return myUrl + "/api/Enterprise/SendSystemMessageToGroup?GroupID=" + id + "&Text=" + text;
    }
    //获取群直播推流信息
    public static String GetGroupLivePublishInfo(String groupId, String userId) {
        return myUrl + "/api/Enterprise/GetGroupLivePublishInfo?groupid=" + groupId + "&userid=" + userId;

    }

    //获取个人直播流
    public static String GetPersonLiveStream(String userid, String liveid) {
        // The URL is logged through LogUtils using a separate concatenation, and the path here is
        // under api/Product.
        LogUtils.i("zhibourl", myUrl + "/api/Product/GetPersonLiveStream?userid=" + userid + "&liveid=" + liveid);
        return myUrl + "/api/Product/GetPersonLiveStream?userid=" + userid + "&liveid=" + liveid;
    }

    //二维码扫码入群
    public static String ScanCodeToGroup(String id) {
        return myUrl + "/api/Enterprise/ScanCodeToGroup?userid=" + id;
    }

    /**
     * 开始直播
     */

    public static String startLive(String userId, String type, String liveId) {
        // The start, detail and playback builders all select a live by the pair type and liveid.
        // EndLive takes only the user id.
        return myUrl + "/api/Live/StartLive?userid=" + userId + "&type=" + type + "&liveid=" + liveId;
    }

    /**
     * 结束直播
     */

    public static String endLive(String userId) {
        return myUrl + "/api/Live/EndLive?userid=" + userId;
    }

    /**
     * 直播详情
     */
    public static String liveForDetails(String type, String liveId) {
        return myUrl + "/api/Live/GetLiveInfo?type=" + type + "&liveid=" + liveId;

    }

    /**
     * 获取开播地址
     */
    public static String getLiveAddress(String userId) {
        return myUrl + "/api/Live/GetLivePublishURL?userid=" + userId;
    }

    //获取回放地址
    public static String GetGroupLivePlayInfo(String type, String liveId) {

        return myUrl + "/api/Live/GetLivePlay?type=" + type + "&liveid=" + liveId;
    }

    //获取打赏排行
    public static String getRewardSort(String stream, int pageindex) {
        // The int pageindex is rendered as decimal text, and the path is under api/UserCenter.
        return myUrl + "/api/UserCenter/GetRewardSort?stream=" + stream + "&pageindex=" + pageindex;

    }
}
