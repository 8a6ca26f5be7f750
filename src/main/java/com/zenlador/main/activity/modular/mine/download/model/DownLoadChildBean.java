/*
 * Mutable holder with plain getters and setters for each lesson field. Because it is Serializable
 * and declares no serialVersionUID, Java computes that id from the class shape. An instance
 * serialized before a field is added, removed or retyped therefore fails to deserialize
 * afterwards. All fields are strings, ints or booleans, so default serialization covers them
 * without extra code.
 */
package com.zenlador.main.activity.modular.mine.download.model;

import java.io.Serializable;

/**
 * One lesson queued for download. It travels as the download task's extra1, so it is
 * Serializable. The file lands at external storage + folderAddress + playName; sectionId and
 * sectionName name the chapter and name the lesson; totalTime, courseMemory and studyTime are
 * display texts; classFormat is the course type; priority is the download priority.
 */
public class DownLoadChildBean implements Serializable {

    private String courseId;
    private String sectionId;
    private String sectionName;
    private String name;
    private String url;
    private String playName;
    private String folderAddress;
    private String totalTime;
    private String courseMemory;
    private String studyTime;
    /**
     * An int, so it reads 0 when never set.
     */
    private int classFormat;
    /**
     * Selection flag, false for every new instance.
     */
    private boolean check;
    private boolean chapter;
    /** Download priority handed to the download task. */
    public int priority;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public String getFolderAddress() {
        return folderAddress;
    }

    public void setFolderAddress(String folderAddress) {
        this.folderAddress = folderAddress;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getCourseMemory() {
        return courseMemory;
    }

    public void setCourseMemory(String courseMemory) {
        this.courseMemory = courseMemory;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public int getClassFormat() {
        return classFormat;
    }

    public void setClassFormat(int classFormat) {
        this.classFormat = classFormat;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setChapter(boolean chapter) {
        this.chapter = chapter;
    }
}
