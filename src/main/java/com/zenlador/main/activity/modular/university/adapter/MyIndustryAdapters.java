/*
 * Shows industry entries as cells laid out in rows of three, each with its description and a
 * right-hand divider. A tap reports the tapped entry's dictionary value to a listener registered
 * with setmItemOnClickListener. getItemView binds one cell and receives the list and inflater as
 * arguments.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.LocationbusinessBean;

import java.util.List;

public class MyIndustryAdapters extends BaseAdapterHelper<LocationbusinessBean> {
    private ItemOnClickListener mItemOnClickListener;

    class ViewHolder {
        private TextView te_industry;
        private View view_right;

        public ViewHolder(View convertView) {
            this.te_industry = (TextView) convertView.findViewById(R.id.te_industry);
            this.view_right = convertView.findViewById(R.id.view_right);
        }
    }

    /**
     * Receives the tapped view and the entry's dictionary value.
     */
    public interface ItemOnClickListener {
        void itemOnClickListener(View view, String str);
    }

    public MyIndustryAdapters(Context context, List<LocationbusinessBean> list) {
        super(context, list);
    }

    /**
     * Reuses the given cell and its ViewHolder when one is passed, so the divider visibility is
     * set on every bind.
     */
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<LocationbusinessBean> list, LayoutInflater inflater) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_industry, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.te_industry.setText(list.get(position).getDescription());
        if (position == list.size() - 1) {
            viewHolder.view_right.setVisibility(View.GONE);
        }
        // Hide the right divider on the last cell of each row of three
        if ((position + 1) % 3 == 0) {
            viewHolder.view_right.setVisibility(View.GONE);
        } else {
            viewHolder.view_right.setVisibility(View.VISIBLE);
        }
        // The listener is called without a null check, so setmItemOnClickListener must be called
        // before any cell can be tapped.
        viewHolder.te_industry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyIndustryAdapters.this.mItemOnClickListener.itemOnClickListener(view, list.get(position).getDictionaryValueChar());
            }
        });
        return convertView;
    }

    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }
}
