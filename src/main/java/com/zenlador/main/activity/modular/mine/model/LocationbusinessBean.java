/*
 * Has no setters, so both values are fixed at construction; null arguments are kept as given.
 */
package com.zenlador.main.activity.modular.mine.model;

/**
 * An industry choice: the text shown and the dictionary value sent.
 */
public class LocationbusinessBean {

    private String description;
    private String dictionaryValueChar;

    public LocationbusinessBean(String description, String dictionaryValueChar) {
        this.description = description;
        this.dictionaryValueChar = dictionaryValueChar;
    }

    public String getDescription() {
        return description;
    }

    public String getDictionaryValueChar() {
        return dictionaryValueChar;
    }
}
