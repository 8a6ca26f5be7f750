/*
 * Plain holder for one column entry of the audio and video section, with its name, icon, display
 * count, type and id, exposed through getters and setters that store values unchanged.
 */
package com.zenlador.main.activity.modular.classicaudio.model;

// 音视频类型实体
public class ClassAudioTypeBean {
    private String ColumnName;
    private String ColumnIcon;
    private int ShowNum;
    private int ColumnInType;
    private int ID;

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String ColumnName) {
        this.ColumnName = ColumnName;
    }

    public String getColumnIcon() {
        return ColumnIcon;
    }

    public void setColumnIcon(String ColumnIcon) {
        this.ColumnIcon = ColumnIcon;
    }

    public int getShowNum() {
        return ShowNum;
    }

    public void setShowNum(int ShowNum) {
        this.ShowNum = ShowNum;
    }

    public int getColumnInType() {
        return ColumnInType;
    }

    public void setColumnInType(int ColumnInType) {
        this.ColumnInType = ColumnInType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
