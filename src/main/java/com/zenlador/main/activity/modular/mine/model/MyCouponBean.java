/*
 * Holds one coupon record as plain fields with get and set accessors, and has no logic. The field
 * names start with a capital letter, while the accessors follow standard get and set naming.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyCouponBean {

    /**
     * Price and the CouponMinus amount are whole ints, so any fractional amount cannot be stored
     * here.
     */
    private int CouponPrice;
    private String CouponName;
    /**
     * Validity is held as a long, so values beyond the int range fit.
     */
    private long ValidPeriod;
    private int ID;
    private int CouponMinus;


    public int getCouponPrice() {
        return CouponPrice;
    }

    public void setCouponPrice(int CouponPrice) {
        this.CouponPrice = CouponPrice;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String CouponName) {
        this.CouponName = CouponName;
    }

    public long getValidPeriod() {
        return ValidPeriod;
    }

    public void setValidPeriod(long ValidPeriod) {
        this.ValidPeriod = ValidPeriod;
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

    public void setCouponMinus(int CouponMinus) {
        this.CouponMinus = CouponMinus;
    }
}
