/*
 * Shows recommended courses as rows of a recycler list, built on a helper adapter base that calls
 * HelperBindData for each visible position with one shared row layout. Each bind reads the item at
 * that position from the base's mList and sets the divider, the new and badge icons, the format
 * icon, the summary, the learner count, a price pair and the cover image. The course name is
 * indented in a pre-draw listener, because the icon widths it depends on are only known once
 * layout has run. Prices are held in hundredths and shown as whole 云币 after integer division.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.bean.DataoneBan;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class TuiJianKeChengHomeAdapter extends HelperRecyclerViewAdapter<DataoneBan.BodyBean.ResultBean.YinPingBean> {



    /**
     * Hands the list, the context and the row layout id to the base; the list is then read here as
     * mList and the context as mContext.
     */
    public TuiJianKeChengHomeAdapter(List<DataoneBan.BodyBean.ResultBean.YinPingBean> data, Context context) {
        super(data, context, R.layout.item_home_tuijian_shichangyingxiao);
    }


    /**
     * Runs for each bound row. Every visibility is set in both directions because rows are
     * recycled, so state left by an earlier item would otherwise stay on screen.
     */
    @Override
    protected void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, final DataoneBan.BodyBean.ResultBean.YinPingBean item) {
        ImageView mLine = (ImageView) viewHolder.getView(R.id.iv_line);
        final ImageView leftImagView = (ImageView) viewHolder.getView(R.id.iv_left);
        final TextView nameTextView = (TextView) viewHolder.getView(R.id.tv_name);
        TextView detialTextView = (TextView) viewHolder.getView(R.id.tv_detial);
        ImageView iconImageView = (ImageView) viewHolder.getView(R.id.iv_icon);
        TextView numTextView = (TextView) viewHolder.getView(R.id.tv_num);
        ImageView picImageView = (ImageView) viewHolder.getView(R.id.iv_pic);
        ImageView icon2ImageView = (ImageView) viewHolder.getView(R.id.iv_icon2);
        TextView tekc_classprice = (TextView) viewHolder.getView(R.id.te_kc_classprice);
        TextView tekc_price = (TextView) viewHolder.getView(R.id.te_kc_price);
        final ImageView image_new = (ImageView) viewHolder.getView(R.id.image_new);

        // The divider is hidden only under the last row; with five items, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == mList.size() - 1){
            mLine.setVisibility(View.GONE);

        } else {
            mLine.setVisibility(View.VISIBLE);
        }

        // isNew is a nullable Integer; null or any value other than 1 hides the new icon.
        final Integer isNew = mList.get(position).getIsNew();

        if (mList.get(position) != null) {
            if (isNew != null && isNew == 1) {
                image_new.setVisibility(View.VISIBLE);
            } else {
                image_new.setVisibility(View.GONE);
            }
            // Indent the first line of the name so it clears the format and "new" icons
            nameTextView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        // Runs just before the name is drawn, when the icons have real widths. The
                        // indent is the width of the visible icons plus 20 px, e.g. a 48 px new
                        // icon and a 40 px format icon give 108.
                        // LeadingMarginSpan.Standard(indent, 0) moves only the first line, so
                        // wrapped lines start at the left edge. Returning false cancels this draw
                        // pass so the frame is drawn again with the indented text.
                        @Override
                        public boolean onPreDraw() {
                            SpannableString ss=new SpannableString(mList.get(position).getClassName());
                            if (image_new.getVisibility() == View.VISIBLE){
                                int indent = image_new.getWidth() + leftImagView.getWidth() + 20;
                                LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(indent,0);
                                ss.setSpan(standard,0,ss.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                nameTextView.setText(ss);
                                image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                            } else {
                                int indent = leftImagView.getWidth() + 20;
                                LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(indent,0);
                                ss.setSpan(standard,0,ss.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                nameTextView.setText(ss);
                                image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return false;
                        }
                    });
            // Badge by classTag: 3 shows the vip icon, 1 the jingpin icon, and any other value
            // hides the badge.
            if (mList.get(position).getClassTag() == 3) {
                icon2ImageView.setVisibility(View.VISIBLE);
                icon2ImageView.setBackgroundResource(R.mipmap.vip_icon);
            } else if (mList.get(position).getClassTag() == 1) {
                icon2ImageView.setVisibility(View.VISIBLE);
                icon2ImageView.setBackgroundResource(R.mipmap.jingpin_icon);
            } else {
                icon2ImageView.setVisibility(View.GONE);
            }

            // classFormat 1 shows the shipin icon and 2 the yinpin icon; other values hide it. The
            // pre-draw indent reads this icon's width.
            if (mList.get(position).getClassFormat() == 1){
                leftImagView.setVisibility(View.VISIBLE);
                leftImagView.setBackgroundResource(R.mipmap.shipin);
            }else if (mList.get(position).getClassFormat() == 2){
                leftImagView.setVisibility(View.VISIBLE);
                leftImagView.setBackgroundResource(R.mipmap.yinpin);
            } else {
                leftImagView.setVisibility(View.GONE);
            }

            // Appending an empty string turns the value into its String form before it is set as
            // text.
            detialTextView.setText(mList.get(position).getClassRecommend()+"");

            // Learner count with the 人 suffix, e.g. 120 gives 120人.
            numTextView.setText(mList.get(position).getStudyNum() + "人");




            // Three price displays. classTag 3 shows 会员免费 beside the struck list price. A free
            // course shows 免费 alone. Otherwise, equal list and sell prices show one red price, and
            // different prices show a grey struck list price plus a red sell price.
            if (mList.get(position).getClassTag() == 3) {

            tekc_price.setText("会员免费".trim() + " ");
            tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));

            // Integer division drops the hundredths, so a classPrice of 1999 shows as 19云币.
            int tekcClassprice = mList.get(position).getClassPrice()/100;
            SpannableString ss=new SpannableString(tekcClassprice+"云币");
            StrikethroughSpan span=new StrikethroughSpan();
            ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tekc_classprice.setText(ss);
            // This grey replaces the red set a few lines above, so the struck list price ends up
            // grey.
            tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.all_9));

        }else {
        if (mList.get(position).isIsFree()) {
            tekc_classprice.setText("免费");
            tekc_price.setText("");
            tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
        } else {
            if (mList.get(position).getClassPrice() == mList.get(position).getSellPrice()) {
                tekc_classprice.setText(mList.get(position).getSellPrice()/100 + "云币");
                tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
                tekc_price.setText("");
            } else {
                // Example: classPrice 5000 and sellPrice 3000 show a grey struck 50云币 next to a
                // red 30云币.
                int myprice = mList.get(position).getClassPrice()/100;
                SpannableString ss=new SpannableString(myprice+"云币");
                StrikethroughSpan span=new StrikethroughSpan();
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tekc_classprice.setText(ss);
                tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.all_9));
                tekc_price.setText(mList.get(position).getSellPrice()/100 +"云币 ");
                tekc_price.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
            }
        }
        }
        GlideDownLoadImage.getInstance().loadImage(picImageView.getContext(), mList.get(position).getClassCoverPic(), picImageView);
        }
    }


    /**
     * A RecyclerView holder that looks up the same eleven row views by id once, in its
     * constructor.
     */
    public class MyViewHolders extends RecyclerView.ViewHolder{

        ImageView mLine;
        ImageView leftImagView;
        TextView nameTextView;
        TextView detialTextView;
        ImageView iconImageView;
        TextView numTextView;
        ImageView picImageView;
        ImageView icon2ImageView;
        TextView tekc_classprice;
        TextView tekc_price;
        ImageView image_new;

        public MyViewHolders(View view) {
            super(view);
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
            image_new = (ImageView) view.findViewById(R.id.image_new);
        }
    }
}
