/*
 * Binds industry entries into cells, hiding the right divider on every third cell, and passes the
 * tapped entry's dictionary value to a listener registered through setmItemOnClickListener.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.LocationbusinessBean;

import java.util.List;

public class MyIndustryAdapter extends BaseAdapterHelper<LocationbusinessBean> {
    /**
     * Receives taps; it must be set before any item is tapped, since onClick calls it without a
     * null check.
     */
    private ItemOnClickListener mItemOnClickListener;

    public MyIndustryAdapter(Context context, List<LocationbusinessBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<LocationbusinessBean> list, LayoutInflater layoutInflater) {
        ViewHolder  holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_industry, parent, false);
            holder = new ViewHolder (convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder ) convertView.getTag();
        }

        holder.te_industry.setText(list.get(position).getDescription());
        if(position==list.size()-1){
            holder.view_right.setVisibility(View.GONE);
        }
        // Positions 2, 5, 8 and so on close a group of three and lose their right divider; every
        // other position gets it back, which also restores it on a recycled view.
        if((position+1)%3==0){
            holder.view_right.setVisibility(View.GONE);
        }else{
            holder.view_right.setVisibility(View.VISIBLE);
        }


        // A new listener is set on every bind so a recycled view reports the row it now shows, not
        // the one it was created for.
        holder.te_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the entry's dictionary value, not its index, whatever the parameter name
                // in ItemOnClickListener suggests.
                String typeNumber = list.get(position).getDictionaryValueChar();
                mItemOnClickListener.itemOnClickListener(v, typeNumber);
            }
        });
        return convertView;
    }

    class ViewHolder  {
        private TextView te_industry;
        private View  view_right;
        public ViewHolder (View itemView) {
            te_industry = (TextView) itemView.findViewById(R.id.te_industry);
            view_right = itemView.findViewById(R.id.view_right);

        }
    }
    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }
    /**
     * Callback for taps on an entry; its String argument carries the entry's dictionary value.
     */
    public interface ItemOnClickListener {
        void itemOnClickListener(View view, String position);
    }
}
