/*
 * Binds SearchSpecialBean topics into item_home_tuijian_jingping rows for a list view. getView
 * reuses a recycled row through the MyViewHolder in its tag, then fills price, cover, title,
 * description and collection count. It also sets a click that opens AlbumDetailActivity with the
 * topic's ID and hides the divider on the last row. The holder maps tvyuanprice to the
 * tvsell_price view and tvsellprice to tvyuan_price, so the main price appears in the tvsell_price
 * view.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class JingPingZhuanJiAdapter1 extends BaseAdapter {

    private Context context;
    private List<SearchSpecialBean> searchSpecialBeen;

    public JingPingZhuanJiAdapter1(Context context, List<SearchSpecialBean> searchSpecialBeen) {
        this.searchSpecialBeen = searchSpecialBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows the list given to the constructor, which must not be null.
        return searchSpecialBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return  null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return  0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //1) 复用convertView
        MyViewHolder vh;
        if (view == null){
            // A fresh row is inflated only when no recycled view is offered; its holder is kept in
            // the tag.
            view = View.inflate(context, R.layout.item_home_tuijian_jingping,null);
            vh = new MyViewHolder(view);
            view.setTag(vh);
        }else{
            vh = (MyViewHolder) view.getTag();
        }


        // A null entry skips the data binding; the click and divider steps below still run.
        final SearchSpecialBean searchSpecialBean = searchSpecialBeen.get(i);

        if (searchSpecialBean != null) {

            // Free topics show the free label and clear the other price view so a reused row loses
            // its old value.
            if (searchSpecialBean.isFree() == true) {
                vh.tvyuanprice.setText("免费");
                vh.tvsellprice.setText("");

                vh.tvyuanprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
            } else {
                if (searchSpecialBean.getTopicPrice() == searchSpecialBean.getSellPrice()) {
                    vh.tvyuanprice.setText(searchSpecialBean.getSellPrice() / 100 + "云币");
                    vh.tvyuanprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
                    vh.tvsellprice.setText("");
                } else {
                    // On a discount the struck original topic price is shown in all_9, and the
                    // sell price follows with a slash in member_bingred.
                    String yuanjia = searchSpecialBean.getTopicPrice() / 100 + "云币";
                    SpannableString dm = new SpannableString(yuanjia);
                    dm.setSpan(new StrikethroughSpan(), 0, dm.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.tvyuanprice.setText(dm);
                    vh.tvyuanprice.setTextColor(context.getResources().getColor(R.color.all_9));

                    vh.tvsellprice.setText(searchSpecialBean.getSellPrice() / 100 + "云币/");
                    vh.tvsellprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
                }
            }

            GlideDownLoadImage.getInstance().loadImage(context, searchSpecialBean.getTopicPic(), vh.picImageView);
            // An empty title or description leaves the recycled row's text unchanged.
            if (!StringUtils.isEmpty(searchSpecialBean.getTopicName())){
                vh.topicTextView.setText("" + searchSpecialBean.getTopicName());
            }
            if (!StringUtils.isEmpty(searchSpecialBean.getTopicRecommend())){
                vh.describTextView.setText("" + searchSpecialBean.getTopicRecommend());
            }


            vh.tepernum.setText(searchSpecialBean.getCollectionNum() + "人");
        }
        // A new listener replaces the old one on each bind; it captures this entry and sends its
        // ID under topId.
        vh.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AlbumDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("topId", "" + searchSpecialBean.getID());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The last index, size minus one, hides the divider; other rows show it again in case the
        // view was reused from the last position.
        if (i == searchSpecialBeen.size() - 1) {
            vh.view_line.setVisibility(View.GONE);
        } else {
            vh.view_line.setVisibility(View.VISIBLE);
        }
        //3) 返回view对象
        return view;
    }

    /**
     * Caches the child lookups for one inflated row.
     */
    public class MyViewHolder {

        private ImageView picImageView;
        private TextView topicTextView;
        private TextView describTextView;
        private TextView tvsellprice;
        private TextView tvyuanprice;
        private TextView tepernum;
        private View view_line;
        private LinearLayout ll_all;

        public MyViewHolder(View v) {

            picImageView = (ImageView) v.findViewById(R.id.iv_pic);
            topicTextView = (TextView) v.findViewById(R.id.topic);
            describTextView = (TextView) v.findViewById(R.id.describ);
            ll_all = (LinearLayout) v.findViewById(R.id.ll_all);
            tvyuanprice = (TextView) v.findViewById(R.id.tvsell_price);
            tvsellprice = (TextView) v.findViewById(R.id.tvyuan_price);
            tepernum = (TextView) v.findViewById(R.id.pernums);
            view_line = v.findViewById(R.id.view_line);
        }
    }
}
