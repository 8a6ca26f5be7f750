/*
 * Supplies a ListView with audio search results in two row layouts, chosen per item from its class
 * format. getItemViewType sends format 2 items to getBig, which fills a full row with cover,
 * badges and price. All other items go to getSmall, which fills a compact row with name, play time
 * and new badge. Each layout caches its child views in its own holder class, stored as the row's
 * tag.
 */
package com.zenlador.main.activity.modular.search.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.utils.pay.TimesUtils;

import java.util.List;

public class SearchAudioAdpter2 extends BaseAdapter {
    List<SearchCourseBean> data;
    public SearchAudioAdpter2(List<SearchCourseBean> data){
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Row type ids must stay within 0 to getViewTypeCount()-1, so they are 0 and 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    @Override
    public int getViewTypeCount() {
        // Declaring two types gives the ListView separate recycling pools, so a convertView handed
        // to getBig or getSmall always carries the matching holder in its tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        SearchCourseBean bean = data.get(position);
        // Only class format 2 gets the large row. Every other value, including unknown ones, falls
        // to the small row.
        if(bean.getClassFormat() == 2){
            return TYPE_1;
        }else {
            return TYPE_2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type){
            case TYPE_1:return getBig(position,convertView,parent);
            case TYPE_2:return getSmall(position,convertView,parent);
        }
        // Not reached in practice, since getItemViewType returns only TYPE_1 or TYPE_2.
        return convertView;
    }

    private View getSmall(int position,View convertView,ViewGroup parent){
        SearchCourseBean bean = data.get(position);
        ViewHolder2 holder ;
        if(convertView == null ){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_video_small,null);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder2)convertView.getTag();
        }

        // The small layout shows the class name in its describ view. The empty-string prefix turns
        // a null name into "null".
        holder.describ.setText(""+bean.getClassName());

