/*
 * Carries one course's display data, including a free flag, two int prices, a format code, teacher
 * and course ids, and cover, name, recommendation and description text, as a mutable bean. Each
 * field is reached only through its own accessors, which store and return values unchanged. Until
 * set, ints read as 0, the flag as false and strings as null.
 */
package com.zenlador.main.activity.modular.mine.model;

public class WatchCountBean {

    private int StudyNum;      //上课人数

    /**
     * SellPrice and ClassPrice are separate ints; nothing here ties one to the other or to IsFree.
     */
    private int SellPrice;

    private boolean IsFree;    //是否免费

    private int ClassPrice;

    private int ClassFormat;   //课程格式

    private String ClassRecommend;    //推荐语

    private int ClassTeacherID;    //老师ID

    private String ClassName;      //课程名称

    private String ClassCoverPic;  //封面

    private String ClassDescription;   //课程介绍

    private int ID;            //课程ID

    public String getClassRecommend() {
        return ClassRecommend;
    }

    public void setClassRecommend(String classRecommend) {
        ClassRecommend = classRecommend;
    }

    /**
     * Returns the same IsFree field that setIsFree writes.
     */
    public boolean getIsisFree() {
        return IsFree;
    }

    public void setIsFree(boolean free) {
        IsFree = free;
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

    public int getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(int classTeacherID) {
        ClassTeacherID = classTeacherID;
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

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String classDescription) {
        ClassDescription = classDescription;
    }
}
