/*
 * Binds search-result courses into the same recommended course row layout, using the helper
 * adapter base that calls HelperBindData for each visible row. On every bind, the row views are
 * looked up into instance fields, so those fields point at the row bound last; the pre-draw
 * listener therefore captures final locals for the current row. The display rules match the home
 * adapter: divider, new and badge icons, format icon, summary, learner count, a price pair in
 * whole 云币 taken from hundredths, and the cover image.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class TuiJianKeChengVpAdapter extends HelperRecyclerViewAdapter<SearchCourseBean> {

    /**
     * Shared across binds: each HelperBindData call overwrites all eleven with the views of the
     * row it is binding.
     */
    private ImageView mLine;
    private ImageView leftImagView;
    private TextView nameTextView;
    private TextView detialTextView;
    private ImageView iconImageView;
    private TextView numTextView;
    private ImageView picImageView;
    private ImageView icon2ImageView;
    private TextView tekc_classprice;
    private TextView tekc_price;
    private ImageView image_new;
    /**
     * Takes the context first and the list second, and passes them to the base in the list-first
     * order it expects.
     */
    public TuiJianKeChengVpAdapter(Context context, List<SearchCourseBean> data1) {
        super(data1, context, R.layout.item_home_tuijian_shichangyingxiao);
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder viewHolder, final int position, SearchCourseBean item) {
        mLine = (ImageView) viewHolder.getView(R.id.iv_line);
        leftImagView = (ImageView) viewHolder.getView(R.id.iv_left);
        nameTextView = (TextView) viewHolder.getView(R.id.tv_name);
        detialTextView = (TextView) viewHolder.getView(R.id.tv_detial);
        iconImageView = (ImageView) viewHolder.getView(R.id.iv_icon);
        numTextView = (TextView) viewHolder.getView(R.id.tv_num);
        picImageView = (ImageView) viewHolder.getView(R.id.iv_pic);
        icon2ImageView = (ImageView) viewHolder.getView(R.id.iv_icon2);
        tekc_classprice = (TextView) viewHolder.getView(R.id.te_kc_classprice);
        tekc_price = (TextView) viewHolder.getView(R.id.te_kc_price);
        image_new = (ImageView) viewHolder.getView(R.id.image_new);

        // The divider is hidden only under the last item, e.g. position 9 of ten.
        if (position == mList.size() - 1) {
            mLine.setVisibility(View.GONE);

        } else {
            mLine.setVisibility(View.VISIBLE);
        }
        // A null isNew, or any value other than 1, counts as not new.
        final Integer isNew = mList.get(position).getIsNew();
        if (mList.get(position) != null) {
            if (isNew != null && isNew == 1) {
                image_new.setVisibility(View.VISIBLE);
            } else {
                image_new.setVisibility(View.GONE);
            }
            // Sets the plain name at once so the row has text before the pre-draw listener
            // replaces it with the indented version.
            nameTextView.setText(mList.get(position).getClassName());

            // Indent the first line of the name so it clears the format and "new" icons
            final TextView rowName = nameTextView;
            final ImageView rowNew = image_new;
            final ImageView rowLeft = leftImagView;
            // The listener uses rowName, rowNew and rowLeft rather than the fields, because a
            // later bind may point the fields at another row before the listener runs.
            rowName.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The name is read again from mList by position at draw time. The
                            // indent is the icon widths plus 20 px, e.g. 48 + 40 + 20 = 108 when
                            // both icons show, or 40 + 20 = 60 without the new icon. Only the
                            // first line gets the margin.
                            SpannableString ss = new SpannableString(mList.get(position).getClassName());
                            if (rowNew.getVisibility() == View.VISIBLE) {
                                int indent = rowNew.getWidth() + rowLeft.getWidth() + 20;
                                LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(indent, 0);
                                ss.setSpan(standard, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                rowName.setText(ss);
                                // Removing itself makes the indent run once per registration; the
                                // false returned below cancels this draw so it is redone with the
                                // new text.
                                rowName.getViewTreeObserver().removeOnPreDrawListener(this);
                            } else {
                                int indent = rowLeft.getWidth() + 20;
                                LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(indent, 0);
                                ss.setSpan(standard, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                rowName.setText(ss);
                                rowName.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return false;
                        }
                    });
            // classTag 3 shows the vip badge, 1 the jingpin badge, and anything else hides it.
            if (mList.get(position).getClassTag() == 3) {
                icon2ImageView.setVisibility(View.VISIBLE);
                icon2ImageView.setBackgroundResource(R.mipmap.vip_icon);
            } else if (mList.get(position).getClassTag() == 1) {
                icon2ImageView.setVisibility(View.VISIBLE);
                icon2ImageView.setBackgroundResource(R.mipmap.jingpin_icon);
            } else {
                icon2ImageView.setVisibility(View.GONE);
            }

            // classFormat 1 gives the shipin icon and 2 the yinpin icon; other values hide the
            // icon, which also feeds the indent width.
            if (mList.get(position).getClassFormat() == 1) {
                leftImagView.setVisibility(View.VISIBLE);
                leftImagView.setBackgroundResource(R.mipmap.shipin);
            } else if (mList.get(position).getClassFormat() == 2) {
                leftImagView.setVisibility(View.VISIBLE);
                leftImagView.setBackgroundResource(R.mipmap.yinpin);
            } else {
                leftImagView.setVisibility(View.GONE);
            }

            // Concatenating with an empty string converts the recommendation to a String before
            // display.
            detialTextView.setText(mList.get(position).getClassRecommend() + "");

            numTextView.setText(mList.get(position).getStudyNum() + "人");


            // A classTag of 3 shows 会员免费 in the sell-price view and the list price struck through
            // in grey.
            if (mList.get(position).getClassTag() == 3) {

                tekc_price.setText("会员免费".trim() + " ");
                tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));

                // e.g. a classPrice of 2990 becomes 29云币, since integer division drops the
                // hundredths.
                int tekcClassprice = mList.get(position).getClassPrice() / 100;
                SpannableString ss = new SpannableString(tekcClassprice + "云币");
                StrikethroughSpan span = new StrikethroughSpan();
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tekc_classprice.setText(ss);
                tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.all_9));

            } else {
                // A free course shows only 免费 in red, and the sell-price view is cleared so
                // recycled text does not remain.
                if (mList.get(position).getIsFree()) {
                    tekc_classprice.setText("免费");
                    tekc_price.setText("");
                    tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
                } else {
                    // When the list and sell prices are equal, a single red sell price is shown
                    // and the second view is emptied.
                    if (mList.get(position).getClassPrice() == mList.get(position).getSellPrice()) {
                        tekc_classprice.setText(mList.get(position).getSellPrice() / 100 + "云币");
                        tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
                        tekc_price.setText("");
                    } else {
                        // Example: a classPrice of 8800 and a sellPrice of 6600 give a grey struck
                        // 88云币 and a red 66云币.
                        int myprice = mList.get(position).getClassPrice() / 100;
                        SpannableString ss = new SpannableString(myprice + "云币");
                        StrikethroughSpan span = new StrikethroughSpan();
                        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tekc_classprice.setText(ss);
                        tekc_classprice.setTextColor(mContext.getResources().getColor(R.color.all_9));
                        tekc_price.setText(mList.get(position).getSellPrice() / 100 + "云币 ");
                        tekc_price.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
                    }
                }
            }
            // The cover loads through the shared Glide helper with the adapter's context.
            GlideDownLoadImage.getInstance().loadImage(mContext, mList.get(position).getClassCoverPic(), picImageView);
        }
    }

    /**
     * A plain holder, not a RecyclerView.ViewHolder, that finds the eleven row views by id in its
     * constructor.
     */
    public class MyViewHolder {
            private ImageView mLine;
            private ImageView leftImagView;
            private TextView nameTextView;
            private TextView detialTextView;
            private ImageView iconImageView;
            private TextView numTextView;
            private ImageView picImageView;
            private ImageView icon2ImageView;
            private TextView tekc_classprice;
            private TextView tekc_price;
        private ImageView image_new;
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
                image_new = (ImageView) view.findViewById(R.id.image_new);
                }
        }

    }
