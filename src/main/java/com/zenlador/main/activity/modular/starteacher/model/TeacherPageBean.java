package com.zenlador.main.activity.modular.starteacher.model;

/**
 * One tab of the teacher detail screen: teacherpowerid picks the page ("0" introduction, "1"
 * video courses, "2" live courses, "3" cases), teacherpowername is the tab title.
 */
public class TeacherPageBean {

    private String teacherpowerid = "";
    private String teacherpowername;

    public String getTeacherpowerid() {
        return teacherpowerid;
    }

    public void setTeacherpowerid(String teacherpowerid) {
        this.teacherpowerid = teacherpowerid == null ? "" : teacherpowerid;
    }

    public String getTeacherpowername() {
        return teacherpowername;
    }

    public void setTeacherpowername(String teacherpowername) {
        this.teacherpowername = teacherpowername;
    }
}
