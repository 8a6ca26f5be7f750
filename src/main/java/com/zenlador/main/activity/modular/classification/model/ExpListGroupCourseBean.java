/*
 * Holds one chapter and its lessons, the group level of the expandable directory. The player looks
 * lessons up by chapter index, then by lesson index within Children.
 */
package com.zenlador.main.activity.modular.classification.model;

import java.util.List;

/**
 * One chapter of a course directory (fastjson keys ID, Name, Children).
 */
public class ExpListGroupCourseBean {

    private int ID;
    private String Name;
    /**
     * May be null when the parsed data has no Children, which the player's lookup checks for.
     */
    private List<ChildrenBean> Children;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<ChildrenBean> getChildren() {
        return Children;
    }

    public void setChildren(List<ChildrenBean> children) {
        Children = children;
    }
}
