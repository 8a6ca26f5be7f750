/*
 * Holds one message record: read state, type, jump type, target URL, title, summary and creation
 * time. It is plain fields with accessors and no logic.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyMessageBean {

    /**
     * ReadState, MessageType and JumpType are plain ints, and this class gives no meaning to their
     * values.
     */
    private int ReadState;
    /**
     * Target address kept as a string and stored without any checks.
     */
    private String URL;
    private int MessageType;
    private int ID;
    private int JumpType;
    /**
     * Summary text. Its accessor is getAbstract, which derives the property name "abstract".
     */
    private String Abstract;
    private String MessageTitle;
    /**
     * Creation time as a long.
     */
    private long CreatedOn;

    public int getReadState() {
        return ReadState;
    }

    public void setReadState(int ReadState) {
        this.ReadState = ReadState;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int MessageType) {
        this.MessageType = MessageType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getJumpType() {
        return JumpType;
    }

    public void setJumpType(int JumpType) {
        this.JumpType = JumpType;
    }

    public String getAbstract() {
        return Abstract;
    }

    public void setAbstract(String Abstract) {
        this.Abstract = Abstract;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    public void setMessageTitle(String MessageTitle) {
        this.MessageTitle = MessageTitle;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long CreatedOn) {
        this.CreatedOn = CreatedOn;
    }
}
