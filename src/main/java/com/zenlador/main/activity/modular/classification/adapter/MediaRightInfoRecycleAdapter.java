/*
 * Binds the three-column grid cells used inside each MediaRightAdapter row, one DictionarysBean
 * per cell, and colours the text by the bean's check flag. Taps are forwarded with the cell
 * position to the listener set by setOnItemClickListener. During binding, a cell whose description
 * equals the title from settitle gets its check flag set. Both the listener and the title must be
 * set before cells are tapped or bound.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseRecyclerViewAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;

import java.util.List;

/**
 * Description: 三个为一组的adapter
 */
public class MediaRightInfoRecycleAdapter extends BaseRecyclerViewAdapterHelper<DictionarysBean> {

    private onItemClickListener onItemClickListener;
    private String title;

    public MediaRightInfoRecycleAdapter(Context context, List<DictionarysBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.class_right_recycler_adapter_item, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //设置监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加事件监听
                onItemClickListener.onItemClick(v,position);
            }
        });
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        DictionarysBean dictionarysBean = list.get(position);
        // The colour is chosen from the flag as it stands now. A flag set by the title match below
        // is drawn only on a later bind, such as after MediaRightAdapter refreshes.
        if (dictionarysBean.isCheck()) {
            myViewHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.qianlan));
        } else {
            myViewHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        //滑动到，调整默认选中
        if(title.equals(list.get(position).getDescription())){
            list.get(position).setCheck(true);
        }
        myViewHolder.mTextViewTitle.setText(dictionarysBean.getDescription());
    }

    public void settitle(String title) {
        this.title = title;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private  TextView mTextViewTitle;
        private RelativeLayout mLineLayoutMain;

        public MyViewHolder(View view) {
            super(view);
            mLineLayoutMain = (RelativeLayout) view.findViewById(R.id.linelayout_recycle_main);
            mTextViewTitle = (TextView) view.findViewById(R.id.textview_item_title);
        }
    }

    //自定义监听事件开放出去
    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(onItemClickListener onclickListener) {
        this.onItemClickListener = onclickListener;
    }
}
