package com.zenlador.main.activity.modular.others;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * BaseAdapter that renders SearchSpecialBean topics as rows of item_album for the list in
 * CourseSharedActivity. getView inflates a row only when no recycled view is passed in, and caches
 * a MyViewHolder in the view's tag so later calls skip the findViewById lookups. Each row then
 * gets name, recommendation, collection count, a price shown in one of three styles, and a cover
 * image. The divider is hidden on the last row.
 */
public class CoursherDetailAdapter extends BaseAdapter {
    private Context context;//上下文对象
    /**
     * Kept by reference, so getCount reflects the list's current size each time it is called.
     */
    private List<SearchSpecialBean> searchCourseBeen;//数据源

    //构造方法
    public CoursherDetailAdapter(Context context, List<SearchSpecialBean> searchCourseBeen)
    {
        this.searchCourseBeen=searchCourseBeen;
        this.context=context;
    }

    @Override
    public int getCount() {
        return searchCourseBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed here; CourseSharedActivity's click listener reads the
        // topic list directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyViewHolder myViewHolder;

        // A new row is inflated only when nothing is recycled; otherwise the holder stored in the
        // tag is reused.
        if (view == null) {
            //加载项目条目的布局
            view = View.inflate(context, R.layout.item_album, null);
            //实例化ViewHolder类
            myViewHolder=new MyViewHolder(view);
            //设置标记
            view.setTag(myViewHolder);
        } else {
            myViewHolder=(MyViewHolder) view.getTag();
        }
        // The divider is set explicitly both ways because a recycled view may arrive with it
        // hidden from an earlier last-row position.
        if (position == searchCourseBeen.size()-1) {
            myViewHolder.mLine.setVisibility(View.GONE);
        }else {
            myViewHolder.mLine.setVisibility(View.VISIBLE);
        }
        // A null entry skips all filling, so a recycled row keeps its previous contents.
        if (searchCourseBeen.get(position) != null) {
            myViewHolder.nameTextView.setText(searchCourseBeen.get(position).getTopicName());
            myViewHolder.detialTextView.setText(""+searchCourseBeen.get(position).getTopicRecommend());
            myViewHolder.numTextView.setText(searchCourseBeen.get(position).getCollectionNum()+"人");
            // Free topics show a single highlighted label, and the second price view is blanked so
            // a recycled row shows no old price.
            if (searchCourseBeen.get(position).isFree()){
                myViewHolder.tvzj_topicprice.setText("免费");
                myViewHolder.tvzj_topicprice.setTextColor(context.getResources().getColor(R.color.member_bingred));

                myViewHolder.tvzj_price.setText("");
            }else {
                // Equal list and sell prices show only the sell price, divided by 100, in the
                // highlight colour; the second price view is cleared.
                if (searchCourseBeen.get(position).getTopicPrice() == searchCourseBeen.get(position).getSellPrice()){
                    myViewHolder.tvzj_topicprice.setText(searchCourseBeen.get(position).getSellPrice()/100+"云币");
                    myViewHolder.tvzj_topicprice.setTextColor(context.getResources().getColor(R.color.member_bingred));

                    myViewHolder.tvzj_price.setText("");
                }else {
                    // Differing prices show the list price struck through in grey, with the span
                    // covering the whole text.
                    SpannableString spannableString = new SpannableString(searchCourseBeen.get(position).getTopicPrice()/100+"云币");
                    spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    myViewHolder.tvzj_topicprice.setText(spannableString);
                    myViewHolder.tvzj_topicprice.setTextColor(context.getResources().getColor(R.color.all_9));

                    // The sell price goes into the second view in the highlight colour, with a
                    // trailing slash.
                    myViewHolder.tvzj_price.setText(searchCourseBeen.get(position).getSellPrice()/100+"云币/");
                    myViewHolder.tvzj_price.setTextColor(context.getResources().getColor(R.color.member_bingred));
                }
            }

            // The cover loads asynchronously into the row's image view through the shared Glide
            // helper.
            GlideDownLoadImage.getInstance().loadImage(context,searchCourseBeen.get(position).getTopicPic(),myViewHolder.picImageView);

        }


        return view;
    }

    /**
     * Caches the views of one inflated row; it lives in that row's tag for as long as the row is
     * recycled.
     */
    public class MyViewHolder{
        //名称
        private TextView nameTextView;
        //简介
        private TextView detialTextView;
        //人数
        private TextView numTextView;
        //图片
        private ImageView picImageView;
        //售价
        private TextView tvzj_price;
        //原价
        private TextView tvzj_topicprice;
        //分隔线
        private ImageView mLine;

        /**
         * Every lookup happens once per inflated row, against ids in item_album.
         */
        public MyViewHolder(View view) {
            mLine = (ImageView)view.findViewById(R.id.iv_line);
            nameTextView= (TextView) view.findViewById(R.id.tv_name);
            detialTextView=(TextView) view.findViewById(R.id.tv_detial);
            numTextView=(TextView) view.findViewById(R.id.tv_num);
            picImageView=(ImageView)view.findViewById(R.id.iv_pic);
            tvzj_price=(TextView) view.findViewById(R.id.tv_zj_price);
            tvzj_topicprice=(TextView) view.findViewById(R.id.tv_zj_topicprice);
        }
    }
}
