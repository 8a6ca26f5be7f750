/*
 * Carries one course entry on top of BaseItemBean, with a plain getter and setter per field and no
 * validation. ClassAudioCourseAdapter reads ClassTag, ClassFormat, IsFree, ClassPrice and
 * SellPrice to choose the badge, format icon and price text. It also shows ClassName,
 * ClassRecommend, StudyNum and ClassCoverPic. The prices are integers that the adapter divides by
 * 100 before appending 云币.
 */
package com.zenlador.main.activity.modular.classicaudio.model;

import com.zenlador.main.activity.modular.search.model.BaseItemBean;

public class ClassAudioCourseBean extends BaseItemBean {
    private String ClassRecommend;  // 概述
    /**
     * Compared with SellPrice in the adapter; when they are equal only the sell price appears,
     * otherwise this value is shown struck through.
     */
    private int ClassPrice;  // 原价
    /**
     * Any value other than 1 or 2 leaves the row's format icon blank.
     */
    private int ClassFormat;  // 格式  // 1视频，2音频
    private String ClassName;  // 课程名称
    private int SellPrice;  // 售价
    private String ClassCoverPic;  // 封面图片
    private int StudyNum;  // 在学人数
    private int ID;
    private String ClassDescription;  // 概述
    /**
     * Consulted by the adapter only when ClassTag is not 3, because the member case takes
     * priority.
     */
    private boolean IsFree;  // 是否免费
    private int StudyNumPer;
    private int TimetableId;
    private int ClassTeacherID;
    /**
     * Values other than 1 or 3 get no badge and fall through to the IsFree and price checks.
     */
    private int ClassTag; // 1精品，3会员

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

    public boolean getIsFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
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
