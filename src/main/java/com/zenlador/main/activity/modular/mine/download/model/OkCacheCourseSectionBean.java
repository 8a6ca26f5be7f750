/*
 * Groups one chapter's cached lessons under its course and section ids; the screens fill childList
 * with OkCacheCourseBean items.
 */
package com.zenlador.main.activity.modular.mine.download.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a course on the cache screens, with the cached lessons that belong to it.
 */
public class OkCacheCourseSectionBean {

    private String courseId;
    private String sectionId;
    private String sectionName;
    /**
     * Starts as an empty ArrayList, so lessons can be added without a null check. setChildList can
     * replace it with any list, null included, and getChildList returns whatever was last set.
     */
    private List<OkCacheCourseBean> childList = new ArrayList<>();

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

    public List<OkCacheCourseBean> getChildList() {
        return childList;
    }

    public void setChildList(List<OkCacheCourseBean> childList) {
        this.childList = childList;
    }
}
