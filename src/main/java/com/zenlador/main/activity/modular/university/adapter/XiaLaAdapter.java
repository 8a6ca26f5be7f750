package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.university.activity.UniversityHomeActivity;
import com.zenlador.main.activity.modular.university.model.QiyeNameBean;

import java.util.List;

/**
 * The drop-down list of the user's companies. The company that is open now
 * (UniversityHomeActivity.CUID) is drawn in red with the mark on the right.
 */
public class XiaLaAdapter extends BaseAdapterHelper<QiyeNameBean> {

    public XiaLaAdapter(Context context, List<QiyeNameBean> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<QiyeNameBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bottom_pay_colloge, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.iconRight = (ImageView) convertView.findViewById(R.id.icon_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QiyeNameBean bean = list.get(position);
        holder.name.setText(bean.getCorpName() == null ? "" : bean.getCorpName());
        if (bean.getCUID() == UniversityHomeActivity.CUID) {
            holder.name.setTextColor(context.getResources().getColor(R.color.red_course));
            holder.iconRight.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.all_6));
            holder.iconRight.setVisibility(View.GONE);
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        ImageView iconRight;
    }
}
