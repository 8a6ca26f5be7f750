/*
 * Shows an auto-advancing banner ViewPager with a row of dot indicators. doBusiness fills
 * mLunboList with five new BannersBean objects, sizes the pager and sets its adapter, then draws
 * one dot per banner. A Handler message loop moves the pager forward, started in onResume and
 * cancelled in onStop. Page scrolls update currentIndex and recolour the dots around it.
 */
package com.zenlador.main.activity.modular.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.modular.home.adapter.LunBoAdapter;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.ArrayList;

public class HomeMingshiFragment extends BaseFragment {
    private RelativeLayout mLunBoRelativeLayout;   //广告控件
    private ViewPager mLuboViewPager;              //ViewPager
    private LinearLayout mLunboLinearLayout;        //指示器布局
    LunBoAdapter mLunBoAdapter;
    private ArrayList<BannersBean> mLunboList; //轮播数据
    /**
     * Dot drawables picked in drawIndicator, one per banner.
     */
    private int[] mImages;
    //ViewPager 当前页
    private int currentIndex = 0;
    /**
     * Page index used when the dots are first drawn; 0 until a scroll has happened.
     */
    private int drawIndex;

    /**
     * Each SCROLL_WHAT message advances one page and schedules the next in 3000 ms, so the loop
     * keeps running until stopScheduled removes the pending message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_WHAT:
                    // The pre-increment passes the next page. onPageScrolled then sets
                    // currentIndex to the page actually shown.
                    mLuboViewPager.setCurrentItem(++currentIndex);
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // startScheduled reads mLunboList.size(), so doBusiness must have set the list before the
        // fragment resumes.
        startScheduled();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopScheduled();
    }

    private void stopScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
    }

    private void startScheduled() {
        // Pending messages are removed first so repeated resumes never run two loops; with one
        // banner or none no loop starts. The first move waits 5000 ms, later ones 3000 ms.
        mHandler.removeMessages(SCROLL_WHAT);
        if (mLunboList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }
    }

    /**
     * Message code that marks the auto-scroll message in the Handler.
     */
    private static final int SCROLL_WHAT = 90001;


    @Override
    public int bindLayout() {
        return R.layout.fragmen_home_list1;
    }

    @Override
    public void initView(View view) {

        mLunBoRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        //轮播ViewPager
        mLuboViewPager = (ViewPager) view.findViewById(R.id.lunbo_viewPager);
        //轮播广告指示器
        mLunboLinearLayout = (LinearLayout) view.findViewById(R.id.lunbo_indicator_ll);

    }

    @Override
    public void doBusiness(Context mContext) {
        //初始化Banner数据
        mLunboList = new ArrayList<BannersBean>();
        BannersBean bannersBean = new BannersBean();
        mLunboList.add(bannersBean);
        mLunboList.add(new BannersBean());
        mLunboList.add(new BannersBean());
        mLunboList.add(new BannersBean());

        mLunboList.add(new BannersBean());
        initViewLuoBo(mContext);
        drawIndicator(mContext);
    }

    /**
     * The dot at currentIndex modulo the banner count is set chosen and its neighbours on both
     * sides unchosen. With 5 banners and currentIndex 7, dot 2 is chosen and dots 1 and 3 are
     * cleared. The left neighbour is skipped at index 0, since -1 % 5 is -1 in Java.
     */
    private void changeIndicator() {
        if (mLunboList.size() > 1) {
            mLunboLinearLayout.getChildAt(currentIndex % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_chose);
            if (currentIndex != 0) {
                mLunboLinearLayout.getChildAt((currentIndex - 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
            }
            mLunboLinearLayout.getChildAt((currentIndex + 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
        }

    }

    private void initViewLuoBo(Context mContext) {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mLuboViewPager.getLayoutParams();
        layoutParams.width = screenWidth;
        // Height keeps a 2.46 width-to-height ratio: a 1080 px screen gives a 439 px tall pager.
        layoutParams.height = (int) (screenWidth / 2.46);
        mLuboViewPager.setLayoutParams(layoutParams);

        mLunBoAdapter = new LunBoAdapter(mLunboList, mContext);
        mLuboViewPager.setAdapter(mLunBoAdapter);
        mLuboViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 更换指示器小图片
                currentIndex = position;
                drawIndex = position;
                changeIndicator();
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
            }
        });
    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //广告控件
        mLunBoRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        //轮播ViewPager
        mLuboViewPager = (ViewPager) view.findViewById(R.id.lunbo_viewPager);
    }

    private void drawIndicator(Context context) {
        // Nothing is drawn for a null or empty list.
        if (mLunboList == null || mLunboList.size() == 0) {
            return;
        }

        mLunboLinearLayout.removeAllViews();
        mImages = new int[mLunboList.size()];

        for (int i = 0; i < mImages.length; i++) {
            ImageView imageView = new ImageView(context);

            // Only the dot at drawIndex modulo the count starts as chosen.
            if (i == drawIndex % mLunboList.size()) {
                mImages[i] = (R.mipmap.lunbo_chose);

            } else {
                mImages[i] = (R.mipmap.lunbo_nochose);
            }

            // Each dot is 7 dp square with a 10 dp left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 7.0F), DensityUtil.dip2px(getActivity(), 7.0F));
            lp.setMargins(DensityUtil.dip2px(getActivity(), 10.0F), 0, 0, 0);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(mImages[i]);

            mLunboLinearLayout.addView(imageView);
        }

    }

}
