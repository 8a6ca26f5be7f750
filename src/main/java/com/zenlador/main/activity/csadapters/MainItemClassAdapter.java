/*
 * Binds a list of course JSON objects to list rows. getView inflates a fresh row for each position
 * and reads each field by key with opt* defaults. It then fills the title, recommendation text,
 * learner count, price labels, badge icons and a cover image loaded through Glide. The title's
 * first-line indent is set inside a pre-draw listener, because the widths of the leading icons are
 * only known once layout has run. Tapping a row opens CsVideoPlayerActivity with the item's ID and
 * cover URL.
 */
package com.zenlador.main.activity.csadapters;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainItemClassAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView both read it, so its current size bounds
     * the positions the list asks for.
     */
    ArrayList<JSONObject> list;

    public MainItemClassAdapter(ArrayList<JSONObject> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // A new row is inflated on every call with no parent attached, and convertView is not
        // used, so every view, span and listener below is set up from scratch for each position.
        View view = View.inflate(context, R.layout.item_class_new, null);
        LinearLayout itemClick = (LinearLayout) view.findViewById(R.id.page1_itemClick);
        final ImageView leftImagView = (ImageView) view.findViewById(R.id.iv_left);
        final TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
        TextView detailTextView = (TextView) view.findViewById(R.id.tv_detial);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView numTextView = (TextView) view.findViewById(R.id.tv_num);
        ImageView picImageView = (ImageView) view.findViewById(R.id.iv_pic);
        ImageView icon2ImageView = (ImageView) view.findViewById(R.id.iv_icon2);
        TextView classPriceTextView = (TextView) view.findViewById(R.id.te_kc_classprice);
        TextView priceTextView = (TextView) view.findViewById(R.id.te_kc_price);
        ImageView image_new = (ImageView) view.findViewById(R.id.image_new);
        // The strike-through flag is set on the view's Paint, so it applies to whatever text is
        // set later; that text is the crossed-out list price.
        classPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        JSONObject object = list.get(position);
        // optInt and optString give 0 or an empty string for absent keys, so a missing field falls
        // into the else branches below, which hide the badge and the format icon.
        final int isNew = object.optInt("IsNew");
        int classTag = object.optInt("ClassTag");
        int classFormat = object.optInt("ClassFormat");
        int studyNum = object.optInt("StudyNum");
        int classPrice = object.optInt("ClassPrice");
        int sellPrice = object.optInt("SellPrice");
        final String ClassName = object.optString("ClassName");
        String ClassRecommend = object.optString("ClassRecommend");

        if (isNew == 1) {
            image_new.setVisibility(View.VISIBLE);
        } else {
            image_new.setVisibility(View.GONE);
        }
        // Indent the first line of the title so it clears the leading icons
        nameTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // LeadingMarginSpan.Standard(first, rest) indents only the first line, so wrapped
                // title lines start back at the left edge under the icons.
                SpannableString spannableString = new SpannableString(ClassName);
                if (image_new.getVisibility() == View.VISIBLE) {
                    // Example: a 40 px badge and a 30 px format icon give a first-line indent of
                    // 40 + 30 + 20 = 90 px; the extra 20 px is the gap before the text.
                    int marginFirstLine = image_new.getWidth() + leftImagView.getWidth() + 20;
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(marginFirstLine, 0);
                    spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    nameTextView.setText(spannableString);
                    image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    int marginFirstLine = leftImagView.getWidth() + 20;
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(marginFirstLine, 0);
                    spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    nameTextView.setText(spannableString);
                    image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels this drawing pass, so the frame is drawn again with the
                // indented title in place.
                return false;
            }
        });


        // ClassFormat 1 and 2 each set their own icon as the background; any other value hides the
        // icon, which also drops its width from the title indent.
        if (classFormat == 1) {
            leftImagView.setVisibility(View.VISIBLE);
            leftImagView.setBackgroundResource(R.mipmap.shipin);
        } else if (classFormat == 2) {
            leftImagView.setVisibility(View.VISIBLE);
            leftImagView.setBackgroundResource(R.mipmap.yinpin);
        } else {
            leftImagView.setVisibility(View.GONE);
        }
        detailTextView.setText(ClassRecommend);
        // Appends 人 (people) to the learner count.
        numTextView.setText(studyNum + "人");

        //会员付费
        classPriceTextView.setVisibility(View.VISIBLE);
        // ClassTag 3 takes this branch whatever IsFree or SellPrice hold. The label reads free for
        // members, the struck list price stays visible and the VIP icon shows.
        if (classTag == 3) {
            priceTextView.setText("会员免费 ");
            // Prices are stored in hundredths and use integer division, so 1999 becomes 19云币 and
            // any remainder is dropped.
            classPriceTextView.setText((classPrice / 100) + "云币");
            icon2ImageView.setVisibility(View.VISIBLE);
            icon2ImageView.setBackgroundResource(R.mipmap.vip_icon);
        } else {
            //判断是否免费
            if (object.optBoolean("IsFree")) {
                priceTextView.setText("免费");
                classPriceTextView.setVisibility(View.GONE);
            } else {
                // Equal prices show one price and hide the struck one. Otherwise both are shown:
                // ClassPrice 5000 and SellPrice 3000 show 30云币 next to a struck 50云币.
                if (classPrice == sellPrice) {
                    priceTextView.setText((sellPrice / 100) + "云币");
                    classPriceTextView.setVisibility(View.GONE);
                } else {
                    priceTextView.setText((sellPrice / 100) + "云币 ");
                    classPriceTextView.setText((classPrice / 100) + "云币");
                }
            }
            //精品课程
            if (classTag == 1) {
                icon2ImageView.setVisibility(View.VISIBLE);
                icon2ImageView.setBackgroundResource(R.mipmap.jingpin_icon);
            } else {
                icon2ImageView.setVisibility(View.GONE);
            }
        }

        // Shows the default cover while loading and on a failed load, and caches the transformed
        // result on disk under the RESULT strategy.
        Glide.with(context)
                .load(object.optString("ClassCoverPic"))
                .placeholder(R.mipmap.moren_new)
                .error(R.mipmap.moren_new)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(picImageView);
        // ID and cover URL are read from the row's JSON object when the row is tapped, not when it
        // is bound.
        itemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CsVideoPlayerActivity.open(context, object.optString("ID"), object.optString("ClassCoverPic"));
            }
        });
        return view;
    }
}
