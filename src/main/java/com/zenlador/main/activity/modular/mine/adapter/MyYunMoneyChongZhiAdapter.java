/*
 * Lists recharge records, each row showing the amount added, its description and when it was
 * created. Rows are recycled via a holder in the view tag, and a null entry leaves the row as it
 * was.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyYunMoneyChongZhiBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

public class MyYunMoneyChongZhiAdapter extends BaseAdapterHelper<MyYunMoneyChongZhiBean> {

    public MyYunMoneyChongZhiAdapter(Context context, List<MyYunMoneyChongZhiBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyYunMoneyChongZhiBean> list, LayoutInflater inflater) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myyunmoney_detail_chongzhi, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        MyYunMoneyChongZhiBean myop = list.get(position);
        if (myop != null) {
            // Storing accountNum in a float makes the division by 100 keep the fraction. For
            // example, 1500 shows "+15.0" and 1550 shows "+15.5", and the text always starts with
            // a plus.
            float cashpayAount = myop.getAccountNum();
            holer.te_yunbi_num.setText("+" + cashpayAount/100);
            String payDate = myop.getCreatedOn();
            // The pattern starts with a space, matching the other money record lists.
            payDate = CommonUtils.getDateToString(payDate, " yyyy/MM/dd HH:mm:ss");
            holer.te_chongzhi_date.setText(payDate);
            // Appending "" means a null description is shown as "null".
            holer.te_chongzhi_type.setText(myop.getDescription() + "");
        }
        return convertView;
    }

    /**
     * Caches the row's text views once per inflated layout.
     */
    class ViewHoler {

        private TextView te_yunbi_num, te_chongzhi_type , te_issuccess, te_chongzhi_date;

        public ViewHoler(View view) {

            te_yunbi_num = (TextView) view.findViewById(R.id.te_yunbi_num);
            te_chongzhi_type = (TextView) view.findViewById(R.id.te_chongzhi_type);
            te_issuccess = (TextView) view.findViewById(R.id.te_issuccess);
            te_chongzhi_date = (TextView) view.findViewById(R.id.te_chongzhi_date);
        }
    }
}
