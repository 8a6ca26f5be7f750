/*
 * Holds one points record: a description, a month label, an id, a creation time and a point count.
 * It is plain fields with accessors and no logic.
 */
package com.zenlador.main.activity.modular.mine.model;

public class MyJiFenBean {

    private String Description;
    /**
     * Month label kept as a separate string, never computed from CreatedOn here.
     */
    private String MonthDes;
    private int ID;
    /**
     * Creation time as a long, so values beyond the int range fit.
     */
    private long CreatedOn;
    /**
     * Points as an int, and the sign is not checked.
     */
    private int ScoreNum;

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

    public int getScoreNum() {
        return ScoreNum;
    }

    public void setScoreNum(int ScoreNum) {
        this.ScoreNum = ScoreNum;
    }
}
