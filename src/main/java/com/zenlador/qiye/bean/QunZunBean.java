/*
 * Holds one group's record for a company: its ID, name, owning company, creator and creation time,
 * plus Hot, Logo, Notice, isTop and UnIntrude. Each value is a String with a final getter and
 * setter and no parsing.
 */
package com.zenlador.qiye.bean;

public class QunZunBean {
	private String GroupID;
	private String Name;
	private String CompanyID;
	private String CreatedBy;
	private String CreatedOn;
	private String Hot;
	private String Logo;
	private String Notice;
	/**
	 * Unlike the other fields, this name starts in lower case, yet its accessors are still
	 * getIsTop and setIsTop, and the setter needs this. to reach it.
	 */
	private String isTop;
	private String UnIntrude;
	
	
	public final String getGroupID() {
		return GroupID;
	}
	public final void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public final String getName() {
		return Name;
	}
	public final void setName(String name) {
		Name = name;
	}
	public final String getCompanyID() {
		return CompanyID;
	}
	public final void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public final String getCreatedBy() {
		return CreatedBy;
	}
	public final void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
	public final String getCreatedOn() {
		return CreatedOn;
	}
	public final void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public final String getHot() {
		return Hot;
	}
	public final void setHot(String hot) {
		Hot = hot;
	}
	public final String getLogo() {
		return Logo;
	}
	public final void setLogo(String logo) {
		Logo = logo;
	}
	public final String getNotice() {
		return Notice;
	}
	public final void setNotice(String notice) {
		Notice = notice;
	}
	/**
	 * Returns the stored string unchanged; callers that want a flag must interpret the text
	 * themselves.
	 */
	public final String getIsTop() {
		return isTop;
	}
	public final void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	/**
	 * Like every other field here, it is null until its setter is called.
	 */
	public final String getUnIntrude() {
		return UnIntrude;
	}
	public final void setUnIntrude(String unIntrude) {
		UnIntrude = unIntrude;
	}
}
