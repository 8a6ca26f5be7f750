/*
 * A mutable holder for one gift, with every value as a String and no validation. giftGroup,
 * createBy and createOn have setters but no getters, so they can be stored but not read back
 * through this class.
 */
package com.zenlador.bean;

/**
 * A gift that can be given in a live stream.
 */
public class GiftBean {

    private String ID;
    private String giftName;
    private String giftIconPath;
    private String giftType;
    private String giftGroup;
    /**
     * Kept as text: a reader must parse it and handle a null or non-numeric value.
     */
    private String price;
    private String createBy;
    private String createOn;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIconPath() {
        return giftIconPath;
    }

    public void setGiftIconPath(String giftIconPath) {
        this.giftIconPath = giftIconPath;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setGiftGroup(String giftGroup) {
        this.giftGroup = giftGroup;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }
}
