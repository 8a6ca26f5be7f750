/*
 * Holds one special-topic entry of a search result as plain fields, with one getter and setter per
 * field. It extends BaseItemBean, which declares no members, so the superclass adds only a shared
 * type.
 */
package com.zenlador.main.activity.modular.search.model;

public class SearchSpecialBean extends BaseItemBean {


    /**
     * CollectionNum and the other int fields read 0 until set; TopicName, TopicPic and the other
     * Strings read null.
     */
    private int CollectionNum;
    /**
     * SellPrice sits beside TopicPrice with no link between them here, so which one to show is
     * decided by the caller.
     */
    private int SellPrice;
    private String TopicName;
    private String TopicDescription;
    private String TopicRecommend;
    private int ID;
    private String TopicPic;
    private int TopicPrice;
    private boolean IsFree;
    private int TopicType;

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

    public String getTopicDescription() {
        return TopicDescription;
    }

    public void setTopicDescription(String TopicDescription) {
        this.TopicDescription = TopicDescription;
    }

    public String getTopicRecommend() {
        return TopicRecommend;
    }

    public void setTopicRecommend(String TopicRecommend) {
        this.TopicRecommend = TopicRecommend;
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

    public int getTopicPrice() {
        return TopicPrice;
    }

    public void setTopicPrice(int TopicPrice) {
        this.TopicPrice = TopicPrice;
    }

    /**
     * The getter is named isFree while the setter is setIsFree, so the two halves of this pair use
     * different prefixes, unlike getIsFree in SearchCourseBean.
     */
    public boolean isFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
    }

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int TopicType) {
        this.TopicType = TopicType;
    }
}
