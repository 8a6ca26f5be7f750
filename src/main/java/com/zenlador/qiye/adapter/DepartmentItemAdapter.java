package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.QiYeDepartmentBean;

import java.util.List;

/**
 * Departments of a newly created company with their member counts, e.g. "销售部（3人）".
 */
public class DepartmentItemAdapter extends BaseAdapter {
    private List<QiYeDepartmentBean> mList;
    private LayoutInflater mInflater;

    public DepartmentItemAdapter(Context context, List<QiYeDepartmentBean> mList) {
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.qiye_jiagou_bianji_item, null);
            convertView.findViewById(R.id.iv_edit).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_shanchu).setVisibility(View.GONE);
        }
        QiYeDepartmentBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bumen_name))
                .setText(bean.getmDepartment() + "（" + bean.getmNum() + "人）");
        return convertView;
    }
}
