/*
 * Lists spending records using the recharge bean type, showing the amount, description and
 * creation time in each row of the spending layout. Rows are recycled through a holder in the view
 * tag, and a null entry leaves the row unchanged.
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

public class MyYunMoneyXiaofeiAdapter extends BaseAdapterHelper<MyYunMoneyChongZhiBean> {

    public MyYunMoneyXiaofeiAdapter(Context context, List<MyYunMoneyChongZhiBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyYunMoneyChongZhiBean> list, LayoutInflater inflater) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myyunmoney_detail_xiaofei, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        MyYunMoneyChongZhiBean myop = list.get(position);
        if (myop != null) {
            // The amount is divided by 100 in accountNum's own type and shown without a sign. If
            // that type is integral, the fraction is dropped, so 1550 would show "15".
            holer.te_yunbi_num.setText(myop.getAccountNum() /100+ "");
            String payDate = myop.getCreatedOn();
            // The same space-led date and time pattern as the recharge list.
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
