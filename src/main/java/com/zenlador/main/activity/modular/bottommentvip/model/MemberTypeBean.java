/*
 * Holds one membership plan option, with a title, a dictionary key, a price in DictionaryValue and
 * a String ID, each with plain accessors and no checks.
 */
package com.zenlador.main.activity.modular.bottommentvip.model;

public class MemberTypeBean {

  /**
   * Description : 周卡
   * DictionaryID : VipProduct
   * DictionaryValue : 15
   * ID : 1
   */

  private String Description; //标题
  private String DictionaryID;
  /**
   * The sample week-card record sets this to 15; as an int, it holds whole amounts only.
   */
  private int DictionaryValue; //价格（单位秀钻）
  private String ID; //ID

  public String getDescription() {
    return Description;
  }

  public void setDescription(String Description) {
    this.Description = Description;
  }

  public String getDictionaryID() {
    return DictionaryID;
  }

  public void setDictionaryID(String DictionaryID) {
    this.DictionaryID = DictionaryID;
  }

  public int getDictionaryValue() {
    return DictionaryValue;
  }

  public void setDictionaryValue(int DictionaryValue) {
    this.DictionaryValue = DictionaryValue;
  }

  public String getID() {
    return ID;
  }

  public void setID(String ID) {
    this.ID = ID;
  }
}
