/*
 * Binds order records to list rows, switching each row between a completed layout (paid amount and
 * discount) and an unpaid layout (buy and delete buttons), chosen for the whole adapter by
 * tabIndex. getItemView reuses recycled rows through ViewHolder and fills every view from the item
 * at the given position. The delete icon opens a confirmation dialog through MyAdapterListener.
 * Confirming calls deleteOrder, which posts the order id and removes the row from the shared list
 * only after the server reports success. The buy button opens BuyCourseActivity for the row's
 * product.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.BuyCourseActivity;
import com.zenlador.main.activity.modular.mine.model.MyOrderBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.AttentionDialog;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单适配器
 * */

public class MyOrderAdapter extends BaseAdapterHelper<MyOrderBean> {

    /**
     * Fixed at construction: 0 selects the completed layout, and any other value selects the
     * unpaid layout.
     */
    private int   tabIndex;
    /**
     * Holds the most recent confirmation dialog. Its button handlers read this field when they are
     * clicked, so each new delete click replaces the dialog they dismiss.
     */
    private AttentionDialog deletedialog;
    /**
     * Loading dialog for the delete request. It is replaced on each deleteOrder call and dismissed
     * in both the success and the error callback.
     */
    private LoadingDialog   dialog;

    /***
     * @param tabIndex tabIndex 0 表示已完成 1表示未支付
     */
    public MyOrderAdapter(Context context, List<MyOrderBean> list, int tabIndex) {
        super(context, list);
        this.tabIndex = tabIndex;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<MyOrderBean> list, LayoutInflater inflater) {
        ViewHolder holder = null;
        // A null convertView means a fresh row: inflate it and keep its holder in the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Format 1 and format 2 each get their own type icon, and any other value hides it. The
        // icon's width also sets the title indent further down.
        if (list.get(position).getProductformat() == 1) {
            holder.img_order_type.setVisibility(View.VISIBLE);
            holder.img_order_type.setBackgroundResource(R.mipmap.shipin);
        } else if (list.get(position).getProductformat() == 2) {
            holder.img_order_type.setVisibility(View.VISIBLE);
            holder.img_order_type.setBackgroundResource(R.mipmap.yinpin);
        } else {
            holder.img_order_type.setVisibility(View.GONE);
        }


        // Tag 1 and tag 3 each show one of two level badges; every other value, including 2, hides
        // the badge.
        if (list.get(position).getProducttag() == 1) {
            holder.img_course_level.setVisibility(View.VISIBLE);
            holder.img_course_level.setBackgroundResource(R.mipmap.jingpin_icon);
        } else if (list.get(position).getProducttag() == 3) {
            holder.img_course_level.setVisibility(View.VISIBLE);
            holder.img_course_level.setBackgroundResource(R.mipmap.vip_icon);
        } else {
            holder.img_course_level.setVisibility(View.GONE);
        }

        // The recommendation text is set only when the description is non-null, is not the literal
        // string "null" and is not empty.
        if (list.get(position).getProductdesc() != null && !list.get(position).getProductdesc().equals("null") && !list.get(position).getProductdesc().equals("")) {
            holder.te_course_detail.setText(list.get(position).getProductRecommend());
        }

        // The completed tab shows the paid amount and the discount and hides buy and delete; every
        // other tab does the reverse.
        if (tabIndex == 0) {
            holder.te_order_youhui.setVisibility(View.VISIBLE);
            holder.te_buy_course.setVisibility(View.GONE);
            holder.img_delete_order.setVisibility(View.GONE);
            holder.te_course_price.setVisibility(View.VISIBLE);
            //显示实际价格 ，除以100 ，返回的是分
            holder.te_course_price.setText("实付款：" + list.get(position).getOrdertotal() / 100 + "云币");
        } else {
            holder.te_buy_course.setVisibility(View.VISIBLE);
            holder.img_delete_order.setVisibility(View.VISIBLE);
            holder.te_course_price.setVisibility(View.GONE);
            holder.te_order_youhui.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder = holder;
        // The title indent depends on the type icon's measured width, which is known only after
        // layout. So it is applied in a pre-draw callback rather than here.
        holder.te_course_title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Builds the title with a first-line margin of icon width plus 15 px, while later
                // lines start at 0. For example, a 40 px icon gives a 55 px first-line indent.
                // Returning false cancels this draw pass, so the frame is drawn again with the
                // spanned text.
                SpannableString ss = new SpannableString(list.get(position).getProducttitle());
                int indent = finalHolder.img_order_type.getWidth() + 15;
                // Indent the first line of the title past the type icon.
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(indent, 0);
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                finalHolder.te_course_title.setText(ss);
                finalHolder.img_order_type.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        holder.te_num.setText("数量：" + list.get(position).getOrdernum());


        holder.te_qiyename.setText(list.get(position).getCuname());

        holder.te_order_num.setText("订单编号：" + list.get(position).getLocalorderid());

        // Sets the plain title first; the pre-draw callback above swaps in the indented version
        // before the row is drawn.
        holder.te_course_title.setText(list.get(position).getProducttitle());

        holder.te_study_num.setText(list.get(position).getStudynum() + "");

        // createdon is converted to a String and then formatted by CommonUtils.getDateToString
        // with a year/month/day and 24-hour time pattern.
        String createDate = String.valueOf(list.get(position).getCreatedon());

        createDate = CommonUtils.getDateToString(createDate, "yyyy/MM/dd HH:mm:ss");
        holder.te_order_date.setText(createDate);

        GlideDownLoadImage.getInstance().loadImage(context, list.get(position).getProductpic(), holder.img_ordercourse);

        // The list price is divided by 100 in the same way as the paid amount and given the same
        // unit suffix.
        holder.te_order_price.setText("价格：" + list.get(position).getProducttotal() / 100 + "云币");


        holder.te_course_detail.setText(list.get(position).getProductRecommend());

        // The discount is likewise divided by 100, but it carries no unit suffix.
        holder.te_order_youhui.setText("优惠" + list.get(position).getDiscounttotal() / 100);
        // The listener captures the position at bind time, and deleteOrder later removes the list
        // entry at that index.
        holder.img_delete_order.setOnClickListener(new MyAdapterListener(position));
        holder.te_buy_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuyCourseActivity.class);
                // courseId is passed as a String. type is "Topic" when producttype is 2 and
                // "course" for any other value.
                intent.putExtra("courseId", "" + list.get(position).getProductid());
                intent.putExtra("type", list.get(position).getProducttype() == 2 ? "Topic" : "course");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Click handler for the delete icon: it asks for confirmation before deleting the order at the
     * stored position.
     */
    class MyAdapterListener implements View.OnClickListener {
        int position;

        public MyAdapterListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {

            AttentionDialog.Builder mybuilder = new AttentionDialog.Builder(context);
            // Builds a 271 by 106 dp dialog that ignores outside touches. Cancel only dismisses
            // it; OK dismisses it and then starts the delete request.
            deletedialog = mybuilder.cancelTouchout(false).view(R.layout.attention_detail_dialog).
                    style(R.style.Dialog).heightdp(106).
                    widthdp(271).addViewOnclick(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletedialog.dismiss();
                }
            }).addViewOnclick(R.id.but_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletedialog.dismiss();
                    deleteOrder(position);
                }
            }).build();

            deletedialog.show();
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final int position) {
        // A new loading dialog is created per request, and both callbacks below dismiss it.
        dialog = new LoadingDialog(context);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", list.get(position).getId());
        // Sends the order's id field to the delete endpoint. On error the list is left untouched
        // and only a failure toast appears.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.deleteOrder(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                dialog.dissmiss();
                ToastUtils.showToast("删除成功");
                // Removal happens only after the server confirms. For example, deleting position 2
                // of 5 leaves 4 entries, and the former position 3 becomes 2 when
                // notifyDataSetChanged rebinds the rows.
                list.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                dialog.dissmiss();
                ToastUtils.showToast("删除失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Caches the row's child views, which are looked up once per inflated layout.
     */
    class ViewHolder {
        private TextView  te_order_num, te_study_num, te_course_price, te_course_title, te_qiyename;
        /**
         * 手机端的订单表字段
         * 创建时间createdon 。
         * 优惠总价。discounttotal。
         * 流水号。localorderid，用于显示。
         *
         * */
        private TextView  te_order_date;
        private TextView  te_order_price;
        private ImageView img_ordercourse, img_course_level;
        private TextView  te_order_youhui;
        private TextView  te_course_detail;
        private TextView  te_buy_course;
        private ImageView img_order_type, img_delete_order;
        private TextView  te_num;

        public ViewHolder(View view) {

            te_order_youhui = (TextView) view.findViewById(R.id.te_order_youhui);
            te_order_num = (TextView) view.findViewById(R.id.te_order_num);
            //订单编号
            img_delete_order = (ImageView) view.findViewById(R.id.img_delete_order);
            // The type icon field reads view id img_type, and its width drives the title indent.
            img_order_type = (ImageView) view.findViewById(R.id.img_type);
            te_course_title = (TextView) view.findViewById(R.id.te_course_title);

            te_course_detail = (TextView) view.findViewById(R.id.te_course_detail);
            te_study_num = (TextView) view.findViewById(R.id.te_study_num);
            //人数
            te_order_date = (TextView) view.findViewById(R.id.te_order_date);
            //时间
            img_ordercourse = (ImageView) view.findViewById(R.id.img_course);

            img_course_level = (ImageView) view.findViewById(R.id.img_course_level);
            te_order_price = (TextView) view.findViewById(R.id.te_order_price);
            //订单价格
            te_buy_course = (TextView) view.findViewById(R.id.te_buy_course);
            //课程购买
            te_course_price = (TextView) view.findViewById(R.id.te_course_price);

            te_num = (TextView) view.findViewById(R.id.te_num);
            /*** 订单数量**/
            te_qiyename = (TextView) view.findViewById(R.id.te_qiyename);
            /** 企业名称***/
        }
    }
}
