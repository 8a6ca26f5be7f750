/*
 * Binds course items into rows of an album-detail list built on the shared CommonAdapter and
 * MyBaseHolder base classes. The adapter hands each row a new ALbumDetailHolder, which inflates
 * the row layout and then fills it from one SearchCourseBean through refreshView. The tags value
 * given at construction is shared by every holder and decides whether the price line is shown.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.CommonAdapter;
import com.zenlador.main.activity.base.MyBaseHolder;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class QiyeAlbumDetailAdpter extends CommonAdapter<SearchCourseBean> {
    /**
     * Display mode fixed at construction: 1 hides the price view, and any other value shows the
     * price.
     */
    int tags;
    @Override
    public MyBaseHolder<SearchCourseBean> getHolder() {
        return new ALbumDetailHolder(getContext());
    }

    public QiyeAlbumDetailAdpter(List<SearchCourseBean> list, Context context, boolean isOpenLoadMore,int tags) {
        super(list, context);
        this.tags=tags;
    }

    public class  ALbumDetailHolder extends MyBaseHolder<SearchCourseBean>{

        public ALbumDetailHolder(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            return View.inflate(getContext(), R.layout.item_qiye_album_detail,null);
        }

        @Override
        public void refreshView(SearchCourseBean bean) {
            if (bean!=null){
                // Class format 1 and 2 each pick their own type badge; any other format clears the
                // background, so a recycled row does not keep the previous item's badge.
                if (bean.getClassFormat() ==1){
                    ((ImageView)getRootView().findViewById(R.id.iv_left)).setBackground(context.getResources().getDrawable(R.mipmap.shipin_icon));

                }else if (bean.getClassFormat() ==2){
                    ((ImageView)getRootView().findViewById(R.id.iv_left)).setBackground(context.getResources().getDrawable(R.mipmap.yinpin_icon));

                }else {
                    ((ImageView)getRootView().findViewById(R.id.iv_left)).setBackground(null);

                }
            }
            ((TextView)getRootView().findViewById(R.id.tv_name)).setText(""+bean.getClassName());
            ((TextView)getRootView().findViewById(R.id.tv_detial)).setText(""+bean.getClassRecommend());
            ((TextView)getRootView().findViewById(R.id.tv_num)).setText(bean.getStudyNum()+"人");

            // When tags is not 1, the price is shown as the sell price divided by 100, followed by
            // the currency suffix.
            if (tags ==1){
                ((TextView)getRootView().findViewById(R.id.tv_sell_price)).setVisibility(View.GONE);
            }else {
                ((TextView)getRootView().findViewById(R.id.tv_sell_price)).setText((bean.getSellPrice()/100)+"云币");
            }
            GlideDownLoadImage.getInstance().loadImage(context,bean.getClassCoverPic(),(ImageView)getRootView().findViewById(R.id.iv_pic));
        }
    }
}
