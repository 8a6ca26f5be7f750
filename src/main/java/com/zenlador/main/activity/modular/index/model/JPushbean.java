/*
 * Plain mutable holder for a message id, two strings and an integer jump type. Each field is read
 * and written only through its own getter and setter, and no value is checked or converted on the
 * way in or out.
 */
package com.zenlador.main.activity.modular.index.model;

public class JPushbean {

    private int msgid;
    private String other;
    private String jumpto;
    private int jumptype;


    public String getOther() {
        return this.other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getJumpto() {
        return this.jumpto;
    }

    public void setJumpto(String jumpto) {
        this.jumpto = jumpto;
    }

    public int getJumptype() {
        return this.jumptype;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public int getMsgid() {
        return this.msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }
}
