/*
 * Plain mutable holder for a topic's picture, name, recommendation, description, two prices,
 * collection count, id and free flag, with one getter and setter per field. No constructor is
 * declared, so a new instance starts with 0 for the ints, null for the strings and false for
 * IsFree until the setters run.
 */
package com.zenlador.main.activity.modular.home.model;

public class AlbumDetailTopBean {
    private String TopicPic;
    private int CollectionNum;
    private String TopicRecommend;
    /**
     * SellPrice and TopicPrice are kept as separate ints, and nothing here derives one from the
     * other or compares them.
     */
    private int SellPrice;
    private int TopicPrice;
    private String TopicDescription;
    private int ID;
    private String TopicName;
    private boolean IsFree;

    public String getTopicPic() {
        return TopicPic;
    }

    public void setTopicPic(String topicPic) {
        TopicPic = topicPic;
    }

    public int getCollectionNum() {
        return CollectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        CollectionNum = collectionNum;
    }

    public String getTopicRecommend() {
        return TopicRecommend;
    }

    public void setTopicRecommend(String topicRecommend) {
        TopicRecommend = topicRecommend;
    }

    public int getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(int sellPrice) {
        SellPrice = sellPrice;
    }

    public int getTopicPrice() {
        return TopicPrice;
    }

    public void setTopicPrice(int topicPrice) {
        TopicPrice = topicPrice;
    }

    public String getTopicDescription() {
        return TopicDescription;
    }

    public void setTopicDescription(String topicDescription) {
        TopicDescription = topicDescription;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    /**
     * The free flag is read through getIsisFree and written through setIsFree, so callers must use
     * these exact names.
     */
    public boolean getIsisFree() {
        return IsFree;
    }

    public void setIsFree(boolean free) {
        IsFree = free;
    }
}
