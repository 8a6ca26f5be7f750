/*
 * Groups filter choices under one heading: the title, then each ScreenPopDownBean of the list.
 */
package com.zenlador.main.activity.modular.classification.model;

import java.util.List;

/**
 * A titled group of choices in the filter pop-up.
 */
public class ScreenPopBean {

    private String title;
    /**
     * Kept by reference, so changes made to the list through getList show up here.
     */
    private List<ScreenPopDownBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ScreenPopDownBean> getList() {
        return list;
    }

    public void setList(List<ScreenPopDownBean> list) {
        this.list = list;
    }
}
