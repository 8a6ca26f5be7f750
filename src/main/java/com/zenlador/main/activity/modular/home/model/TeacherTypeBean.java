/*
 * Holds one label string, typename, filled by the JSON parser or the setter; null until set.
 */
package com.zenlador.main.activity.modular.home.model;

/**
 * A teacher label (fastjson key typename).
 */
public class TeacherTypeBean {

    private String typename;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
