/*
 * Holds one sort choice, built in code through the three-argument constructor; the empty
 * constructor leaves index 0, name null and check false.
 */
package com.zenlador.main.activity.modular.classification.model;

/**
 * One entry of a sort popup: index is the value sent as the sort order, name the label shown,
 * check whether the entry is the chosen one.
 */
public class CourSortBean {

    private int index;
    private String name;
    /**
     * Nothing here keeps only one entry in a list checked.
     */
    private boolean check;

    public CourSortBean() {
    }

    public CourSortBean(int index, String name, boolean check) {
        this.index = index;
        this.name = name;
        this.check = check;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
