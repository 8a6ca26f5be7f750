/*
 * Binds YinPingBean topics into a RecyclerView through HelperRecyclerViewAdapter, which receives
 * the item_home_tuijian_jingping layout and the list. On each bind, HelperBindData looks up the
 * row's views through the helper holder and fills price, cover, title, description and collection
 * count from the entry at that position. It also attaches a click that opens AlbumDetailActivity
 * with the topic's ID, and hides the divider on the last row.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.bean.DataoneBan;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class JingPingZhuanJiAdapter extends HelperRecyclerViewAdapter<DataoneBan.BodyBean.ResultBean.YinPingBean> {

    public JingPingZhuanJiAdapter(List<DataoneBan.BodyBean.ResultBean.YinPingBean> mList, Context context) {
        // The base class is given this layout for its rows; the mList read during binding comes
        // from it.
        super(mList, context, R.layout.item_home_tuijian_jingping);
    }


    @Override
    protected void HelperBindData(HelperRecyclerViewHolder viewHolder, final int position, DataoneBan.BodyBean.ResultBean.YinPingBean item) {

        ImageView picImageView;
        TextView topicTextView;
        TextView describTextView;
        TextView tvsellprice;
        TextView tvyuanprice;
        TextView tepernum;
        View view_line;
        RelativeLayout ll_all;
        // Views are fetched from the helper holder on every bind rather than cached in fields.
        picImageView = (ImageView) viewHolder.getView(R.id.iv_pic);
        topicTextView = (TextView) viewHolder.getView(R.id.topic);
        describTextView = (TextView) viewHolder.getView(R.id.describ);
        ll_all = (RelativeLayout) viewHolder.getView(R.id.ll_all);
        tvsellprice = (TextView) viewHolder.getView(R.id.tvsell_price);
        tvyuanprice = (TextView) viewHolder.getView(R.id.tvyuan_price);
        tepernum = (TextView) viewHolder.getView(R.id.pernums);
        view_line = viewHolder.getView(R.id.view_line);

        final DataoneBan.BodyBean.ResultBean.YinPingBean searchSpecialBean = mList.get(position);

        if (searchSpecialBean != null) {

            // Free topics put the free label in tvsellprice and clear tvyuanprice, so a reused row
            // loses its old second price.
            if (searchSpecialBean.isIsFree() == true) {
                tvsellprice.setText("免费");
                tvyuanprice.setText("");

                tvsellprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
            } else {
                // Equal topic and sell prices show a single price in member_bingred.
                if (searchSpecialBean.getTopicPrice() == searchSpecialBean.getSellPrice()) {
                    tvsellprice.setText(searchSpecialBean.getSellPrice() / 100 + "云币");
                    tvsellprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
                    tvyuanprice.setText("");
                } else {
                    // On a discount, tvsellprice gets the struck original topic price in all_9,
                    // and tvyuanprice gets the sell price followed by a slash.
                    String yuanjia = searchSpecialBean.getTopicPrice() / 100 + "云币";
                    SpannableString dm = new SpannableString(yuanjia);
                    dm.setSpan(new StrikethroughSpan(), 0, dm.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvsellprice.setText(dm);
                    tvsellprice.setTextColor(mContext.getResources().getColor(R.color.all_9));

                    tvyuanprice.setText(searchSpecialBean.getSellPrice() / 100 + "云币/");
                    tvyuanprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
                }
            }

            GlideDownLoadImage.getInstance().loadImage(mContext, searchSpecialBean.getTopicPic(), picImageView);
            // An empty title, as judged by StringUtils.isEmpty, leaves the view's current text in
            // place; the description below follows the same rule.
            if (!StringUtils.isEmpty(searchSpecialBean.getTopicName())) {
                topicTextView.setText("" + searchSpecialBean.getTopicName());
            }
            if (!StringUtils.isEmpty(searchSpecialBean.getTopicRecommend())) {
                describTextView.setText("" + searchSpecialBean.getTopicRecommend());
            }


            tepernum.setText(searchSpecialBean.getCollectionNum() + "人");
        }
        // The listener is replaced on every bind and captures this position's entry, so a click
        // opens the topic last bound to the row.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                Bundle bundle = new Bundle();
                // The ID travels as a string under the key topId, built by concatenating it with
                // an empty string.
                bundle.putString("topId", "" + searchSpecialBean.getID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // With five entries only position 4 hides the divider; visibility is set in both branches
        // because rows are reused.
        if (position == mList.size() - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the same child views as the binding code, once per row view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView picImageView;
        private TextView topicTextView;
        private TextView describTextView;
        private TextView tvsellprice;
        private TextView tvyuanprice;
        private TextView tepernum;
        private View view_line;
        private RelativeLayout ll_all;

        public MyViewHolder(View v) {
            super(v);

            picImageView = (ImageView) v.findViewById(R.id.iv_pic);
            topicTextView = (TextView) v.findViewById(R.id.topic);
            describTextView = (TextView) v.findViewById(R.id.describ);
            ll_all = (RelativeLayout) v.findViewById(R.id.ll_all);
            tvyuanprice = (TextView) v.findViewById(R.id.tvsell_price);
            tvsellprice = (TextView) v.findViewById(R.id.tvyuan_price);
            tepernum = (TextView) v.findViewById(R.id.pernums);
            view_line = v.findViewById(R.id.view_line);
        }
    }
}
