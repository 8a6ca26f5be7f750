/*
 * Holds one membership column's ID and Name as plain strings, read and written only through the
 * accessors below.
 */
package com.zenlador.main.activity.modular.bottommentvip.model;

/**
 * A membership column shown as a tab: its id and its name.
 */
public class VipTypeBean {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
