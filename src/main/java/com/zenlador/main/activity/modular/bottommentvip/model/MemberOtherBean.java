/*
 * Holds one other course record of the member area with getters and setters only, so each value
 * comes back exactly as it was set. Unlike MemberCourseBean, it has no superclass besides Object
 * and no IsFree, StudyNumPer or TimetableId fields, though the fields both classes share have the
 * same names and types.
 */
package com.zenlador.main.activity.modular.bottommentvip.model;

public class MemberOtherBean {

  /**
   * IsNew : 0
   * ClassRecommend : 普通
   * ClassPrice : 60
   * ClassFormat : 1
   * ClassName : 托福红宝书
   * SellPrice : 60
   * ClassTeacherID : 55
   * ClassCoverPic : hyh.png
   * StudyNum : 22
   * ID : 88
   * ClassDescription : hyh
   */

  private int IsNew;        //是否新课    1是  0	否
  private String ClassRecommend;//推荐标签
  /**
   * The sample record gives 60 for both ClassPrice and SellPrice; the two are set separately and
   * are never checked against each other.
   */
  private int ClassPrice;       //价格
  private int ClassFormat;      //课程类型    0直播  1录播
  private String ClassName;     //课程名称
  private int SellPrice;        //售价
  private int ClassTeacherID;   //教师编号
  private String ClassCoverPic; //封面图
  /**
   * StudyNum is only stored; nothing here counts or increments it.
   */
  private int StudyNum;         //浏览数
  /**
   * The ID is an int, so only whole-number keys fit here, unlike the String IDs of
   * MemberCourseTypeBean and MemberTypeBean.
   */
  private int ID;               //ID
  private String ClassDescription;//课程描述
  /**
   * ClassTag has no entry in the sample record above, so until setClassTag runs it reads 0.
   */
  private int ClassTag;

  public int getIsNew() {
    return IsNew;
  }

  public void setIsNew(int IsNew) {
    this.IsNew = IsNew;
  }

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

  public void setClassTag(int ClassTag) {
    this.ClassTag = ClassTag;
  }
}
