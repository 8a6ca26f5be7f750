/*
 * Binds audio search results to rows of the shared search item layout through the CommonAdapter
 * and MyBaseHolder pair. getHolder gives each row a SearchHolder, which inflates the row once in
 * initView. refreshView then fills it from one SearchCourseBean, setting the audio marker, title,
 * recommendation, learner count, cover image, badges and price text.
 */
package com.zenlador.main.activity.modular.search.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.CommonAdapter;
import com.zenlador.main.activity.base.MyBaseHolder;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class SearchAudioAdpter extends CommonAdapter<SearchCourseBean> {

    public SearchAudioAdpter(List<SearchCourseBean> data, Context context) {
        super(data, context);
    }

    @Override
    public MyBaseHolder<SearchCourseBean> getHolder() {
        return new SearchHolder(getContext());
    }

    /**
     * Looks up each child view from the root again on every refresh instead of caching references.
     */
    public class SearchHolder extends MyBaseHolder<SearchCourseBean> {
        public SearchHolder(Context context) {
            super(context);
        }
        @Override
        public View initView() {
            return View.inflate(getContext(), R.layout.item_search_video, null);
        }
        @Override
        public void refreshView(SearchCourseBean item) {
            if (item!=null){
                View inflate = getRootView();
                ImageView iv_left = (ImageView) inflate.findViewById(R.id.iv_left);
                iv_left.setBackgroundResource(R.mipmap.yinpin_icon);//左面图片的标记
                TextView title = (TextView) inflate.findViewById(R.id.title);//课程名称
                // The empty-string prefix turns a null class name into the text "null" instead of
                // passing null to setText.
                title.setText(""+item.getClassName());
                TextView describ = (TextView) inflate.findViewById(R.id.describ);//推荐语
                describ.setText(item.getClassRecommend());
                TextView num = (TextView) inflate.findViewById(R.id.num);//学习数量
                num.setText(item.getStudyNum()+"人");
                ImageView iv_pic = (ImageView) inflate.findViewById(R.id.iv_pic);//图片
                GlideDownLoadImage.getInstance().loadImage(context,item.getClassCoverPic()  ,iv_pic);
                //new标签的判定
                Integer isNeww = item.getIsNew();
                // Only an isNew value of exactly 1 shows the badge. A null value or any other
                // number hides it.
                if (isNeww!=null&&isNeww==1){//new标签
                    ImageView image_new = (ImageView) inflate.findViewById(R.id.image_new);
                    image_new.setVisibility(View.VISIBLE);
                }else{
                    ImageView image_new = (ImageView) inflate.findViewById(R.id.image_new);
                    image_new.setVisibility(View.GONE);
                }
                // A class tag of 3 selects the member icon and 1 the premium icon. Any other tag
                // clears the background.
                if (item.getClassTag()==3){//会员
                    ImageView iv_right = (ImageView) inflate.findViewById(R.id.iv_right);
                    iv_right.setBackground(context.getResources().getDrawable(R.mipmap.vip_icon));
                }else if (item.getClassTag()==1){//精品课程的标记
                    ImageView iv_right = (ImageView) inflate.findViewById(R.id.iv_right);
                    iv_right.setBackground(context.getResources().getDrawable(R.mipmap.jingpin_icon));
                }else{
                    ImageView iv_right = (ImageView) inflate.findViewById(R.id.iv_right);
                    iv_right.setBackground(null);
                }
                //价格的显示
                if (item.getClassTag()==3){
                    TextView tv_sell_price = (TextView) inflate.findViewById(R.id.tv_sell_price);
                    tv_sell_price.setText("会员免费");//售卖价格
                    TextView tv_yuanjia = (TextView) inflate.findViewById(R.id.tv_yuanjia);//原价
                    tv_yuanjia.setVisibility(View.GONE);
                }else if (item.getIsFree()){//免费直接隐藏
                    TextView tv_sell_price = (TextView) inflate.findViewById(R.id.tv_sell_price);
                    tv_sell_price.setText("免费");//直接就是免费
                    TextView tv_yuanjia = (TextView) inflate.findViewById(R.id.tv_yuanjia);//原价
                    tv_yuanjia.setVisibility(View.GONE);
                }else {
                    // Prices are divided by 100 before 云币 is appended. When the list price differs
                    // from the selling price, the list price is shown struck through and the
                    // selling price gets a trailing slash. When they are equal, only the selling
                    // price is shown.
                    if (item.getClassPrice()!=item .getSellPrice()){//如果原价与售卖的价格不相等
                        TextView tv_yuanjia = (TextView) inflate.findViewById(R.id.tv_yuanjia);//原价
                        tv_yuanjia.setVisibility(View.VISIBLE);
                        tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_yuanjia.setText(item.getClassPrice()/100+"云币");
                        TextView tv_sell_price = (TextView) inflate.findViewById(R.id.tv_sell_price);
                        tv_sell_price.setText(item.getSellPrice()/100+"云币/");//售卖价格
                    }else{
                        TextView tv_yuanjia = (TextView) inflate.findViewById(R.id.tv_yuanjia);//原价
                        tv_yuanjia.setVisibility(View.GONE);
                        TextView tv_sell_price = (TextView) inflate.findViewById(R.id.tv_sell_price);
                        tv_sell_price.setText(item.getSellPrice()/100+"云币");//售卖价格
                    }
                }
            }
        }
    }
}
