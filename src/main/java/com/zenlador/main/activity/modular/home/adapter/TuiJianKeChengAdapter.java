/*
 * Shows recommended courses (SearchCourseBean) as list rows. getView reuses a holder stored in the
 * view tag and sets the divider, the "new" badge, the course title and the tag and format icons.
 * It also fills the recommendation text, the study count, the price and the cover image. The title
 * gets a first-line indent that is worked out in a pre-draw listener, once the badge and format
 * icon have widths. Prices are divided by 100 before display, and one of four price layouts is
 * chosen in a fixed order.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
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

public class TuiJianKeChengAdapter extends BaseAdapter {
    private List<SearchCourseBean> searchCourseBeen ;
    private Context context;

    public TuiJianKeChengAdapter(Context context, List<SearchCourseBean> list) {
        this.searchCourseBeen = list;
        this.context=context;
    }

    @Override
    public int getCount() {
        // The row count follows the list size directly, so the list must not be null.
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
    public View getView(final int position,View convertView,ViewGroup parent) {
        final MyViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent; the holder is built once and kept in the tag
            // for reuse.
            convertView = View.inflate(context, R.layout.item_home_tuijian_shichangyingxiao, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        //最后一项隐藏分隔线
        if (position ==searchCourseBeen.size()-1 ){
            holder.mLine.setVisibility(View.GONE);
        }else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        Integer integer = null;
       // getIsNew is a boxed Integer; null counts as "not new" through the check below.
       integer= searchCourseBeen.get(position).getIsNew();
        if (searchCourseBeen.get(position) != null) {
            if (integer!=null&&integer==1){
                holder.image_new.setVisibility(View.VISIBLE);
            }else {
                holder.image_new.setVisibility(View.GONE);
            }
            holder.nameTextView.setText(searchCourseBeen.get(position).getClassName());

            // Widths are zero until layout, so the indent is computed just before drawing. The
            // first line is indented by the badge width (only when the badge is visible) plus the
            // format icon width plus 20 pixels, and later lines get 0. For example, a 60 px badge
            // and a 40 px icon give 120 px.
            holder.nameTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    SpannableString spannableString = new SpannableString(searchCourseBeen.get(position).getClassName());
                    if (holder.image_new.getVisibility()==View.VISIBLE) {
                        int indent = holder.image_new.getWidth() + holder.leftImagView.getWidth() + 20;  // 设置缩进距离，单位像素
                        spannableString.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.nameTextView.setText(spannableString);
                        holder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                    }else {
                        int indent = holder.leftImagView.getWidth() + 20;  // 设置缩进距离，单位像素
                        spannableString.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.nameTextView.setText(spannableString);
                        holder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning false cancels this draw pass, so the view draws again with the
                    // indented text.
                    return false;
                }
            });

            // Tag 3 shows the VIP icon, tag 1 shows the premium icon, and any other tag hides it.
            if (searchCourseBeen.get(position).getClassTag() == 3) {
                holder.icon2ImageView.setVisibility(View.VISIBLE);
                holder.icon2ImageView.setBackgroundResource(R.mipmap.vip_icon);
            } else if(searchCourseBeen.get(position).getClassTag() == 1) {
                holder.icon2ImageView.setVisibility(View.VISIBLE);
                holder.icon2ImageView.setBackgroundResource(R.mipmap.jingpin_icon);
            }else {
                holder.icon2ImageView.setVisibility(View.GONE);
            }
            // Format 1 shows the video icon and format 2 the audio icon; otherwise the icon is
            // hidden. The width of this icon feeds the title indent above.
            if (searchCourseBeen.get(position).getClassFormat() == 1) {
                holder.leftImagView.setVisibility(View.VISIBLE);
                holder.leftImagView.setBackgroundResource(R.mipmap.shipin);
            } else if (searchCourseBeen.get(position).getClassFormat() == 2) {
                holder.leftImagView.setVisibility(View.VISIBLE);
                holder.leftImagView.setBackgroundResource(R.mipmap.yinpin);
            }else {
                holder.leftImagView.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns the value into text; a null value would
            // show as "null".
            holder.detialTextView.setText(""+searchCourseBeen.get(position).getClassRecommend());
            holder.numTextView.setText(""+searchCourseBeen.get(position).getStudyNum()+"人");
            // Tag 3 is tested first, so member courses show the member-free text and the
            // struck-through original price even when getIsFree is true. For example, a stored
            // price of 3000 is shown as 30.
            if (searchCourseBeen.get(position).getClassTag() == 3) {//会员专区免费
                holder.tekc_price.setText("会员免费 ");
                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
                SpannableString spanString = new SpannableString(searchCourseBeen.get(position).getClassPrice()/100 + "云币");
                //删除线
                StrikethroughSpan span = new StrikethroughSpan();
                spanString.setSpan(span,0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tekc_classprice.setText(spanString);
                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.all_9));
            }else if (searchCourseBeen.get(position).getIsFree()){
                holder.tekc_classprice.setText("免费");
                holder.tekc_price.setText("");
                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
            }else if(searchCourseBeen.get(position).getClassPrice() == searchCourseBeen.get(position).getSellPrice()){
                holder.tekc_classprice.setText(searchCourseBeen.get(position).getSellPrice() / 100 + "云币");
                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
                holder.tekc_price.setText("");
            } else {
                // If the two prices differ, for example a class price of 3000 and a sell price of
                // 2000, the row shows 30 struck through in grey and 20 in the highlight colour.
                SpannableString spanString = new SpannableString(searchCourseBeen.get(position).getClassPrice()/100 + "云币");
                //删除线
                StrikethroughSpan span = new StrikethroughSpan();
                spanString.setSpan(span,0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tekc_classprice.setText(spanString);

                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.all_9));
                holder.tekc_price.setText(searchCourseBeen.get(position).getSellPrice() / 100 + "云币 ");
                holder.tekc_price.setTextColor(context.getResources().getColor(R.color.member_bingred));
            }
            // The cover image is loaded asynchronously into the reused ImageView for this row.
            GlideDownLoadImage.getInstance().loadImage(context,searchCourseBeen.get(position).getClassCoverPic(), holder.picImageView);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class MyViewHolder {
        private ImageView mLine, leftImagView;
        private TextView nameTextView;
        private TextView detialTextView;
        private ImageView iconImageView;
        private TextView numTextView;
        private ImageView picImageView;
        private TextView tekc_classprice, tekc_price;
        private ImageView icon2ImageView;
        private ImageView image_new;

        public MyViewHolder(View itemView) {
            mLine = (ImageView) itemView.findViewById(R.id.iv_line);
            leftImagView = (ImageView) itemView.findViewById(R.id.iv_left);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            detialTextView = (TextView) itemView.findViewById(R.id.tv_detial);
            iconImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            numTextView = (TextView) itemView.findViewById(R.id.tv_num);
            picImageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            icon2ImageView = (ImageView) itemView.findViewById(R.id.iv_icon2);
            tekc_classprice = (TextView) itemView.findViewById(R.id.te_kc_classprice);
            tekc_price = (TextView) itemView.findViewById(R.id.te_kc_price);
            image_new= (ImageView) itemView.findViewById(R.id.image_new);
        }
    }


}
