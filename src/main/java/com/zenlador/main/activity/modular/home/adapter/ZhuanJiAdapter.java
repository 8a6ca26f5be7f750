/*
 * Shows album rows in a BaseAdapter using the recommended course row layout, with a MyViewHolder
 * kept as each row's tag. A bind sets only the divider and a click listener. A tap opens
 * AlbumDetailActivity, passing the album's ID as the string extra topId.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.model.HomeListBean;

import java.util.List;

public class ZhuanJiAdapter extends BaseAdapter {

    private List<HomeListBean> homeListBeanList;
    private Context context;
    public ZhuanJiAdapter(Context context, List<HomeListBean> homeListBeanList){
        this.homeListBeanList = homeListBeanList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return homeListBeanList.size();
    }

    /**
     * Returns null, so item data is reached through the list, not through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Each row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;
        if (convertView == null){
             convertView = View.inflate(context, R.layout.item_home_tuijian_shichangyingxiao, null);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // The divider is hidden only under the last album, e.g. position 2 of three.
        if (position == homeListBeanList.size()-1){
            viewHolder.viewLine.setVisibility(View.GONE);

        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each bind, so a recycled row opens the album at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumDetailActivity.class);
                Bundle bundle = new Bundle();
                // The ID becomes a string by concatenation, e.g. 42 becomes "42".
                bundle.putString("topId",""+homeListBeanList.get(position).getID());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Finds eight views of the row layout by id; getView uses only viewLine.
     */
    public class MyViewHolder{
        private ImageView vipImagView;
        private TextView nameTextView;
        private TextView detialTextView;
        private ImageView iconImageView;
        private TextView numTextView;
        private ImageView picImageView;
        private ImageView icon2ImageView;
        private ImageView viewLine;
        public MyViewHolder(View view){
            vipImagView = (ImageView) view.findViewById(R.id.iv_vip);
            nameTextView = (TextView) view.findViewById(R.id.tv_name);
            detialTextView = (TextView) view.findViewById(R.id.tv_detial);
            iconImageView = (ImageView) view.findViewById(R.id.iv_icon);
            numTextView = (TextView) view.findViewById(R.id.tv_num);
            picImageView = (ImageView) view.findViewById(R.id.iv_pic);
            icon2ImageView = (ImageView) view.findViewById(R.id.iv_icon2);
            viewLine = (ImageView) view.findViewById(R.id.iv_line);
        }
    }
}
