/*
 * Holds one sort row with the same three values as CourSortBean, here named title and value; the
 * fields start null, 0 and false.
 */
package com.zenlador.main.activity.modular.classification.model;

/**
 * One row of the sort popup: title is the label, value the sort order sent with the request,
 * check whether the row is the chosen one.
 */
public class SortPopBean {

    private String title;
    private int value;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
