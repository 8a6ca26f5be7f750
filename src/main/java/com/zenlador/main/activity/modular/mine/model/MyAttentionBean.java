/*
 * Mutable holder for one followed teacher, with a nested list of TeacherTypeBean entries that each
 * carry only a typename.
 */
package com.zenlador.main.activity.modular.mine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher the user follows, as listed on the "my attention" screen.
 */
public class MyAttentionBean {

    /**
     * An int, so a teacher whose ID was never set reads as 0.
     */
    private int ID;
    private String TeacherName;
    private String TeacherPic;
    private String Title;
    private List<TeacherTypeBean> TeacherType = new ArrayList<>();

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Never null; a teacher without fields gives an empty list.
     */
    public List<TeacherTypeBean> getTeacherType() {
        // The field becomes null after setTeacherType(null). The getter then stores and returns a
        // new list, so items a caller adds to the returned list stay in this object.
        if (TeacherType == null) {
            TeacherType = new ArrayList<>();
        }
        return TeacherType;
    }

    public void setTeacherType(List<TeacherTypeBean> teacherType) {
        TeacherType = teacherType;
    }

    public static class TeacherTypeBean {

        private String typename;

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
