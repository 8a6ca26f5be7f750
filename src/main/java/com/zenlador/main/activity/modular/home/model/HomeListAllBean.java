/*
 * Mutable holder for a column's show count, id, name, in-type and icon, with one getter and setter
 * per field and no logic. Its ID is a String, whereas HomeListBean keeps the same field as an int.
 */
package com.zenlador.main.activity.modular.home.model;

public class HomeListAllBean {
    private int ShowNum;
    private String ID;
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
     * Returns null when no id has been set, because String fields default to null.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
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
