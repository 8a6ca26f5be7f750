/*
 * Mutable holder for one banner's name, picture, type, jump type and URL, with a getter and setter
 * per field. toString lists all five fields for logging and quotes the three string values.
 */
package com.zenlador.main.activity.modular.home.model;

public class BannerBean {
    private String BarnerName;
    private String BarnerPic;
    private int BarnerType;
    private int JumpType;
    private String Url;

    /**
     * The picture is printed before the name. A null string prints inside its quotes, for example
     * BarnerPic='null', so an unset field is still visible in logs.
     */
    @Override
    public String toString() {
        return "BannerBean{" +
                "BarnerPic='" + BarnerPic + '\'' +
                ", BarnerName='" + BarnerName + '\'' +
                ", BarnerType=" + BarnerType +
                ", JumpType=" + JumpType +
                ", Url='" + Url + '\'' +
                '}';
    }

    public String getBarnerPic() {
        return BarnerPic;
    }

    public void setBarnerPic(String barnerPic) {
        BarnerPic = barnerPic;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getJumpType() {
        return JumpType;
    }

    public void setJumpType(int jumpType) {
        JumpType = jumpType;
    }

    public int getBarnerType() {
        return BarnerType;
    }

    public void setBarnerType(int barnerType) {
        BarnerType = barnerType;
    }

    public String getBarnerName() {
        return BarnerName;
    }

    public void setBarnerName(String barnerName) {
        BarnerName = barnerName;
    }
}
