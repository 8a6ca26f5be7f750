/*
 * Hosts two download fragments, downloaded and downloading, in a tabbed ViewPager, and sends the
 * shared "select" button and the back key to whichever page is current. The page listener keeps
 * flag at 1 for the first page and 2 for the second. widgetClick and onKeyDown use flag to pick
 * the fragment, toggle its selection bar and set the button text from that bar's visibility.
 * Fields are injected by xUtils in initView; initDataAfter then builds the fragments and the
 * pager.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.modular.mine.adapter.MyOrderViewPagerAdapter;
import com.zenlador.main.activity.modular.mine.fragment.MyDownloadCachedFragment;
import com.zenlador.main.activity.modular.mine.fragment.MyDownloadCachingFragment;
import com.zenlador.main.activity.service.MusicReciver;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyDownloadActivity extends BaseActivity {
    @ViewInject(R.id.vp_my_download)
    private ViewPager vp_my_download;
    @ViewInject(R.id.tablayout_mydownload)
    private XTabLayout tablayout_mydownload;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    /**
     * Static, so the button can be reached without a reference to this activity. It is reassigned
     * in every initView, so it points at the newest instance's view.
     */
    public static TextView img_delete;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    private MyOrderViewPagerAdapter adapterViewPager;
    private MyDownloadCachedFragment cacheFragment;
    private MyDownloadCachingFragment cacheIngFragment;
    private List<Fragment> fragmentlist = new ArrayList<>();
    private List<String> strlist = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // The floating window is hidden on resume and shown again only while MusicReciver.isStart
        // is set.
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }
        if (MusicReciver.isStart) {
            if (FloatWindow.get() != null) {
                FloatWindow.get().show();
            }
        }
    }

    @Override
    public void initView(View baseView) {
        // Injection must run before te_title and the other @ViewInject fields are used below and
        // in setListener.
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        img_delete = (TextView) baseView.findViewById(R.id.img_delete);
        te_title.setText("我的缓存");
        // Tab titles, in the same order as fragmentlist: index 0 is the downloaded page and index
        // 1 the downloading one.
        strlist.add("已缓存");
        strlist.add("正在缓存");

    }

    /**
     * 状态栏的字体颜色
     *
     * @param darkTheme 深色黑字还是浅色白字
     */
    private void changeStatusBarTextColor(boolean darkTheme) {
        if (Build.VERSION.SDK_INT > 23) {
            if (darkTheme) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_download;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initDataAfter() {
        initFragmentList();
        setViewPager();
    }
private void initFragmentList(){
    cacheFragment = MyDownloadCachedFragment.newInstance(0);
    cacheIngFragment = MyDownloadCachingFragment.newInstance(1);
    // The add order fixes page positions, which flag relies on: position 0 maps to flag 1 and any
    // other position to 2.
    fragmentlist.add(cacheFragment);
    fragmentlist.add(cacheIngFragment);
}
    private void setViewPager() {
        adapterViewPager = new MyOrderViewPagerAdapter(getSupportFragmentManager(), fragmentlist, strlist);
        vp_my_download.setAdapter(adapterViewPager);
        tablayout_mydownload.setupWithViewPager(vp_my_download);
        // 记录当前页：1 为已缓存，2 为正在缓存
        vp_my_download.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    flag = 1;
                } else {
                    flag = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        img_delete.setOnClickListener(this);
    }

    /**
     * Starts at 1 to match the pager's initial page 0.
     */
    private int flag = 1;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.img_delete:
                // The fragment toggles its bar first, then the label follows the resulting
                // visibility: visible shows "取消" and gone shows "选择".
                if (flag == 1) {
                    cacheFragment.setOkIsVisible();
                    if (cacheFragment.getBottomVSOrGONE() == View.VISIBLE) {
                        img_delete.setText("取消");
                    } else {
                        img_delete.setText("选择");
                    }

                } else {
                    cacheIngFragment.setNoIsVisible();
                    if (cacheIngFragment.getBottomVSOrGONE() == View.VISIBLE) {
                        img_delete.setText("取消");
                    } else {
                        img_delete.setText("选择");
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first leaves selection mode on the current page if its bottom bar is visible;
            // otherwise the activity finishes. Either way the label is reset to "选择" and the event
            // is consumed by returning true.
            case KeyEvent.KEYCODE_BACK:
                img_delete.setText("选择");
                if (flag == 1) {
                    if (cacheFragment.getBottomVSOrGONE() == View.VISIBLE) {
                        cacheFragment.setOkIsVisible();
                    } else {
                        finish();
                    }

                } else if (flag == 2) {
                    if (cacheIngFragment.getBottomVSOrGONE() == View.VISIBLE) {
                        cacheIngFragment.setNoIsVisible();
                    } else {
                        finish();
                    }
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
