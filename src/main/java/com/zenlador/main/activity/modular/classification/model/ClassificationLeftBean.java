/*
 * Holds one category of the left-hand column with its nested groups. Each DictionarysBeanX in
 * Dictionarys holds its own list of entries, giving a three-level tree of category, group and
 * entry.
 */
package com.zenlador.main.activity.modular.classification.model;

import java.util.List;

/**
 * A top-level dictionary category (fastjson keys Description, DictionaryValueChar,
 * Dictionarys); check marks the category selected in the left column.
 */
public class ClassificationLeftBean {

    private String Description;
    private String DictionaryValueChar;
    private List<DictionarysBeanX> Dictionarys;
    /**
     * Not among the JSON keys; starts false and is set by the screen.
     */
    private boolean check;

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

    public List<DictionarysBeanX> getDictionarys() {
        return Dictionarys;
    }

    public void setDictionarys(List<DictionarysBeanX> dictionarys) {
        Dictionarys = dictionarys;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
