/*
 * A mutable holder with a getter and setter for every field. Nothing is parsed, so the time stays
 * text exactly as the message centre shows it. name and id are stored but not shown by either
 * message adapter.
 */
package com.zenlador.bean;

/**
 * One system message of the message centre (ID, Context, CreatedOn, ImageUrl of GetSystemMsg).
 */
public class MeassageBean {
    String id, name, content, time, ima;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * May be null, empty or the literal text "null"; MessageCenterChuXiaoAdapter shows no picture
     * in all three cases.
     */
    public String getIma() {
        return ima;
    }

    public void setIma(String ima) {
        this.ima = ima;
    }
}
