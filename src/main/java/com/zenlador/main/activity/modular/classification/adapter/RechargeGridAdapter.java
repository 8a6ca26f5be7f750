/*
 * Fills a recharge grid with one cell per RechargeBean. Each cell shows a selling price and a coin
 * amount, and its background switches with the bean's check flag. Which bean is checked is decided
 * outside this adapter; binding only reads the flag.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.RechargeBean;

import java.util.List;

/**
 * Description: 充值左侧GRID适配器
 */
public class RechargeGridAdapter extends BaseAdapterHelper<RechargeBean> {
    public RechargeGridAdapter(Context context, List<RechargeBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<RechargeBean> list, LayoutInflater mInflater) {
        MyViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.recharege_grid_item,parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MyViewHolder) convertView.getTag();
        }
        //选中状态
        if(list.get(position).isCheck()){
            holder.mRelativeRechargeMain.setBackgroundResource(R.drawable.buy_money_background_choose);
        }else{
            holder.mRelativeRechargeMain.setBackgroundResource(R.drawable.buy_money_background);
        }
        // Both values are divided by 100 before display. The price line always ends with a fixed
        // .00, and the amount line is followed by 云币.
        holder.mTextViewShowJia.setText("售价：￥"+list.get(position).getCoinSellPrice()/100+".00");
        holder.mTextViewMoney.setText(list.get(position).getCoinlPrice()/100+"云币");
        return convertView;
    }
    class MyViewHolder{
        private TextView mTextViewShowJia;
        private TextView mTextViewMoney;
        private RelativeLayout mRelativeRechargeMain;

        public MyViewHolder(View view){
            mRelativeRechargeMain = (RelativeLayout) view.findViewById(R.id.rl_recharge_main);
            mTextViewMoney = (TextView) view.findViewById(R.id.tv_money);
            mTextViewShowJia = (TextView) view.findViewById(R.id.tv_shoujia_money);
        }
    }
}
