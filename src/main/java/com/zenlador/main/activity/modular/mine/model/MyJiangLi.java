/*
 * Holds one reward entry as plain fields with accessors and no logic. Its msg field is lowercase,
 * unlike the capitalized fields around it.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyJiangLi {

    private long CreatedOn;
    /**
     * Amount held as a whole int.
     */
    private int Money;
    private String UserNickName;
    /**
     * Text message, separate from UserNickName.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int Money) {
        this.Money = Money;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String UserNickName) {
        this.UserNickName = UserNickName;
    }


}
