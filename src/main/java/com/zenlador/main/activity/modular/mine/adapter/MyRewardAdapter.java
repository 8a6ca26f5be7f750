/*
 * Shows reward records in rows of the reward detail layout, with the description, cash amount and
 * creation time in each row. Rows are recycled through a holder cached in the view tag.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyRewardBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

public class MyRewardAdapter extends BaseAdapterHelper<MyRewardBean> {

    public MyRewardAdapter(Context context, List<MyRewardBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyRewardBean> list, LayoutInflater inflater) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reward_detail, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        // A null entry leaves the row's text unchanged, which on a recycled row is the previous
        // item's text.
        if (list.get(position) != null) {
            // Appending "" turns each value into a String, so a null description is displayed as
            // "null".
            holer.te_reward_type.setText(list.get(position).getDescription() + "");
            holer.te_reward_num.setText(list.get(position).getCashPay() + "");
            // The pattern passed to CommonUtils starts with a space, unlike the pattern the order
            // list uses.
            holer.te_reward_date.setText(CommonUtils.getDateToString(list.get(position).getCreatedOn(), " yyyy/MM/dd HH:mm:ss"));
        }
        return convertView;
    }

    /**
     * Holds the three text views found once when the row is inflated.
     */
    class ViewHoler {
        private TextView te_reward_type, te_reward_num, te_reward_date;

        public ViewHoler(View view) {
            te_reward_type = (TextView) view.findViewById(R.id.te_reward_type);
            te_reward_date = (TextView) view.findViewById(R.id.te_reward_date);
            te_reward_num = (TextView) view.findViewById(R.id.te_reward_num);
        }
    }
}
