/*
 * Renders one grid of DictionarysBean chips inside a row of the classification adapters. Each bind
 * colors the chip from the bean's isCheck flag and attaches a click handler. The handler
 * highlights the chip at once and forwards the bound position to the single listener set through
 * setOnItemClickListener. The owning adapter decides what a click does, such as resetting flags
 * and opening the course list.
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

public class ClassRightInfoRecycleAdapter extends BaseRecyclerViewAdapterHelper<DictionarysBean> {

    /**
     * Must be set before any chip is tapped, because onClick calls it with no null check.
     */
    private onItemClickListener onItemClickListener;

    public ClassRightInfoRecycleAdapter(Context context, List<DictionarysBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View item = mInflater.inflate(R.layout.class_right_recycler_adapter_item, parent, false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mHolder = (MyViewHolder) holder;
        // position indexes the list of items this adapter binds.
        final DictionarysBean bean = list.get(position);
        // Both branches set background and text color, so a reused holder never keeps the previous
        // chip's state.
        if (bean.isCheck()) {
            mHolder.mTextViewTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radiu_qianlan));
            mHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mHolder.mTextViewTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radiu_grey));
            mHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.all_6));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chip is highlighted immediately, before any redraw by the owning adapter;
                // until it is rebound it keeps this look even if its bean's flag is not set.
                mHolder.mTextViewTitle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radiu_qianlan));
                mHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                // The position passed on is the one captured at bind time.
                onItemClickListener.onItemClick(view, position);
            }
        });
        mHolder.mTextViewTitle.setText(bean.getDescription());
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLineLayoutMain;
        private TextView mTextViewTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            mLineLayoutMain = (RelativeLayout) itemView.findViewById(R.id.linelayout_recycle_main);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.textview_item_title);

        }
    }

    public void setOnItemClickListener(ClassRightInfoRecycleAdapter.onItemClickListener ListListener) {
        this.onItemClickListener = ListListener;
    }

    /**
     * Callback that receives the tapped chip's view and its index in this adapter's list.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}
