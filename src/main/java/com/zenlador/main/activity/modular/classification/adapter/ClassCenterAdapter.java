/*
 * Builds each row of the classification center list: a title taken from a ClassificationLeftBean
 * and a 4-column grid of that bean's sub-items. getItemView reuses row views through a holder
 * stored in the view tag. getList flattens the bean's two-level dictionary tree into one list,
 * which is handed to a new ClassRightInfoRecycleAdapter. Tapping a real grid item clears the check
 * flag of every item in every row through resetList, marks the tapped item and redraws the list.
 * It then opens CourseVpListActivity with the item's value, its description and the classTag given
 * through setClassTag.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.activity.CourseVpListActivity;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类中心中的 列表加载器
 */

public class ClassCenterAdapter extends BaseAdapterHelper<ClassificationLeftBean> {

    private List<ClassificationLeftBean> listRecycle = new ArrayList<>();
    /**
     * Column count for each row's inner grid; setRecyclerViewparams builds a new GridLayoutManager
     * with it on every bind.
     */
    private int gridViewNum = 4;
    private String classTag;//传给课程列表页的分类标记

    public ClassCenterAdapter(Context context, List<ClassificationLeftBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<ClassificationLeftBean> data, LayoutInflater mInflater) {
        MyViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // holder stored in the tag; otherwise the tag returns the holder made earlier, which
        // avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.class_right_adapter_item, parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        /**
         *
         * 设置自动的整合的RecyclerView参数
         *
         */
        setRecyclerViewparams(viewHolder);
        // getList returns an empty list rather than null when the bean has no dictionaries, so a
        // row without sub-items still gets an adapter and shows an empty grid.
        List<DictionarysBean> infoBeanList = getList(position, data);
        if (infoBeanList != null) {
            // A fresh inner adapter is made on every bind, so after notifyDataSetChanged each grid
            // redraws from the current check flags.
            final ClassRightInfoRecycleAdapter adapter = new ClassRightInfoRecycleAdapter(context, infoBeanList);
            /**
             *
             * 为recycleview添加adapter
             *
             */
            viewHolder.mRecyclerViewInfo.setAdapter(adapter);
            /**
             *
             * 为recyclerView的item的添加点击事件
             *
             */
            setRecyclerListtener(data, infoBeanList, adapter);
        }
        viewHolder.mTextViewTitle.setText(data.get(position).getDescription());
        return convertView;
    }

    /**
     * @param data              全部的数据
     * @param rightInfoBeanList 当前行的子项
     * @param recyclerAdapter   子项列表的适配器
     */
    private void setRecyclerListtener(final List<ClassificationLeftBean> data, final List<DictionarysBean> rightInfoBeanList, ClassRightInfoRecycleAdapter recyclerAdapter) {
        recyclerAdapter.setOnItemClickListener(new ClassRightInfoRecycleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int curPosition) {
                // curPosition indexes the flattened list built for this row, in getList order:
                // with a first group of 2 items and a second group of 3, curPosition 3 is the
                // second group's second item.
                DictionarysBean rightInfoBean = rightInfoBeanList.get(curPosition);
                // Items flagged isNull are ignored completely, with no change to check flags and
                // no navigation.
                if (!rightInfoBean.isNull()) {
                    // The order matters: clearing every flag first, then setting the tapped one,
                    // then notifying, leaves exactly one selected item across all rows when they
                    // rebind.
                    resetList(data);
                    rightInfoBean.setCheck(true);
                    notifyDataSetChanged();
                    Intent intent = new Intent(context, CourseVpListActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras carry the item's value under dictionaryID, the classTag and the
                    // item's description as title.
                    bundle.putString("dictionaryID", rightInfoBean.getDictionaryValueChar());
                    bundle.putString("classTag", classTag);
                    bundle.putString("title", rightInfoBean.getDescription());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void setRecyclerViewparams(MyViewHolder viewHolder) {
        viewHolder.mRecyclerViewInfo.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridViewNum);
        viewHolder.mRecyclerViewInfo.setLayoutManager(gridLayoutManager);
    }

    /**
     * Concatenates, in order, the DictionarysBean lists of every DictionarysBeanX in the row at
     * position, skipping null lists; the result is a new list and is never null.
     */
    private List<DictionarysBean> getList(int position, List<ClassificationLeftBean> data) {
        List<DictionarysBean> newList = new ArrayList<>();
        List<DictionarysBeanX> dictionarys = data.get(position).getDictionarys();
        if (dictionarys != null) {
            for (int i = 0; i < dictionarys.size(); i++) {
                List<DictionarysBean> dictionarys1 = dictionarys.get(i).getDictionarys();
                if (dictionarys1 != null)
                    newList.addAll(dictionarys1);
            }
        }
        return newList;
    }

    /**
     * Caches the row's title view and inner grid so reused rows skip the lookups by id.
     */
    class MyViewHolder {
        private TextView mTextViewTitle;
        private RecyclerView mRecyclerViewInfo;

        public MyViewHolder(View itemView) {
            mTextViewTitle = (TextView) itemView.findViewById(R.id.textview_title);
            mRecyclerViewInfo = (RecyclerView) itemView.findViewById(R.id.recycler_info);

        }
    }


    /**
     * 重置集合
     *
     * @param beans
     */
    private void resetList(List<ClassificationLeftBean> beans) {
        // Walks all three levels (rows, groups, items) and clears any set isCheck flag, skipping
        // null lists at either inner level.
        for (int i = 0; i < beans.size(); i++) {
            List<DictionarysBeanX> DictionarysChild = beans.get(i).getDictionarys();
            if (DictionarysChild != null) {
                for (int j = 0; j < DictionarysChild.size(); j++) {
                    List<DictionarysBean> dictionarysBeanList = DictionarysChild.get(j).getDictionarys();
                    if (dictionarysBeanList != null)
                        for (int z = 0; z < dictionarysBeanList.size(); z++) {
                            if (dictionarysBeanList.get(z).isCheck()) {
                                dictionarysBeanList.get(z).setCheck(false);
                            }
                        }
                }
            }
        }
    }

    /**
     * Must be called before any tap, otherwise the classTag extra sent to the course list is null.
     */
    public void setClassTag(String classTag) {
        this.classTag = classTag;
    }

}
