/*
 * Fills a ListView of people, each row showing a first-letter header, a name, an optional job in
 * brackets and a checkbox. getView reuses rows through a ViewHolder kept in the view tag. It
 * decides whether to show the header by comparing each item with the one before it, so the list
 * must already be grouped by that letter. getPositionForSection lets an index bar jump to the
 * first item that has a given letter.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.TransferBean;

import java.util.List;

public class TransferAdapter extends BaseAdapter implements SectionIndexer {
    private List<TransferBean> list = null;
    private Context mContext;
    private SectionIndexer mIndexer;

    public TransferAdapter(Context mContext, List<TransferBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A new row is inflated only when the ListView offers no recycled view; otherwise the
        // holder stored in the tag is reused, which avoids repeating the findViewById calls.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_transfer_list, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_lv_item_name);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            viewHolder.img_choose = (ImageView) view.findViewById(R.id.iv_lv_item_head);
            //checkBox
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            ///职业
            viewHolder.tvjop = (TextView) view.findViewById(R.id.tv_lv_item_jop);
            viewHolder.re_members = (RelativeLayout) view.findViewById(R.id.relative_members);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        TransferBean mContent = list.get(position);
        // A header appears only at the start of each letter group. For example, first letters A,
        // A, B give headers at positions 0 and 2 and none at position 1.
        if (position == 0) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getFirstPinYin());
        } else {
            String lastCatalog = list.get(position - 1).getFirstPinYin();
            if (mContent.getFirstPinYin().equals(lastCatalog)) {
                viewHolder.tvLetter.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getFirstPinYin());
            }
        }


        // The checkbox is set in both cases because a recycled row may still show the previous
        // item's state; here it only mirrors the bean and never writes back to it.
        if (list.get(position).isChecked()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }


        viewHolder.tvTitle.setText(this.list.get(position).getNickName());

        // A job that is empty or the literal string "null" gets no bracketed text; any other job
        // is shown as "(job)".
        if (list.get(position).getJop().equals("") || list.get(position).getJop().equals("null")) {
        } else {
            viewHolder.tvjop.setText("(" + list.get(position).getJop() + ")");
        }
        // Clears the text in those same two cases, so a recycled row cannot keep another person's
        // job.
        if (list.get(position).getJop().equals("null") || list.get(position).getJop().equals("")) {
            viewHolder.tvjop.setText("");
        }

        return view;
    }

    public int getPositionForSection(int section) {
        // Section value 33 always maps to the top of the list.
        if (section == 33) {
            return 0;
        }
        // Upper-cases each item's first pinyin letter and compares its char code with the section.
        // Returns the first matching index plus one, or -1 when nothing matches; for example,
        // items "a" and "b" with section 'B' return 2.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = this.list.get(i).getFirstPinYin().toUpperCase();
            if (sortStr.charAt(0) == section) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    public Object[] getSections() {
        return null;
    }

    static final class ViewHolder {
        CheckBox checkBox;
        ImageView img_choose;
        RelativeLayout re_members;
        TextView tvLetter;
        TextView tvTitle;
        //职业
        TextView tvjop;
    }
}
