/*
 * Holds one recommended class entry as a mutable set of fields with a getter and setter each.
 * There is no constructor, so unset strings stay null, numbers stay 0 and flags stay false.
 * Setters copy values in without checks.
 */
package com.zenlador.main.activity.modular.home.model;

/**
 * 推荐音屏
 */
public class TuijYinPingBean {
	/**
	 * These four strings, like PlayUrl and ClassRecommend below, stay null until set, so callers
	 * must handle null.
	 */
	private String ClassCoverPic, ClassDescription, ClassName, ClassType;
	/**
	 * Prices, counts and ids are plain ints that start at 0. IsNew is an int here, unlike the
	 * boolean Is flags below, so callers compare it as a number.
	 */
	private int ClassFormat, ClassPrice, ClassTeacherID, ID, IsNew,
			PlayTime, SellPrice, StudyNum;
	/**
	 * GroundDate is the only long field; this class fixes no unit for it.
	 */
	private long GroundDate;
	/**
	 * tagclass is the only lower-case field, and its accessors are isTagclass and setTagclass.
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
		this.PlayTime = playTime;
	}

	private String PlayUrl;

	public String getPlayUrl() {
		return PlayUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.PlayUrl = playUrl;
	}

	private String ClassRecommend;

	public String getClassRecommend() {
		return ClassRecommend;
	}

	public void setClassRecommend(String classRecommend) {
		this.ClassRecommend = classRecommend;
	}

	public int getClassPrice() {
		return ClassPrice;
	}

	public void setClassPrice(int classPrice) {
		this.ClassPrice = classPrice;
	}

	public String getClassCoverPic() {
		return ClassCoverPic;
	}

	public void setClassCoverPic(String classCoverPic) {
		this.ClassCoverPic = classCoverPic;
	}

	public int getStudyNum() {
		return StudyNum;
	}

	public void setStudyNum(int studyNum) {
		this.StudyNum = studyNum;
	}

	public String getClassDescription() {
		return ClassDescription;
	}

	public void setClassDescription(String classDescription) {
		this.ClassDescription = classDescription;
	}

	public String getClassType() {
		return ClassType;
	}

	public void setClassType(String classType) {
		this.ClassType = classType;
	}

	/**
	 * Boolean getters put "is" before the full field name, giving isIsChapter, isIsFree and
	 * isIsGround.
	 */
	public boolean isIsChapter() {
		return IsChapter;
	}

	public void setIsChapter(boolean isChapter) {
		this.IsChapter = isChapter;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		this.IsNew = isNew;
	}

	public boolean isIsFree() {
		return IsFree;
	}

	public void setIsFree(boolean isFree) {
		this.IsFree = isFree;
	}

	public int getClassFormat() {
		return ClassFormat;
	}

	public void setClassFormat(int classFormat) {
		this.ClassFormat = classFormat;
	}

	public boolean isIsGround() {
		return IsGround;
	}

	public void setIsGround(boolean isGround) {
		this.IsGround = isGround;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		this.ClassName = className;
	}

	public int getSellPrice() {
		return SellPrice;
	}

	public void setSellPrice(int sellPrice) {
		this.SellPrice = sellPrice;
	}

	public int getClassTeacherID() {
		return ClassTeacherID;
	}

	public void setClassTeacherID(int classTeacherID) {
		this.ClassTeacherID = classTeacherID;
	}

	public int getID() {
		return ID;
	}

	/**
	 * The parameter is named iD so that this.ID on the next line clearly names the field.
	 */
	public void setID(int iD) {
		this.ID = iD;
	}

	public long getGroundDate() {
		return GroundDate;
	}

	public void setGroundDate(long groundDate) {
		this.GroundDate = groundDate;
	}
}
