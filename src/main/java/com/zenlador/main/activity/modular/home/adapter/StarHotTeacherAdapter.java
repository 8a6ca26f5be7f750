/*
 * Binds ColumnClassBean items to hot_teacher_item rows through HelperRecyclerViewAdapter, which
 * inflates the rows and calls HelperBindData for each position. Each row shows the teacher name, a
 * circular avatar, the title as the introduction and a label string built from the teacher types.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.modular.home.model.TeacherTypeBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class StarHotTeacherAdapter extends HelperRecyclerViewAdapter<ColumnClassBean> {

    //明星老师列表适配器
    public StarHotTeacherAdapter(List<ColumnClassBean> mListData, Context mContext) {
        // The layout id passed here is the one the base adapter inflates for every row.
        super(mListData, mContext, R.layout.hot_teacher_item);
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, ColumnClassBean item) {
        TextView textViewName = viewHolder.getView(R.id.tv_hot_teacher_name);//老师姓名
        TextView textViewIntroduce = viewHolder.getView(R.id.tv_hot_teacher_introduce);//老师简介
        TextView textViewLabel = viewHolder.getView(R.id.tv_hot_teacher_label);//标签
        ImageView imageViewHeard = viewHolder.getView(R.id.iv_hot_teacher_heard);//头像
        textViewName.setText(item.getTeacherName());
        // loadCircleImage crops the avatar to a circle, unlike the plain loadImage used by the
        // banner adapter.
        GlideDownLoadImage.getInstance().loadCircleImage(mContext, item.getTeacherPic(), imageViewHeard);
        textViewIntroduce.setText(item.getTitle());
        List<TeacherTypeBean> teacherType = item.getTeacherType();
        // Each type name is wrapped in its own pair of # marks; for example, types A and B give
        // "#A##B#". A null type list leaves the label empty, and setting that empty text also
        // clears any label left on a recycled row.
        String label = "";
        if (teacherType!=null){
            for (int i = 0; i < item.getTeacherType().size(); i++) {
                label = label + "#" + item.getTeacherType().get(i).getTypename() + "#";
            }
        }

        textViewLabel.setText(label);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewHeard;
        TextView mTextViewTeacherName;
        TextView mTextViewTeacherIntroduce;
        TextView mTextViewLabel;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageViewHeard = itemView.findViewById(R.id.iv_hot_teacher_heard);
            mTextViewTeacherName = itemView.findViewById(R.id.tv_hot_teacher_name);
            mTextViewTeacherIntroduce = itemView.findViewById(R.id.tv_hot_teacher_introduce);
            mTextViewLabel = itemView.findViewById(R.id.tv_hot_teacher_label);
        }
    }
}
