/*
 * Plain data holder for one teacher entry, with a getter and setter per key and no logic of its
 * own; the fields keep the JSON key spelling.
 */
package com.zenlador.main.activity.modular.home.model;

import java.util.List;

/**
 * A teacher entry of a column or search list (fastjson keys ID, Title, Description, TeacherName,
 * TeacherPic, EnterpriseID, TeacherType).
 */
public class ColumnClassBean {

    /**
     * ID and EnterpriseID stay 0 until set.
     */
    private int ID;
    private String Title;
    private String Description;
    private String TeacherName;
    private String TeacherPic;
    private int EnterpriseID;
    /**
     * Null until set, so callers reading the labels must expect a missing list as well as an empty
     * one.
     */
    private List<TeacherTypeBean> TeacherType;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getTeacherPic() {
        return TeacherPic;
    }

    public void setTeacherPic(String teacherPic) {
        TeacherPic = teacherPic;
    }

    public int getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(int enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public List<TeacherTypeBean> getTeacherType() {
        return TeacherType;
    }

    public void setTeacherType(List<TeacherTypeBean> teacherType) {
        TeacherType = teacherType;
    }
}
