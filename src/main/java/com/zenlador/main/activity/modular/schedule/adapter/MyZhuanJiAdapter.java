/*
 * Binds topic JSON objects to item_zhuanji_my rows, showing name, recommendation text, collection
 * count and cover image. In ClassFragment's edit mode it also shows a selection marker driven by
 * ClassFragment.chooseRight. refreshData swaps the list and notifies the view, and getView reuses
 * a MyViewHolder kept in each row's tag, as MyKechengAdapter does.
 */
package com.zenlador.main.activity.modular.schedule.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.fragments.ClassFragment;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyZhuanJiAdapter extends BaseAdapter {
    private ArrayList<JSONObject> list = new ArrayList<>();

    /**
     * Replaces the whole data set, so passing 10 rows after 20 leaves 10. A null argument throws
     * from addAll.
     */
    public void refreshData(ArrayList<JSONObject> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_zhuanji_my, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        if (list.get(position) != null) {
            JSONObject obj = list.get(position);
            // A missing ID reads as 0 and is then looked up in chooseRight like any other ID.
            int ID= obj.optInt("ID");
            myViewHolder.tv_name.setText(obj.optString("TopicName"));
            myViewHolder.tv_detial.setText(obj.optString("TopicRecommend"));
            // CollectionNum is shown exactly as received, with no unit, unlike the 人 suffix added
            // in MyKechengAdapter.
            myViewHolder.tv_num.setText(obj.optString("CollectionNum"));
            GlideDownLoadImage.getInstance()
                    .loadImage(myViewHolder.iv_pic.getContext(),
                            obj.optString("TopicPic"), myViewHolder.iv_pic);
            // The marker's selected state is refreshed only in edit mode. Outside it the marker is
            // hidden and keeps its last selected state.
            if (ClassFragment.isEdit) {
                if (ClassFragment.chooseRight.contains(ID)) {
                    myViewHolder.item_choose.setSelected(true);
                } else {
                    myViewHolder.item_choose.setSelected(false);
                }
                myViewHolder.item_choose.setVisibility(View.VISIBLE);

            } else {
                myViewHolder.item_choose.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public class MyViewHolder {
        private TextView tv_name;
        private TextView tv_detial;
        private TextView tv_num;
        private ImageView iv_pic;
        private ImageView item_choose;

        MyViewHolder(View itemView) {
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detial = (TextView) itemView.findViewById(R.id.tv_detial);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            item_choose = (ImageView) itemView.findViewById(R.id.item_choose);
        }
    }
}
