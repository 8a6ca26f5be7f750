/*
 * Write-only: it has setters and no getters, so its values are read back only by serializing the
 * object, which uses the field names as keys.
 */
package com.zenlador.bean;

/**
 * One live-room chat message as Gson sends it over the room channel: nick, ava (avatar), url
 * (gift icon and sender for gift messages), time and content; the receivers read the same keys.
 */
public class MessageDTO {
    /**
     * Renaming a field changes its key on the wire, and receivers still reading the old key get
     * nothing.
     */
    String nick, ava, url, time, content;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
