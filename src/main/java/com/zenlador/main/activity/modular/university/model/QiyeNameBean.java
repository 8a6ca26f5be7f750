/*
 * Holds CUID, LastVisitedTime, CorpName and Logo with plain accessors; the time stays a String, so
 * no parsing happens here, and UniversityListBean.ResultBean carries the same four fields plus a
 * selection flag and Parcel support.
 */
package com.zenlador.main.activity.modular.university.model;

public class QiyeNameBean {

    private int CUID;
    private String LastVisitedTime;
    private String CorpName;
    private String Logo;


    public int getCUID() {
        return CUID;
    }

    public void setCUID(int CUID) {
        this.CUID = CUID;
    }

    public String getLastVisitedTime() {
        return LastVisitedTime;
    }

    public void setLastVisitedTime(String LastVisitedTime) {
        this.LastVisitedTime = LastVisitedTime;
    }

    public String getCorpName() {
        return CorpName;
    }

    public void setCorpName(String CorpName) {
        this.CorpName = CorpName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }
}
