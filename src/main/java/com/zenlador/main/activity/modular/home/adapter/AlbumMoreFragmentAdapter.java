/*
 * Binds SearchSpecialBean topics into item_search_special rows on top of BaseAdapterHelper, which
 * passes in the list and inflater and supplies the context field used for colors and image
 * loading. getItemView reuses the row through the MyViewHolder in its tag, then writes name,
 * recommendation, collection count, price and cover. The price uses two views: tv_yuanjia always
 * carries the main text, and tv_sellprice is filled only when a discount applies.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class AlbumMoreFragmentAdapter extends BaseAdapterHelper<SearchSpecialBean> {


    public AlbumMoreFragmentAdapter(Context mContext, List<SearchSpecialBean> mList) {
        super(mContext, mList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<SearchSpecialBean> mList, LayoutInflater mInflater) {
        MyViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters and leaves attachment to the list.
            convertView = mInflater.inflate(R.layout.item_search_special, parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // A null entry skips all binding and the row is returned as it is.
        if (mList.get(position) != null) {
            SearchSpecialBean searchSpecialBean = mList.get(position);

            viewHolder.nameTextView.setText("" + searchSpecialBean.getTopicName());
            viewHolder.detialTextView.setText("" + searchSpecialBean.getTopicRecommend());
            viewHolder.numTextView.setText(searchSpecialBean.getCollectionNum() + "人");
            // Free topics show the free label in member_bingred and clear tv_sellprice so a
            // recycled row drops any earlier price.
            if (searchSpecialBean.isFree() == true) {
                viewHolder.tv_yuanjia.setText("免费");
                viewHolder.tv_sellprice.setText("");

                viewHolder.tv_yuanjia.setTextColor(context.getResources().getColor(R.color.member_bingred));
            } else {
                // Equal topic and sell prices show one price in member_bingred with no second
                // value.
                if (searchSpecialBean.getTopicPrice() == searchSpecialBean.getSellPrice()) {
                    viewHolder.tv_yuanjia.setText(searchSpecialBean.getSellPrice() / 100 + "云币");
                    viewHolder.tv_yuanjia.setTextColor(context.getResources().getColor(R.color.member_bingred));
                    viewHolder.tv_sellprice.setText("");
                } else {
                    String yuanjia = searchSpecialBean.getTopicPrice() / 100 + "云币";
                    SpannableString dm = new SpannableString(yuanjia);
                    // The strike-through covers the whole original price text, from index 0 to its
                    // length.
                    dm.setSpan(new StrikethroughSpan(), 0, dm.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_yuanjia.setText(dm);
                    // The struck original price uses the all_9 color, while the sell price beside
                    // it uses member_bingred.
                    viewHolder.tv_yuanjia.setTextColor(context.getResources().getColor(R.color.all_9));

                    viewHolder.tv_sellprice.setText(searchSpecialBean.getSellPrice() / 100 + "云币 ");
                    viewHolder.tv_sellprice.setTextColor(context.getResources().getColor(R.color.member_bingred));
                }
            }


            GlideDownLoadImage.getInstance().loadImage(context, searchSpecialBean.getTopicPic(), viewHolder.picImageView);

        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class MyViewHolder {

        private ImageView picImageView;
        private TextView nameTextView;
        private TextView detialTextView;
        private TextView numTextView;
        private TextView tv_sellprice;
        private TextView tv_yuanjia;

        public MyViewHolder(View v) {

            nameTextView = (TextView) v.findViewById(R.id.title);
            detialTextView = (TextView) v.findViewById(R.id.describ);
            numTextView = (TextView) v.findViewById(R.id.num);
            picImageView = (ImageView) v.findViewById(R.id.iv_pic);
            tv_sellprice = (TextView) v.findViewById(R.id.tv_sell_price);
            tv_yuanjia = (TextView) v.findViewById(R.id.tv_yuanjia);
        }
    }

}
