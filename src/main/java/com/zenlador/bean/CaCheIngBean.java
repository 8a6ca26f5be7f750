/*
 * A mutable record of one cached video. Every value is a String except the isdetele flag, and
 * nothing here parses or checks them, so callers convert size, progress and the finish flag
 * themselves. Most fields have a getter and a setter. people has only a getter, and isdetele has
 * only a setter.
 */
package com.zenlador.bean;

/**
 * A video in the download cache: where it comes from and where it is stored, its titles, size, progress (jindu, 0 to 1) and whether it is finished (isFinish "1").
 */
public class CaCheIngBean {

    private String id;
    private String ima;
    private String title;
    private String name;
    private String time;
    private String people;
    private String bendiadress;
    private String wangluoadress;
    private String downWangLuo;
    private String bigM;
    private String smallM;
    private String size;
    /**
     * Kept as text. For example, "0.5" for half done must be parsed by the reader, and a value
     * that will not parse is not caught here.
     */
    private String jindu;
    /**
     * Only the String "1" counts as finished, so null and "0" both mean unfinished.
     */
    private String isFinish;
    /**
     * Has a setter but no getter; it starts as false.
     */
    private boolean isdetele;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIma() {
        return ima;
    }

    public void setIma(String ima) {
        this.ima = ima;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * No code in this class assigns people, so a bean built through the setters returns null here.
     */
    public String getPeople() {
        return people;
    }

    public String getBendiadress() {
        return bendiadress;
    }

    public void setBendiadress(String bendiadress) {
        this.bendiadress = bendiadress;
    }

    public String getWangluoadress() {
        return wangluoadress;
    }

    public void setWangluoadress(String wangluoadress) {
        this.wangluoadress = wangluoadress;
    }

    public String getDownWangLuo() {
        return downWangLuo;
    }

    public void setDownWangLuo(String downWangLuo) {
        this.downWangLuo = downWangLuo;
    }

    public String getBigM() {
        return bigM;
    }

    public void setBigM(String bigM) {
        this.bigM = bigM;
    }

    public String getSmallM() {
        return smallM;
    }

    public void setSmallM(String smallM) {
        this.smallM = smallM;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public void setIsdetele(boolean isdetele) {
        this.isdetele = isdetele;
    }
}
