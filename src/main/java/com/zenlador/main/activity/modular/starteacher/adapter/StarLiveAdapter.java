/*
 * Supplies star_teacher_live_item rows for a list of LiveBean items. A row is inflated when no
 * recycled view is given; otherwise the MyViewHolder stored in its tag is reused. getItemView
 * returns the row as laid out, without reading the bean at that position.
 */
package com.zenlador.main.activity.modular.starteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.starteacher.model.LiveBean;

import java.util.List;

public class StarLiveAdapter extends BaseAdapterHelper<LiveBean> {
    public StarLiveAdapter(Context context, List<LiveBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<LiveBean> list, LayoutInflater inflater) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.star_teacher_live_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Looks up the two images and three texts of the row once, so a recycled row skips
     * findViewById.
     */
    class MyViewHolder {
        private ImageView mImageViewTeacherHeard;
        private ImageView mImageViewLiveOrHuiKan;
        private TextView mTextViewTeacherName;
        private TextView mTextViewTeacherIntroduce;
        private TextView mTextViewTeacherLabel;

        public MyViewHolder(View view) {
            mImageViewTeacherHeard = (ImageView) view.findViewById(R.id.iv_teacher_heard);
            mImageViewLiveOrHuiKan = (ImageView) view.findViewById(R.id.iv_live_or_huikan);
            mTextViewTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            mTextViewTeacherIntroduce = (TextView) view.findViewById(R.id.tv_teacher_introduce);
            mTextViewTeacherLabel = (TextView) view.findViewById(R.id.tv_teacher_label);
        }
    }
}
