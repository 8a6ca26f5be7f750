/*
 * Mutable record of one gift event in a live room, pairing the sender's id, nickname and head
 * image with the gift's id, name and image and a count, all filled through setters.
 */
package com.zenlador.qiye.gift;

/**
 * One gift sent in a live room: who sent it (id, name, head image), which gift (id, name, image)
 * and how many.
 */
public class GiftVo {
    /**
     * Every identifier is a string, and none is checked or trimmed.
     */
    private String userId;
    private String nickName;
    private String userHard;
    private String giftId;
    private String giftName;
    private String giftImg;
    /**
     * How many of the gift this event covers; it stays 0 when never set.
     */
    private int num;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHard() {
        return userHard;
    }

    public void setUserHard(String userHard) {
        this.userHard = userHard;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
