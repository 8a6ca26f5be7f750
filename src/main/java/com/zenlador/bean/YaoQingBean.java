/*
 * Carries one invited user's five values as plain strings through getters and setters; nothing
 * parses or checks them, so a null or oddly formatted value passes through unchanged.
 */
package com.zenlador.bean;

/**
 * One invited user of the invitation record (ID, Mobile, CreatedOn, NickName, RealName).
 */
public class YaoQingBean {
    /**
     * The fields are package-private, so code in com.zenlador.bean can set them without going
     * through the setters.
     */
    String id, phone, time, nickname, realName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
