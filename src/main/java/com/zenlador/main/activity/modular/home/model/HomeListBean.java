/*
 * Mutable holder for a column's show count, numeric id, name, in-type and icon, with getter and
 * setter pairs and no other behavior.
 */
package com.zenlador.main.activity.modular.home.model;

public class HomeListBean {
    private int ShowNum;
    private int ID;
    private String ColumnName;
    private int ColumnInType;
    private String ColumnIcon;

    public int getShowNum() {
        return ShowNum;
    }

    public void setShowNum(int showNum) {
        ShowNum = showNum;
    }

    /**
     * ID is an int, so an id that was never set reads as 0 rather than null.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public int getColumnInType() {
        return ColumnInType;
    }

    public void setColumnInType(int columnInType) {
        ColumnInType = columnInType;
    }

    public String getColumnIcon() {
        return ColumnIcon;
    }

    public void setColumnIcon(String columnIcon) {
        ColumnIcon = columnIcon;
    }
}
