/*
 * Binds a list of course beans to list rows, reusing each inflated row through a holder stored in
 * its tag. Each row shows the course name with a first-line indent that is measured after layout
 * so the text clears the format icon and the optional new badge. It also shows a tag badge, a
 * format icon, the recommendation, the study count and price text picked from the tag, the free
 * flag and the two prices, then loads the cover through the Glide helper. Rows depend on the list
 * only through their position, since getItem and getItemId return fixed values.
 */
package com.zenlador.main.activity.cschangeanother.adapter;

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
import com.zenlador.main.activity.cschangeanother.model.ClassAudioCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class ClassAudioCourseAdapter extends BaseAdapter {

    /**
     * Kept as passed rather than copied, and every count and lookup reads it directly.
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
        // Returns null for every position, so callers must read the bean from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        MyViewHolder holder;
        // A recycled row keeps whatever state the previous position set, so each visibility, text
        // and color below is set on every branch of its choice.
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_tuijian_shichangyingxiao, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Only the last row hides its divider; with 5 items, that is position 4.
        if (position == searchCourseBeen.size()-1){
            holder.mLine.setVisibility(View.GONE);
        }else{
            holder.mLine.setVisibility(View.VISIBLE);
        }
        // Null only when the bean itself is null, because getIsNew returns an int that is boxed
        // here.
        final Integer isNew = searchCourseBeen.get(position) != null ? searchCourseBeen.get(position).getIsNew() : null;

        if (searchCourseBeen.get(position) != null) {
            if (isNew != null && isNew == 1){
                holder.image_new.setVisibility(View.VISIBLE);
            }else{
                holder.image_new.setVisibility(View.GONE);
            }
            holder.nameTextView.setText(searchCourseBeen.get(position).getClassName());


            final MyViewHolder finalHolder = holder;
            // Icon widths are known only after layout, so the indent is computed in a pre-draw
            // pass and the name text is then replaced with a spanned copy.
            holder.nameTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //构造spanableString
                    SpannableString spanableString = new SpannableString(searchCourseBeen.get(position).getClassName());
                    //New图标显示时，首行缩进留出两个图标的宽度
                    if (finalHolder.image_new.getVisibility()==View.VISIBLE){
                        final int width = finalHolder.image_new.getWidth();
                        final int width1 = finalHolder.leftImagView.getWidth();
                        // The first line is indented by the badge width, the format icon width and
                        // 20 px, while later lines get 0; for example, 40 + 30 + 20 gives 90 px.
                        int widthAll =width+width1+20;
                        spanableString.setSpan(new LeadingMarginSpan.Standard(widthAll, 0), 0, spanableString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        finalHolder.nameTextView.setText(spanableString);
                        finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                    }else { //无New图标显示
                        final int width1 = finalHolder.leftImagView.getWidth();
                        // Without the badge, only the format icon width plus 20 px is used; for
                        // example, 30 + 20 gives 50 px.
                        int widthAll = width1+20;
                        spanableString.setSpan(new LeadingMarginSpan.Standard(widthAll, 0), 0, spanableString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        finalHolder.nameTextView.setText(spanableString);
                        finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning false cancels this frame's draw so that the next pass draws the
                    // indented text.
                    return false;
                }
            });

            //vip标
            if (searchCourseBeen.get(position).getClassTag() == 3) {
                // Tag 3 and tag 1 show different badge images, and any other tag hides the badge.
                holder.icon2ImageView.setVisibility(View.VISIBLE);
                holder.icon2ImageView.setBackgroundResource(R.mipmap.vip_icon);
            } else if (searchCourseBeen.get(position).getClassTag() == 1) {
                holder.icon2ImageView.setVisibility(View.VISIBLE);
                holder.icon2ImageView.setBackgroundResource(R.mipmap.jingpin_icon);
            } else {
                holder.icon2ImageView.setVisibility(View.GONE);
            }
            //视频音频图标
            if (searchCourseBeen.get(position).getClassFormat() == 1) {
                // Formats 1 and 2 show different icons, and any other format hides the icon.
                holder.leftImagView.setVisibility(View.VISIBLE);
                holder.leftImagView.setBackgroundResource(R.mipmap.shipin);
            } else if (searchCourseBeen.get(position).getClassFormat() == 2) {
                holder.leftImagView.setVisibility(View.VISIBLE);
                holder.leftImagView.setBackgroundResource(R.mipmap.yinpin);
            } else {
                holder.leftImagView.setVisibility(View.GONE);
            }

            holder.detialTextView.setText("" + searchCourseBeen.get(position).getClassRecommend());
            holder.numTextView.setText(searchCourseBeen.get(position).getStudyNum() + "人");

            //价格显示
            if (searchCourseBeen.get(position).getClassTag() == 3) {
                // Tag 3 shows the member text in one view and the struck-through ClassPrice in
                // grey in the other, whatever the free flag says.
                holder.tekc_price.setText("会员免费 ");
                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.member_bingred));

                SpannableString spannableString = new SpannableString(searchCourseBeen.get(position).getClassPrice() / 100 + "云币");
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tekc_classprice.setText(spannableString);
                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.all_9));

            } else if (searchCourseBeen.get(position).getIsFree()) {
                holder.tekc_classprice.setText("免费");
                holder.tekc_price.setText("");
                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.member_bingred));

            } else if (searchCourseBeen.get(position).getClassPrice() == searchCourseBeen.get(position).getSellPrice()) {
                // With no discount, only SellPrice is shown and the second view is cleared.
                holder.tekc_classprice.setText(searchCourseBeen.get(position).getSellPrice() / 100 + "云币");

                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
                holder.tekc_price.setText("");
            } else {
                // For a discount, ClassPrice is struck through in grey and SellPrice is followed
                // by a slash; for example, 5000 and 3000 give a struck "50云币" and "30云币/".
                SpannableString spannableString = new SpannableString(searchCourseBeen.get(position).getClassPrice() / 100 + "云币");
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tekc_classprice.setText(spannableString);

                holder.tekc_classprice.setTextColor(context.getResources().getColor(R.color.all_9));

                holder.tekc_price.setText(searchCourseBeen.get(position).getSellPrice() / 100 + "云币/");
                holder.tekc_price.setTextColor(context.getResources().getColor(R.color.member_bingred));
            }
            GlideDownLoadImage.getInstance().loadImage(context, searchCourseBeen.get(position).getClassCoverPic(), holder.picImageView);

        }

        return view;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row instead of on
     * every bind.
     */
    public class MyViewHolder {
        private ImageView mLine;
        private ImageView image_new;
        private TextView nameTextView, detialTextView, numTextView, tekc_classprice, tekc_price;
        private ImageView picImageView, iconImageView, leftImagView, icon2ImageView;

        public MyViewHolder(View view) {
            mLine = (ImageView) view.findViewById(R.id.iv_line);
            leftImagView = (ImageView) view.findViewById(R.id.iv_left);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            detialTextView = (TextView) view.findViewById(R.id.tv_detial);
            iconImageView = (ImageView) view.findViewById(R.id.iv_icon);
            numTextView = (TextView) view.findViewById(R.id.tv_num);
            picImageView = (ImageView) view.findViewById(R.id.iv_pic);
            icon2ImageView = (ImageView) view.findViewById(R.id.iv_icon2);
            tekc_classprice = (TextView) view.findViewById(R.id.te_kc_classprice);
            tekc_price = (TextView) view.findViewById(R.id.te_kc_price);
            image_new = view.findViewById(R.id.image_new);
        }
    }

}
