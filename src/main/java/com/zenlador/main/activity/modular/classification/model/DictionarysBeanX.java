/*
 * Holds the middle level of the category tree: a group label and its list of DictionarysBean
 * entries, both set through the setters.
 */
package com.zenlador.main.activity.modular.classification.model;

import java.util.List;

/**
 * A dictionary group: its Description and its Dictionarys entries.
 */
public class DictionarysBeanX {

    private String Description;
    private List<DictionarysBean> Dictionarys;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<DictionarysBean> getDictionarys() {
        return Dictionarys;
    }

    public void setDictionarys(List<DictionarysBean> dictionarys) {
        Dictionarys = dictionarys;
    }
}
