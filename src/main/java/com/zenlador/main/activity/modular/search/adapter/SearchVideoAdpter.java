/*
 * A ListView adapter for video course search results that uses one card layout. getView inflates
 * or reuses the card through a MyViewHolder kept in the view tag. It then sets the recommendation,
 * study count, new badge, a title indented from a pre-draw listener, the tag icon, the price block
 * and the cover image. The list is read at each position on every call.
 */
package com.zenlador.main.activity.modular.search.adapter;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class SearchVideoAdpter extends BaseAdapter {


    /**
     * Held by reference; both getCount and the pre-draw listener read its current contents.
     */
    private List<SearchCourseBean> list;
    public SearchVideoAdpter(List<SearchCourseBean> list){
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null, so code that needs the bean has to read the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        final MyViewHolder holder ;
        // Inflates the card only when no view is recycled; a reused view already carries its
        // holder in the tag.
        if(convertView==null){
            view = View.inflate(parent.getContext(), R.layout.item_search_video, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        }else{
            view = convertView ;
            holder = (MyViewHolder) view.getTag() ;
        }
        holder.describ.setText(list.get(position).getClassRecommend());
        holder.num.setText(list.get(position).getStudyNum()+"人");
        Integer isNew = list.get(position).getIsNew();
        // The badge is shown only for the value 1. Other values hide it, which clears the badge on
        // a reused card. This must run before the listener below fires, because the listener reads
        // the badge's visibility.
        if(list.get(position).getIsNew() == 1 && isNew!=null){
            holder.image_new.setVisibility(View.VISIBLE);
        }else{
            holder.image_new.setVisibility(View.GONE);
        }
        holder.title.setText(""+list.get(position).getClassName());
        // Runs before the next draw, once the icons have widths. The first-line indent is the
        // badge width plus the left icon width plus 20, or the left icon width plus 20 when the
        // badge is hidden. For example, icons of 40px and 30px give 90px. The class name is read
        // from the list at draw time, not when getView runs.
        holder.title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SpannableString spanString = new SpannableString(list.get(position).getClassName());
                if(holder.image_new.getVisibility() == View.VISIBLE){
                    int leftMargin = (holder.image_new.getWidth()+holder.iv_left.getWidth()+20);
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(leftMargin,0);
                    spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.title.setText(spanString);
                    holder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }else{
                    int leftMargin = (holder.iv_left.getWidth()+20);
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(leftMargin,0);
                    spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.title.setText(spanString);
                    holder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels the current draw pass so the title is redrawn with the
                // new span.
                return false;
            }
        });


        // Sets the video icon. The pre-draw listener reads this icon's measured width, not the
        // image itself.
        holder.iv_left.setBackgroundResource(R.mipmap.shipin);
        // Tag 3 shows the VIP icon and tag 1 the other badge. Any other tag clears the background
        // so a reused card drops an earlier icon.
        if(list.get(position).getClassTag() ==3){
            holder.iv_right.setBackgroundResource(R.mipmap.vip_icon);
        }else if(list.get(position).getClassTag() ==1){
            holder.iv_right.setBackgroundResource(R.mipmap.jingpin_icon);
        }else{
            holder.iv_right.setBackground(null);
        }

        // Same rules as the audio adapter's large card. Tag 3 shows the member text with a
        // struck-through class price. Otherwise the card shows free text, or the sell price with a
        // slash beside the struck class price when they differ, or only the sell price. Example:
        // 2500 and 1800 give "18云币/" and "25云币".
        if(list.get(position).getClassTag() ==3){
            holder.tv_sell_price.setText("会员免费");
            holder.tv_yuanjia.setVisibility(View.VISIBLE);
            holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_yuanjia.setText(list.get(position).getClassPrice()/100+"云币");
        }else{
            if(list.get(position).getIsFree()){
                holder.tv_sell_price.setText("免费");
                holder.tv_yuanjia.setVisibility(View.GONE);
            }else{
                if(list.get(position).getClassPrice()!=list.get(position).getSellPrice()){
                    holder.tv_yuanjia.setVisibility(View.VISIBLE);
                    holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_yuanjia.setText(list.get(position).getClassPrice()/100+"云币");
                    holder.tv_sell_price.setText(list.get(position).getSellPrice()/100+"云币/");
                }else{
                    holder.tv_yuanjia.setVisibility(View.GONE);
                    holder.tv_sell_price.setText(list.get(position).getSellPrice()/100+"云币");
                }
            }
        }


        // The cover image is requested through GlideDownLoadImage with the parent's context.
        GlideDownLoadImage.getInstance().loadImage(parent.getContext(), list.get(position).getClassCoverPic(), holder.iv_pic);

        return view;
    }


    /**
     * Holds the card's views so that a reused card skips findViewById.
     */
    class MyViewHolder{
        public TextView title;
        public TextView describ;
        public TextView num;
        public TextView tv_yuanjia;
        public TextView tv_sell_price;
        public ImageView image_new;
        public ImageView iv_left;
        public ImageView iv_right;
        public ImageView iv_pic;
        public MyViewHolder(View v){
            title = (TextView) v.findViewById(R.id.title);
            describ = (TextView) v.findViewById(R.id.describ);
            num = (TextView) v.findViewById(R.id.num);
            tv_yuanjia = (TextView) v.findViewById(R.id.tv_yuanjia);
            tv_sell_price = (TextView) v.findViewById(R.id.tv_sell_price);
            image_new = (ImageView) v.findViewById(R.id.image_new);
            iv_left = (ImageView) v.findViewById(R.id.iv_left);
            iv_right = (ImageView) v.findViewById(R.id.iv_right);
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
        }
    }
}
