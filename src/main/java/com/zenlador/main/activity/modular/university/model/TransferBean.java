/*
 * Carries a person's NickName, FirstPinYin, Jop, ID, CUID and a checked flag, set up through one
 * of three constructors and then changed through setters.
 */
package com.zenlador.main.activity.modular.university.model;

public class TransferBean {
    private String NickName;
    private String FirstPinYin;
    private String Jop;

    public int getCUID() {
        return CUID;
    }

    public void setCUID(int CUID) {
        this.CUID = CUID;

    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    private int ID;
    private int CUID;
    /**
     * Starts false under every constructor; only setChecked changes it.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The only constructor that sets FirstPinYin; the other two leave it null.
     */
    public TransferBean(String nickName, String firstPinYin, String jop, int ID, int CUID) {
        this.NickName = nickName;
        this.FirstPinYin = firstPinYin;
        this.Jop = jop;
        this.ID = ID;
        this.CUID = CUID;

    }

    public String getJop() {
        return Jop;
    }

    public void setJop(String jop) {
        Jop = jop;
    }


    public String getFirstPinYin() {
        return FirstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        FirstPinYin = firstPinYin;
    }

    /**
     * Leaves FirstPinYin null and ID and CUID at 0.
     */
    public TransferBean(String nickName, String Jop) {
        super();
        this.NickName = nickName;
        this.Jop = Jop;
    }

    /**
     * Since the class declares constructors, Java adds no no-argument one, so every instance needs
     * at least a nickname and Jop.
     */
    public TransferBean(String nickName, String Jop, int ID, int CUID) {
        super();
        this.NickName = nickName;
        this.Jop = Jop;
        this.ID = ID;
        this.CUID = CUID;
    }


    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

}
