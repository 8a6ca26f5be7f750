/*
 * Lists reward entries in the same row layout as the reward detail list, showing each entry's
 * message, its money as a plus-signed two-decimal amount and its creation time. Rows are recycled
 * through a holder stored in the view tag, and a null entry leaves the row unchanged.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyJiangLi;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;
import java.util.Locale;

public class MyRewardMainAdapter extends BaseAdapterHelper<MyJiangLi> {

    public MyRewardMainAdapter(Context context, List<MyJiangLi> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyJiangLi> list, LayoutInflater inflater) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reward_detail, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        // Reads the adapter's own list field rather than the list parameter passed into this
        // method.
        if (this.list.get(position) != null) {
            holer.te_reward_type.setText(this.list.get(position).getMsg() + "");
            // Money is in cents and shown with two decimals, so 500 shows "+5.00" and 550 shows "+5.50".
            holer.te_reward_num.setText("+" + String.format(Locale.US, "%.2f", this.list.get(position).getMoney() / 100.0));
            // Uses the same space-led date pattern as the other reward list.
            holer.te_reward_date.setText(CommonUtils.getDateToString(this.list.get(position).getCreatedOn(), " yyyy/MM/dd HH:mm:ss"));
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
