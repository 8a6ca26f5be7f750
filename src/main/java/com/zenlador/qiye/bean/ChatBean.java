package com.zenlador.qiye.bean;

/**
 * One chat line of a group: who sent it, the text and the time (seconds, as text).
 */
public class ChatBean {
    private String chatsender;
    private String chattext;
    private String time;

    public String getChatsender() {
        return chatsender;
    }

    public void setChatsender(String chatsender) {
        this.chatsender = chatsender;
    }

    public String getChattext() {
        return chattext;
    }

    public void setChattext(String chattext) {
        this.chattext = chattext;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
