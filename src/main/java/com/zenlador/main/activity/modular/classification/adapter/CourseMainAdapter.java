/*
 * Fills course cards in a list. Each row shows the study count, title, summary, level tag, a new
 * mark, a video or audio type icon, price text and a cover image loaded through
 * GlideDownLoadImage. The title's first line is indented to leave room for the type icon and the
 * new mark. Those widths are only known after layout, so the indent is applied in a one-shot
 * pre-draw listener rather than during binding. Price text depends first on the class tag, then on
 * the free flag, then on whether list and sell price differ.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * Course_Main
 */
public class CourseMainAdapter extends BaseAdapterHelper<CourseMainBean> {

    public CourseMainAdapter(Context context, List<CourseMainBean> list) {

        super(context, list);

    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<CourseMainBean> list, LayoutInflater inflater) {
        MyViewHolder holder;
        // 页面优化
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.mTextViewStudyNum.setText(list.get(position).getStudyNum() + "");//学习人数
        // The leading spaces reserve room for the icons until the pre-draw listener replaces the
        // text with an indented span.
        holder.tv_name.setText("        "+list.get(position).getClassName());//课程名字
        holder.mTextViewCourseDetails.setText(list.get(position).getClassRecommend());//课程基本介绍
        Utils.setCourseType(holder.mImageViewCourseLever, list.get(position).getClassTag());//展示标签
        Integer isNew = list.get(position).getIsNew();//是否是新课
        if(isNew!=null&&isNew==1){
            holder.mImage_new.setVisibility(View.VISIBLE);
        }else{
            holder.mImage_new.setVisibility(View.GONE);
        }


        // The anonymous listener needs an effectively final holder reference; it also captures
        // position and list from this call.
        MyViewHolder finalHolder = holder;
        // 标题首行左侧留出类型图标和new标签的宽度
        holder.tv_name.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SpannableString spaceFormatter = new SpannableString(list.get(position).getClassName());
                // When the type icon is visible, the margin is the new mark's width plus the type
                // icon's width plus 20 px, for example 40 + 30 + 20 = 90. Otherwise it is the type
                // icon's width plus 20.
                if(finalHolder.mImageViewType.getVisibility()==View.VISIBLE){
                    int i = finalHolder.mImage_new.getWidth() + finalHolder.mImageViewType.getWidth() + 20;
                    spaceFormatter.setSpan(new LeadingMarginSpan.Standard(i /* leftMargin */, 0 /* indent */),
                            0, spaceFormatter.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.tv_name.setText(spaceFormatter);
                    finalHolder.mImage_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }else {
                    int i =  finalHolder.mImageViewType.getWidth() + 20;
                    spaceFormatter.setSpan(new LeadingMarginSpan.Standard(i /* leftMargin */, 0 /* indent */),
                            0, spaceFormatter.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.tv_name.setText(spaceFormatter);
                    finalHolder.mImage_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels the current drawing pass, so the row is not drawn with
                // the space-padded text before the span takes effect.
                return false;
            }
        });



        // Format 1 and format 2 pick the video and audio icons. Any other value clears the
        // background, so a recycled row shows no stale icon.
        if(list.get(position).getClassFormat()==1){
            holder.mImageViewType.setBackground(context.getResources().getDrawable(R.mipmap.shipin));
        }else if(list.get(position).getClassFormat()==2){
            holder.mImageViewType.setBackground(context.getResources().getDrawable(R.mipmap.yinpin));
        }else{
            holder.mImageViewType.setBackground(null);
        }

        // Class tag 3 is the member case and takes precedence over the free flag and both prices.
        if (list.get(position).getClassTag() == 3) {//会员
            holder.mTextViewCoursePrice.setVisibility(View.GONE);
            holder.mTextViewCourseSellPrice.setText("会员免费");
        } else {
            if (list.get(position).getIsIsFree()) {//课程是否免费 false 不免费 true 免费
                holder.mTextViewCoursePrice.setVisibility(View.GONE);
                holder.mTextViewCourseSellPrice.setText("免费");
            } else {
                // Prices are divided by 100 for display. When they differ, the sell price ends
                // with a slash and the struck-through list price follows it.
                if (list.get(position).getClassPrice() != list.get(position).getSellPrice()) {//原价与折后价不相等
                    //原价显示，并加上中划线
                    holder.mTextViewCoursePrice.setVisibility(View.VISIBLE);
                    holder.mTextViewCourseSellPrice.setText(list.get(position).getSellPrice() / 100 + "云币/");
                    holder.mTextViewCoursePrice.setText(list.get(position).getClassPrice() / 100 + "云币");
                    // setFlags replaces every paint flag on this TextView with the strike-through
                    // flag alone.
                    holder.mTextViewCoursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                } else {
                    //原价不显示
                    holder.mTextViewCoursePrice.setVisibility(View.GONE);
                    holder.mTextViewCourseSellPrice.setText(list.get(position).getSellPrice() / 100 + "云币");
                }
            }
        }

        // 设置缩略图

        GlideDownLoadImage.getInstance().loadImage(context, list.get(position).getClassCoverPic(), holder.mImageViewCourseImg);//课程封面图片

        return convertView;

    }

    /**
     * Returns the list held by BaseAdapterHelper, the same list the rows are bound from.
     */
    public List<CourseMainBean> getList() {
        return list;

    }

    /**
     * 列表item
     */
    class MyViewHolder {
        private ImageView mImage_new;//new标签
        private ImageView mImageViewType;//课程类型(视频/音频)
        private ImageView mImageViewCourseImg;//课程封面图片
        private ImageView mImageViewCourseLever;//课程标签
        private TextView mTextViewStudyNum;//学习人数
        private TextView tv_name;//课程名字
        private TextView mTextViewCourseDetails;//课程基本介绍
        private TextView mTextViewCoursePrice, mTextViewCourseSellPrice;//原价、现价
        public MyViewHolder(View view) {
            this.mImage_new = view.findViewById(R.id.image_new);
            this.mImageViewType = view.findViewById(R.id.img_type);
            this.mImageViewCourseImg = view.findViewById(R.id.img_course);
            this.mImageViewCourseLever = view.findViewById(R.id.img_course_level);
            this.tv_name = view.findViewById(R.id.te_course_title);
            this.mTextViewCourseDetails = view.findViewById(R.id.te_course_detail);
            this.mTextViewStudyNum = view.findViewById(R.id.te_study_num);
            this.mTextViewCoursePrice = view.findViewById(R.id.te_course_price);
            this.mTextViewCourseSellPrice = view.findViewById(R.id.te_course_sellprice);
        }
    }
}
