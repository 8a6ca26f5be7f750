/*
 * Stores one comment entry as seven String fields behind plain getters and setters with no checks
 * or conversions, so unset fields read as null.
 */
package com.zenlador.bean;

public class KeChengTaoLunBean {
	String ID,Context,Rank,Assent,CreatedOn,NickName,HeadImageURL;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	/**
	 * Rank and Assent are kept as text, so sorting or summing them needs parsing by the caller; as
	 * strings, "10" sorts before "9".
	 */
	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}

	public String getAssent() {
		return Assent;
	}

	public void setAssent(String assent) {
		Assent = assent;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHeadImageURL() {
		return HeadImageURL;
	}

	public void setHeadImageURL(String headImageURL) {
		HeadImageURL = headImageURL;
	}
	
	
	
	
}
