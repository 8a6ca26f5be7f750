/*
 * Binds each SortPopBean to one row of the sort pop list, reusing recycled row views through a
 * holder kept in the view's tag. A checked bean shows its title in one color with the check icon
 * visible, and an unchecked bean shows the other color with the icon hidden. Every bind sets both
 * states explicitly.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.SortPopBean;

import java.util.List;

/**
 * 类别说明：分类搜索页面pop适配器
 */
public class SortPopAdapter extends BaseAdapterHelper<SortPopBean> {

    public SortPopAdapter(Context context, List<SortPopBean> list) {
        super(context, list);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<SortPopBean> list, LayoutInflater mInflater) {
        MyViewHolder mViewHolder;
        // A null convertView means a fresh row. It is inflated without attaching to parent, and
        // its holder is stored with setTag. Otherwise the holder from an earlier bind is read
        // back, so findViewById runs only once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sort_pop_list_item, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        // Both branches set the color and the visibility, because a recycled row may still show
        // the checked look of the position it last displayed.
        if(list.get(position).isCheck()){
            mViewHolder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.primss));
            mViewHolder.mImageViewCheck.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.tv_back6));
            mViewHolder.mImageViewCheck.setVisibility(View.GONE);
        }
        mViewHolder.mTextViewTitle.setText(list.get(position).getTitle());
        return convertView;
    }

    /**
     * Holds the title and check views of one inflated row. It is created once per row and kept in
     * that row's tag.
     */
    class MyViewHolder {
        private TextView mTextViewTitle;
        private ImageView mImageViewCheck;

        public MyViewHolder(View convertView) {
            mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_sort_pop_item_title);
            mImageViewCheck = (ImageView) convertView.findViewById(R.id.iv_sort_pop_item_ischeck);
        }
    }

}
