/*
 * Builds one recycled cell per tipper. Glide loads ConstantValue.USER_HEARD followed by the bean's
 * HeadImg path into the cell's image, transformed by GlideRoundTransform with 8.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.LiveDeatilsBean;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.GlideRoundTransform;

import java.util.List;

/**
 * Grid of the head images of a live stream's tippers. It starts with no list and so shows no
 * cell.
 */
public class AdapterGridViewHard extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<LiveDeatilsBean> list;

    public AdapterGridViewHard(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no list the grid has zero cells, so getView and getItem are not reached before a
        // list exists.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell and only swaps its image.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recycle_item_userhard, parent, false);
        }
        ImageView hard = (ImageView) convertView.findViewById(R.id.imageview_recycle_item_userhard);
        // The image address is the fixed prefix plus the relative path, e.g. prefix + "/a.png".
        Glide.with(mContext).load(ConstantValue.USER_HEARD + list.get(position).getHeadImg())
                .transform(new GlideRoundTransform(mContext, 8)).into(hard);
        return convertView;
    }
}
