package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.activity.UniversityHomeActivity;
import com.zenlador.main.activity.modular.university.model.QiyeNameBean;

import java.util.List;

/**
 * The drop-down list of the user's companies. The company that is open now
 * (UniversityHomeActivity.CUID) is drawn in red with the mark on the right.
 */
public class XiaLaAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<QiyeNameBean> mData;

    public XiaLaAdapter(Context context, List<QiyeNameBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_pay_colloge, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.iconRight = (ImageView) convertView.findViewById(R.id.icon_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QiyeNameBean bean = mData.get(position);
        holder.name.setText(bean.getCorpName() == null ? "" : bean.getCorpName());
        if (bean.getCUID() == UniversityHomeActivity.CUID) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.red_course));
            holder.iconRight.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.all_6));
            holder.iconRight.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        ImageView iconRight;
    }
}
