/*
 * Holds the same class fields and accessors as TuijYinPingBean, as a separate type. Neither class
 * extends the other, so moving data between them means copying each field. There is no
 * constructor, so unset fields keep Java defaults.
 */
package com.zenlador.main.activity.modular.home.model;

public class YinPingBean {
	/**
	 * These strings, with PlayUrl and ClassRecommend, stay null until their setters run.
	 */
	private String ClassCoverPic, ClassDescription, ClassName, ClassType;
	/**
	 * IsNew is kept as an int, unlike the boolean flags, and all prices and counts start at 0.
	 */
	private int ClassFormat, ClassPrice, ClassTeacherID, ID, IsNew,
			PlayTime, SellPrice, StudyNum;
	/**
	 * tagclass is the one lower-case field; its accessors are isTagclass and setTagclass.
	 */
	private boolean IsChapter, IsFree, IsGround,tagclass;


	public boolean isTagclass() {
		return tagclass;
	}

	public void setTagclass(boolean tagclass) {
		this.tagclass = tagclass;
	}

	public int getPlayTime() {
		return PlayTime;
	}

	public void setPlayTime(int playTime) {
		// Setters here assign without "this.", which works because each parameter differs in case
		// from its field.
		PlayTime = playTime;
	}

	private String PlayUrl;
	private String ClassRecommend;

	public String getPlayUrl() {
		return PlayUrl;
	}

	public void setPlayUrl(String playUrl) {
		PlayUrl = playUrl;
	}

	/**
	 * GroundDate is a long that starts at 0, declared among the methods, unlike the other fields.
	 */
	private long GroundDate;

	public String getClassRecommend() {
		return ClassRecommend;
	}

	public void setClassRecommend(String classRecommend) {
		ClassRecommend = classRecommend;
	}

	public int getClassPrice() {
		return ClassPrice;
	}

	public void setClassPrice(int classPrice) {
		ClassPrice = classPrice;
	}

	public String getClassCoverPic() {
		return ClassCoverPic;
	}

	public void setClassCoverPic(String classCoverPic) {
		ClassCoverPic = classCoverPic;
	}

	public int getStudyNum() {
		return StudyNum;
	}

	public void setStudyNum(int studyNum) {
		StudyNum = studyNum;
	}

	public String getClassDescription() {
		return ClassDescription;
	}

	public void setClassDescription(String classDescription) {
		ClassDescription = classDescription;
	}

	public String getClassType() {
		return ClassType;
	}

	public void setClassType(String classType) {
		ClassType = classType;
	}

	/**
	 * Boolean getters put "is" before the field name, giving names such as isIsChapter.
	 */
	public boolean isIsChapter() {
		return IsChapter;
	}

	public void setIsChapter(boolean isChapter) {
		IsChapter = isChapter;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
	}

	public boolean isIsFree() {
		return IsFree;
	}

	public void setIsFree(boolean isFree) {
		IsFree = isFree;
	}

	public int getClassFormat() {
		return ClassFormat;
	}

	public void setClassFormat(int classFormat) {
		ClassFormat = classFormat;
	}

	public boolean isIsGround() {
		return IsGround;
	}

	public void setIsGround(boolean isGround) {
		IsGround = isGround;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public int getSellPrice() {
		return SellPrice;
	}

	public void setSellPrice(int sellPrice) {
		SellPrice = sellPrice;
	}

	public int getClassTeacherID() {
		return ClassTeacherID;
	}

	public void setClassTeacherID(int classTeacherID) {
		ClassTeacherID = classTeacherID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public long getGroundDate() {
		return GroundDate;
	}

	public void setGroundDate(long groundDate) {
		GroundDate = groundDate;
	}

}
