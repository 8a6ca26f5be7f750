package com.zenlador.main.activity.modular.starteacher.model;

import java.util.List;

/**
 * A teacher in the star teacher lists, parsed with fastjson from the server's teacher objects.
 */
public class StarListBean {

    private int ID;
    private String TeacherName;
    private String TeacherPic;
    private String Title;
    private boolean IsFollow;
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

    /**
     * Whether the logged-in user follows this teacher.
     */
    public boolean isFollow() {
        return IsFollow;
    }

    public void setFollow(boolean follow) {
        IsFollow = follow;
    }

    public List<TeacherTypeBean> getTeacherType() {
        return TeacherType;
    }

    public void setTeacherType(List<TeacherTypeBean> teacherType) {
        TeacherType = teacherType;
    }

    /**
     * A field the teacher works in, shown as "#name#".
     */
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
