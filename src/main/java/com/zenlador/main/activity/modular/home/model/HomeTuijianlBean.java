/*
 * Mutable holder for a column's header fields (show count, String id, name, in-type, icon and an
 * isUpData flag), together with four item lists of different element types and a free-form data
 * string. Each list starts as an empty ArrayList, and each setter stores the caller's list
 * directly. The getters therefore return the live list that is shared with whoever set it.
 */
package com.zenlador.main.activity.modular.home.model;

import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTuijianlBean {
    private int ShowNum;
    private String ID;
    private String ColumnName;
    private int ColumnInType;
    private String ColumnIcon;
    private boolean isUpData;

    public int getShowNum() {
        return ShowNum;
    }

    public void setShowNum(int showNum) {
        ShowNum = showNum;
    }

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






    /**
     * YinPingBean and ColumnClassBean are not imported, so they resolve to classes in this same
     * model package.
     */
    private List<YinPingBean> list = new ArrayList<>();
    private List<SearchCourseBean> list1 = new ArrayList<>();
    /**
     * The numeric suffixes do not follow declaration order: list3 holds SearchSpecialBean items
     * and list2 holds ColumnClassBean items.
     */
    private List<SearchSpecialBean> list3 = new ArrayList<>();
    private List<ColumnClassBean> list2 = new ArrayList<>();

    public List<YinPingBean> getList() {
        return list;
    }

    public void setList(List<YinPingBean> list) {
        this.list = list;
    }

    public List<SearchCourseBean> getList1() {
        return list1;
    }

    public void setList1(List<SearchCourseBean> list1) {
        this.list1 = list1;
    }

    public List<ColumnClassBean> getList2() {
        return list2;
    }

    public void setList2(List<ColumnClassBean> list2) {
        this.list2 = list2;
    }

    public List<SearchSpecialBean> getList3() {
        return list3;
    }

    public void setList3(List<SearchSpecialBean> list3) {
        this.list3 = list3;
    }


    /**
     * data is a plain String that starts as null, and this class never parses or checks it.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }




}
