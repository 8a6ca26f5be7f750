package com.zenlador.qiye.bean;

/**
 * One tipper of a live stream (UserRewardSort entry): user id, head image and the amount given
 * in hundredths.
 */
public class LiveDeatilsBean {
    private String userId;
    private String headImg;
    private int rewardMoney;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(int rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
