/*
 * Holds one unread-message record: group, sender, reader and message identifiers plus an unread
 * count, all kept as strings behind plain accessors.
 */
package com.zenlador.main.activity.modular.university.model;

public class MsgNoReadBean {

    /**
     * GroupId : 3a3b8823-be27-4184-a054-efd80e087665
     * SenderUserId : e8de3b56-8124-4f4e-8a7c-fdb56082aa1c
     * ReadUserId : 70d9f162-34db-4daa-a45b-61aa2cdf9138
     * MsgId : nsc-b0134af7-887d-4cf5-b80b-89a27abb0ad6
     * NoReadCount : 0
     */

    private String groupId;
    /**
     * The identifiers are plain strings with no format check.
     */
    private String senderUserId;
    private String readUserId;
    private String msgId;
    /**
     * Kept as a String, so numeric use needs parsing, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String noReadCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getReadUserId() {
        return readUserId;
    }

    public void setReadUserId(String readUserId) {
        this.readUserId = readUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(String noReadCount) {
        this.noReadCount = noReadCount;
    }
}
