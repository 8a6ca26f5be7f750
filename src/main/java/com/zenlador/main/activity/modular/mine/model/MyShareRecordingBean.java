/*
 * Holds one share record's user nickname and a long creation value, each readable and writable
 * through a plain getter and setter pair.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyShareRecordingBean {
    private String UserNickName;
    private long CreatedOn;

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long createdOn) {
        CreatedOn = createdOn;
    }
}
