/*
 * Holds the data for one course row, extending BaseItemBean with one private field and one
 * getter/setter pair per property, and has no logic. The adapter reads most of these fields: it
 * picks badges from ClassTag, picks icons from ClassFormat, shows the new badge only when IsNew is
 * 1, and shows prices divided by 100.
 */
package com.zenlador.main.activity.cschangeanother.model;

import com.zenlador.main.activity.modular.search.model.BaseItemBean;

public class ClassAudioCourseBean extends BaseItemBean {

	private String ClassRecommend;
	/**
	 * Whole units that the adapter divides by 100 for display; when it equals SellPrice, the
	 * adapter treats the course as having no discount.
	 */
	private int ClassPrice;
	/**
	 * The adapter recognizes only the values 1 and 2 here.
	 */
	private int ClassFormat;
	private String ClassName;
	private int SellPrice;
	private String ClassCoverPic;
	private int StudyNum;
	private int ID;
	private String ClassDescription;
	/**
	 * Checked only after ClassTag, so a course with tag 3 never shows the free text.
	 */
	private boolean IsFree;
	private int StudyNumPer;
	private int TimetableId;
	/**
	 * An int rather than a flag, and the adapter treats only the value 1 as new.
	 */
	private int IsNew;
	private int ClassTeacherID;
	/**
	 * The adapter gives special handling to the values 3 and 1, for both the badge and the price.
	 */
	private int ClassTag;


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

	public int getClassFormat() {
		return ClassFormat;
	}

	public void setClassFormat(int classFormat) {
		ClassFormat = classFormat;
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

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		ID = id;
	}

	public String getClassDescription() {
		return ClassDescription;
	}

	public void setClassDescription(String classDescription) {
		ClassDescription = classDescription;
	}

	public boolean getIsFree() {
		return IsFree;
	}

	public void setIsFree(boolean isFree) {
		IsFree = isFree;
	}

	public int getStudyNumPer() {
		return StudyNumPer;
	}

	public void setStudyNumPer(int studyNumPer) {
		StudyNumPer = studyNumPer;
	}

	public int getTimetableId() {
		return TimetableId;
	}

	public void setTimetableId(int timetableId) {
		TimetableId = timetableId;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
	}

	public int getClassTeacherID() {
		return ClassTeacherID;
	}

	public void setClassTeacherID(int classTeacherID) {
		ClassTeacherID = classTeacherID;
	}

	public int getClassTag() {
		return ClassTag;
	}

	public void setClassTag(int classTag) {
		ClassTag = classTag;
	}
}
