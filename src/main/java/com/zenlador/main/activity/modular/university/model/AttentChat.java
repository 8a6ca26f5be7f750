package com.zenlador.main.activity.modular.university.model;

import java.io.Serializable;

/**
 * A group member picked for an "@" mention in the chat room: the user id that goes into the sent
 * text and the name shown in the input box.
 */
public class AttentChat implements Serializable {

    private String ID;
    private String NickName;

    public AttentChat() {
    }

    public AttentChat(String ID, String NickName) {
        this.ID = ID;
        this.NickName = NickName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
}
