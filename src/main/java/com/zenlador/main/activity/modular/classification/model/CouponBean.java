/*
 * Serializable holder for a coupon's name, ID, two int amounts and a long validity period, with
 * plain getters and setters. No serialVersionUID is declared, so Java serialization computes one
 * from the class structure; adding, removing or retyping a field changes it, and older serialized
 * instances can then no longer be read.
 */
package com.zenlador.main.activity.modular.classification.model;

import java.io.Serializable;

/**
 * 优惠卷bean
 */
public class CouponBean implements Serializable{

    private long ValidPeriod;
    private int ID;
    private int CouponMinus;
    private int CouponPrice;
    private String CouponName;


    public int getCouponPrice() {
        return CouponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        CouponPrice = couponPrice;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public long getValidPeriod() {
        return ValidPeriod;
    }

    public void setValidPeriod(long validPeriod) {
        ValidPeriod = validPeriod;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCouponMinus() {
        return CouponMinus;
    }

    public void setCouponMinus(int couponMinus) {
        CouponMinus = couponMinus;
    }
}
