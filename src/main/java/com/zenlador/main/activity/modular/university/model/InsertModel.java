package com.zenlador.main.activity.modular.university.model;

/**
 * A mention inserted into the chat input: the mentioned user's id and the text shown for it.
 */
public class InsertModel {

    private String ID;
    private String insertContent;

    public InsertModel(String ID, String insertContent) {
        this.ID = ID;
        this.insertContent = insertContent;
    }

    public String getID() {
        return ID;
    }

    public String getInsertContent() {
        return insertContent;
    }
}
