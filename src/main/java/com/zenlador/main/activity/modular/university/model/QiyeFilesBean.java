/*
 * Mutable record of one company file, holding an int id and four strings, each written and read
 * only through its own setter and getter.
 */
package com.zenlador.main.activity.modular.university.model;

/**
 * One file of a company (company/getCompanyFiles): id, title, file type (its extension), creation
 * time and address.
 */
public class QiyeFilesBean {

    /**
     * The fields keep the capitalised names ID, Title, Type, CreateTime and FileUrl while the
     * accessors use getId, getTitle and so on; ID stays 0 until it is set.
     */
    private int ID;
    private String Title;
    private String Type;
    private String CreateTime;
    private String FileUrl;

    public int getId() {
        return ID;
    }

    public void setId(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }
}
