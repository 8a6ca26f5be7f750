/*
 * Mutable holder for a celebration entry: title, content, picture, URL, begin and end times,
 * status, type, participant and receiver counts, coupon and delete flags, and an id. Its only
 * constructor takes the URL, title, picture and id. Every other field therefore starts at 0, false
 * or null until its setter runs. Each of the thirteen fields has a plain getter and setter with no
 * checks.
 */
package com.zenlador.main.activity.modular.home.model;

public class GiftBagBean{

    /**
     * EndTime and BeginTime are longs stored as given, and nothing here checks that the begin time
     * precedes the end time.
     */
    private long EndTime;
    private int ReceiveUserNum;
    private String CeleContent;
    private String CeleUrl;
    private int JoinUserNum;
    private long BeginTime;
    private boolean SendCoupon;
    private int CeleStatus;
    private String CelePic;
    private int CeleType;
    private String CeleTitle;
    private boolean IsDelete;
    private int ID;

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long EndTime) {
        this.EndTime = EndTime;
    }

    public int getReceiveUserNum() {
        return ReceiveUserNum;
    }

    public void setReceiveUserNum(int ReceiveUserNum) {
        this.ReceiveUserNum = ReceiveUserNum;
    }

    public String getCeleContent() {
        return CeleContent;
    }

    public void setCeleContent(String CeleContent) {
        this.CeleContent = CeleContent;
    }

    public String getCeleUrl() {
        return CeleUrl;
    }

    public void setCeleUrl(String CeleUrl) {
        this.CeleUrl = CeleUrl;
    }

    public int getJoinUserNum() {
        return JoinUserNum;
    }

    public void setJoinUserNum(int JoinUserNum) {
        this.JoinUserNum = JoinUserNum;
    }

    public long getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(long BeginTime) {
        this.BeginTime = BeginTime;
    }

    /**
     * The boolean getters use the isX form, which together with fields named SendCoupon and
     * IsDelete yields isSendCoupon and isIsDelete.
     */
    public boolean isSendCoupon() {
        return SendCoupon;
    }

    public void setSendCoupon(boolean SendCoupon) {
        this.SendCoupon = SendCoupon;
    }

    public int getCeleStatus() {
        return CeleStatus;
    }

    public void setCeleStatus(int CeleStatus) {
        this.CeleStatus = CeleStatus;
    }

    public String getCelePic() {
        return CelePic;
    }

    public void setCelePic(String CelePic) {
        this.CelePic = CelePic;
    }

    public int getCeleType() {
        return CeleType;
    }

    public void setCeleType(int CeleType) {
        this.CeleType = CeleType;
    }

    public String getCeleTitle() {
        return CeleTitle;
    }

    public void setCeleTitle(String CeleTitle) {
        this.CeleTitle = CeleTitle;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }


    /**
     * Parameters arrive in the order URL, title, picture, id, which differs from the field order.
     * Since the first three are all Strings, swapping them compiles and silently stores the wrong
     * values.
     */
    public GiftBagBean(String celeUrl, String celeTitle, String celePic, int id) {
        CeleUrl = celeUrl;
        CeleTitle = celeTitle;
        CelePic = celePic;
        ID = id;
    }
}
