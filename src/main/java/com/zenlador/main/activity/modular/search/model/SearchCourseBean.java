/*
 * Holds one course entry of a search result as plain mutable fields, with one getter and setter
 * per field and no other logic. Unlike SearchSpecialBean, it does not extend BaseItemBean, so the
 * two result types share no common supertype here.
 */
package com.zenlador.main.activity.modular.search.model;

public class SearchCourseBean {

    /**
     * Field names start with a capital letter, and each accessor keeps that spelling after its get
     * or set prefix, e.g. ClassTeacherID pairs with getClassTeacherID and setClassTeacherID.
     */
    private String ClassRecommend;
    /**
     * IsFree is a boolean, but IsNew below is an int, so callers must test IsNew by its value
     * rather than as a flag.
     */
    private boolean IsFree;
    /**
     * ClassPrice and SellPrice are separate ints; nothing here links them or fixes a unit, so any
     * choice between them is left to the caller.
     */
    private int ClassPrice;
    private int ClassFormat;
    private String ClassName;
    private int SellPrice;
    private String ClassCoverPic;
    private int StudyNum;
    /**
     * ID and the other int fields read 0 until a setter runs, and the String fields read null.
     */
    private int ID;
    private String ClassDescription;
    private int StudyNumPer;
    private int TimetableId;
    private String PlayUrl;
    private int PlayTime;
    private int IsNew;
    private int ClassTeacherID;
    private int ClassTag;

    public String getClassRecommend() {
        return ClassRecommend;
    }

    public void setClassRecommend(String ClassRecommend) {
        this.ClassRecommend = ClassRecommend;
    }

    /**
     * The boolean getter keeps the get prefix here, whereas SearchSpecialBean exposes the same
     * flag as isFree().
     */
    public boolean getIsFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
    }

    public int getClassPrice() {
        return ClassPrice;
    }

    public void setClassPrice(int ClassPrice) {
        this.ClassPrice = ClassPrice;
    }

    public int getClassFormat() {
        return ClassFormat;
    }

    public void setClassFormat(int ClassFormat) {
        this.ClassFormat = ClassFormat;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(int SellPrice) {
        this.SellPrice = SellPrice;
    }

    public String getClassCoverPic() {
        return ClassCoverPic;
    }

    public void setClassCoverPic(String ClassCoverPic) {
        this.ClassCoverPic = ClassCoverPic;
    }

    public int getStudyNum() {
        return StudyNum;
    }

    public void setStudyNum(int StudyNum) {
        this.StudyNum = StudyNum;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String ClassDescription) {
        this.ClassDescription = ClassDescription;
    }

    public int getStudyNumPer() {
        return StudyNumPer;
    }

    public void setStudyNumPer(int StudyNumPer) {
        this.StudyNumPer = StudyNumPer;
    }

    public int getTimetableId() {
        return TimetableId;
    }

    public void setTimetableId(int TimetableId) {
        this.TimetableId = TimetableId;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String PlayUrl) {
        this.PlayUrl = PlayUrl;
    }

    public int getPlayTime() {
        return PlayTime;
    }

    public void setPlayTime(int PlayTime) {
        this.PlayTime = PlayTime;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int IsNew) {
        this.IsNew = IsNew;
    }

    public int getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(int ClassTeacherID) {
        this.ClassTeacherID = ClassTeacherID;
    }

    public int getClassTag() {
        return ClassTag;
    }

    public void setClassTag(int ClassTag) {
        this.ClassTag = ClassTag;
    }
}
