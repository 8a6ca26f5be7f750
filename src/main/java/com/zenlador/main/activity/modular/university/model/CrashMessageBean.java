package com.zenlador.main.activity.modular.university.model;

/**
 * Payload of the "noread" custom chat message: how many members have read the message MsgID of
 * group groupid.
 */
public class CrashMessageBean {

    private String type;
    private int groupid;
    private String MsgID;
    private int ReadCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getMsgID() {
        return MsgID;
    }

    public void setMsgID(String MsgID) {
        this.MsgID = MsgID;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int ReadCount) {
        this.ReadCount = ReadCount;
    }
}
