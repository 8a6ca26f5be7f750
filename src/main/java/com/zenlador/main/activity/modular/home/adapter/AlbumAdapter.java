package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

/**
 * Topic rows of a home topic block (item_search_special). The newer topic tab shows them in an
 * XRecyclerView (list first, then context, with setOnItemClickListener); the older one in a
 * ListView (context first), so the adapter serves both.
 */
public class AlbumAdapter extends HelperRecyclerViewAdapter<SearchSpecialBean> implements ListAdapter {

    private final DataSetObservable listObservers = new DataSetObservable();

    public AlbumAdapter(List<SearchSpecialBean> list, Context context) {
        super(list, context, R.layout.item_search_special);
        // Changes notified on the RecyclerView side reach the ListView observers too.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listObservers.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    public AlbumAdapter(Context context, List<SearchSpecialBean> list) {
        this(list, context);
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, SearchSpecialBean item) {
        if (item == null) {
            return;
        }
        TextView nameTextView = viewHolder.getView(R.id.title);
        TextView detialTextView = viewHolder.getView(R.id.describ);
        TextView numTextView = viewHolder.getView(R.id.num);
        ImageView picImageView = viewHolder.getView(R.id.iv_pic);
        TextView tv_sellprice = viewHolder.getView(R.id.tv_sell_price);
        TextView tv_yuanjia = viewHolder.getView(R.id.tv_yuanjia);

        nameTextView.setText("" + item.getTopicName());
        detialTextView.setText("" + item.getTopicRecommend());
        numTextView.setText(item.getCollectionNum() + "人");
        if (item.isFree()) {
            tv_yuanjia.setText("免费");
            tv_sellprice.setText("");
            tv_yuanjia.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
        } else if (item.getTopicPrice() == item.getSellPrice()) {
            tv_yuanjia.setText(item.getSellPrice() / 100 + "云币");
            tv_yuanjia.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
            tv_sellprice.setText("");
        } else {
            // The original price is struck through, the sell price follows it in red.
            SpannableString original = new SpannableString(item.getTopicPrice() / 100 + "云币");
            original.setSpan(new StrikethroughSpan(), 0, original.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_yuanjia.setText(original);
            tv_yuanjia.setTextColor(mContext.getResources().getColor(R.color.all_9));
            tv_sellprice.setText(item.getSellPrice() / 100 + "云币 ");
            tv_sellprice.setTextColor(mContext.getResources().getColor(R.color.member_bingred));
        }
        GlideDownLoadImage.getInstance().loadImage(mContext, item.getTopicPic(), picImageView);
    }

    // ListAdapter side: the same rows for a ListView.

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelperRecyclerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_special, parent, false);
            holder = new HelperRecyclerViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HelperRecyclerViewHolder) convertView.getTag();
        }
        HelperBindData(holder, position, mList.get(position));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservers.unregisterObserver(observer);
    }
}
