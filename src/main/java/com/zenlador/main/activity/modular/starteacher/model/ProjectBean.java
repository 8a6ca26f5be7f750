/*
 * Plain data holder for one topic record, with a title, picture, description, recommendation text,
 * collection count, two prices and an ID. Each private field has a matching getter and setter that
 * read or write it directly, with no validation or conversion.
 */
package com.zenlador.main.activity.modular.starteacher.model;

public class ProjectBean {

    private String TopicPic;
    /**
     * Like the other int fields, this starts at 0 until its setter runs, while the String fields
     * start as null.
     */
    private int CollectionNum;
    private String TopicRecommend;
    /**
     * SellPrice and TopicPrice are kept as separate values, each a whole int, with no unit or
     * rounding applied here.
     */
    private int SellPrice;
    private int TopicPrice;
    private String TopicDescription;
    private int ID;
    private String TopicName;

    public String getTopicPic() {
        return TopicPic;
    }

    public void setTopicPic(String TopicPic) {
        this.TopicPic = TopicPic;
    }

    public int getCollectionNum() {
        return CollectionNum;
    }

    public void setCollectionNum(int CollectionNum) {
        this.CollectionNum = CollectionNum;
    }

    public String getTopicRecommend() {
        return TopicRecommend;
    }

    public void setTopicRecommend(String TopicRecommend) {
        this.TopicRecommend = TopicRecommend;
    }

    public int getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(int SellPrice) {
        this.SellPrice = SellPrice;
    }

    public int getTopicPrice() {
        return TopicPrice;
    }

    public void setTopicPrice(int TopicPrice) {
        this.TopicPrice = TopicPrice;
    }

    public String getTopicDescription() {
        return TopicDescription;
    }

    public void setTopicDescription(String TopicDescription) {
        this.TopicDescription = TopicDescription;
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

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }
}
