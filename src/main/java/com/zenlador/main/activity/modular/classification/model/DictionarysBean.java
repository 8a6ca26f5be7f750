/*
 * Holds one cell of a dictionary group: either a parsed entry, or a blank filler flagged by
 * isNull.
 */
package com.zenlador.main.activity.modular.classification.model;

/**
 * One dictionary entry of a "Dictionarys" list (fastjson keys Description, DictionaryValueChar);
 * check marks it chosen, isNull marks a blank filler cell.
 */
public class DictionarysBean {

    private String Description;
    private String DictionaryValueChar;
    private boolean check;
    /**
     * Defaults to false, so every parsed entry counts as real until setNull(true) marks it as
     * filler.
     */
    private boolean isNull;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDictionaryValueChar() {
        return DictionaryValueChar;
    }

    public void setDictionaryValueChar(String dictionaryValueChar) {
        DictionaryValueChar = dictionaryValueChar;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isNull() {
        return isNull;
    }

    /**
     * The boolean accessors follow the isX/setX form, so the setter is setNull, not setIsNull.
     */
    public void setNull(boolean isNull) {
        this.isNull = isNull;
    }
}
