/*
 * Builds the lower part of a filter popup as a list of groups. Each row holds a title and a
 * three-column GridView of ScreenPopDownBean options, drawn by a new ScreenPopGridAdapter on every
 * bind. A tap on an option clears the other options in the same group and toggles the tapped one.
 * It then reports the option's type, with either its dictionary value or an empty string, through
 * NotifyDataClick and redraws that grid. After any tap, at most one option in that group is
 * checked, and groups do not affect each other. The listener has to be set before any tap.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.ScreenPopBean;
import com.zenlador.main.activity.modular.classification.model.ScreenPopDownBean;

import java.util.List;

/**
 * Description: 筛选窗口下方第一级ListView适配器
 */
public class ScreenPopAdapter extends BaseAdapterHelper<ScreenPopBean> {
    private NotifyDataClick onNotifyDataClickListener;

    public ScreenPopAdapter(Context context, List<ScreenPopBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<ScreenPopBean> list, LayoutInflater mInflater) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.screen_pop_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        //展示标题
        holder.mTextViewTitle.setText(list.get(position).getTitle());
        //设置布局方式
        holder.mGridView.setColumnWidth(3);   // 设置列表项宽
        holder.mGridView.setNumColumns(3);    // 设置列数量
        holder.mGridView.setHorizontalSpacing(20);
        holder.mGridView.setVerticalSpacing(20);
        // listPopDown is the list that the click handler resets before toggling.
        final List<ScreenPopDownBean> listPopDown = list.get(position).getList();
        final ScreenPopGridAdapter adapter = new ScreenPopGridAdapter(context, list.get(position).getList());
        //设置适配器
        holder.mGridView.setAdapter(adapter);
        holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                //重置列表状态
                resetListCheck(listPopDown,position);
                ScreenPopDownBean item = adapter.getItem(position);
                // Toggle: an option that was already checked is reported with an empty value and
                // cleared. Otherwise it is reported with its dictionary value as text and checked.
                if(item.isCheck()){
                    onNotifyDataClickListener.onNotifyDataClick(item.getType(), "");
                    item.setCheck(false);
                }else{
                    onNotifyDataClickListener.onNotifyDataClick(item.getType(), item.getDictionaryValue()+"");
                    item.setCheck(true);
                }
                //刷新
                adapter.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    //重置列表状态
    public void resetListCheck(List<ScreenPopDownBean> listPopDown,int position){
        for (int i = 0; i < listPopDown.size(); i++) {
            if(i != position){
                if(listPopDown.get(i).isCheck()){
                    listPopDown.get(i).setCheck(false);
                }
            }
        }
    }

    class MyViewHolder {
        private TextView mTextViewTitle;
        private GridView mGridView;

        public MyViewHolder(View view) {
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_screen_pop_title_item);
            mGridView = (GridView) view.findViewById(R.id.gv_screen_pop_item);
        }
    }
    //回调数据展示
    public interface NotifyDataClick {
        void onNotifyDataClick(String code, String codeString);
    }

    public void setOnNotifyDataClickListener(NotifyDataClick onclickListener) {
        this.onNotifyDataClickListener = onclickListener;
    }
}
