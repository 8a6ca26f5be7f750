/*
 * Lists people by name, one row per NojihuoBean, with any job shown in parentheses after the name.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.university.model.NojihuoBean;

import java.util.List;

public class NojihuoAdapter extends BaseAdapterHelper<NojihuoBean> {
    class ViewHoler {
        private TextView tv_jop;
        private TextView tv_name;

        public ViewHoler(View convertView) {
            this.tv_name = (TextView) convertView.findViewById(R.id.tv_nomember_name);
            this.tv_jop = (TextView) convertView.findViewById(R.id.tv_nomember_jop);
        }
    }

    public NojihuoAdapter(Context context, List<NojihuoBean> list) {
        super(context, list);
    }

    /**
     * Reuses the given row and holder when present, so both text views are set on every bind.
     */
    public View getItemView(int position, View convertView, ViewGroup parent, List<NojihuoBean> list, LayoutInflater inflater) {
        ViewHoler holer;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_nojihuo_member, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        holer.tv_name.setText(list.get(position).getName());
        // An empty job or the literal "null" clears the view, so a recycled row drops the previous
        // person's job. "Teacher" is shown as "(Teacher)".
        if (list.get(position).getJob().equals("") || list.get(position).getJob().equals("null")) {
            if (list.get(position).getJob().equals("null") || list.get(position).getJob().equals("")) {
                holer.tv_jop.setText("");
            }
        } else {
            holer.tv_jop.setText("(" + list.get(position).getJob() + ")");
        }
        return convertView;
    }
}
