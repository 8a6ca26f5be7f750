/*
 * Plain holder that a screen fills field by field and hands to the share dialog; it has no logic
 * beyond getters and setters.
 */
package com.zenlador.main.activity.modular.home.model;

/**
 * What a share sheet shares: title, text, image, link, the audio address (playurl), the item id
 * and the points type (JIFenType).
 */
public class ShareBean {

    /**
     * Stays 0 unless set; the invite share never sets it.
     */
    private int id;
    private String title;
    private String text;
    /**
     * InviteActivity puts the shown card's image address here.
     */
    private String imgUrl;
    private String targetUrl;
    private String playurl;
    /**
     * Set from JIFenType constants, e.g. NoJIFen for invitations.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
