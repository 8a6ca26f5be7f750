/*
 * Fills each row of a member-course list from a list of MemberCourseBean, reusing inflated rows
 * through a holder kept as the row view's tag. getView does several things in turn. It hides the
 * divider on the last row and sets the new badge, tag icon and format icon from codes on the bean.
 * It writes the struck-through price, the recommendation and the study count. It loads the cover
 * through GlideDownLoadImage only when running on the main thread. The course name is set as plain
 * text first, then replaced before the next draw by a copy whose first line is indented past the
 * icons.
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

import com.bumptech.glide.util.Util;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * The list passed in is kept by reference and read directly by getCount and getView, so it must
 * not be null.
 */
public class BottomVipKeChengAdapter extends BaseAdapter {
  private List<MemberCourseBean> searchCourseBeen;
  private Context context;

  public BottomVipKeChengAdapter(Context context, List<MemberCourseBean> searchCourseBeen) {
    this.searchCourseBeen = searchCourseBeen;
    this.context = context;
  }

  @Override public int getCount() {
    return searchCourseBeen.size();
  }

  /**
   * Returns null for every position, and getItemId returns 0, so row data is reached only through
   * the list given to the constructor.
   */
  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    MyViewHolder holder;
    // With no row to recycle, one is inflated and its holder attached as the tag, so recycled rows
    // skip the findViewById lookups.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_bottomvip_course, null);
      holder = new MyViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (MyViewHolder) convertView.getTag();
    }

    // Only the last row hides its divider: with 4 courses, position 3 gets GONE and 0 to 2
    // VISIBLE. Both branches are needed because a recycled row keeps its old visibility.
    if (position == searchCourseBeen.size() - 1) {
      holder.mLine.setVisibility(View.GONE);
    } else {
      holder.mLine.setVisibility(View.VISIBLE);
    }

    // A null entry leaves the recycled row showing whatever it held before.
    if (searchCourseBeen.get(position) != null) {
      Integer integer = searchCourseBeen.get(position).getIsNew();
      // isNew is a nullable Integer; the null check runs first so unboxing cannot throw, and only
      // the value 1 shows the badge.
      if (integer != null && integer == 1) {
        holder.mimage_new.setVisibility(View.VISIBLE);
      } else {
        holder.mimage_new.setVisibility(View.GONE);
      }
      final MyViewHolder finalHolder = holder;
      // Icon widths exist only after layout, so the indent is worked out just before drawing. With
      // the format icon visible the first line is indented by both icon widths plus 20 px (for
      // example 30 + 40 + 20 = 90); otherwise by the format icon width plus 20. Wrapped lines
      // start at 0.
      holder.nameTextView.getViewTreeObserver()
          .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
              SpannableString spannableString =
                  new SpannableString(searchCourseBeen.get(position).getClassName());
              if (finalHolder.leftImagView.getVisibility() == View.VISIBLE) {
                int widthSpan =
                    finalHolder.mimage_new.getWidth() + finalHolder.leftImagView.getWidth() + 20;
                LeadingMarginSpan.Standard leadingMarginSpan =
                    new LeadingMarginSpan.Standard(widthSpan, 0); //设置左侧整体缩进
                spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                finalHolder.nameTextView.setText(spannableString);
                finalHolder.mimage_new.getViewTreeObserver().removeOnPreDrawListener(this);
              } else {
                int widthSpan = finalHolder.leftImagView.getWidth() + 20;
                LeadingMarginSpan.Standard leadingMarginSpan =
                    new LeadingMarginSpan.Standard(widthSpan, 0); //设置左侧整体缩进
                spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                finalHolder.nameTextView.setText(spannableString);
                finalHolder.mimage_new.getViewTreeObserver().removeOnPreDrawListener(this);
              }
              // Returning false cancels this draw pass, so the next frame shows the indented text
              // set above.
              return false;
            }
          });
      // Shows the plain name at once; the pre-draw callback later swaps in the indented copy.
      holder.nameTextView.setText(searchCourseBeen.get(position).getClassName());
      //课程标签，1-精品课 3-vip会员课
      if ((searchCourseBeen.get(position).getClassTag()) == 3) {
        holder.icon2ImageView.setBackground(context.getResources().getDrawable(R.mipmap.vip_icon));
      } else if ((searchCourseBeen.get(position).getClassTag()) == 1) {
        holder.icon2ImageView.setBackground(context.getResources().getDrawable(R.mipmap.jingpin_icon));
      } else {
        holder.icon2ImageView.setBackground(null);
      }

      //课程是否是音频或视频，1-视频，2-音频
      if ((searchCourseBeen.get(position).getClassFormat()) == 1) {
        holder.leftImagView.setBackground(
            context.getResources().getDrawable(R.mipmap.shipin_huiyuan));
      } else if ((searchCourseBeen.get(position).getClassFormat()) == 2) {
        holder.leftImagView.setBackground(
            context.getResources().getDrawable(R.mipmap.yinpin_huiyuan));
      } else {
        holder.leftImagView.setBackground(null);
      }

      // setFlags replaces the paint's whole flag set with strike-through rather than adding to it.
      holder.tv_sell_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      holder.tv_sell_price.setText( searchCourseBeen.get(position).getSellPrice() / 100 + "云币");
      // Concatenating with an empty string turns a null recommendation into the text null.
      holder.detialTextView.setText("" + searchCourseBeen.get(position).getClassRecommend());
      holder.numTextView.setText(searchCourseBeen.get(position).getStudyNum() + "人");

      // Glide's Util.isOnMainThread gates the cover load; off the main thread the image view keeps
      // its previous picture.
      if (Util.isOnMainThread()) {
        //插入的图片
        GlideDownLoadImage.getInstance()
            .loadImage(context, searchCourseBeen.get(position).getClassCoverPic(),
                holder.picImageView);
      }
    }
    return convertView;
  }

  /**
   * Caches the row's child views once per inflated row; getView reads and writes these fields on
   * every bind.
   */
  public class MyViewHolder {

    private TextView nameTextView;

    private ImageView iconImageView;

    private TextView detialTextView;

    private ImageView picImageView;

    private TextView numTextView;

    private ImageView icon2ImageView;

    private ImageView mimage_new;

    private TextView tv_sell_price;

    private ImageView leftImagView;

    private ImageView mLine;

    public MyViewHolder(View view) {
      this.mLine = (ImageView) view.findViewById(R.id.iv_line);
      this.leftImagView = (ImageView) view.findViewById(R.id.iv_left);
      this.nameTextView = (TextView) view.findViewById(R.id.tv_name);
      this.detialTextView = (TextView) view.findViewById(R.id.tv_detial);
      this.iconImageView = (ImageView) view.findViewById(R.id.iv_icon);
      this.numTextView = (TextView) view.findViewById(R.id.tv_num);
      this.picImageView = (ImageView) view.findViewById(R.id.iv_pic);
      this.icon2ImageView = (ImageView) view.findViewById(R.id.iv_icon2);
      this.mimage_new = (ImageView) view.findViewById(R.id.image_new);
      this.tv_sell_price = (TextView) view.findViewById(R.id.tv_sell_price);
    }
  }
}
