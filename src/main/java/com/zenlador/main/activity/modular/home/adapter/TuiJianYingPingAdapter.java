/*
 * Lists recommended audio items in a BaseAdapter, reusing each row view through a MyViewHolder
 * stored as its tag. index marks the row treated as playing. setPosition stores it and triggers a
 * rebind, and getView then gives that row the playing icon, enables its title and sets the item's
 * tagclass flag to true, while every other row gets the play-button icon and tagclass false.
 * Titles are cut to 20 characters, and the play time and ground date are formatted through
 * TimesUtils.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.bean.DataoneBan;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.pay.TimesUtils;

import java.util.List;

public class TuiJianYingPingAdapter extends BaseAdapter {

    private List<DataoneBan.BodyBean.ResultBean.YinPingBean> yinPingBeanss;
    private Context context;

    /**
     * -1 means no row is marked as playing, since no position equals it.
     */
    private int  index = -1;

    /**
     * notifyDataSetChanged makes the visible rows rebind, so the old playing row is reset and the
     * new one is highlighted.
     */
    public void setPosition(int position) {
        index = position;
        notifyDataSetChanged();
    }

    public TuiJianYingPingAdapter(Context context, List<DataoneBan.BodyBean.ResultBean.YinPingBean> yinPingBeansss){
        this.context = context;
        this.yinPingBeanss = yinPingBeansss;
    }
    @Override
    public int getCount() {
        return yinPingBeanss.size();
    }

    @Override
    public Object getItem(int i) {
        return yinPingBeanss.get(i);
    }

    /**
     * The id is the position itself.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is passed in; the holder saved as the tag
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_tuijian_yinping, null);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        final Integer isNew = yinPingBeanss.get(position).getIsNew();
        if (yinPingBeanss.get(position) != null) {
            if (isNew != null && isNew == 1) {
                viewHolder.image_new.setVisibility(View.VISIBLE);
            } else {
                viewHolder.image_new.setVisibility(View.GONE);
            }
        if (index == position){
            // The flag is also written into the data item, so the list records which entry is
            // marked as playing.
            yinPingBeanss.get(position).setTagclass(true);
            viewHolder.tv_music_title.setEnabled(true);
            viewHolder.image_music.setImageResource(R.mipmap.zhengzaibofang);
        } else {
            yinPingBeanss.get(position).setTagclass(false);
            viewHolder.tv_music_title.setEnabled(false);
            viewHolder.image_music.setImageResource(R.mipmap.bofanganniu);
        }

        viewHolder.tv_groupdate.setVisibility(View.VISIBLE);
        viewHolder.tv_music_time.setSelected(true);
        String className = yinPingBeanss.get(position).getClassName();
        // Names longer than 20 characters are cut, e.g. a 26-character name shows only its first
        // 20.
        if (className.length() > 20){
            viewHolder.tv_music_title.setText(className.substring(0,20));
        } else {
            viewHolder.tv_music_title.setText(className);
        }
        int playTime = yinPingBeanss.get(position).getPlayTime();
        // The duration text is 时长 followed by TimesUtils' formatting of playTime.
        viewHolder.tv_music_time.setText("时长"+TimesUtils.getTime(playTime));
        long groundDate = yinPingBeanss.get(position).getGroundDate();
        String format = TimesUtils.format(groundDate);
        viewHolder.tv_groupdate.setText(format);

            // When both the new icon and the music icon are gone, the title gets a fixed 20 px
            // first-line margin in place of the room the icons would take.
            if (viewHolder.image_new.getVisibility() == View.GONE && viewHolder.image_music.getVisibility() == View.GONE){
                if (className.length() > 20){
                    SpannableString ss = new SpannableString(className.substring(0,20));
                    LeadingMarginSpan standard = new LeadingMarginSpan.Standard(20,0);
                    ss.setSpan(standard,0,ss.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    viewHolder.tv_music_title.setText(ss);
                } else {
                    SpannableString ss = new SpannableString(className);
                    LeadingMarginSpan standard = new LeadingMarginSpan.Standard(20,0);
                    ss.setSpan(standard,0,ss.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    viewHolder.tv_music_title.setText(ss);
                }
            }
        }
        return convertView;
    }

     public class MyViewHolder{
        private ImageView image_music ;
        private ImageView image_new;
        private TextView tv_music_title;
        private TextView tv_music_time;
        private TextView tv_groupdate;
        public MyViewHolder(View view){
            image_music = (ImageView) view.findViewById(R.id.image_music);
            image_new = (ImageView) view.findViewById(R.id.image_new);
            tv_music_title = (TextView) view.findViewById(R.id.tv_music_title);
            tv_music_time = (TextView) view.findViewById(R.id.tv_music_time);
            tv_groupdate = (TextView) view.findViewById(R.id.tv_groupdate);
        }
    }
    /**
     * Shows a toast, then opens the system overlay-permission screen for this package. The context
     * is cast to Activity, so it must be one, and the result returns to that Activity with this
     * request code.
     */
    private void requestAlertWindowPermission() {
        ToastUtils.showToast("请开启悬浮框权限");
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivityForResult(intent, 756232212);
    }

}
