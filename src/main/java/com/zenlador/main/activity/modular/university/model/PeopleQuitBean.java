/*
 * Mutable holder of two strings, type and userid, each with a plain getter and setter and no
 * checks, so both stay null until they are set.
 */
package com.zenlador.main.activity.modular.university.model;

/**
 * Payload of the "quitLiveRoom" custom chat message: who left the live room.
 */
public class PeopleQuitBean {

    private String type;
    private String userid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
