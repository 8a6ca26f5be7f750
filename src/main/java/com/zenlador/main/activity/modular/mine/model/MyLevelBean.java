/*
 * Holds one experience record: points, description, month label, id and creation time. It is plain
 * fields with accessors and no logic.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyLevelBean {

    /**
     * Experience amount as an int, and it is not checked.
     */
    private int ExperienceNum;
    private String Description;
    /**
     * Month label stored as given, not computed from CreatedOn.
     */
    private String MonthDes;
    private int ID;
    /**
     * Creation time as a long, wide enough for values beyond the int range.
     */
    private long CreatedOn;

    public int getExperienceNum() {
        return ExperienceNum;
    }

    public void setExperienceNum(int ExperienceNum) {
        this.ExperienceNum = ExperienceNum;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getMonthDes() {
        return MonthDes;
    }

    public void setMonthDes(String MonthDes) {
        this.MonthDes = MonthDes;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long CreatedOn) {
        this.CreatedOn = CreatedOn;
    }
}
