package com.zenlador.main.activity.modular.university.model;

/**
 * Payload of the "LiveStatusTop" custom chat message (the live banner at the top of the room).
 */
public class InterLiveMessageBean {

    private String type;
    private String uniqueid;
    private String liveType;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