        // TimesUtils formats the raw play time for display.
        holder.time.setText(""+ TimesUtils.getTime(bean.getPlayTime()));//时间
        //new标签的判定
        Integer isNeww = bean.getIsNew();
        if (isNeww!=null&&isNeww==1) {//new标签
            holder.iv_new .setVisibility(View.VISIBLE);
        }else{
            holder.iv_new .setVisibility(View.GONE);
        }
        return convertView;
    }



    /**
     * Fills a large row. The title is first set as plain text, and a pre-draw callback then
     * replaces it with an indented version once the icon widths are known.
     */
    private View getBig(int position, View convertView,ViewGroup parent){
        SearchCourseBean searchCourseBean = data.get(position);
        ViewHolder1 holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_video,null);
            holder = new ViewHolder1(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder1)convertView.getTag();
        }
        holder.iv_left.setBackgroundResource(R.mipmap.yinpin);//左面图片的标记
        holder.title.setText(""+searchCourseBean.getClassName());

        final ViewHolder1 finalHolder = holder;
        //标题首行缩进，给左侧图标和new标签留出位置
        holder.title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The callback runs after getBig has returned, so it sees the badge visibility set
                // further down in this method.
                SpannableString string = new SpannableString(searchCourseBean.getClassName());
                if(finalHolder.image_new.getVisibility() == View.VISIBLE){

                    // The first line of the title is indented by 20 px plus the badge and left
                    // icon widths. For example, a 40 px badge and a 30 px icon give a 90 px
                    // indent, and later lines start at 0.
                    int leftMargin =   20+finalHolder.image_new.getWidth()+finalHolder.iv_left.getWidth();
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(leftMargin, 0);
                    string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    finalHolder.title.setText(string);
                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }else {
                    int leftMargin =   20+finalHolder.iv_left.getWidth();
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(leftMargin, 0);
                    string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    finalHolder.title.setText(string);
                    finalHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning false cancels this draw pass, so the next pass draws the title with
                // its new indent.
                return false;
            }
        });
        holder.describ.setText(searchCourseBean.getClassRecommend());
        holder.num.setText(searchCourseBean.getStudyNum()+"人");

        GlideDownLoadImage.getInstance().loadImage(parent.getContext() ,searchCourseBean.getClassCoverPic()  ,
                holder.iv_pic);
        //new标签的判定
        Integer isNeww = searchCourseBean.getIsNew();
        if (isNeww!=null&&isNeww==1){//new标签
            holder.image_new  .setVisibility(View.VISIBLE);
        }else{
            holder.image_new   .setVisibility(View.GONE);
        }
        // A class tag of 3 selects the member icon and 1 the premium icon. Any other tag clears
        // the background so a reused row drops its old icon.
        if (searchCourseBean.getClassTag()==3){//会员
            holder.iv_right.setBackgroundResource(R.mipmap.vip_icon);
        }else if (searchCourseBean.getClassTag()==1){//精品课程的标记
            holder.iv_right .setBackgroundResource(R.mipmap.jingpin_icon);
        }else{
            holder.iv_right .setBackground(null);
        }
        //价格的显示
        if (searchCourseBean.getClassTag()==3){
            holder.tv_sell_price   .setText("会员免费");//售卖价格
            holder.tv_yuanjia .setVisibility(View.VISIBLE);
            holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_yuanjia  .setText(searchCourseBean.getClassPrice()/100+"云币");
        }else if (searchCourseBean.getIsFree()){//免费直接隐藏
            holder.tv_sell_price   .setText("免费");//直接就是免费
            holder.tv_yuanjia .setVisibility(View.GONE);
        }else {
            // Prices are divided by 100 before 云币 is appended. When the prices differ, the list
            // price is struck through and the selling price gets a trailing slash. When they are
            // equal, only the selling price is shown.
            if (searchCourseBean.getClassPrice()!=searchCourseBean.getSellPrice()){//如果原价与售卖的价格不相等

                holder.tv_yuanjia .setVisibility(View.VISIBLE);
                holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_yuanjia .setText(searchCourseBean.getClassPrice()/100+"云币");
                holder.tv_sell_price.setText(searchCourseBean.getSellPrice()/100+"云币/");//售卖价格
            }else{

                holder.tv_yuanjia.setVisibility(View.GONE);  holder.tv_sell_price.setText(searchCourseBean.getSellPrice()/100+"云币");//售卖价格
            }
        }
        return convertView;
    }

    /**
     * Child views of the large row, looked up once when the row is inflated and reused each time
     * it is recycled.
     */
    public class  ViewHolder1 {
        TextView tvCoursedescwap;
        private ImageView iv_left;//左面的图标
        private ImageView iv_pic;//视频图片
        private ImageView iv_right;//右面的图标
        private ImageView image_new;//new的标签
        private TextView title;//课程名称
        private TextView describ;//描述
        private TextView num;//学习数量
        private TextView tv_sell_price;//售卖单价
        private TextView tv_yuanjia;//原价
        public ViewHolder1(View inflate) {
            iv_left = inflate.findViewById(R.id.iv_left);//左面的图标
            iv_pic = inflate.findViewById(R.id.iv_pic);//视频图片
            iv_right = inflate.findViewById(R.id.iv_right);//右面的图标
            image_new = inflate.findViewById(R.id.image_new);//new的标签
            title = inflate.findViewById(R.id.title);//课程名称
            describ = inflate.findViewById(R.id.describ);//描述
            num = inflate.findViewById(R.id.num);//学习数量
            tv_sell_price = inflate.findViewById(R.id.tv_sell_price);//售卖单价
            tv_yuanjia = inflate.findViewById(R.id.tv_yuanjia);//原价
        }
    }

    /**
     * Child views of the small row. Here describ holds the class name, time the formatted play
     * time and iv_new the new badge.
     */
    public class ViewHolder2{
        TextView describ,time;

        ImageView iv_new;
        public ViewHolder2(View view)
        {
            describ = (TextView)view.findViewById(R.id.describ);
            time = (TextView)view.findViewById(R.id.time);
            iv_new = (ImageView)view.findViewById(R.id.iv_new);
        }
    }

}
