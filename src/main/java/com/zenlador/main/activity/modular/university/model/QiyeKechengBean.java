/*
 * Holds one topic's type, prices, collection count, name, picture, description, recommendation and
 * free flag with a getter and setter each and nothing else; the fields and accessors match
 * QiyeAlbumBean one for one, so a change made to one class is not reflected in the other.
 */
package com.zenlador.main.activity.modular.university.model;

public class QiyeKechengBean {

    private int TopicType;
    /**
     * Two independent int prices: setting SellPrice leaves TopicPrice unchanged and the other way
     * round.
     */
    private int TopicPrice;
    private int CollectionNum;
    private int SellPrice;
    private String TopicName;
    private int ID;
    /**
     * Stored exactly as given; nothing here checks or builds the picture value.
     */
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
     * Defaults to false; it is read through isIsFree, whose doubled Is comes from the field name.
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
