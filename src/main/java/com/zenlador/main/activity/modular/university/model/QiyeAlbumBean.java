/*
 * Plain holder for one topic's type, prices, collection count, name, picture, description,
 * recommendation and free flag, with one getter and one setter per field and no other logic;
 * QiyeKechengBean has the same fields and accessors.
 */
package com.zenlador.main.activity.modular.university.model;

public class QiyeAlbumBean {

    private int TopicType;
    /**
     * TopicPrice and SellPrice are separate ints; neither is derived from the other or from
     * IsFree, so each must be set on its own.
     */
    private int TopicPrice;
    private int CollectionNum;
    private int SellPrice;
    private String TopicName;
    private int ID;
    private String TopicPic;

    private String TopicDescription;
    private String TopicRecommend;

    public String getTopicDescription() {
        return TopicDescription;
    }

    public void setTopicDescription(String topicDescription) {
        TopicDescription = topicDescription;
    }

    public String getTopicRecommend() {
        return TopicRecommend;
    }

    public void setTopicRecommend(String topicRecommend) {
        TopicRecommend = topicRecommend;
    }

    /**
     * Declared after the accessors but still an ordinary instance field, false until setIsFree
     * runs; its accessors keep the Is prefix, which gives the name isIsFree.
     */
    private boolean IsFree;

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int TopicType) {
        this.TopicType = TopicType;
    }

    public int getTopicPrice() {
        return TopicPrice;
    }

    public void setTopicPrice(int TopicPrice) {
        this.TopicPrice = TopicPrice;
    }

    public int getCollectionNum() {
        return CollectionNum;
    }

    public void setCollectionNum(int CollectionNum) {
        this.CollectionNum = CollectionNum;
    }

    public int getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(int SellPrice) {
        this.SellPrice = SellPrice;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTopicPic() {
        return TopicPic;
    }

    public void setTopicPic(String TopicPic) {
        this.TopicPic = TopicPic;
    }

    public boolean isIsFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
    }
}
