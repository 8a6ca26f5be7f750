/*
 * Shows people as a checklist grouped under first-pinyin letter headers. Tapping a row flips the
 * checked flag on that person's PersonBean and redraws the list. Selection state lives in the
 * shared list rather than in the views, so the caller reads the chosen people from the same list
 * it passed in. getPositionForSection maps an index-bar letter to a row.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PersonBean;

import java.util.List;

public class NoDistributionAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<PersonBean> list = null;

    public class MyViewHolder {
        CheckBox checkBox;
        LinearLayout ll_item;
        TextView name1;
        TextView phone;
        TextView tv_lv_item_tag;
    }

    public NoDistributionAdapter(Context mContext, List<PersonBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses the given row view and holder when one is passed, and rebinds the header, name, check
     * state and click listener each time.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        // Captured as final so the click listener below toggles this bind's person, even after the
        // view is recycled for another position.
        final PersonBean content = this.list.get(position);
        if (view == null) {
            myViewHolder = new MyViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_distribution_people, null);
            myViewHolder.checkBox = (CheckBox) view.findViewById(R.id.ch_addper);
            myViewHolder.tv_lv_item_tag = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            myViewHolder.name1 = (TextView) view.findViewById(R.id.tv_item_list_name);
            myViewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // A header shows on the first row and wherever the first pinyin differs from the previous
        // row. The list must be sorted by that letter for each group to get exactly one header.
        if (position == 0) {
            myViewHolder.tv_lv_item_tag.setVisibility(View.VISIBLE);
            myViewHolder.tv_lv_item_tag.setText(content.getFirstPinYin());
        } else if (content.getFirstPinYin().equals(this.list.get(position - 1).getFirstPinYin())) {
            myViewHolder.tv_lv_item_tag.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_lv_item_tag.setVisibility(View.VISIBLE);
            myViewHolder.tv_lv_item_tag.setText(content.getFirstPinYin());
        }
        myViewHolder.name1.setText("" + content.getName());
        // The checkbox is driven only from the model flag, so recycled rows never keep another
        // person's check mark.
        myViewHolder.checkBox.setChecked(content.isCheckBox());
        // Taps are handled on the whole row. The flag is flipped on the bean, and
        // notifyDataSetChanged then redraws the checkbox from it.
        myViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (content.isCheckBox()) {
                    content.setCheckBox(false);
                } else {
                    content.setCheckBox(true);
                }
                NoDistributionAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Matches sectionIndex against the character code of each person's uppercased first letter and
     * returns the first match's index plus one. For example, 'C' (67) first seen at row 2 gives 3.
     * Index 33 gives 0, and no match gives -1.
     */
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex == 33) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            if (this.list.get(i).getFirstPinYin().toUpperCase().charAt(0) == sectionIndex) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }
}
