/*
 * A plain data holder whose four values PayUtils sends as the userid, money, productid and ip
 * parameters of the order request. ip is left out of the request when it is null, while the int
 * fields are always sent and are 0 if never set.
 */
package com.zenlador.main.activity.utils.pay;

/**
 * What a recharge order is created from: who pays, how much (in hundredths), for which product
 * (0 for a typed amount) and from which address.
 */
public class PayBeforeBean {

    private int userid;
    private int money;
    private int productid;
    private String ip;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
