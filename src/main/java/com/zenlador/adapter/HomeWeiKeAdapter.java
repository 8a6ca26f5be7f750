/*
 * Binds audio lesson beans to tiles and reuses tile views through a ViewHolder tag. One
 * DownLoadImage, made in the constructor, loads every tile's picture. The date is cut to its first
 * ten characters, and the row holding the length is hidden when the bean has no duration.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.bean.YinPinBean;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.List;

/**
 * Micro-lesson (audio) tiles of the home screen: picture, subject, date, teacher and length.
 */
public class HomeWeiKeAdapter extends BaseAdapterHelper<YinPinBean> {

    /**
     * Created once with the adapter's context, so every tile's request goes through the same
     * instance.
     */
    private final DownLoadImage downLoadImage;

    public HomeWeiKeAdapter(Context context, List<YinPinBean> list) {
        super(context, list);
        downLoadImage = new DownLoadImage(context);
    }

    /**
     * Inflates with parent and false, so the row takes its layout params from the list without
     * being attached, then binds the bean at position.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<YinPinBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yinpin_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.yinpin_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.yinpin_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.yinpin_item_time);
            holder.teacher = (TextView) convertView.findViewById(R.id.yinpin_item_teacher);
            holder.length = (TextView) convertView.findViewById(R.id.yinpin_item_time_left);
            holder.lengthRow = (LinearLayout) convertView.findViewById(R.id.line1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YinPinBean bean = list.get(position);
        // A null URL makes no request and leaves the ImageView as it is; any other path is
        // prefixed with ConstantValue.USER_HEARD.
        if (bean.getImageURL() != null) {
            downLoadImage.DisplayImage(ConstantValue.USER_HEARD + bean.getImageURL(), holder.img);
        }
        holder.name.setText(bean.getSubject());
        String date = bean.getAudioDate();
        // Cuts the text only when it has ten or more characters. A 19-character text shows its
        // first 10, a text of exactly 10 shows whole, and a shorter or null text passes through
        // unchanged.
        holder.time.setText(date != null && date.length() >= 10 ? date.substring(0, 10) : date);
        holder.teacher.setText(bean.getTeacherName());
        String duration = bean.getDuration();
        // Both branches set the row's visibility because a recycled tile may come from a bean with
        // the other case; an empty string counts as no duration.
        if (duration != null && duration.length() > 0) {
            holder.lengthRow.setVisibility(View.VISIBLE);
            holder.length.setText(duration);
        } else {
            holder.lengthRow.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; lengthRow is the container hidden together
     * with the length text.
     */
    private static class ViewHolder {
        ImageView img;
        TextView name;
        TextView time;
        TextView teacher;
        TextView length;
        LinearLayout lengthRow;
    }
}
