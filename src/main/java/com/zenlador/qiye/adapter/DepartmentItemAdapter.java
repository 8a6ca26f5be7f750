/*
 * Feeds QiYeDepartmentItemAdapter.row with one label per department.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.qiye.bean.QiYeDepartmentBean;

import java.util.List;

/**
 * Departments of a newly created company with their member counts, e.g. "销售部（3人）".
 */
public class DepartmentItemAdapter extends BaseAdapterHelper<QiYeDepartmentBean> {

    public DepartmentItemAdapter(Context context, List<QiYeDepartmentBean> mList) {
        super(context, mList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<QiYeDepartmentBean> list, LayoutInflater inflater) {
        QiYeDepartmentBean bean = list.get(position);
        // For example, department "研发部" with count 0 gives "研发部（0人）", with full-width parentheses.
        return QiYeDepartmentItemAdapter.row(convertView, inflater, bean.getmDepartment() + "（" + bean.getmNum() + "人）");
    }
}
