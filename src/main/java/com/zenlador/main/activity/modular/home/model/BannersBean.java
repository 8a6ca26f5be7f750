/*
 * Mutable record of a banner: id, name, order, picture, type, location, URL, a from/to time pair,
 * use and delete flags, creation time and creator, plus JumpType and Url. It can be created empty
 * and filled through setters, or filled at once through the thirteen-argument constructor.
 * toString prints every field, including the two that the constructor does not set.
 */
package com.zenlador.main.activity.modular.home.model;

public class BannersBean {
    private int ID;
    private String barnername;
    private int barnerorder;
    private String barnerpic;
    private int barnertype;
    private int location;
    private String barnerurl;
    /**
     * timefrom and timeto are stored exactly as given, and the class does not compare them with
     * each other or with any clock.
     */
    private long timefrom;
    private long timeto;
    private boolean isuse;
    private boolean isdelete;
    private long createdon;
    private int createdby;

    /**
     * JumpType and Url are not among the constructor parameters, so after either constructor they
     * hold 0 and null until setJumpType or setUrl is called.
     */
    private int JumpType;

    private String Url;


    /**
     * Leaves every field at its Java default: 0 for numbers, false for flags and null for strings.
     */
    public BannersBean() {
    }

    /**
     * Arguments are assigned in parameter order to the matching fields, with the id parameter
     * going into ID. Because several parameters share a type, passing two ints or two longs in the
     * wrong order still compiles.
     */
    public BannersBean(int id, String barnername, int barnerorder, String barnerpic, int barnertype, int location, String barnerurl, long timefrom, long timeto, boolean isuse, boolean isdelete, long createdon, int createdby) {
        this.ID = id;
        this.barnername = barnername;
        this.barnerorder = barnerorder;
        this.barnerpic = barnerpic;
        this.barnertype = barnertype;
        this.location = location;
        this.barnerurl = barnerurl;
        this.timefrom = timefrom;
        this.timeto = timeto;
        this.isuse = isuse;
        this.isdelete = isdelete;
        this.createdon = createdon;
        this.createdby = createdby;
    }

    /**
     * ID is printed under the label "id" and string fields are quoted. For example, a banner named
     * Top with order 2 prints barnername='Top', barnerorder=2.
     */
    @Override
    public String toString() {
        return "BannersBean{" +
                "id=" + ID +
                ", barnername='" + barnername + '\'' +
                ", barnerorder=" + barnerorder +
                ", barnerpic='" + barnerpic + '\'' +
                ", barnertype=" + barnertype +
                ", location=" + location +
                ", barnerurl='" + barnerurl + '\'' +
                ", timefrom=" + timefrom +
                ", timeto=" + timeto +
                ", isuse=" + isuse +
                ", isdelete=" + isdelete +
                ", createdon=" + createdon +
                ", createdby=" + createdby +
                ", JumpType="+JumpType+
                ", Url='" + Url+'\''+
                '}';
    }

    public int getJumpType() {
        return JumpType;
    }

    public void setJumpType(int jumpType) {
        JumpType = jumpType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * The accessors are named getId and setId although the field is ID, so the JavaBeans property
     * name is id.
     */
    public int getId() {
        return ID;
    }

    public void setId(int id) {
        this.ID = id;
    }

    public String getBarnername() {
        return barnername;
    }

    public void setBarnername(String barnername) {
        this.barnername = barnername;
    }

    public int getBarnerorder() {
        return barnerorder;
    }

    public void setBarnerorder(int barnerorder) {
        this.barnerorder = barnerorder;
    }

    public String getBarnerpic() {
        return barnerpic;
    }

    public void setBarnerpic(String barnerpic) {
        this.barnerpic = barnerpic;
    }

    public int getBarnertype() {
        return barnertype;
    }

    public void setBarnertype(int barnertype) {
        this.barnertype = barnertype;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getBarnerurl() {
        return barnerurl;
    }

    public void setBarnerurl(String barnerurl) {
        this.barnerurl = barnerurl;
    }

    public long getTimefrom() {
        return timefrom;
    }

    public void setTimefrom(long timefrom) {
        this.timefrom = timefrom;
    }

    public long getTimeto() {
        return timeto;
    }

    public void setTimeto(long timeto) {
        this.timeto = timeto;
    }

    public boolean getIsIsuse() {
        return isuse;
    }

    public void setIsuse(boolean isuse) {
        this.isuse = isuse;
    }

    public boolean getIsIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public long getCreatedon() {
        return createdon;
    }

    public void setCreatedon(long createdon) {
        this.createdon = createdon;
    }

    public int getCreatedby() {
        return createdby;
    }

    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }
}
