/*
 * Renders right-hand rows from DictionarysBeanX beans. Each row is a title plus a 3-column grid of
 * that bean's own DictionarysBean list, not a flattened tree. getList pads that list with blank
 * placeholder items so the grid's last line is full, and the click handler ignores the
 * placeholders through isNull. Tapping a real item clears the check flags in every row through
 * resetList, marks the tapped item and redraws. It then opens CourseVpListActivity with the item's
 * value, the classTag and its title.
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
import com.zenlador.main.activity.modular.classification.model.ClassificationRightInfoBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;

import java.util.ArrayList;
import java.util.List;

public class ClassRightAdapter extends BaseAdapterHelper<DictionarysBeanX> {

    private List<ClassificationRightInfoBean> listRecycle = new ArrayList<>();


    /**
     * Sets the grid's column count and also how many placeholders getList adds.
     */
    private int gridViewNum = 3;
    private String classTag;//传给课程列表页的分类标记

    public ClassRightAdapter(Context context, List<DictionarysBeanX> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final List<DictionarysBeanX> data, LayoutInflater mInflater) {
        MyViewHolder viewHolder;
        // A null convertView means nothing to reuse, so a row is inflated and its holder stored in
        // the tag; otherwise the stored holder is read back.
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
        // getList can return null when the bean has no list, in which case the adapter and click
        // wiring are skipped.
        List<DictionarysBean> infoBeanList = getList(position, data);
        if (infoBeanList != null) {
            // A new inner adapter per bind means the grid redraws from the current check flags
            // after notifyDataSetChanged.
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
    private void setRecyclerListtener(final List<DictionarysBeanX> data, final List<DictionarysBean> rightInfoBeanList, ClassRightInfoRecycleAdapter recyclerAdapter) {
        recyclerAdapter.setOnItemClickListener(new ClassRightInfoRecycleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int curPosition) {
                // curPosition indexes the padded list, so a tap can land on a placeholder.
                DictionarysBean rightInfoBean = rightInfoBeanList.get(curPosition);
                // Placeholders carry isNull true, so they are neither selected nor opened.
                if (!rightInfoBean.isNull()) {
                    // Clearing every flag before setting the tapped one leaves exactly one
                    // selected item across all rows when the list redraws.
                    resetList(data);
                    rightInfoBean.setCheck(true);
                    notifyDataSetChanged();
                    Intent intent = new Intent(context, CourseVpListActivity.class);
                    Bundle bundle = new Bundle();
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

    // 用空白占位项把最后一行补满
    private List<DictionarysBean> getList(int position, List<DictionarysBeanX> data) {
        // The padding is added to the list that getDictionarys returns and that same list is
        // returned; no new list is built here.
        List<DictionarysBean> dictionarysBeanList = data.get(position).getDictionarys();
        if (dictionarysBeanList != null) {
            // Example with 3 columns: 7 items gives 7 % 3 = 1, so the loop adds 3 - 1 = 2
            // placeholders for 9 items in three full lines; with 6 items the remainder is 0 and
            // nothing is added, so an already padded list is left as is.
            int i = dictionarysBeanList.size() % gridViewNum;
            if (i != 0) {
                for (int j = 0; j < (gridViewNum - i); j++) {
                    // Each placeholder has an empty description, is unchecked and is flagged
                    // isNull so the click handler skips it.
                    DictionarysBean dictionarysBean = new DictionarysBean();
                    dictionarysBean.setDescription("");
                    dictionarysBean.setCheck(false);
                    dictionarysBean.setNull(true);
                    dictionarysBeanList.add(dictionarysBean);
                }
            }
        }
        return dictionarysBeanList;
    }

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
    private void resetList(List<DictionarysBeanX> beans) {
        // Clears any set isCheck flag in every row's item list, skipping rows whose list is null.
        for (int i = 0; i < beans.size(); i++) {
            List<DictionarysBean> beanList = beans.get(i).getDictionarys();
            if (beanList != null)
                for (int j = 0; j < beanList.size(); j++) {
                    if (beanList.get(j).isCheck()) {
                        beanList.get(j).setCheck(false);
                    }
                }
        }
    }
    /**
     * Must be called before a tap, otherwise the classTag extra is null.
     */
    public void setClassTag(String classTag) {
        this.classTag = classTag;
    }
}
