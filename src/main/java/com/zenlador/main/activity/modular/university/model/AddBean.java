/*
 * Holds six string values for one person, all set together by the constructor and then read or
 * replaced one by one through getters and setters. No field is checked or converted, so null or
 * empty strings pass through unchanged.
 */
package com.zenlador.main.activity.modular.university.model;

public class AddBean {
    /**
     * All six fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String  nicknamemanage,phonemanage,jopmanage,userHeadPicmanage,memberId1,cuidmanage;

    /**
     * The parameter order differs from the field order: the picture value comes third and
     * jopmanage fourth, so callers must pass them in that order.
     */
    public AddBean(String nicknamemanage, String phonemanage, String userHeadPicmanage,String jopmanage,String memberId1,String cuidmanage) {
        this.nicknamemanage = nicknamemanage;
        this.phonemanage = phonemanage;
        this.userHeadPicmanage = userHeadPicmanage;
        this.jopmanage = jopmanage;
        this.memberId1 = memberId1;
        this.cuidmanage = cuidmanage;
    }

    public String getNicknamemanage() {
        return nicknamemanage;
    }

    public void setNicknamemanage(String nicknamemanage) {
        this.nicknamemanage = nicknamemanage;
    }

    public String getPhonemanage() {
        return phonemanage;
    }

    public void setPhonemanage(String phonemanage) {
        this.phonemanage = phonemanage;
    }

    public String getJopmanage() {
        return jopmanage;
    }

    public void setJopmanage(String jopmanage) {
        this.jopmanage = jopmanage;
    }

    public String getUserHeadPicmanage() {
        return userHeadPicmanage;
    }

    public void setUserHeadPicmanage(String userHeadPicmanage) {
        this.userHeadPicmanage = userHeadPicmanage;
    }

    public String getCuidmanage() {
        return cuidmanage;
    }

    public void setCuidmanage(String cuidmanage) {
        this.cuidmanage = cuidmanage;
    }

    public String getMemberId1() {
        return memberId1;
    }

    public void setMemberId1(String memberId1) {
        this.memberId1 = memberId1;
    }
}
