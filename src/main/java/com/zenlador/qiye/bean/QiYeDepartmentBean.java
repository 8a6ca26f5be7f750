/*
 * Mutable holder of one department's name, member count, ID and company ID, all strings, filled
 * through setters with no checks or defaults.
 */
package com.zenlador.qiye.bean;

/**
 * One department of a newly created company: name, member count, id and company id.
 */
public class QiYeDepartmentBean {
    private String mDepartment;
    private String mNum;
    private String ID;
    private String CompanyID;

    public String getmDepartment() {
        return mDepartment;
    }

    public void setmDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    /**
     * Assigns the field CompanyID; the parameter differs from it only in the case of its first
     * letter.
     */
    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }
}
