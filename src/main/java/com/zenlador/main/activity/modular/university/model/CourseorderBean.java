/*
 * Carries one course order row: identifiers, topic name and texts, picture paths, the order date
 * as raw text and several integer counts. All values are stored exactly as given, with no parsing,
 * validation or derived field, so any relation between the counts is kept elsewhere.
 */
package com.zenlador.main.activity.modular.university.model;

/**
 * * LocalOrderID 本地订单
 * ,TopicRecommend 课程介绍
 * ,ClassCoverPic 课程封面
 * ,AllOrderTotal 课程占用数
 *  TID": 41,
 "TopicName": "铁人",
 "OrderDate": "2017/8/11 0:00:00",
 "AllProductTotle": 17000,
 "TopicPic": "http://imgsrc.baidu.com/imgad/pic/item/342ac65c10385343d02ccd109d13b07eca808890.jpg",
 "OrderNum": 13
 */

public class CourseorderBean {

    /**
     * Kept as a String while TID is an int, so comparisons of this ID must use equals rather than
     * ==.
     */
    private String LocalOrderID;
    private String TopicRecommend;
    private String ClassCoverPic;
    /**
     * A plain int that defaults to 0 when never set, so zero cannot be told apart from a missing
     * value.
     */
    private int AllOrderTotal;
    private int TID;
    private String TopicName;
    /**
     * Stored as unparsed text, like the sample's date-and-time string, so any date arithmetic
     * needs the text parsed first.
     */
    private String OrderDate;
    /**
     * The field name matches the sample key AllProductTotle letter for letter, spelling included.
     */
    private int AllProductTotle;
    private String TopicPic;
    private String UserNickName;
    private int OrderNum;
    private String TopicDescription;
    /**
     * Not present in the sample payload above; like every int field here it stays 0 unless set.
     */
    private int rowNumber;
    private int OrderTotal;

    public String getLocalOrderID() {
        return LocalOrderID;
    }

    public void setLocalOrderID(String localOrderID) {
        LocalOrderID = localOrderID;
    }

    public String getTopicRecommend() {
        return TopicRecommend;
    }

    public void setTopicRecommend(String topicRecommend) {
        TopicRecommend = topicRecommend;
    }

    public String getClassCoverPic() {
        return ClassCoverPic;
    }

    public void setClassCoverPic(String classCoverPic) {
        ClassCoverPic = classCoverPic;
    }

    public int getAllOrderTotal() {
        return AllOrderTotal;
    }

    public void setAllOrderTotal(int allOrderTotal) {
        AllOrderTotal = allOrderTotal;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public int getAllProductTotle() {
        return AllProductTotle;
    }

    public void setAllProductTotle(int allProductTotle) {
        AllProductTotle = allProductTotle;
    }

    public String getTopicPic() {
        return TopicPic;
    }

    public void setTopicPic(String topicPic) {
        TopicPic = topicPic;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public String getTopicDescription() {
        return TopicDescription;
    }

    public void setTopicDescription(String topicDescription) {
        TopicDescription = topicDescription;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(int orderTotal) {
        OrderTotal = orderTotal;
    }
}
