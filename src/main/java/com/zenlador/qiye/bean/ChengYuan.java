/*
 * Holds one department member's name, mobile, head image and ID, each set once by the constructor
 * and only read afterwards.
 */
package com.zenlador.qiye.bean;

/**
 * One member of a department (RealName, Mobile, HeadImageURL, ID of DeptPersonList).
 */
public class ChengYuan {
    private String name;
    private String mobile;
    private String headImg;
    /**
     * The ID is kept as text.
     */
    private String ID;

    public ChengYuan(String name, String mobile, String headImg, String ID) {
        this.name = name;
        this.mobile = mobile;
        this.headImg = headImg;
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getID() {
        return ID;
    }
}
