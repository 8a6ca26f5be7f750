/*
 * Describes one column entry of the member area, with a name, an icon, a red-dot flag, a jump type
 * and an ID, each read and written through plain accessors.
 */
package com.zenlador.main.activity.modular.bottommentvip.model;

import java.io.Serializable;

/**
 * It is Serializable without a serialVersionUID, so Java serialization computes one from the class
 * shape; adding or renaming fields makes earlier serialized copies fail to load.
 */
public class MemberCourseTypeBean implements Serializable{

  /**
   * ColumnName : 托福写作
   * ColumnIcon : rizi.png
   * ShowNum : 0
   * ColumnInType : 0
   * ID : 4
   */

  private String ColumnName;  //栏目名称
  private String ColumnIcon;  //图标
  private int ShowNum;        /*是否显示红点 0不显示 1显示*/
  private int ColumnInType;   //栏目入口跳转类型 0旧版id跳转 1对内类型跳转 2对外类型跳转
  private String ID;          //ID(注意：为了支持外链，所以格式为字符串)

  public String getColumnName() {
    return ColumnName;
  }

  public void setColumnName(String ColumnName) {
    this.ColumnName = ColumnName;
  }

  public String getColumnIcon() {
    return ColumnIcon;
  }

  public void setColumnIcon(String ColumnIcon) {
    this.ColumnIcon = ColumnIcon;
  }

  public int getShowNum() {
    return ShowNum;
  }

  public void setShowNum(int ShowNum) {
    this.ShowNum = ShowNum;
  }

  public int getColumnInType() {
    return ColumnInType;
  }

  public void setColumnInType(int ColumnInType) {
    this.ColumnInType = ColumnInType;
  }

  public String getID() {
    return ID;
  }

  public void setID(String ID) {
    this.ID = ID;
  }
}
