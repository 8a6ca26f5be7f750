/*
 * A mutable holder for one order, with a getter and setter for almost every field. Every value
 * except the isbutton flag is a String stored without parsing or checks. Amounts and counts
 * therefore stay text, and a reader must convert them and handle null.
 */
package com.zenlador.bean;

/**
 * One order of the order list.
 */
public class OrderBean {

    /**
     * id and ordernum are separate values; nothing here links them or checks that either is
     * unique.
     */
    private String id;
    private String ordernum;
    private String name;
    /**
     * Write-only: setContent stores the value and no getter returns it.
     */
    private String content;
    private String ima;
    private String time;
    /**
     * Amounts are plain text. Convert them where they are displayed, and handle a value that does
     * not parse.
     */
    private String money;
    private String yuepay;
    private String jifenpay;
    private String number;
    private String productId;
    private String productKind;
    private String productType;
    /**
     * Has a setter only; it starts as false.
     */
    private boolean isbutton;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getYuepay() {
        return yuepay;
    }

    public void setYuepay(String yuepay) {
        this.yuepay = yuepay;
    }

    public String getJifenpay() {
        return jifenpay;
    }

    public void setJifenpay(String jifenpay) {
        this.jifenpay = jifenpay;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public void setIsbutton(boolean isbutton) {
        this.isbutton = isbutton;
    }
}
