/*
 * Mutable holder for one class item's display and playback data, kept in nineteen fields. They
 * cover name, recommendation and description, cover picture, type, two prices, study count,
 * chapter, free and ground flags, an IsNew value, format, play time, play URL, teacher id, id,
 * ground date and a tag. Every field has a plain getter and setter with no checks. No constructor
 * is declared, so a new instance starts with 0, false or null everywhere.
 */
package com.zenlador.main.activity.modular.home.model;

public class PlayBean {

    private String ClassRecommend;
    /**
     * ClassPrice and SellPrice are separate ints, and this class does not relate or compare them.
     */
    private int ClassPrice;
    private String ClassCoverPic;
    private int StudyNum;
    private String ClassDescription;
    /**
     * ClassType is held as free text in a String, not as a numeric code.
     */
    private String ClassType;
    private boolean IsChapter;
    /**
     * IsNew is an int while IsChapter, IsFree and IsGround are booleans, so getIsNew returns a
     * number that callers must compare as such.
     */
    private int IsNew;
    private boolean IsFree;
    private int ClassFormat;
    private boolean IsGround;
    private int PlayTime;
    private String PlayUrl;
    private String ClassName;
    private int SellPrice;
    private int ClassTeacherID;
    private int ID;
    /**
     * GroundDate is a long stored as given, with no conversion.
     */
    private long GroundDate;
    /**
     * ClassTag is typed Object, so getClassTag returns whatever was stored, and callers must check
     * its type before casting.
     */
    private Object ClassTag;
    public String getClassRecommend() {
        return ClassRecommend;
    }

    public void setClassRecommend(String ClassRecommend) {
        this.ClassRecommend = ClassRecommend;
    }

    public int getClassPrice() {
        return ClassPrice;
    }

    public void setClassPrice(int ClassPrice) {
        this.ClassPrice = ClassPrice;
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

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String ClassDescription) {
        this.ClassDescription = ClassDescription;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String ClassType) {
        this.ClassType = ClassType;
    }

    /**
     * The boolean getters use the isX form, which with fields already starting with Is gives names
     * such as isIsChapter, isIsFree and isIsGround.
     */
    public boolean isIsChapter() {
        return IsChapter;
    }

    public void setIsChapter(boolean IsChapter) {
        this.IsChapter = IsChapter;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int IsNew) {
        this.IsNew = IsNew;
    }

    public boolean isIsFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
    }

    public int getClassFormat() {
        return ClassFormat;
    }

    public void setClassFormat(int ClassFormat) {
        this.ClassFormat = ClassFormat;
    }

    public boolean isIsGround() {
        return IsGround;
    }

    public void setIsGround(boolean IsGround) {
        this.IsGround = IsGround;
    }

    public int getPlayTime() {
        return PlayTime;
    }

    public void setPlayTime(int PlayTime) {
        this.PlayTime = PlayTime;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String PlayUrl) {
        this.PlayUrl = PlayUrl;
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

    public int getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(int ClassTeacherID) {
        this.ClassTeacherID = ClassTeacherID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public long getGroundDate() {
        return GroundDate;
    }

    public void setGroundDate(long GroundDate) {
        this.GroundDate = GroundDate;
    }

    public Object getClassTag() {
        return ClassTag;
    }

    public void setClassTag(Object ClassTag) {
        this.ClassTag = ClassTag;
    }
}
