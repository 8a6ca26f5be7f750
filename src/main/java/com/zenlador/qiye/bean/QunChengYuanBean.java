/*
 * Holds one group member's user ID, nickname, real name, head image, mobile and role as strings,
 * using final accessors that only read or assign the fields. Values are kept exactly as set;
 * nothing is parsed, validated or defaulted, so an unset field reads as null.
 */
package com.zenlador.qiye.bean;

public class QunChengYuanBean {
	private String UserID;
	private String NickName;
	private String RealName;
	private String HeadImg;
	private String Mobile;
	private String Role;
	
	public final String getUserID() {
		return UserID;
	}
	public final void setUserID(String userID) {
		UserID = userID;
	}
	public final String getNickName() {
		return NickName;
	}
	public final void setNickName(String nickName) {
		NickName = nickName;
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
	
}
