/*
 * Holds one search word string behind a getter and setter; it stays null until set.
 */
package com.zenlador.main.activity.modular.home.model;

/**
 * A search word, from the hot list or the user's history.
 */
public class KeyWord {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
