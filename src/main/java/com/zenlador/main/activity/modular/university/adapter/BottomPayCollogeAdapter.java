/*
 * Lists CollogeBean.ResultBean entries by corporate name. The entry whose isChoice() is true is
 * shown in the red_course color with a right icon, and the others in the all_6 color without it.
 * Rows are recycled through a static ViewHolder stored in the view tag. getItem returns null and
 * getItemId returns 0, so this adapter identifies an item only by its position.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.CollogeBean;

import java.util.ArrayList;
import java.util.List;

public class BottomPayCollogeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CollogeBean.ResultBean> mDate = new ArrayList<>();

    public BottomPayCollogeAdapter(Context context, List<CollogeBean.ResultBean> resultBeen) {
        mDate = resultBeen;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDate.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_pay_colloge, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.iconRight = (ImageView) convertView.findViewById(R.id.icon_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CollogeBean.ResultBean resultBean = mDate.get(position);
        // Each branch sets color, text and icon visibility, so a recycled row never keeps the
        // styling of the entry it showed before.
        if (resultBean.isChoice()) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.red_course));
            holder.iconRight.setVisibility(View.VISIBLE);
            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.name.setText(resultBean.getCorpName() + "");
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.all_6));
            holder.name.setText(resultBean.getCorpName() + "");
            holder.iconRight.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static final class ViewHolder {
        TextView name;
        ImageView iconRight;
    }
}
