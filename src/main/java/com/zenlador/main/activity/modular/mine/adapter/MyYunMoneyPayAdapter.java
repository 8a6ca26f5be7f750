/*
 * Lists payment records, showing the amount, the description and the formatted creation time in
 * each row. Rows are recycled through a holder kept in the view tag, and entries are read without
 * a null check.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyYunMoneyPayBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

public class MyYunMoneyPayAdapter extends BaseAdapterHelper<MyYunMoneyPayBean> {

    public MyYunMoneyPayAdapter(Context context, List<MyYunMoneyPayBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyYunMoneyPayBean> list, LayoutInflater inflater) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myyunmoney_detail_pay, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        // Widening to float before dividing keeps the cents: 1500 shows "15.0" and 1999 shows
        // "19.99". No sign is added, unlike the recharge list.
        float cashpayAount = list.get(position).getAccountNum();
        holer.te_yunbi_num.setText("" + cashpayAount  /100);

        // The description is passed straight to setText, without the "" conversion the recharge
        // list uses.
        holer.te_pay_type.setText(list.get(position).getDescription());

        String payDate = list.get(position).getCreatedOn();

        // The same space-led date and time pattern as the recharge list.
        payDate=CommonUtils.getDateToString(payDate," yyyy/MM/dd HH:mm:ss");
        holer.te_pay_date.setText(payDate);

        return convertView;
    }

    /**
     * Caches the amount, type and date views once per inflated row.
     */
    class ViewHoler {

        private TextView te_yunbi_num, te_pay_type, te_pay_date;

        public ViewHoler(View view) {

            te_yunbi_num = (TextView) view.findViewById(R.id.te_yunbi_num);

            te_pay_type = (TextView) view.findViewById(R.id.te_pay_type);

            te_pay_date = (TextView) view.findViewById(R.id.te_pay_date);
        }
    }
}
