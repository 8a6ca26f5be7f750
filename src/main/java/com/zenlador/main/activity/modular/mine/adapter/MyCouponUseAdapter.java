/*
 * Shows coupons that are already used or expired. Each row shows only the coupon name and a status
 * text. The status comes from a type fixed when the adapter is built, not from the coupon itself.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyCouponBean;

import java.util.List;

/**
 * 已使用或者过期
 */

public class MyCouponUseAdapter extends BaseAdapterHelper<MyCouponBean> {

    /**
     * Set once by the constructor and applied to every row. The value 2 shows "已过期". Any other
     * value shows "已使用".
     */
    private int type;

    public MyCouponUseAdapter(Context context, List<MyCouponBean> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyCouponBean> list, LayoutInflater inflater) {
        ViewHoler viewHoler = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_other_layout, parent, false);
            viewHoler = new ViewHoler(convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.tv_introduce.setText(list.get(position).getCouponName());
        // Every row in one adapter gets the same status. Showing the other status needs a second
        // adapter built with a different type.
        if (type == 2) {
            viewHoler.tv_data.setText("已过期");
        } else {
            viewHoler.tv_data.setText("已使用");
        }
        return convertView;
    }

    /**
     * Holds the name and status text views, looked up once per inflated row.
     */
    class ViewHoler {
        private TextView tv_introduce, tv_data;

        public ViewHoler(View convertView) {
            tv_introduce = convertView.findViewById(R.id.tv_introduce);
            tv_data = convertView.findViewById(R.id.tv_data);

        }
    }
}
