/*
 * A mutable holder for one favourite, with every value as a String and nothing parsed or checked.
 * Most fields have a getter and a setter. money and shoucangTime can only be set, so a screen
 * reading this bean can show the favourite but not those two values.
 */
package com.zenlador.bean;

/**
 * One favourite (collected course, live or crowdfunding).
 */
public class SCDYBean {

    /**
     * id and productID are separate fields; nothing here links one to the other.
     */
    private String id;
    private String name;
    private String content;
    private String ima;
    private String time;
    private String people;
    private String jishu;
    private String duration;
    private String teachingAddress;
    /**
     * Kept as text, so compare them with equals; a numeric comparison needs parsing first.
     */
    private String productID;
    private String productKind;
    private String productType;
    /**
     * Write-only: no getter reads money back.
     */
    private String money;
    private String shoucangTime;

    public String getId() {
        return id;
    }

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

    public String getIma() {
        return ima;
    }

    public void setIma(String ima) {
        this.ima = ima;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getJishu() {
        return jishu;
    }

    public void setJishu(String jishu) {
        this.jishu = jishu;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTeachingAddress() {
        return teachingAddress;
    }

    public void setTeachingAddress(String teachingAddress) {
        this.teachingAddress = teachingAddress;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductKind() {
        return productKind;
    }

    public void setProductKind(String productKind) {
        this.productKind = productKind;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Write-only like money: no getter returns shoucangTime.
     */
    public void setShoucangTime(String shoucangTime) {
        this.shoucangTime = shoucangTime;
    }
}
