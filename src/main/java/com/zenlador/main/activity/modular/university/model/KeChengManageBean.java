/*
 * Holds one course-management row: topic ID, name, description, recommendation text, picture path,
 * a row number and four integer counts. Every accessor is a plain get or set with no checks.
 */
package com.zenlador.main.activity.modular.university.model;

/**
 * "AssignNum": 0,
 * "NoAssignNum": 22,
 * "TopicDescription": "末世求安稳。",
 * "TopicName": "无从下手",
 * "TotleNum": 22
 */

public class KeChengManageBean {
    private int TID;
    /**
     * AssignNum, NoAssignNum and TotleNum are stored independently; in the sample 0 and 22 add up
     * to the total of 22, but the class never checks or derives that sum.
     */
    private int AssignNum;
    private int NoAssignNum;
    private int TotleNum;
    /**
     * OtherNum and rowNumber do not appear in the sample and default to 0 when never set.
     */
    private int OtherNum;
    private String TopicDescription;
    private String TopicName;
    private int rowNumber;
    private String TopicRecommend ;
    private String TopicPic ;

    public String getTopicPic() {
        return TopicPic;
    }

    public void setTopicPic(String topicPic) {
        TopicPic = topicPic;
    }

    public int getNoAssignNum() {
        return NoAssignNum;
    }

    public void setNoAssignNum(int noAssignNum) {
        NoAssignNum = noAssignNum;
    }

    public String getTopicRecommend() {
        return TopicRecommend;
    }

    public void setTopicRecommend(String topicRecommend) {
        TopicRecommend = topicRecommend;
    }

    public int getAssignNum() {
        return AssignNum;
    }

    public void setAssignNum(int assignNum) {
        AssignNum = assignNum;
    }
    /**
     * The accessors are not grouped by field: setTopicDescription appears further down, after the
     * OtherNum pair.
     */
    public String getTopicDescription() {
        return TopicDescription;
    }

    public int getOtherNum() {
        return OtherNum;
    }

    public void setOtherNum(int otherNum) {
        OtherNum = otherNum;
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

    public int getTotleNum() {
        return TotleNum;
    }

    public void setTotleNum(int totleNum) {
        TotleNum = totleNum;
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
}
