/*
 * Mutable record for one row of the tip ranking, holding who tipped (ID, nickname, real name, head
 * image) and how much, filled through setters.
 */
package com.zenlador.qiye.bean;

/**
 * One row of a live stream's tip ranking (GetRewardSort): user, names, head image and the amount
 * in hundredths.
 */
public class RewardSortBean {
    /**
     * Kept as text, like the other identifier fields of this record.
     */
    private String userID;
    private String headImg;
    private String nickName;
    private String realName;
    /**
     * The amount is held as integer hundredths, so a value of 1250 reads as 12.50 when divided by
     * 100.
     */
    private int rewardMoney;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(int rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
