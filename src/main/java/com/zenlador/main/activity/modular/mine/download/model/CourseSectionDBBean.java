/*
 * Plain holder whose four fields map one to one onto the columns CourseSectionDBBeanDao creates.
 * The DAO reads it through the getters when binding and fills it through the constructor or
 * setters when reading.
 */
package com.zenlador.main.activity.modular.mine.download.model;

/**
 * Stored chapter of a downloaded course (table of CourseSectionDBBeanDao): one row per courseId
 * and sectionId, with the chapter name. ID is null until the row is inserted.
 */
public class CourseSectionDBBean {

    /**
     * Set from the SQLite rowid by the DAO after insert. A null value is what lets AUTOINCREMENT
     * choose the key.
     */
    private Long ID;
    private String courseId;
    private String sectionId;
    private String sectionName;

    public CourseSectionDBBean() {
    }

    /**
     * Takes every field in declaration order (used when a row is read back).
     */
    public CourseSectionDBBean(Long id, String mCourseId, String mSectionId, String mSectionName) {
        this.ID = id;
        this.courseId = mCourseId;
        this.sectionId = mSectionId;
        this.sectionName = mSectionName;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long iD) {
        ID = iD;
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
}
