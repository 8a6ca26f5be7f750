/*
 * Fills list rows for topic entries held as JSON objects. Each getView call inflates a new row and
 * sets the cover image, name, recommendation, collection count and a price area. The price area's
 * text and colours depend on IsFree and on whether TopicPrice differs from SellPrice. The divider
 * under the last row is hidden, and tapping a row opens AlbumDetailActivity with the topic ID
 * under the key topId.
 */
package com.zenlador.main.activity.csadapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainItemSubjectAdapter extends BaseAdapter {

    /**
     * Held by reference; its size sets both the row count and which row counts as the last one
     * when dividers are chosen.
     */
    ArrayList<JSONObject> list;

    public MainItemSubjectAdapter(ArrayList<JSONObject> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // A fresh row is inflated for every position and convertView is not used, so each branch
        // below sets all of its own text and colours.
        View view = View.inflate(context, R.layout.item_subject_new, null);
        LinearLayout itemClick = (LinearLayout) view.findViewById(R.id.itemClick);
        ImageView imageView = (ImageView) view.findViewById(R.id.subject_image);
        TextView textView = (TextView) view.findViewById(R.id.subject_name);
        TextView textView2 = (TextView) view.findViewById(R.id.subject_des);
        TextView tvsellPrice = view.findViewById(R.id.tvsell_price);
        TextView tvyuanPrice = view.findViewById(R.id.tvyuan_price);
        TextView textView4 = (TextView) view.findViewById(R.id.pernums);
        View viewLine = view.findViewById(R.id.view_line);

        final JSONObject jsonObject = list.get(position);
        boolean isfree = jsonObject.optBoolean("IsFree");
        int topicPrice = jsonObject.optInt("TopicPrice");
        int sellPrice = jsonObject.optInt("SellPrice");
        int collectionNum = jsonObject.optInt("CollectionNum");
        String topicPic = jsonObject.optString("TopicPic");
        // Read once at bind time and captured as final for the click listener, so the row keeps
        // the ID it had when it was drawn.
        final String iid = jsonObject.optString("ID");

        // Free topics show the free label in red and clear the second price field so that it takes
        // no space in the text.
        if (isfree) {
            tvsellPrice.setText("免费");
            tvyuanPrice.setText("");
            tvsellPrice.setTextColor(CsUtil.getColor(R.color.member_bingred));
        } else {
            // Prices are in hundredths with integer division: equal prices of 4999 show a single
            // red 49云币.
            if (topicPrice == sellPrice) {
                tvsellPrice.setText((sellPrice / 100) + "云币");
                tvsellPrice.setTextColor(CsUtil.getColor(R.color.member_bingred));
                tvyuanPrice.setText("");
            } else {
                // When prices differ, tvsellPrice holds the struck list price in grey and
                // tvyuanPrice holds the red selling price followed by a slash. For example,
                // TopicPrice 8800 and SellPrice 6600 show 66云币/ beside a struck 88云币.
                SpannableString sp = new SpannableString((topicPrice / 100) + "云币");
                sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvsellPrice.setText(sp);
                tvsellPrice.setTextColor(CsUtil.getColor(R.color.all_9));
                tvyuanPrice.setText(((sellPrice / 100) + "云币/"));
                tvyuanPrice.setTextColor(CsUtil.getColor(R.color.member_bingred));
            }
        }
        GlideDownLoadImage.getInstance().loadImage(context, topicPic, imageView);
        textView.setText(jsonObject.optString("TopicName"));
        textView2.setText(jsonObject.optString("TopicRecommend"));
        textView4.setText(collectionNum + "人");
        itemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("topId", iid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Only the final position, list.size() - 1, hides its divider, so a one-item list shows no
        // divider at all.
        if (position == list.size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
