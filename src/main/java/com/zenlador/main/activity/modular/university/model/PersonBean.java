/*
 * Represents one selectable person with a name, a pinyin initial, a phone, job text, a head
 * picture, several numeric IDs and two boolean flags. Four constructors fill different subsets of
 * the fields and leave the rest at Java defaults. The class is Serializable and no field is
 * transient, so every field travels with the object.
 */
package com.zenlador.main.activity.modular.university.model;

import java.io.Serializable;

public class PersonBean implements Serializable{

    private String name, telenumber, FirstPinYin,jop,UserHeadPic;
    /**
     * Selection flag that is false until setCheckBox runs; no constructor sets it.
     */
    private boolean checkBox;
    private int CUID;
    private int ID;
    /**
     * No constructor takes a UserID, so it stays 0 until setUserID is called.
     */
    private int UserID;
    private boolean istrue;



    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public boolean istrue() {
        return istrue;
    }

    public void setIstrue(boolean istrue) {
        this.istrue = istrue;
    }

    public int getCUID() {
        return CUID;
    }

    public void setCUID(int CUID) {
        this.CUID = CUID;
    }

    public int getID() {
        return ID;
    }

    public String getJop() {
        return jop;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserHeadPic() {
        return UserHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        UserHeadPic = userHeadPic;
    }

    public void setJop(String jop) {
        this.jop = jop;
    }

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }

    /**
     * The arguments run name, firstPinYin, telenumber, but the fields are assigned in a different
     * order; swapping the two strings would not be caught by the compiler.
     */
    public PersonBean(String name, String firstPinYin, String telenumber,String jop,int iD,int CUID,String UserHeadPic) {
        this.name = name;
        this.telenumber = telenumber;
        this.FirstPinYin = firstPinYin;
        this.jop = jop;
        this.CUID = CUID;
        this.ID = iD;
        this.UserHeadPic = UserHeadPic;
    }

    /**
     * Leaves CUID at 0, unlike the seven-argument form.
     */
    public PersonBean(String name, String firstPinYin, String telenumber,String jop,int iD,String UserHeadPic) {
        this.name = name;
        this.telenumber = telenumber;
        this.FirstPinYin = firstPinYin;
        this.jop = jop;
        this.ID = iD;
        this.UserHeadPic = UserHeadPic;
    }
    /**
     * Sets only the name, pinyin, phone and ID; jop and UserHeadPic stay null and CUID stays 0.
     */
    public PersonBean(String name, String firstPinYin, String telenumber,int id) {
        this.name = name;
        this.telenumber = telenumber;
        this.FirstPinYin = firstPinYin;
        this.ID = id;
    }
    /**
     * Sets only the name and pinyin; telenumber stays null and ID stays 0.
     */
    public PersonBean(String name, String firstPinYin) {
        this.name = name;
        this.FirstPinYin = firstPinYin;
    }

    public String getFirstPinYin() {
        return FirstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        FirstPinYin = firstPinYin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelenumber() {
        return telenumber;
    }

    public void setTelenumber(String telenumber) {
        this.telenumber = telenumber;
    }
}
