/*
 * Binds a list of ClassAudioCourseBean entries to list rows. Each row view is inflated from
 * item_classaudio_course only when no recycled view is offered, and its child views are cached in
 * a MyViewHolder stored as the view's tag. For each position, getView chooses the badge, the
 * format icon and the price text from the bean's ClassTag, ClassFormat, IsFree, ClassPrice and
 * SellPrice. It then fills in the name, summary and learner count, and loads the cover through
 * GlideDownLoadImage. The constructor keeps the caller's list reference, so getCount and every
 * bind read whatever that list holds at the time.
 */
package com.zenlador.main.activity.modular.classicaudio.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classicaudio.model.ClassAudioCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * 课程及音视频的适配器
 */

public class ClassAudioCourseAdapter extends BaseAdapter {

    /**
     * Backing list, read directly by getCount and getView; a null list makes getCount throw.
     */
    private List<ClassAudioCourseBean> searchCourseBeen;
    private Context context;

    public ClassAudioCourseAdapter(Context context, List<ClassAudioCourseBean> searchCourseBeen) {
        this.searchCourseBeen = searchCourseBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        return searchCourseBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Recycled rows reuse the cached holder, so every field set below must be set on every
        // path, or the previous row's values stay visible.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classaudio_course, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Only the last row hides its divider; the else branch restores visibility on a recycled
        // row that was previously last.
        if (position == searchCourseBeen.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        if (searchCourseBeen.get(position) != null) {
            //课程名称
            holder.nameTextView.setText(searchCourseBeen.get(position).getClassName());
            // ClassTag 3 shows the member icon and 1 shows the premium icon; any other value
            // clears the background so a recycled row loses its old badge.
            if (searchCourseBeen.get(position).getClassTag() == 3) {
                holder.icon2ImageView.setBackground(context.getResources().getDrawable(R.mipmap.vip_icon));
            } else if (searchCourseBeen.get(position).getClassTag() == 1) {
                holder.icon2ImageView.setBackground(context.getResources().getDrawable(R.mipmap.jingpin_icon));
            } else {
                holder.icon2ImageView.setBackground(null);
            }
            // ClassFormat 1 is video and 2 is audio; other values leave the left icon empty.
            if (searchCourseBeen.get(position).getClassFormat() == 1) {
                holder.leftImagView.setBackground(context.getResources().getDrawable(R.mipmap.shipin_icon));
            } else if (searchCourseBeen.get(position).getClassFormat() == 2) {
                holder.leftImagView.setBackground(context.getResources().getDrawable(R.mipmap.yinpin_icon));
            } else {
                holder.leftImagView.setBackground(null);
            }
            // ClassTag 3 is checked before IsFree, so a member course shows 会员免费 even when IsFree
            // is true; both free cases blank tvpricecell.
            if (searchCourseBeen.get(position).getClassTag() == 3) {
                holder.tvpeiceyuan.setText("会员免费");
                holder.tvpricecell.setText("");
                holder.tvpeiceyuan.setTextColor(context.getResources().getColor(R.color.member_bingred));
            } else if (searchCourseBeen.get(position).getIsFree()) {
                holder.tvpeiceyuan.setText("免费");
                holder.tvpricecell.setText("");
                holder.tvpeiceyuan.setTextColor(context.getResources().getColor(R.color.member_bingred));
            } else {
                // Prices are ints shown after integer division by 100, so a SellPrice of 1999
                // displays as "19云币".
                if (searchCourseBeen.get(position).getClassPrice() == searchCourseBeen.get(position).getSellPrice()) {
                    holder.tvpeiceyuan.setText(searchCourseBeen.get(position).getSellPrice() / 100 + "云币");
                    holder.tvpeiceyuan.setTextColor(context.getResources().getColor(R.color.member_bingred));
                    holder.tvpricecell.setText("");
                } else {
                    // When the prices differ, the original ClassPrice is struck through across its
                    // whole text in grey, and SellPrice plus "/" goes in tvpricecell: ClassPrice
                    // 5000 and SellPrice 3000 give "30云币/" beside a struck "50云币".
                    SpannableString spannableString = new SpannableString((searchCourseBeen.get(position).getClassPrice()) / 100 + "云币");
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvpeiceyuan.setText(spannableString);
                    holder.tvpeiceyuan.setTextColor(context.getResources().getColor(R.color.all_9));
                    holder.tvpricecell.setText(searchCourseBeen.get(position).getSellPrice() / 100 + "云币/");
                    holder.tvpricecell.setTextColor(context.getResources().getColor(R.color.member_bingred));
                }
            }
            //节目内容概述
            holder.detialTextView.setText(searchCourseBeen.get(position).getClassRecommend() + "");
            //在学人数
            holder.numTextView.setText(searchCourseBeen.get(position).getStudyNum() + "人");
            //封面图加载
            GlideDownLoadImage.getInstance().
                    loadImage(context, searchCourseBeen.get(position).getClassCoverPic(), holder.picImageView);
        }
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row so rebinding avoids repeated findViewById
     * calls.
     */
    public class MyViewHolder {
        private ImageView mLine;//分割线
        private TextView nameTextView;
        private TextView numTextView;
        private TextView detialTextView;
        private TextView tvpricecell;
        private TextView tvpeiceyuan;

        private ImageView picImageView;//封面图
        private ImageView iconImageView;//状态图
        private ImageView leftImagView;//音频视频图标
        private ImageView icon2ImageView;//精品会员表示图标

        public MyViewHolder(View view) {
            mLine = (ImageView) view.findViewById(R.id.iv_line);
            leftImagView = (ImageView) view.findViewById(R.id.iv_left);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            detialTextView = (TextView) view.findViewById(R.id.tv_detial);
            iconImageView = (ImageView) view.findViewById(R.id.iv_icon);
            numTextView = (TextView) view.findViewById(R.id.tv_num);

            picImageView = (ImageView) view.findViewById(R.id.iv_pic);
            icon2ImageView = (ImageView) view.findViewById(R.id.iv_icon2);
            tvpricecell = (TextView) view.findViewById(R.id.tv_se_price);
            tvpeiceyuan = (TextView) view.findViewById(R.id.tv_yj_price);
        }
    }

}
