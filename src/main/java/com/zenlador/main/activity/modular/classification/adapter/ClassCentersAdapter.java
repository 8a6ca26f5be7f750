/*
 * Builds the same kind of classification center row as the BaseAdapterHelper version, but on a
 * RecyclerView adapter from the zhouyou helper library and with a 3-column inner grid.
 * HelperBindData fetches the title and grid views from the helper holder. It flattens the row's
 * two-level dictionary tree through getList and binds a new ClassRightInfoRecycleAdapter to the
 * grid. A tap on a real grid item opens CourseVpListActivity directly, passing the item's value
 * under two keys, the classTag, the tapped index and the title. Check flags are not changed on
 * this path, so no selection is redrawn.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.activity.CourseVpListActivity;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于HelperRecyclerViewAdapter的分类中心列表加载器
 */

public class ClassCentersAdapter extends HelperRecyclerViewAdapter<ClassificationLeftBean> {

    /**
     * Column count for each row's inner grid, used when a new GridLayoutManager is built on every
     * bind.
     */
    private int gridViewNum = 3;
    private String classTag;//传给课程列表页的分类标记

    public ClassCentersAdapter(List<ClassificationLeftBean> beans, Context context) {
        super(beans, context, R.layout.class_right_adapter_item);
    }

    /**
     * Reads the row from mList at position for both the sub-items and the title.
     */
    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helperHolder, int position, ClassificationLeftBean item) {
        TextView mTextViewTitle;
        RecyclerView mRecyclerViewInfo;
        // Views are looked up through the helper holder on every bind rather than kept in a holder
        // class of this adapter.
        mTextViewTitle = (TextView) helperHolder.getView(R.id.textview_title);
        mRecyclerViewInfo = (RecyclerView) helperHolder.getView(R.id.recycler_info);
        /**
         *
         * 设置自动的整合的RecyclerView参数
         *
         */
        setRecyclerViewparams(mRecyclerViewInfo);
        // getList never returns null, so a row with no dictionaries gets an adapter over an empty
        // list.
        List<DictionarysBean> infoBeanList = getList(position, mList);
        if (infoBeanList != null) {
            // A new inner adapter and click listener are created on each bind, tied to this row's
            // flattened list.
            final ClassRightInfoRecycleAdapter recycleAdapter = new ClassRightInfoRecycleAdapter(mContext, infoBeanList);
            /**
             *
             * 为recycleview添加adapter
             *
             */
            mRecyclerViewInfo.setAdapter(recycleAdapter);
            /**
             *
             * 为recyclerView的item的添加点击事件
             *
             */
            setRecyclerListtener(mList, infoBeanList, recycleAdapter);
        }
        mTextViewTitle.setText(mList.get(position).getDescription());
    }

    /**
     * 设置RecyclerView的属性
     *
     * @param mRecyclerViewInfo
     */
    private void setRecyclerViewparams(RecyclerView mRecyclerViewInfo) {
        // Each bind also replaces the grid's layout manager, so the column count always matches
        // gridViewNum.
        mRecyclerViewInfo.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, gridViewNum);
        mRecyclerViewInfo.setLayoutManager(gridLayoutManager);
    }

    /**
     * Concatenates, in order, the DictionarysBean lists of every DictionarysBeanX in the row at
     * position, skipping null lists; the result is a new list.
     */
    private List<DictionarysBean> getList(int position, List<ClassificationLeftBean> data) {
        List<DictionarysBean> newList = new ArrayList<>();
        List<DictionarysBeanX> dictionarys = data.get(position).getDictionarys();
        if (dictionarys != null) {
            for (int i = 0; i < dictionarys.size(); i++) {
                List<DictionarysBean> dictionarys1 = dictionarys.get(i).getDictionarys();
                if (dictionarys1 != null) {
                    newList.addAll(dictionarys1);
                }
            }
        }
        return newList;
    }

    /**
     * @param data              全部的数据
     * @param rightInfoBeanList 当前行的子项
     * @param recycleAdapter    子项列表的适配器
     */
    private void setRecyclerListtener(final List<ClassificationLeftBean> data, final List<DictionarysBean> rightInfoBeanList, ClassRightInfoRecycleAdapter recycleAdapter) {
        recycleAdapter.setOnItemClickListener(new ClassRightInfoRecycleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int curPosition) {
                // curPosition indexes this row's flattened list: with groups of 2 and 3 items,
                // index 2 is the first item of the second group.
                DictionarysBean rightInfoBean = rightInfoBeanList.get(curPosition);
                // Items flagged isNull are ignored, so tapping them neither navigates nor does
                // anything else.
                if (!rightInfoBean.isNull()) {
                    Intent intent = new Intent(mContext, CourseVpListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dictionaryID", rightInfoBean.getDictionaryValueChar());
                    // The same dictionary value is also sent under PathdictionaryID, so the course
                    // list receives it under both keys.
                    bundle.putString("PathdictionaryID", rightInfoBean.getDictionaryValueChar());
                    bundle.putString("classTag", classTag);
                    // position is the index within this row's flattened sub-item list, not the
                    // index of the row itself.
                    bundle.putInt("position", curPosition);
                    bundle.putString("title", rightInfoBean.getDescription());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 重置集合
     *
     * @param beans
     */
    private void resetList(List<ClassificationLeftBean> beans) {
        // Clears any set isCheck flag across rows, groups and items, skipping null lists at either
        // inner level.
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
     * Holds the title and grid views found by the same ids that HelperBindData looks up.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        private TextView mTextViewTitle;
        private RecyclerView mRecyclerViewInfo;

        public MyViewholder(View itemView) {
            super(itemView);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.textview_title);
            mRecyclerViewInfo = (RecyclerView) itemView.findViewById(R.id.recycler_info);

        }
    }

    @Override
    public int getItemCount() {
        // One row per top-level bean in mList.
        return mList.size();
    }

    /**
     * Must be set before a tap, otherwise the classTag extra is null.
     */
    public void setClassTag(String classTag) {
        this.classTag = classTag;
    }
}
