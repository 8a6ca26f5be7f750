/*
 * Builds the right side of a filter window, where each row is one DictionarysBeanX with a title
 * and a three-column grid of its DictionarysBean entries drawn by a MediaRightInfoRecycleAdapter.
 * Each bind pads the entry list with blank placeholder beans so the last grid row is full. It then
 * creates a fresh grid adapter, hands it the current title and routes that adapter's item clicks
 * back here. A tap on a real entry clears the check flag in every group and checks the tapped one.
 * It then reports the entry's value and description through NotifyDataClick and rebinds all rows.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;

import java.util.List;

/**
 * Description: 筛选窗口右边整体适配器
 */
public class MediaRightAdapter extends BaseAdapterHelper<DictionarysBeanX> {
    //横向多少个

    private int gridViewNum = 3;
    /**
     * Must be set through setOnNotifyDataClickListener before the first tap on a real entry, since
     * the click handler calls it directly.
     */
    private NotifyDataClick onNotifyDataClickListener;
    /**
     * Description of the entry to mark as selected by default. It is passed to each inner adapter,
     * which compares it with entry descriptions, so it needs to be set before rows are bound.
     */
    String title;

    public MediaRightAdapter(Context context, List<DictionarysBeanX> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<DictionarysBeanX> list, LayoutInflater mInflater) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.class_right_adapter_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        //设置布局方式
        setRecyclerViewparams(holder);
        // getList adds placeholders to the bean's own list, so the padding stays in the data
        // between binds.
        List<DictionarysBean> rightInfoBeanList = getList(position, list);
        //内容整体以recyclerView展示
        MediaRightInfoRecycleAdapter recycleAdapter;
        // A new inner adapter is created on every bind, so the inner adapter holds no selection
        // state; selection lives only in the beans' check flags.
        recycleAdapter = new MediaRightInfoRecycleAdapter(context, rightInfoBeanList);
        holder.mRecyclerViewInfo.setAdapter(recycleAdapter);
        //传递标题
        recycleAdapter.settitle(title);
        //添加监听事件
        setRecyclerListtener(list, rightInfoBeanList, recycleAdapter);
        //标题赋值
        holder.mTextViewTitle.setText(list.get(position).getDescription());
        return convertView;
    }


    //添加监听事件
    private void setRecyclerListtener(final List<DictionarysBeanX> list, final List<DictionarysBean> rightInfoBeanList, MediaRightInfoRecycleAdapter recycleAdapter) {
        recycleAdapter.setOnItemClickListener(new MediaRightInfoRecycleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int rightInfoPosition) {
                //选中item逻辑
                DictionarysBean dictionarysBean = rightInfoBeanList.get(rightInfoPosition);
                // Placeholder cells added by getList are ignored, so tapping the blank end of a
                // row changes nothing.
                if (!dictionarysBean.isNull()) {
                    //先重置其他title后点击的item，
                    resetList(list);
                    dictionarysBean.setCheck(true);
                    //回调数据展示
                    onNotifyDataClickListener.onNotifyDataClick(dictionarysBean.getDictionaryValueChar(), dictionarysBean.getDescription());
                    //刷新适配器
                    notifyDataSetChanged();
                }
            }
        });
    }

    //设置recycleview样式
    private void setRecyclerViewparams(MyViewHolder holder) {
        //设置固定大小
        holder.mRecyclerViewInfo.setHasFixedSize(true);
        //设置布局管理器
        holder.mRecyclerViewInfo.setLayoutManager(new GridLayoutManager(context, gridViewNum));
    }


    //获取对应数据，并用空视图补满最后一行
    private List<DictionarysBean> getList(int position, List<DictionarysBeanX> list) {
        List<DictionarysBean> rightInfoBeanList;
        //先获取对应title
        rightInfoBeanList = list.get(position).getDictionarys();
        //空视图处理
        if (rightInfoBeanList != null) {
            // Worked case: 7 entries give 7 % 3 = 1, so 3 - 1 = 2 placeholders are added for 9
            // cells. After padding, the size is a multiple of 3, so later binds of the same row
            // add none. A null list is returned unchanged.
            int lastlineSize = rightInfoBeanList.size() % gridViewNum;
            if (lastlineSize != 0) {
                for (int i = 0; i < gridViewNum - lastlineSize; i++) {
                    DictionarysBean dictionarysBean = new DictionarysBean();
                    dictionarysBean.setDescription("");
                    dictionarysBean.setCheck(false);
                    //是否为空视图
                    dictionarysBean.setNull(true);
                    rightInfoBeanList.add(dictionarysBean);
                }
            }
        }
        return rightInfoBeanList;
    }

    //重置已被点击的item选中状态
    private void resetList(List<DictionarysBeanX> list) {
        //先遍历所有，重置选中状态
        for (int i = 0; i < list.size(); i++) {
            List<DictionarysBean> rightInfoBeanList = list.get(i).getDictionarys();
            if (rightInfoBeanList != null) {
                for (int j = 0; j < rightInfoBeanList.size(); j++) {
                    if (rightInfoBeanList.get(j).isCheck()) {
                        rightInfoBeanList.get(j).setCheck(false);
                    }
                }
            }
        }
    }


    //xml文件对象
    class MyViewHolder {
        private TextView mTextViewTitle;
        private RecyclerView mRecyclerViewInfo;

        public MyViewHolder(View view) {
            mTextViewTitle = (TextView) view.findViewById(R.id.textview_title);
            mRecyclerViewInfo = (RecyclerView) view.findViewById(R.id.recycler_info);
        }
    }

    public void settitle(String title) {
        this.title = title;
    }


    //回调数据展示
    public interface NotifyDataClick {
        void onNotifyDataClick(String code, String codeString);
    }

    public void setOnNotifyDataClickListener(NotifyDataClick onclickListener) {
        this.onNotifyDataClickListener = onclickListener;
    }
}
