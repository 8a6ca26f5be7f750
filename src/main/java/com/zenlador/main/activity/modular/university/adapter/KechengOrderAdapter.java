/*
 * Fills course-order rows from CourseorderBean items through BaseAdapterHelper. Each row shows the
 * quantity, description, order number, date, buyer and two amounts beside the course picture.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.university.model.CourseorderBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class KechengOrderAdapter extends BaseAdapterHelper<CourseorderBean> {

    public KechengOrderAdapter(Context context, List<CourseorderBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<CourseorderBean> mlist, LayoutInflater mInflater) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching keeps the layout size attributes, and
            // tagging the holder lets recycled rows skip the lookups.
            convertView = mInflater.inflate(R.layout.item_course_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseorderBean bean = mlist.get(position);

        // A null item returns the view unchanged, so a recycled row keeps its previous contents.
        if (bean != null) {
            holder.pernums.setText("数量：" + bean.getOrderNum());
            // Concatenating with an empty string turns each value into text, so a null shows as
            // the word null.
            holder.describ.setText(bean.getTopicRecommend() + "");
            holder.bianhao.setText(bean.getLocalOrderID() + "");
            holder.times.setText(bean.getOrderDate() + "");
            // Both amounts are divided by 100 before being shown with the 云币 unit, so a stored
            // 1500 is shown as fifteen units. The first is labelled as the price and the second as
            // the amount actually paid.
            holder.zongprice.setText("价格：" + bean.getAllProductTotle() / 100 + "云币");
            holder.sellprice.setText("实付款：" + bean.getAllOrderTotal() / 100 + "云币");
            holder.goumaoren.setText("购买人：" + bean.getUserNickName());

            GlideDownLoadImage.getInstance().loadImage(context, bean.getTopicPic(), holder.iv_pic);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView describ, pernums, bianhao, times, zongprice, sellprice, goumaoren;

        /**
         * The lookups use ids whose names differ from the field names, for example times reads
         * tv_data and bianhao reads tv_LocalOrderID.
         */
        public ViewHolder(View convertView) {
            iv_pic = (ImageView) convertView.findViewById(R.id.img_order);
            describ = (TextView) convertView.findViewById(R.id.tv_miaoshu);
            pernums = (TextView) convertView.findViewById(R.id.tv_num);
            bianhao = (TextView) convertView.findViewById(R.id.tv_LocalOrderID);
            times = (TextView) convertView.findViewById(R.id.tv_data);
            goumaoren = (TextView) convertView.findViewById(R.id.tv_goumairen);
            zongprice = (TextView) convertView.findViewById(R.id.tv_zongprice);
            sellprice = (TextView) convertView.findViewById(R.id.tv_fu_price);
        }
    }
}
