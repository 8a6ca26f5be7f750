/*
 * Holds one course entry of the member area as plain fields, each with one getter and one setter
 * and no logic of its own, so a value is read back exactly as it was set, with no checks or
 * conversion. The field names keep the capitalised keys of the sample record in the comment below.
 * As a subclass of BaseItemBean, it can be passed wherever that type is expected.
 */
package com.zenlador.main.activity.modular.bottommentvip.model;

import com.zenlador.main.activity.modular.search.model.BaseItemBean;

public class MemberCourseBean extends BaseItemBean {

  /**
   * ClassRecommend : 名师直播
   * IsFree : false              //是否是月卡课程
   * ClassPrice : 1255
   * ClassFormat : 0
   * ClassName : 托福写作听力直播课（第7课）
   * SellPrice : 1255            //课程价格
   * ClassCoverPic : ddd1.jpg
   * StudyNum : 4
   * ID : 444
   * ClassDescription : 其他
   * StudyNumPer : 30
   * TimetableId : 1
   * IsNew : 1
   * ClassTeacherID : 2
   * ClassTag ： 标签
   */

  private String ClassRecommend; //推荐位
  /**
   * Until setIsFree runs, this stays false, the Java default, just as unset int fields read 0 and
   * unset String fields read null.
   */
  private boolean IsFree; //是否是月卡课程
  private int ClassPrice; //原价
  private int ClassFormat; //1.直播  2.录课
  private String ClassName; //课程名称
  /**
   * Both prices are whole ints; the sample record shows 1255 for each, and nothing here keeps
   * SellPrice in step with ClassPrice.
   */
  private int SellPrice; //钻石售价
  private String ClassCoverPic; //封面图
  private int StudyNum;
  /**
   * The course ID is an int here, while MemberCourseTypeBean keeps its ID as a String.
   */
  private int ID;
  private String ClassDescription; //课程描述
  /**
   * StudyNum and StudyNumPer are independent ints; no code here derives one from the other.
   */
  private int StudyNumPer;
  private int TimetableId; //时间ID
  private int IsNew;//是否新课 0普通 1
  private int ClassTeacherID;
  private int ClassTag;

  public String getClassRecommend() {
    return ClassRecommend;
  }

  public void setClassRecommend(String ClassRecommend) {
    this.ClassRecommend = ClassRecommend;
  }

  /**
   * This is the reader paired with setIsFree; callers use this exact name to read the flag.
   */
  public boolean getIsisFree() {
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
