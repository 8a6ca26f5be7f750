package com.zenlador.qiye.bean;

/**
 * One company member in the member picker: the department name, the user's id, name, head image
 * and mobile (Dept.Name and the PersonList entries of SubDeptPerson).
 */
public class BunMenChengYuanBean {
    private String name;
    private int userID;
    private String userName;
    private String headImg;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
