/*
 * Carries one member's mobile, role, user ID, real name, head image and nickname as strings,
 * through final getters and setters with no checks or conversion. It has the same six fields as
 * QunChengYuanBean, in a different order.
 */
package com.zenlador.qiye.bean;

public class MemberBean {
	private String Mobile;
	private String Role;
	private String UserID;
	private String RealName;
	private String HeadImg;
	private String NickName;
	public final String getMobile() {
		return Mobile;
	}
	public final void setMobile(String mobile) {
		Mobile = mobile;
	}
	public final String getRole() {
		return Role;
	}
	public final void setRole(String role) {
		Role = role;
	}
	public final String getUserID() {
		return UserID;
	}
	public final void setUserID(String userID) {
		UserID = userID;
	}
	public final String getRealName() {
		return RealName;
	}
	public final void setRealName(String realName) {
		RealName = realName;
	}
	public final String getHeadImg() {
		return HeadImg;
	}
	public final void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	public final String getNickName() {
		return NickName;
	}
	public final void setNickName(String nickName) {
		NickName = nickName;
	}
}
