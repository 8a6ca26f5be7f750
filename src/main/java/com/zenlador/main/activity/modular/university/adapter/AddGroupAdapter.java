/*
 * Feeds a list of PersonBean rows into a ListView, one item_qunperson row per entry, and reuses
 * row views through a ViewHolder kept in each view's tag. Each row shows a letter header only
 * where its pinyin initial differs from the row above. It also shows a selected or unselected mark
 * from istrue(), a circular avatar loaded through GlideDownLoadImage, and a name cut to five
 * characters. The list is kept by reference, so getView always reads the caller's current
 * contents. Of the SectionIndexer methods, only getSectionForPosition does real work, scanning the
 * rows for a matching initial.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.List;

public class AddGroupAdapter extends BaseAdapter implements SectionIndexer {
    private List<PersonBean> list = new ArrayList<PersonBean>();
    class ViewHolder {
        ImageView headpic;//头像
        TextView name;//姓名
        TextView tvLetter; //字母
        TextView tv1;//转让群主
        TextView tv2;//移除此人
        ImageView choose;
        ImageView select;
        RelativeLayout relativ_choose;

    }


    public AddGroupAdapter(List<PersonBean> list, Context context) {
        this.list = list;
        mContext = context;
    }

    private Context mContext;

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the ListView then shows no rows.
        if (list != null && list.size() > 0) {
            return list.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int i) { return  list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    private int cuid;
    private int groupid;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are inflated and looked up only when no recycled view is passed in;
        // otherwise the holder stored with setTag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_qunperson, null);
            holder.relativ_choose = (RelativeLayout) view.findViewById(R.id.relativ_choose);
            holder.choose=(ImageView)view.findViewById(R.id.item_choose);
            holder.select = (ImageView)view.findViewById(R.id.item_select);
            holder.name = (TextView) view.findViewById(R.id.item_tv_qunzhujob);
            holder.tv1 = (TextView) view.findViewById(R.id.item_tv_zhuanranqunzhu);
            holder.tv2 = (TextView) view.findViewById(R.id.item_tv_yichuciren);
            holder.headpic = (ImageView) view.findViewById(R.id.item_imag_pic);
            holder.tvLetter = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // These are reset on every bind because a recycled row may still carry visibility from an
        // earlier position: both action labels are hidden and the choose area is shown.
        holder.tv1.setVisibility(View.GONE);
        holder.tv2.setVisibility(View.GONE);
        holder.relativ_choose.setVisibility(View.VISIBLE);


        PersonBean bean = list.get(i);
        if (list == null || list.size() <= 0) {

        } else {
//            提取首字母
            if (i == 0) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(list.get(i).getFirstPinYin());
            } else {
//            提取上一个字母
                String s = list.get(i - 1).getFirstPinYin();
//                提取当前字母
                if (list.get(i).getFirstPinYin().equals(s)) {
                    holder.tvLetter.setVisibility(View.GONE);
                } else {
                    holder.tvLetter.setVisibility(View.VISIBLE);
                    holder.tvLetter.setText(list.get(i).getFirstPinYin());
                }
            }

            // Exactly one mark is visible: choose when the person is not selected, select when
            // they are.
            if (!list.get(i).istrue()){
                holder.choose.setVisibility(View.VISIBLE);
                holder.select.setVisibility(View.GONE);
            }
            if (list.get(i).istrue()){
                holder.select.setVisibility(View.VISIBLE);
                holder.choose.setVisibility(View.GONE);
            }

//            显示头像
            String imgpath = list.get(i).getUserHeadPic();
            GlideDownLoadImage.getInstance().loadCircleImage(mContext, imgpath, holder.headpic);


//          显示名字
            String name = list.get(i).getName();
            // Longer names are cut with no ellipsis, so "ABCDEFG" is shown as "ABCDE".
            if (name.length() > 5) {
                String name1 = name.substring(0, 5);
                holder.name.setText(name1);
            } else {
                holder.name.setText(name);
            }
        }
        return view;
    }
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int i) {

        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // The argument is compared as a character code: 33 returns 0 at once, and otherwise the
        // first row whose upper-cased initial starts with that character gives its index plus one.
        // For initials a, b, b and the argument 'B', the result is 2. When no row matches, the
        // result is -1.
        if (i == 33) {
            return 0;
        }
        for (int index = 0; index < getCount(); index++) {
            String sortStr = (list.get(index).getFirstPinYin()).toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == i) {
                return index + 1;
            }
        }
        return -1;
    }

}
