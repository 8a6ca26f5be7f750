/*
 * Binds promotion messages to rows with an optional picture above the text. Rows are reused
 * through a ViewHolder tag, and a single DownLoadImage made in the constructor loads every
 * picture. A message with no usable image path hides the picture view instead of leaving an empty
 * space.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.MeassageBean;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

/**
 * Promotion messages of the message centre: the message's picture (ImageUrl on the image
 * server), its text and the time it was sent.
 */
public class MessageCenterChuXiaoAdapter extends BaseAdapterHelper<MeassageBean> {
    /**
     * Shared by all rows and set in the constructor.
     */
    DownLoadImage downLoadImage;

    public MessageCenterChuXiaoAdapter(Context context, List<MeassageBean> list) {
        super(context, list);
        downLoadImage = new DownLoadImage(context);
    }

    /**
     * Inflates the row with a null parent, then caches its three views in the tag so recycled rows
     * skip findViewById.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MeassageBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.messagecenter_chuxiao_item, null);
            holder = new ViewHolder();
            holder.im_chuxiao = (ImageView) convertView.findViewById(R.id.im_chuxiao);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeassageBean bean = list.get(position);
        String ima = bean.getIma();
        // Treats null, the empty string and the literal text "null" alike as no picture.
        // Visibility is set in both branches, so a recycled row that showed a picture hides it
        // again.
        if (ima != null && !ima.equals("") && !ima.equals("null")) {
            holder.im_chuxiao.setVisibility(View.VISIBLE);
            downLoadImage.DisplayImage(ConstantValue.USER_HEARD + ima, holder.im_chuxiao);
        } else {
            holder.im_chuxiao.setVisibility(View.GONE);
        }
        // Content and time are shown as they come, with no trimming or formatting.
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getTime());
        return convertView;
    }

    private class ViewHolder {
        ImageView im_chuxiao;
        TextView tv_content, tv_time;
    }
}
