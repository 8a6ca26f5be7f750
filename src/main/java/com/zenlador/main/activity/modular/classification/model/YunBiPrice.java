/*
 * Holds only two int coin prices, the same pair that RechargeBean carries, without its id or
 * selection flag; both default to 0 until set.
 */
package com.zenlador.main.activity.modular.classification.model;

public class YunBiPrice {
    private int CoinlPrice;
    private int CoinSellPrice;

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
}
