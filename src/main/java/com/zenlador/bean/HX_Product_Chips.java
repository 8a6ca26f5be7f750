/*
 * Has only getters and no constructor arguments, so nothing in this code sets its fields; whatever
 * builds it from the server data fills them. Being Serializable lets Java serialization write it
 * whole.
 */
package com.zenlador.bean;

import java.io.Serializable;

/**
 * Crowdfunding terms of a product as the server sends them (money in cents).
 */
public class HX_Product_Chips implements Serializable {

    private String ID;
    private String ProductID;
    /**
     * Amount and Total are kept as text in cents, so "1500" means 15.00.
     */
    private String Amount;
    private String Total;
    private String StartTime;
    private String OverTime;

    public String getID() {
        return ID;
    }

    public String getProductID() {
        return ProductID;
    }

    public String getAmount() {
        return Amount;
    }

    public String getTotal() {
        return Total;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getOverTime() {
        return OverTime;
    }
}
