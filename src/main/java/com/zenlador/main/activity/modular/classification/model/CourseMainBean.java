/*
 * Plain mutable course record without parceling. It holds most of CourseBean's fields and adds an
 * int IsNew, but it has no ClassType or member pricing. Values are only stored and returned, and
 * no getter derives or checks anything. Prices, counts and IDs are therefore whatever was last
 * set, defaulting to 0, false or null.
 */
package com.zenlador.main.activity.modular.classification.model;

public class CourseMainBean {

    private String ClassRecommend;
    private int ClassPrice;
    /**
     * Kept as an int, unlike the boolean IsFree and IsChapter fields, and exposed unchanged
     * through getIsNew and setIsNew.
     */
    private int IsNew;
    private int ClassFormat;
    private String ClassName;
    private int SellPrice;
    private int ClassTeacherID;
    private String ClassCoverPic;
    private int StudyNum;
    private int ID;
    private String ClassDescription;
    private boolean IsFree;
    private int ClassTag;
    private boolean IsChapter;

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    /**
     * The reader and writer for IsChapter have different names, getIsChapter and setChapter, so
     * code that looks up accessors by name must use these exact names.
     */
    public boolean getIsChapter() {
        return IsChapter;
    }

    public void setChapter(boolean chapter) {
        IsChapter = chapter;
    }

    public String getClassRecommend() {
        return ClassRecommend;
    }

    public void setClassRecommend(String ClassRecommend) {
        this.ClassRecommend = ClassRecommend;
    }

    /**
     * IsFree is read through getIsIsFree and written through setIsFree, so callers need these
     * exact names.
     */
    public boolean getIsIsFree() {
        return IsFree;
    }

    public void setIsFree(boolean isFree) {
        IsFree = isFree;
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

    public int getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(int ClassTeacherID) {
        this.ClassTeacherID = ClassTeacherID;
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

    public int getClassTag() {
        return ClassTag;
    }

    public void setClassTag(int classTag) {
        ClassTag = classTag;
    }

}
