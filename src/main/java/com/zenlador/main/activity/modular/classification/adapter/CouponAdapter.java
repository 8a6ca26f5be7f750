/*
 * Builds one list row per coupon. getItemView inflates or reuses coupon_item_layout and caches its
 * four views in a MyViewHolder stored as the row's tag. It then fills in the coupon name, the
 * formatted expiry date and a pair of left/right background images. The image pair depends only on
 * whether the coupon price is zero, so rows of both kinds can share recycled views without
 * leftover state.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.CouponBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

/**
 * 优惠券
 */
public class CouponAdapter extends BaseAdapterHelper<CouponBean> {
    public CouponAdapter(Context context, List<CouponBean> mList) {
        super(context, mList);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<CouponBean> mList, LayoutInflater inflater) {
        MyViewHolder holder;
        // 页面优化
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.coupon_item_layout, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A non-null convertView was inflated by this method earlier, so its tag is always a
            // MyViewHolder.
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.mTextViewIntroduce.setText(mList.get(position).getCouponName());//优惠券介绍
        //设置过期时间
        String dateToString = CommonUtils.getDateToString(mList.get(position).getValidPeriod(), "yyyy-MM-dd");
        holder.mTextViewData.setText(dateToString+"过期");
        //根据couponPrice判断优惠券的类型
        if(mList.get(position).getCouponPrice()==0){
            holder.mImageViewLeft.setBackgroundResource(R.mipmap.coupan_yunbil);
            holder.mImageViewRight.setBackgroundResource(R.mipmap.coupan_yunbir);
        }else{
            holder.mImageViewLeft.setBackgroundResource(R.mipmap.coupan_manjianl);
            holder.mImageViewRight.setBackgroundResource(R.mipmap.coupan_manjianr);
        }

        return convertView;
    }

    class MyViewHolder {
        private ImageView mImageViewLeft, mImageViewRight;//左侧区域和右侧区域
        private TextView mTextViewIntroduce, mTextViewData;//优惠券介绍和过期时间

        public MyViewHolder(View view) {
            this.mImageViewLeft = view.findViewById(R.id.iv_left);
            this.mImageViewRight= view.findViewById(R.id.iv_right);
            this.mTextViewIntroduce = view.findViewById(R.id.tv_introduce);
            this.mTextViewData = view.findViewById(R.id.tv_data);
        }
    }
}
