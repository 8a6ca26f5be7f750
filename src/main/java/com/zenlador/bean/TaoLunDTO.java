/*
 * A mutable holder for one discussion message: four Strings, each with a getter and setter, and no
 * checks or parsing. The time stays text, and ima is stored exactly as given, with no prefix
 * added.
 */
package com.zenlador.bean;

/**
 * One message of a live-course discussion.
 */
public class TaoLunDTO {

    private String name;
    private String content;
    private String ima;
    private String time;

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

    public String getIma() {
        return ima;
    }

    public void setIma(String ima) {
        this.ima = ima;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
