package com.zenlador.qiye.bean;

/**
 * One department under the company's structure: its name (title), member count, id and the
 * company it belongs to.
 */
public class ChildItem {
    private String title;
    private String count;
    private String ID;
    private String companyID;

    public ChildItem(String title, String count, String ID, String companyID) {
        this.title = title;
        this.count = count;
        this.ID = ID;
        this.companyID = companyID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public String getID() {
        return ID;
    }

    public String getCompanyID() {
        return companyID;
    }
}
