/*
 * Carries one lesson between the server's JSON and the directory, player and download screens. The
 * parsed values and the screen flags sit side by side. Every field is read and written only
 * through plain accessors with no checks.
 */
package com.zenlador.main.activity.modular.classification.model;

/**
 * One lesson of a course directory, parsed by fastjson (keys ID, Name, Url, IsFree, PartDuration,
 * PartSize, WatchTime, IsLast). IsFree is the free trial length in seconds, PartDuration and
 * WatchTime are seconds, PartSize bytes, IsLast marks the lesson watched last. The other flags are
 * screen state: check (playing), checkSave (chosen for download), DBHave (downloaded), DBHaveing
 * (downloading).
 */
public class ChildrenBean {

    private int ID;
    private String Name;
    private String Url;
    /**
     * A count of seconds, not a yes/no flag: 0 gives no free seconds.
     */
    private int IsFree;
    private int PartDuration;
    /**
     * PartSize is an int, so it holds sizes up to Integer.MAX_VALUE bytes, about 2 GiB.
     */
    private int PartSize;
    private int WatchTime;
    private boolean IsLast;
    /**
     * These flags start false and are set by the screens after parsing.
     */
    private boolean check;
    private boolean checkSave;
    /**
     * DBHave and DBHaveing are separate fields, so nothing here stops a lesson from being marked
     * downloading and downloaded at once.
     */
    private boolean DBHave;
    private boolean DBHaveing;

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

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getIsFree() {
        return IsFree;
    }

    public void setIsFree(int isFree) {
        IsFree = isFree;
    }

    public int getPartDuration() {
        return PartDuration;
    }

    public void setPartDuration(int partDuration) {
        PartDuration = partDuration;
    }

    public int getPartSize() {
        return PartSize;
    }

    public void setPartSize(int partSize) {
        PartSize = partSize;
    }

    public int getWatchTime() {
        return WatchTime;
    }

    public void setWatchTime(int watchTime) {
        WatchTime = watchTime;
    }

    public boolean isLast() {
        return IsLast;
    }

    public void setIsLast(boolean isLast) {
        IsLast = isLast;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheckSave() {
        return checkSave;
    }

    public void setCheckSave(boolean checkSave) {
        this.checkSave = checkSave;
    }

    public boolean isDBHave() {
        return DBHave;
    }

    public void setDBHave(boolean dBHave) {
        DBHave = dBHave;
    }

    public boolean isDBHaveing() {
        return DBHaveing;
    }

    public void setDBHaveing(boolean dBHaveing) {
        DBHaveing = dBHaveing;
    }
}
