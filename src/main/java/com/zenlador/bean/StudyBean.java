/*
 * A mutable holder for one entry, with every value as a String except the ischoose flag. content
 * can be set but not read back here. The record times are kept as text, so any ordering or length
 * of time needs parsing by the reader.
 */
package com.zenlador.bean;

/**
 * One entry of the learning record; ischoose marks it for deletion.
 */
public class StudyBean {

    private String id;
    private String name;
    private String content;
    private String ima;
    private String people;
    private String productType;
    /**
     * The getter and setter use the same productiid spelling, so code that refers to it by name
     * must use it too.
     */
    private String productiid;
    private String recondtime;
    /**
     * Start and end stay as text; a duration has to be computed by the reader after parsing both.
     */
    private String recordStart;
    private String recordOver;
    /**
     * Starts as false. It is toggled through setIschoose and read through isIschoose, the getter
     * form for a boolean.
     */
    private boolean ischoose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIma() {
        return ima;
    }

    public void setIma(String ima) {
        this.ima = ima;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductiid() {
        return productiid;
    }

    public void setProductiid(String productiid) {
        this.productiid = productiid;
    }

    public String getRecondtime() {
        return recondtime;
    }

    public void setRecondtime(String recondtime) {
        this.recondtime = recondtime;
    }

    public String getRecordStart() {
        return recordStart;
    }

    public void setRecordStart(String recordStart) {
        this.recordStart = recordStart;
    }

    public String getRecordOver() {
        return recordOver;
    }

    public void setRecordOver(String recordOver) {
        this.recordOver = recordOver;
    }

    public boolean isIschoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }
}
