/*
 * Recycler version of the course card. HelperBindData looks up the row's views through the holder,
 * then binds the same fields and price rules as the list adapter. The title indent comes from SJ
 * with a fixed dp margin instead of measured icon widths: 55 dp when the new mark shows, 35 dp
 * when it does not. The view fields are overwritten on every bind, so they point at the most
 * recently bound row and only hold meaning inside a single HelperBindData call.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

/**
 * Course_Main
 */
public class CourseMainRecyclerAdapter extends HelperRecyclerViewAdapter<CourseMainBean> {

    /**
     * Shared across all rows and reassigned at the start of each bind.
     */
    private ImageView mImage_new;//new标签
    private ImageView mImageViewType;//课程类型(视频/音频)
    private ImageView mImageViewCourseImg;//课程封面图片
    private ImageView mImageViewCourseLever;//课程标签
    private TextView mTextViewStudyNum;//学习人数
    private TextView tv_name;//课程名字
    private TextView mTextViewCourseDetails;//课程基本介绍
    private TextView mTextViewCoursePrice, mTextViewCourseSellPrice;//原价、现价

    public CourseMainRecyclerAdapter(Context context, List<CourseMainBean> list) {

        super(list,context,R.layout.course_list_item);

    }

    // 设置文字首行左侧留白(dp)
    public void SJ(Context  mContext,TextView tv_name,String text,int dp){
        SpannableString spaceFormatter = new SpannableString(text);
        spaceFormatter.setSpan(new LeadingMarginSpan.Standard(dp2px(mContext,dp) /* leftMargin */, 0 /* indent */),
                0, spaceFormatter.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_name.setText(spaceFormatter);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. For example, 35 dp
     * at density 2.0 gives 70 px, and at density 1.5 gives 52 px.
     */
    public static int dp2px(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder holder, int position, CourseMainBean item) {

        mImage_new = holder.getView(R.id.image_new);
        mImageViewType = holder.getView(R.id.img_type);
        mImageViewCourseImg = holder.getView(R.id.img_course);
        mImageViewCourseLever = holder.getView(R.id.img_course_level);
        tv_name = holder.getView(R.id.te_course_title);
        mTextViewCourseDetails = holder.getView(R.id.te_course_detail);
        mTextViewStudyNum = holder.getView(R.id.te_study_num);
        mTextViewCoursePrice = holder.getView(R.id.te_course_price);
        mTextViewCourseSellPrice = holder.getView(R.id.te_course_sellprice);
        mTextViewStudyNum.setText(mList.get(position).getStudyNum() + "");//学习人数
        // This space-padded text is replaced by the SJ call below in both branches.
        tv_name.setText("        "+mList.get(position).getClassName());//课程名字
        mTextViewCourseDetails.setText(mList.get(position).getClassRecommend());//课程基本介绍
        Utils.setCourseType(mImageViewCourseLever, mList.get(position).getClassTag());//展示标签
        Integer isNew = mList.get(position).getIsNew();//是否是新课
        if(isNew!=null&&isNew==1){
            mImage_new.setVisibility(View.VISIBLE);
            // The wider margin leaves room for the new mark beside the type icon.
            SJ(mContext,tv_name,mList.get(position).getClassName(),55);
        }else{
            mImage_new.setVisibility(View.GONE);
            SJ(mContext,tv_name,mList.get(position).getClassName(),35);
        }

        // Same icon rule as the list adapter; other formats clear the background of a possibly
        // recycled view.
        if(mList.get(position).getClassFormat()==1){
            mImageViewType.setBackground(mContext.getResources().getDrawable(R.mipmap.shipin));
        }else if(mList.get(position).getClassFormat()==2){
            mImageViewType.setBackground(mContext.getResources().getDrawable(R.mipmap.yinpin));
        }else{
            mImageViewType.setBackground(null);
        }

        // Tag 3 is tested first, so members see the free label regardless of the free flag and the
        // prices.
        if (mList.get(position).getClassTag() == 3) {//会员
            mTextViewCoursePrice.setVisibility(View.GONE);
            mTextViewCourseSellPrice.setText("会员免费");
        } else {
            if (mList.get(position).getIsIsFree()) {//课程是否免费 false 不免费 true 免费
                mTextViewCoursePrice.setVisibility(View.GONE);
                mTextViewCourseSellPrice.setText("免费");
            } else {
                // Prices are divided by 100 before display. Differing prices show the sell price
                // with a trailing slash, followed by the struck-through list price.
                if (mList.get(position).getClassPrice() != mList.get(position).getSellPrice()) {//原价与折后价不相等
                    //原价显示，并加上中划线
                    mTextViewCoursePrice.setVisibility(View.VISIBLE);
                    mTextViewCourseSellPrice.setText(mList.get(position).getSellPrice() / 100 + "云币/");
                    mTextViewCoursePrice.setText(mList.get(position).getClassPrice() / 100 + "云币");
                    mTextViewCoursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                } else {
                    //原价不显示
                    mTextViewCoursePrice.setVisibility(View.GONE);
                    mTextViewCourseSellPrice.setText(mList.get(position).getSellPrice() / 100 + "云币");
                }
            }
        }

        // 设置缩略图

        GlideDownLoadImage.getInstance().loadImage(mContext, mList.get(position).getClassCoverPic(), mImageViewCourseImg);//课程封面图片


    }
    @Override
    public List<CourseMainBean> getList() {
        return mList;

    }
}
