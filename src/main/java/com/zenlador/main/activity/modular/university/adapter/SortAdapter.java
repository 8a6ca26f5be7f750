/*
 * Shows a member list grouped by the first pinyin letter of each name, with a letter header above
 * the first member of each group, and lets a side index jump to a group through SectionIndexer.
 * getView relies on the list already being ordered by getFirstPinYin, since a header appears only
 * where an item's letter differs from the one before it. getPositionForSection scans the same list
 * to map a letter to a row.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.glide.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The constructor replaces this empty list with the caller's list, which may be null; getCount
     * treats null or empty as zero rows.
     */
    private List<PersonBean> list = new ArrayList<>() ;
    private Context mContext;

    public SortAdapter(Context mContext, List<PersonBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null) {
            mHolder=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_list,null);
            mHolder.tvTitle = (TextView)convertView.findViewById(R.id.tv_lv_item_name);
            mHolder.tvtele = (TextView)convertView.findViewById(R.id.tv_telenumber);
            mHolder.tvLetter = (TextView)convertView.findViewById(R.id.tv_lv_item_tag);
            mHolder.memberjob = (TextView)convertView.findViewById(R.id.member_job);
            mHolder.iv_lv_item_heads = (ImageView)convertView.findViewById(R.id.iv_lv_item_head);
            convertView.setTag(mHolder);
        }else {
            mHolder=(ViewHolder)convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            if (position == 0) {
                // 第一次 直接显示
                mHolder.tvLetter.setVisibility(View.VISIBLE);
                mHolder.tvLetter.setText(list.get(position).getFirstPinYin());
            } else {
                // 获取上个char 与现在的数据比较
                String lastFirstPinYin = list.get(position - 1).getFirstPinYin();
                // Example: letters A, A, B give headers at positions 0 and 2, with position 1's
                // header hidden. Header visibility is set on every bind because rows are recycled.
                if (list.get(position).getFirstPinYin().equals(lastFirstPinYin)) {
                    mHolder.tvLetter.setVisibility(View.GONE);
                } else {
                    mHolder.tvLetter.setVisibility(View.VISIBLE);
                    mHolder.tvLetter.setText(list.get(position).getFirstPinYin());
                }
            }

            final String telenumber = list.get(position).getTelenumber();
            // Masks characters 4–7, e.g. 13812345678 shows 138****5678. Numbers shorter than 7
            // characters, such as a service number, are shown as they are.
            String tele = telenumber.length() < 7 ? telenumber : telenumber.substring(0,3)+"****"+telenumber.substring(7,telenumber.length());
            mHolder.tvtele.setText(tele);
            mHolder.tvTitle.setText(list.get(position).getName());
            // A job of "" or the text "null" clears the field; any other value is shown in
            // parentheses, so Teacher becomes (Teacher).
            if(!list.get(position).getJop().equals("")&&!list.get(position).getJop().equals("null")) {
                mHolder.memberjob.setText("(" + list.get(position).getJop() + ")");
            }else if(list.get(position).getJop().equals("null")||list.get(position).getJop().equals("")){
                mHolder.memberjob.setText("");
            }
            // Loads the avatar cropped to a circle, with the same default image shown while
            // loading and on failure. The SOURCE strategy caches the downloaded original on disk.
            Glide.with(mContext).load(list.get(position).getUserHeadPic()).placeholder(R.mipmap.moren_yuan)
                    .error(R.mipmap.moren_yuan).bitmapTransform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mHolder.iv_lv_item_heads);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section index 33 maps straight to the first row.
        if(sectionIndex == 33){
            return 0;
        }
        // Otherwise the index is compared as a character code with each item's upper-cased first
        // letter, so 66 matches the first item whose letter is B or b. The method returns that
        // position plus one, and returns -1 when no item has the letter.
        for (int i = 0; i < getCount(); i++) {
            String L = list.get(i).getFirstPinYin();
            char firstChar = L.toUpperCase().charAt(0);
            if (firstChar == sectionIndex)
                return i+1;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvtele;
        TextView memberjob;
        ImageView iv_lv_item_heads;
    }

}
