/*
 * Fills each row of a member list from a list of MemberOtherBean, reusing inflated rows through a
 * holder stored as the row view's tag. It uses the same row layout and the same steps as the
 * member-course adapter beside it. Here, though, the name is set as plain text before the badge is
 * shown, the sell price is printed as the raw number with no division or unit, and the cover is
 * always loaded through GlideDownLoadImage. Just before each draw, a pre-draw callback swaps the
 * plain name for a copy whose first line is indented past the icons.
 */
package com.zenlador.main.activity.modular.bottommentvip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberOtherBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * The list passed in is kept by reference; a null list makes getCount throw.
 */
public class BottomVipOtherKeChengAdapter extends BaseAdapter{
    private List<MemberOtherBean> searchCourseBeen;
    private Context context;

    public BottomVipOtherKeChengAdapter(Context context,List<MemberOtherBean> list){
        searchCourseBeen = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return searchCourseBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null here and item id 0, so row data is read only from the list
        // given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new row is inflated only when none is offered for reuse; its holder rides along as the
        // tag.
        if(convertView == null){
            convertView = View.inflate(context,R.layout.item_bottomvip_course,null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MyViewHolder) convertView.getTag();
        }

        // Only the last position hides the divider; both branches are set because a recycled row
        // keeps its old visibility.
        if(position == searchCourseBeen.size()-1){
            holder.mLine.setVisibility(View.GONE);
        }else{
            holder.mLine.setVisibility(View.VISIBLE);
        }

        // A null entry leaves the recycled row showing its earlier content.
        if(searchCourseBeen.get(position)!=null){
            holder.nameTextView.setText(searchCourseBeen.get(position).getClassName());

            Integer integer= searchCourseBeen.get(position).getIsNew();
            // The null check comes before the comparison so a missing isNew cannot throw on
            // unboxing; only 1 shows the badge.
            if(integer!=null&&integer==1){
                holder.mimage_new.setVisibility(View.VISIBLE);
            }else{
                holder.mimage_new.setVisibility(View.GONE);
            }

            final MyViewHolder finalHolder = holder;
            // Widths are read before drawing, when layout has measured the icons. With the format
            // icon visible the first line is indented by both icon widths plus 20 px, for example
            // 30 + 40 + 20 = 90; otherwise by that icon's width plus 20. Wrapped lines get no
            // indent.
            holder.nameTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    SpannableString spannableString = new SpannableString(searchCourseBeen.get(position).getClassName());
                    if(finalHolder.leftImagView.getVisibility() == View.VISIBLE){
                        int widthSpan = finalHolder.mimage_new.getWidth() + finalHolder.leftImagView.getWidth() + 20;
                        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(widthSpan, 0); //设置左侧整体缩进
                        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        finalHolder.nameTextView.setText(spannableString);
                        finalHolder.mimage_new.getViewTreeObserver().removeOnPreDrawListener(this);
                    }else{
                        int widthSpan = finalHolder.leftImagView.getWidth() + 20;
                        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(widthSpan, 0); //设置左侧整体缩进
                        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        finalHolder.nameTextView.setText(spannableString);
                        finalHolder.mimage_new.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // False cancels the current draw so the new text is measured and drawn on the
                    // next pass.
                    return false;
                }
            });

            //课程标签，1-精品课 3-vip会员课
            if ((searchCourseBeen.get(position).getClassTag())==3) {
                holder.icon2ImageView.setBackground(context.getResources().getDrawable(R.mipmap.vip_icon));
            } else if ((searchCourseBeen.get(position).getClassTag()==1)) {
                holder.icon2ImageView.setBackground(context.getResources().getDrawable(R.mipmap.jingpin_icon));
            } else {
                holder.icon2ImageView.setBackground(null);
            }

            //课程是否是音频或视频，1-视频，2-音频
            if ((searchCourseBeen.get(position).getClassFormat())==1) {
                holder.leftImagView.setBackground(context.getResources().getDrawable(R.mipmap.shipin_huiyuan));
            } else if ((searchCourseBeen.get(position).getClassFormat()==2)) {
                holder.leftImagView.setBackground(context.getResources().getDrawable(R.mipmap.yinpin_huiyuan));
            }else {
                holder.leftImagView.setBackground(null);
            }

            // setFlags replaces every paint flag with strike-through, so the price is drawn
            // crossed out.
            holder.tv_sell_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.detialTextView.setText(""+searchCourseBeen.get(position).getClassRecommend());
            holder.numTextView.setText(searchCourseBeen.get(position).getStudyNum()+"人");
            // The price is shown as the plain number from the bean, and concatenation turns a null
            // into the text null.
            holder.tv_sell_price.setText(searchCourseBeen.get(position).getSellPrice()+"");
            //插入的图片
            GlideDownLoadImage.getInstance().loadImage(context,searchCourseBeen.get(position).getClassCoverPic(), holder.picImageView);
        }
        return convertView;
    }


    /**
     * Holds the row's child views looked up once per inflated row, reused on every later bind.
     */
    public class MyViewHolder{

        private TextView nameTextView ;

        private ImageView iconImageView ;

        private TextView detialTextView ;

        private ImageView picImageView ;

        private TextView numTextView ;


        private ImageView icon2ImageView;

        private ImageView mimage_new;

        private TextView tv_sell_price;

        private ImageView leftImagView;

        private ImageView mLine;

        public MyViewHolder(View view){
            this.mLine = (ImageView) view.findViewById(R.id.iv_line);
            this.leftImagView = (ImageView) view.findViewById(R.id.iv_left);
            this.nameTextView = (TextView) view.findViewById(R.id.tv_name);
            this.detialTextView = (TextView)view.findViewById(R.id.tv_detial);
            this.iconImageView = (ImageView)view.findViewById(R.id.iv_icon);
            this.numTextView = (TextView)view.findViewById(R.id.tv_num);
            this.picImageView = (ImageView)view.findViewById(R.id.iv_pic);
            this.icon2ImageView = (ImageView)view.findViewById(R.id.iv_icon2);
            this.mimage_new = (ImageView)view.findViewById(R.id.image_new);
            this.tv_sell_price = (TextView)view.findViewById(R.id.tv_sell_price);
        }
    }
}
