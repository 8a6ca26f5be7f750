package com.zenlador.main.activity.modular.starteacher.model;

import java.util.List;

/**
 * The profile of one teacher on the teacher detail screen.
 */
public class TeacherInFoBean {

    private int ID;
    private String TeacherName;
    private String TeacherPic;
    private String Title;
    private String Description;
    private List<TeacherTypeBean> TeacherType;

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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Never null: a profile without fields gives an empty list.
     */
    public List<TeacherTypeBean> getTeacherType() {
        if (TeacherType == null) {
            TeacherType = new java.util.ArrayList<>();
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
