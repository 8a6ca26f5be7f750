/*
 * Mutable holder for one priced coin option with an id, two int coin prices and a selection flag.
 * isCheck is state that callers set apart from the priced data, and it defaults to false.
 */
package com.zenlador.main.activity.modular.classification.model;

public class RechargeBean {
    private int id;
    private int CoinSellPrice;
    private int CoinlPrice;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCoinlPrice() {
        return CoinlPrice;
    }

    public void setCoinlPrice(int coinlPrice) {
        CoinlPrice = coinlPrice;
    }

    public int getCoinSellPrice() {
        return CoinSellPrice;
    }

    public void setCoinSellPrice(int coinSellPrice) {
        CoinSellPrice = coinSellPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
