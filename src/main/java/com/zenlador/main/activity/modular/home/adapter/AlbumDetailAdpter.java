/*
 * Fills item_album_detail rows of a list view from SearchCourseBean entries, one row per entry in
 * the list given to the constructor. getView reuses a recycled row through the MyViewHolder kept
 * in its tag. It then sets the price block, recommendation, study count, name, format icon,
 * progress and cover from the entry at that position. The name's first-line indent is applied
 * later, in a pre-draw listener, because it depends on icon widths that exist only after layout.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class AlbumDetailAdpter extends BaseAdapter {

    private Context context;
    private List<SearchCourseBean> list;

    public AlbumDetailAdpter(Context context, List<SearchCourseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        //1) 复用convertView
        CsUtil.e(" List<SearchCourseBean> list.size==" + list.size() + "==");
        MyViewHolder vh;
        // A null view means no recycled row is offered, so the layout is inflated once and its
        // holder is stored in the tag for later binds.
        if (view == null) {
            view = View.inflate(context, R.layout.item_album_detail, null);
            vh = new MyViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (MyViewHolder) view.getTag();
        }

        //这里处理数据
        //多状态显示
        vh.image_new.setVisibility(View.GONE);
        // Free courses show only the free label; the original-price view is hidden because a
        // recycled row may still show it.
        if (list.get(position).getIsFree() == true) {
            vh.tv_sell_price.setText("免费");
            vh.tv_yuanjia.setVisibility(View.GONE);

        } else {
            // When the sell price differs from the class price, both are shown: the sell price
            // ends with a slash and the class price follows with a strike-through.
            if (list.get(position).getSellPrice() != list.get(position).getClassPrice()) {
                vh.tv_yuanjia.setVisibility(View.VISIBLE);
                vh.tv_sell_price.setText(list.get(position).getSellPrice() / 100 + "云币/");
                vh.tv_yuanjia.setText(list.get(position).getClassPrice() / 100 + "云币");
                //中间横线
                vh.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Equal prices hide the second view and drop the slash.
                vh.tv_yuanjia.setVisibility(View.GONE);
                vh.tv_sell_price.setText(list.get(position).getSellPrice() / 100 + "云币");
            }
        }

        vh.tv_detial.setText(list.get(position).getClassRecommend() + "");
        vh.tv_num.setText(list.get(position).getStudyNum() + "人");
        vh.tv_name.setText(list.get(position).getClassName());

        //动态控制标题的边距
        MyViewHolder finalHolder = vh;
        // Widths read during getView would still be zero for a fresh row, so the indent is
        // computed just before the name is drawn, once layout has measured the icons.
        vh.tv_name.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                SpannableString ss = new SpannableString(list.get(position).getClassName());

                if (finalHolder.image_new.getVisibility() == View.VISIBLE) {
                    // With image_new 40 px wide and iv_left 30 px wide, the indent is 40 + 30 + 20
                    // = 90 px.
                    int indent = finalHolder.image_new.getWidth() + finalHolder.iv_left.getWidth() + 20;
                    // Only the first line is indented; the second argument of 0 lets wrapped lines
                    // start at the left edge, so the title flows under the icons.
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(indent, 0);
                    ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.tv_name.setText(ss);
                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    // Without the new marker only the format icon and the 20 px gap count, so a 30
                    // px iv_left gives a 50 px first-line indent.
                    int indent = finalHolder.iv_left.getWidth() + 20;
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(indent, 0);
                    ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    finalHolder.tv_name.setText(ss);
                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels this drawing pass; the text change just made triggers a
                // new pass that draws the indented name.
                return false;
            }
        });

        // Format 1 uses the shipin drawable and format 2 the yinpin drawable; any other value
        // clears the background so a recycled row does not keep an old icon.
        if (list.get(position).getClassFormat() == 1) {
            vh.iv_left.setBackground(context.getResources().getDrawable(R.mipmap.shipin));
        } else if (list.get(position).getClassFormat() == 2) {
            vh.iv_left.setBackground(context.getResources().getDrawable(R.mipmap.yinpin));
        } else {
            vh.iv_left.setBackground(null);
        }

        // At 100 the label shows the course as finished. The progress bar is set for every value.
        if (list.get(position).getStudyNumPer() == 100) {
            vh.tv_process.setText("课程已学完");
            vh.progress_course.setProgress(list.get(position).getStudyNumPer());
        } else {
            vh.tv_process.setText("已学" + list.get(position).getStudyNumPer() + "%");
            vh.progress_course.setProgress(list.get(position).getStudyNumPer());
        }

        // The cover is requested for iv_pic on every bind through the GlideDownLoadImage
        // singleton.
        GlideDownLoadImage.getInstance().loadImage(context, list.get(position).getClassCoverPic(), vh.iv_pic);
        //3) 返回view对象
        return view;
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on each bind.
     */
    class MyViewHolder {
        public  ImageView iv_left;
        public  TextView tv_yuanjia;
        public  ImageView iv_right;
        public  ImageView iv_pic;
        public  TextView tv_name;
        public  ImageView image_new;
        public  TextView tv_detial;
        public  TextView tv_num;
        public  TextView tv_process;
        public  TextView tv_sell_price;
        private ProgressBar progress_course;

        public MyViewHolder(View view) {
            /**
             * 控件初始化
             */
            iv_left = view.findViewById(R.id.iv_left);
            iv_right = view.findViewById(R.id.iv_right);
            iv_pic = view.findViewById(R.id.iv_pic);
            image_new = view.findViewById(R.id.image_new);
            tv_name = view.findViewById(R.id.tv_name);
            tv_detial = view.findViewById(R.id.tv_detial);
            tv_num = view.findViewById(R.id.tv_num);
            tv_yuanjia = view.findViewById(R.id.tv_yuanjia);
            tv_process = view.findViewById(R.id.tv_process);
            tv_sell_price = view.findViewById(R.id.tv_sell_price);
            progress_course = view.findViewById(R.id.progress_course);

        }
    }
}
