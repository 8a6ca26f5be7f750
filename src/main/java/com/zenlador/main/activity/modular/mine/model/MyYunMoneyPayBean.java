/*
 * Same three fields and types as MyYunMoneyChongZhiBean, but a separate class, so the two cannot
 * stand in for each other. The spending month adapter takes MyYunMoneyChongZhiBean, not this one.
 */
package com.zenlador.main.activity.modular.mine.model;

/**
 * One cloud-coin payment: AccountNum in hundredths of a coin, CreatedOn in epoch milliseconds as
 * text.
 */
public class MyYunMoneyPayBean {

    private float AccountNum;
    private String CreatedOn;
    private String Description;

    public float getAccountNum() {
        return AccountNum;
    }

    public void setAccountNum(float accountNum) {
        AccountNum = accountNum;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
