/*
 * Mutable holder for a column's name, icon, type, use flag, show count, in-type, integer id and
 * isUpData flag, plus a list of ColumnClassBean entries. The list starts empty, and setList
 * replaces it with the caller's list by reference, so the getter returns that same shared list.
 */
package com.zenlador.main.activity.modular.home.model;

import java.util.ArrayList;
import java.util.List;

public class HotTeacherBean {

    private String ColumnName;
    private String ColumnIcon;
    private int ColumnType;
    private boolean IsUse;
    private int ShowNum;
    private int ColumnInType;
    private int ID;

    private boolean isUpData;

    public boolean isUpData() {
        return isUpData;
    }

    public void setUpData(boolean upData) {
        isUpData = upData;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getColumnIcon() {
        return ColumnIcon;
    }

    public void setColumnIcon(String columnIcon) {
        ColumnIcon = columnIcon;
    }

    public int getColumnType() {
        return ColumnType;
    }

    public void setColumnType(int columnType) {
        ColumnType = columnType;
    }

    /**
     * The use flag is read through getIsIsUse and written through setIsUse, so callers must use
     * these exact names.
     */
    public boolean getIsIsUse() {
        return IsUse;
    }

    public void setIsUse(boolean use) {
        IsUse = use;
    }

    public int getShowNum() {
        return ShowNum;
    }

    public void setShowNum(int showNum) {
        ShowNum = showNum;
    }

    public int getColumnInType() {
        return ColumnInType;
    }

    public void setColumnInType(int columnInType) {
        ColumnInType = columnInType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * ColumnClassBean is not imported, so it resolves to the class of that name in this model
     * package.
     */
    private List<ColumnClassBean> list = new ArrayList<>();

    public List<ColumnClassBean> getList() {
        return list;
    }

    public void setList(List<ColumnClassBean> list) {
        this.list = list;
    }
}
