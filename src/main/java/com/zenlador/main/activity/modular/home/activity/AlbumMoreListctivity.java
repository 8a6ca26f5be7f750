/*
 * Builds a tabbed pager of album categories. initView wires the toolbar and calls mlistdate, which
 * fetches the "ZHUANTIFENLEI" dictionary; on a 200 response initFragment turns each entry into a
 * tab title and an AlbumMoreFragment keyed by its dictionary value. The pager then opens on the
 * tab whose value matches the "ZHUANTIFENLEI" intent extra. title and fragmentList are parallel
 * lists, index i of one belonging to index i of the other.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.classification.adapter.CourseViewPagerAdapter;
import com.zenlador.main.activity.modular.home.model.AlbumDateBean;
import com.zenlador.main.activity.modular.home.model.HomeListAllBean;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumMoreListctivity extends BaseActivity {
    private ViewPager mViewPager;
    private  TabLayout mTabLayout;
    private Context mContext = this;
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    TextView mTextViewClsTitle;
    List<HomeListAllBean> homeListBeens = new ArrayList<>();
    /**
     * Category value requested by the caller; 0 when the extra is absent.
     */
    int DictionaryValue;


    @Override
    public int bindLayout() {
        return R.layout.activity_star_teacher_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        //判断沉浸式选择颜色
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
        Utils.changeStatusBarTextColor(this, true);
        Intent intent = getIntent();
        intent.getStringExtra("mJSON");
        DictionaryValue = intent.getIntExtra("ZHUANTIFENLEI", 0);
        ((ImageView) findViewById(R.id.imageview_finish_upload_list)).setOnClickListener(this);
        mTextViewClsTitle = (TextView) findViewById(R.id.te_title);
        ((ImageView) findViewById(R.id.img_search)).setOnClickListener(this);
        mTextViewClsTitle.setText("专题课程");
        mTabLayout = (TabLayout) findViewById(R.id.tl_start_list);
        mViewPager = (ViewPager) findViewById(R.id.vp_star_list);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mlistdate();
    }


    @Override
    public void initDataAfter() {


    }

    private void initFragment(String mJSON) {

        // Stays 0 when no entry matches, so the first tab opens; if several entries match, the
        // last one wins.
        int currentIndex=0;
        List<AlbumDateBean> albumDateBeanslist = JSON.parseArray(mJSON, AlbumDateBean.class);
        for (int i = 0; i < albumDateBeanslist.size(); i++) {
            AlbumDateBean albumDateBeans = albumDateBeanslist.get(i);
            title.add(albumDateBeans.getDescription());
            // Each tab's fragment receives the entry's dictionary value as its tabIndex, which it
            // sends with its album list request.
            fragmentList.add(AlbumMoreFragment.newInstanceLive(albumDateBeans.getDictionaryValue()));
            if(DictionaryValue==albumDateBeanslist.get(i).getDictionaryValue()){
                currentIndex=i;
            }
        }
        // Fewer than five categories share the width as fixed tabs; e.g. 3 entries give
        // MODE_FIXED, while 6 give MODE_SCROLLABLE.
        if(albumDateBeanslist.size()<5){
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        setPagerAdapter();
        // Called after the adapter is attached, since the pager can only select a page once it has
        // pages.
        mViewPager.setCurrentItem(currentIndex);
    }

    private void setPagerAdapter() {
        CourseViewPagerAdapter viewPagerAdapter = new CourseViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager builds its tabs from the pager's adapter, so it has to follow
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    //初始化栏目信息
    private void mlistdate() {
        CsUtil.e("HomeAlbumFragment  获取专题页数据");
        // Both callbacks close the dialog, so it stays up only while the request is pending.
        showLoading();
        OkUtil.getAsyn(InterfaceUrl.getDictionarys("ZHUANTIFENLEI"), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                ToastUtil.showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String response, int respnum, String message, String status, JSONObject mObject, JSONArray mArray) {
                closeDialog();
                // Only a 200 response builds tabs; any other code leaves the pager empty and shows
                // no message.
                if (respnum == 200) {
                    initFragment(mObject.optString("result"));
                }
            }
        });
    }



    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.img_search:
                Intent intent0 = new Intent(mContext, SearchAcitivity.class);
                startActivity(intent0);
                break;
        }
    }

    @Override
    public View bindView() {
        return null;
    }
}
