/*
 * Holds one department from a company's department list as plain string fields, plus a sortKey and
 * an int type, with final getters and setters and no other logic. The ID, Name and CompanyID
 * fields match the keys the adapter writes in its edit request.
 */
package com.zenlador.qiye.bean;

public class BunMenBean {
	// 公司部门列表
	private String ID;
	private String Name;
	private String ParentID;
	private String Memo;//备注
	private String CompanyID;
	private String CreatedBy;
	private String CreatedOn;
	private String IsDelete;//是否删除
	private String sortKey;
	/**
	 * Starts at 0 until setType is called; nothing in this class reads it.
	 */
	private int type=0;
	
	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getSortKey() {
		return sortKey;
	}

	public final void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public final String getID() {
		return ID;
	}

	/**
	 * Setters take the lower-case parameter name and assign it to the capitalised field, so no
	 * this. is needed except for the lower-case fields.
	 */
	public final void setID(String iD) {
		ID = iD;
	}

	public final String getName() {
		return Name;
	}

	public final void setName(String name) {
		Name = name;
	}

	public final String getParentID() {
		return ParentID;
	}

	public final void setParentID(String parentID) {
		ParentID = parentID;
	}

	public final String getMemo() {
		return Memo;
	}

	public final void setMemo(String memo) {
		Memo = memo;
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

	public final String getIsDelete() {
		return IsDelete;
	}

	public final void setIsDelete(String isDelete) {
		IsDelete = isDelete;
	}

}
