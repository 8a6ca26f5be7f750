/*
 * Plain mutable holder for an entry with four string fields and a nested list of
 * ClassificationRightInfoBean items; getters return the stored references and setters replace them
 * without any checks.
 */
package com.zenlador.main.activity.modular.classification.model;

import java.util.List;

public class ClassificationRightBean {
    private String Description;
    private String DictionaryID;
    private String DictionaryValue;
    private String ID;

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

    /**
     * Null until setList runs; getList hands back the very list that was set, so a caller that
     * modifies it modifies this bean's contents.
     */
    private List<ClassificationRightInfoBean> list;

    public List<ClassificationRightInfoBean> getList() {
        return list;
    }

    public void setList(List<ClassificationRightInfoBean> list) {
        this.list = list;
    }
}
