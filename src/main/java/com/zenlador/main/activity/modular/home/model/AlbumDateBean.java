/*
 * Mutable holder that pairs a dictionary entry's description, value and icon with a show count, an
 * isUpData flag and a list of SearchSpecialBean items. There is no logic: each getter returns its
 * field directly, and each setter overwrites it.
 */
package com.zenlador.main.activity.modular.home.model;

import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumDateBean {
    private String Description;
    private int DictionaryValue;
    private String DictionaryIcon;
    private int showNum;
    private boolean isUpData;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getDictionaryValue() {
        return DictionaryValue;
    }

    public void setDictionaryValue(int dictionaryValue) {
        DictionaryValue = dictionaryValue;
    }

    public String getDictionaryIcon() {
        return DictionaryIcon;
    }

    public void setDictionaryIcon(String dictionaryIcon) {
        DictionaryIcon = dictionaryIcon;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    /**
     * The list starts as an empty ArrayList, so getList returns a non-null list until setList is
     * called. setList stores the caller's list itself, so later changes made through either
     * reference are seen by both.
     */
    private List<SearchSpecialBean> list = new ArrayList<>();

    public List<SearchSpecialBean> getList() {
        return list;
    }

    public void setList(List<SearchSpecialBean> list) {
        this.list = list;
    }

    public boolean isUpData() {
        return isUpData;
    }

    public void setUpData(boolean upData) {
        isUpData = upData;
    }
}
