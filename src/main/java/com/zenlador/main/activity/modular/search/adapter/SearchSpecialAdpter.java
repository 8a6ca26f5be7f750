/*
 * Adapts topic search results to the shared CommonAdapter base. getHolder supplies a SearchHolder
 * whose initView inflates the topic row layout and whose refreshView fills in the name,
 * recommendation, collection count, cover image and a price block from a SearchSpecialBean.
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
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class SearchSpecialAdpter extends CommonAdapter<SearchSpecialBean> {

    public SearchSpecialAdpter(List<SearchSpecialBean> list, Context context) {
        super(list, context);
    }

    @Override
    public MyBaseHolder<SearchSpecialBean> getHolder() {
        // A new holder, and so a newly inflated row, is created on every call.
        return new SearchHolder(getContext());
    }

    public class SearchHolder extends MyBaseHolder<SearchSpecialBean> {
        public SearchHolder(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            // Inflated with no parent, so the layout's root layout parameters are not applied
            // here.
            return View.inflate(getContext(), R.layout.item_search_special, null);
        }
        @Override
        public void refreshView(SearchSpecialBean bean) {
            // A null bean leaves every view untouched. Views are looked up again on each refresh
            // instead of being cached.
            if(bean!=null){
                View view = getRootView();
                ((TextView)view.findViewById(R.id.title)).setText(""+bean.getTopicName());
                ((TextView)view.findViewById(R.id.describ)).setText(bean.getTopicRecommend());
                ((TextView)view.findViewById(R.id.num)).setText(bean.getCollectionNum()+"人");
                GlideDownLoadImage.getInstance().loadImage(context, bean.getTopicPic(),(ImageView) view.findViewById(R.id.iv_pic));
                // Free topics show only the free text. Otherwise, when the sell price differs from
                // the topic price, the row shows the sell price with a slash next to the
                // struck-through topic price. Example: sell 500 and topic 1000 give "5云币/" and
                // "10云币". Equal prices show only the sell price.
                if(bean.isFree()){
                    ((TextView)view.findViewById(R.id.tv_sell_price)).setText("免费");
                    ((TextView)view.findViewById(R.id.tv_yuanjia)).setVisibility(View.GONE);
                }else{
                    if(bean.getSellPrice() != bean.getTopicPrice()){
                        ((TextView)view.findViewById(R.id.tv_yuanjia)).setVisibility(View.VISIBLE);
                        ((TextView)view.findViewById(R.id.tv_sell_price)).setText((bean.getSellPrice()/100)+"云币/");
                        ((TextView)view.findViewById(R.id.tv_yuanjia)).setText((bean.getTopicPrice()/100)+"云币");
                        ((TextView)view.findViewById(R.id.tv_yuanjia)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }else{
                        ((TextView)view.findViewById(R.id.tv_yuanjia)).setVisibility(View.GONE);
                        ((TextView)view.findViewById(R.id.tv_sell_price)).setText((bean.getSellPrice()/100)+"云币");
                    }
                }
            }
        }

    }
}
