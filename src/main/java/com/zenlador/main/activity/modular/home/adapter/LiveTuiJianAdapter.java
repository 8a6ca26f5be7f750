/*
 * Supplies item_home_tuijian_live rows for a list view, one per HomeListBean in the list given to
 * the constructor. getView reuses rows through the MyViewHolder in the view tag and sets only the
 * divider's visibility; the other views the holder finds keep what the layout defines.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.HomeListBean;

import java.util.List;

public class LiveTuiJianAdapter extends BaseAdapter {

    private Context context;
    private List<HomeListBean> homeListBeanList;

    public LiveTuiJianAdapter(Context context, List<HomeListBean> homeListBeanList) {
        this.homeListBeanList = homeListBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
        return homeListBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return  null;
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return  0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //1) 复用convertView
        MyViewHolder vh;
        // Inflation and holder lookup happen only for a new row; reused rows take the holder from
        // the tag.
        if (view == null){
            view = View.inflate(context, R.layout.item_home_tuijian_live,null);
            vh = new MyViewHolder(view);
            view.setTag(vh);
        }else{
            vh = (MyViewHolder) view.getTag();
        }



        // The divider is hidden on the last row and shown again on the others, since a reused view
        // may come from the last position.
        if (i == homeListBeanList.size()-1){
            vh.mLine.setVisibility(View.GONE);
        }else{
            vh.mLine.setVisibility(View.VISIBLE);
        }
        //3) 返回view对象
        return view;
    }

    /**
     * Holds the row's images and text views, found once per inflated row.
     */
    public class MyViewHolder {

        private ImageView mLine;
        private ImageView mBigPic;
        private TextView onLiveTextView;
        private TextView noOnLineTextView;
        private TextView nameTextView;
        private TextView introduceTextView;
        private TextView labelTextView;


        public MyViewHolder(View v) {

            mLine = (ImageView)v.findViewById(R.id.iv_line);
            mBigPic = (ImageView)v.findViewById(R.id.iv_big_pic);

            onLiveTextView = (TextView)v.findViewById(R.id.tv_onlive);
            noOnLineTextView = (TextView)v.findViewById(R.id.tv_no_live);
            nameTextView = (TextView)v.findViewById(R.id.tv_name);
            introduceTextView = (TextView)v.findViewById(R.id.tv_introduce);
            labelTextView = (TextView)v.findViewById(R.id.tv_label);
        }
    }
}
