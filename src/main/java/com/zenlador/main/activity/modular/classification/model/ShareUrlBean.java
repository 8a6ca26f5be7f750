/*
 * Holds a description string and a key string with getters and setters. toString prints both
 * fields, wrapping each in single quotes, so a null field appears as 'null'.
 */
package com.zenlador.main.activity.modular.classification.model;

public class ShareUrlBean {
    private String Description;
    private String TKey;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTKey() {
        return TKey;
    }

    public void setTKey(String TKey) {
        this.TKey = TKey;
    }

    @Override
    public String toString() {
        return "ShareUrlBean{" +
                "Description='" + Description + '\'' +
                ", TKey='" + TKey + '\'' +
                '}';
    }
}
