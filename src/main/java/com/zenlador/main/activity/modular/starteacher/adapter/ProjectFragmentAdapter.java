/*
 * Binds ProjectBean topics to star_teacher_project_item rows: title, recommendation, collection
 * count, cover image and a price area. getItemView reuses recycled rows through a MyViewHolder
 * kept in the view tag. It then picks one of three price layouts by comparing the sell price with
 * zero and with the topic price.
 */
package com.zenlador.main.activity.modular.starteacher.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.starteacher.model.ProjectBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class ProjectFragmentAdapter extends BaseAdapterHelper<ProjectBean> {

    public ProjectFragmentAdapter(Context context, List<ProjectBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<ProjectBean> list, LayoutInflater inflater) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.star_teacher_project_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.mTextViewCourseTitle.setText(list.get(position).getTopicName());
        holder.mTextViewCourseDetails.setText(list.get(position).getTopicRecommend());
        // The count gets the "人" suffix, so 12 is shown as "12人".
        holder.mTextViewStudyNum.setText(list.get(position).getCollectionNum() + "人");

        // There are three price cases, and each one sets both price views so that a recycled row
        // never keeps the previous text. A sell price of 0 shows "免费" alone. Equal topic and sell
        // prices show one price in member_bingred. Otherwise the topic price is struck through in
        // all_9, with the sell price beside it in member_bingred. Prices are divided by 100 before
        // "云币" is appended.
        if (list.get(position).getSellPrice() == 0) {
            holder.mTextViewyuanprice.setText("免费");
            holder.mTextViewsellprice.setText("");
            holder.mTextViewyuanprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
        } else {
            if (list.get(position).getTopicPrice() == list.get(position).getSellPrice()) {
                holder.mTextViewyuanprice.setText(list.get(position).getSellPrice() / 100 + "云币");
                holder.mTextViewyuanprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
                holder.mTextViewsellprice.setText("");
            } else {
                // The strikethrough is a span on this string only. The other branches set plain
                // text on the same view, so a recycled row loses the span there.
                String content = list.get(position).getTopicPrice() / 100 + "云币";
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.mTextViewyuanprice.setText(spannableString);
                holder.mTextViewyuanprice.setTextColor(context.getResources().getColor(R.color.all_9));
                holder.mTextViewsellprice.setText(list.get(position).getSellPrice() / 100 + "云币");
                holder.mTextViewsellprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
            }
        }
        // The cover is loaded after the text, into the recycled ImageView, so a new request
        // replaces whatever that view showed for its previous row.
        GlideDownLoadImage.getInstance().loadImage(this.context, list.get(position).getTopicPic(), holder.mImageViewCourseImg);
        return convertView;
    }

    class MyViewHolder {
        private ImageView mImageViewCourseImg;
        private TextView mTextViewCourseTitle, mTextViewCourseDetails;
        private TextView mTextViewStudyNum, mTextViewyuanprice, mTextViewsellprice;

        public MyViewHolder(View view) {
            mImageViewCourseImg = (ImageView) view.findViewById(R.id.img_course);
            mTextViewCourseTitle = (TextView) view.findViewById(R.id.te_course_title);
            mTextViewCourseDetails = (TextView) view.findViewById(R.id.te_course_detail);
            mTextViewStudyNum = (TextView) view.findViewById(R.id.te_study_num);
            mTextViewsellprice = (TextView) view.findViewById(R.id.tvnewsell_price);
            mTextViewyuanprice = (TextView) view.findViewById(R.id.tvyuanjia_price);
        }
    }
}
