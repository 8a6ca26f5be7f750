/*
 * Mutable holder for one element of the list in ClassificationRightBean; it repeats that bean's
 * four string fields and adds three int type codes and two boolean flags. No field is derived from
 * another, so the type codes and flags hold whatever callers last set. Ints start at 0, booleans
 * at false and strings at null.
 */
package com.zenlador.main.activity.modular.classification.model;

public class ClassificationRightInfoBean {
    private int parentType;
    private int itemType;
    private int childType;
    /**
     * Read through isNull and written through setIsNull, so code that looks up accessors by name
     * must use these exact names; it defaults to false.
     */
    private boolean isNull   ; //  是否为空


    /**
     * Selection state kept beside the data; it is false by default and changes only through
     * setCheck.
     */
    private boolean isCheck;
    private String Description;
    private String DictionaryID;
    private String DictionaryValue;
    private String ID;

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setIsNull(boolean aNull) {
        isNull = aNull;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDictionaryID() {
        return DictionaryID;
    }

    public void setDictionaryID(String dictionaryID) {
        DictionaryID = dictionaryID;
    }

    public String getDictionaryValue() {
        return DictionaryValue;
    }

    public void setDictionaryValue(String dictionaryValue) {
        DictionaryValue = dictionaryValue;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
