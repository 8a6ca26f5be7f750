/*
 * Binds CourseMainBean courses to star_teacher_course_item rows with a "new" badge, format and
 * level icons, title, recommendation, study count, cover and price. getItemView reuses a
 * MyViewHolder kept in the view tag and sets the badge visibility. It then registers a pre-draw
 * listener that rebuilds the title with a margin once the icon widths are measured. Utils helpers
 * set the icon images, and the price text is chosen from the class tag, the free flag and the
 * class and sell prices.
 */
package com.zenlador.main.activity.modular.starteacher.adapter;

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

public class StarTeacherCourseAdapter extends BaseAdapterHelper<CourseMainBean> {
    public StarTeacherCourseAdapter(Context context, List<CourseMainBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<CourseMainBean> list, LayoutInflater inflater) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.star_teacher_course_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        Integer aNew = list.get(position).getIsNew();
        // getIsNew returns an Integer, and null counts like any value other than 1: the badge is
        // hidden with GONE, so it takes no width.
        if (aNew != null && aNew == 1) {
            holder.image_new.setVisibility(View.VISIBLE);
        } else {
            holder.image_new.setVisibility(View.GONE);
        }

        // Indent the title's first line so it clears the type and "new" icons once their widths are known
        final MyViewHolder finalHolder = holder;
        // Widths are zero until layout, so the margin is computed in onPreDraw. With the type icon
        // visible, the margin is the badge width plus the type width plus 20 px, so 40 + 30 + 20 =
        // 90. Otherwise it is the type width plus 20. The rest-line margin of 0 lets wrapped lines
        // use the full width. Returning false cancels the current draw pass, so the next pass
        // draws the new text.
        holder.mTextViewCourseTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The title is read from the list when the listener fires, using the position
                // captured at bind time.
                SpannableString ss = new SpannableString(list.get(position).getClassName());
                if (finalHolder.mImageViewType.getVisibility() == View.VISIBLE) {
                    int wdith = finalHolder.image_new.getWidth() + finalHolder.mImageViewType.getWidth() + 20;
                    ss.setSpan(new LeadingMarginSpan.Standard(wdith, 0), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.mTextViewCourseTitle.setText(ss);
                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    int wdith = finalHolder.mImageViewType.getWidth() + 20;
                    ss.setSpan(new LeadingMarginSpan.Standard(wdith, 0), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.mTextViewCourseTitle.setText(ss);
                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return false;
            }
        });

        holder.mTextViewCourseDetails.setText(list.get(position).getClassRecommend());
        // The study count gets the "人" suffix, so 5 is shown as "5人".
        holder.mTextViewStudyNum.setText(list.get(position).getStudyNum() + "人");
        Utils.setVideoOrAudioImage(holder.mImageViewType, list.get(position).getClassFormat());
        Utils.setCourseType(holder.mImageViewCourseLever, list.get(position).getClassTag());

        // Class tag 3 shows "会员免费" with the class price struck through. Otherwise a free course
        // hides the price view and shows "免费". A sell price that differs from the class price is
        // shown followed by "/" next to the struck class price, and equal prices show the sell
        // price alone. Every branch sets the price view's visibility because rows are recycled.
        // Prices are divided by 100 before "云币" is appended.
        if (list.get(position).getClassTag() == 3) {
            holder.mTextViewCoursePrice.setVisibility(View.VISIBLE);
            holder.mTextViewCourseSellPrice.setText("会员免费");
            holder.mTextViewCoursePrice.setText((list.get(position).getClassPrice() / 100) + "云币");
            holder.mTextViewCoursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (list.get(position).getIsIsFree()) {
                holder.mTextViewCoursePrice.setVisibility(View.GONE);
                holder.mTextViewCourseSellPrice.setText("免费");
            } else {
                if (list.get(position).getClassPrice() != list.get(position).getSellPrice()) {
                    holder.mTextViewCoursePrice.setVisibility(View.VISIBLE);
                    holder.mTextViewCourseSellPrice.setText((list.get(position).getSellPrice() / 100) + "云币" + "/");
                    holder.mTextViewCoursePrice.setText((list.get(position).getClassPrice() / 100) + "云币");
                    holder.mTextViewCoursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.mTextViewCoursePrice.setVisibility(View.GONE);
                    holder.mTextViewCourseSellPrice.setText((list.get(position).getSellPrice() / 100) + "云币");
                }
            }
        }
        GlideDownLoadImage.getInstance().loadImage(this.context, list.get(position).getClassCoverPic(),holder.mImageViewCourseImg);
        return convertView;
    }

    /**
     * Holds the nine row views looked up once at inflate time. Their width and visibility are also
     * read later by the title's pre-draw listener.
     */
    class MyViewHolder {
        private ImageView mImageViewType;
        private ImageView mImageViewCourseImg;
        private ImageView mImageViewCourseLever;
        private ImageView image_new;
        private TextView mTextViewCourseTitle, mTextViewCourseDetails, mTextViewStudyNum, mTextViewCoursePrice, mTextViewCourseSellPrice;
        public MyViewHolder(View view) {
            image_new = (ImageView) view.findViewById(R.id.image_new);
            mImageViewType = (ImageView) view.findViewById(R.id.img_type);
            mImageViewCourseImg = (ImageView) view.findViewById(R.id.img_course);
            mImageViewCourseLever = (ImageView) view.findViewById(R.id.img_course_level);
            mTextViewCourseTitle = (TextView) view.findViewById(R.id.te_course_title);
            mTextViewCourseDetails = (TextView) view.findViewById(R.id.te_course_detail);
            mTextViewStudyNum = (TextView) view.findViewById(R.id.te_study_num);
            mTextViewCoursePrice = (TextView) view.findViewById(R.id.te_course_price);
            mTextViewCourseSellPrice = (TextView) view.findViewById(R.id.te_course_sellprice);
        }
    }
}
