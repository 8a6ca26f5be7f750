/*
 * Holds one filter choice. Unlike DictionarysBean, its dictionary value is an int, and type tells
 * which filter the choice feeds when several groups share one pop-up.
 */
package com.zenlador.main.activity.modular.classification.model;

/**
 * One choice in the filter pop-up: its text, its dictionary value, the filter it belongs to (type)
 * and whether it is ticked.
 */
public class ScreenPopDownBean {

    private String Description;
    private int DictionaryValue;
    private String type;
    /**
     * Starts false; the bean itself does not limit how many choices of one type are ticked.
     */
    private boolean check;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
