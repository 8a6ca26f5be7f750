/*
 * Holds the name, content and time strings for one row; id can be set but not read.
 * MyBalanceAdapter parses content as hundredths and falls back to the raw text.
 */
package com.zenlador.bean;

/**
 * One row of the points history.
 */
public class JiFenBean {

    private String id;
    private String name;
    private String content;
    private String time;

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
}
