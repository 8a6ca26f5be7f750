/*
 * Carries the lesson fields of DownLoadChildBean without classFormat, chapter or priority, and
 * unlike that class it is not Serializable. url is public and also has accessors; both reach the
 * same field.
 */
package com.zenlador.main.activity.modular.mine.download.model;

/**
 * One downloaded (or downloading) lesson as the cache screens list it, copied from the task's
 * DownLoadChildBean; check marks it for deletion.
 */
public class OkCacheCourseBean {

    private String name;
    private String courseId;
    private String sectionId;
    private String sectionName;
    private String folderAddress;
    /**
     * studyTime, totalTime and courseMemory stay as display text, not parsed numbers.
     */
    private String studyTime;
    private String totalTime;
    /** Public: the caching list matches rows to download tasks by reading it directly. */
    public String url;
    private String playName;
    private String courseMemory;
    /**
     * Starts false, so a list built from new instances begins with nothing marked for deletion.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getFolderAddress() {
        return folderAddress;
    }

    public void setFolderAddress(String folderAddress) {
        this.folderAddress = folderAddress;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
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

    public String getCourseMemory() {
        return courseMemory;
    }

    public void setCourseMemory(String courseMemory) {
        this.courseMemory = courseMemory;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
