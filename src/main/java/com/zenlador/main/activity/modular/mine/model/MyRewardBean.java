/*
 * Holds one reward record: a description, a creation time, an id and a cash amount. It is plain
 * fields with accessors and no logic.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyRewardBean {

    private String Description;
    /**
     * Creation time as a long, so values beyond the int range fit.
     */
    private long CreatedOn;
    private int ID;
    /**
     * Cash amount as a whole int; fractional amounts cannot be stored, and the sign is not
     * checked.
     */
    private int CashPay;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCashPay() {
        return CashPay;
    }

    public void setCashPay(int CashPay) {
        this.CashPay = CashPay;
    }
}
