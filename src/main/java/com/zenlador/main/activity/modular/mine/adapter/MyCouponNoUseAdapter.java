/*
 * Shows unused coupons. Each row gets the coupon name, an expiry line built from the coupon's
 * valid period and a pair of left and right background images picked by price. Row views are
 * recycled through a holder stored in the view's tag.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyCouponBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

public class MyCouponNoUseAdapter extends BaseAdapterHelper<MyCouponBean> {

    public MyCouponNoUseAdapter(Context context, List<MyCouponBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyCouponBean> list, LayoutInflater inflater) {
        ViewHoler viewHoler = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_item_layout, parent, false);
            viewHoler = new ViewHoler(convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.tv_introduce.setText(list.get(position).getCouponName());
        // The valid-period value is formatted with the pattern yyyy-MM-dd, and the next line
        // appends "过期" to it.
        String time = CommonUtils.getDateToString(list.get(position).getValidPeriod(), "yyyy-MM-dd");
        viewHoler.tv_data.setText(time + "过期");
        // A price of exactly 0 selects the coupan_yunbi pair. Any other value, including a
        // negative one, selects the coupan_manjian pair. Both branches set both images, so a
        // recycled row never keeps the backgrounds of another coupon.
        if (list.get(position).getCouponPrice() == 0) {
            viewHoler.iv_left.setBackgroundResource(R.mipmap.coupan_yunbil);
            viewHoler.iv_right.setBackgroundResource(R.mipmap.coupan_yunbir);
        } else {
            viewHoler.iv_left.setBackgroundResource(R.mipmap.coupan_manjianl);
            viewHoler.iv_right.setBackgroundResource(R.mipmap.coupan_manjianr);
        }
        return convertView;
    }

    /**
     * Holds the two text views and the two image views of a coupon row, looked up once per
     * inflated row.
     */
    class ViewHoler {
        private TextView tv_introduce, tv_data;
        private ImageView iv_left, iv_right;

        public ViewHoler(View convertView) {
            iv_left = convertView.findViewById(R.id.iv_left);
            iv_right = convertView.findViewById(R.id.iv_right);
            tv_introduce = convertView.findViewById(R.id.tv_introduce);
            tv_data = convertView.findViewById(R.id.tv_data);
        }
    }
}
