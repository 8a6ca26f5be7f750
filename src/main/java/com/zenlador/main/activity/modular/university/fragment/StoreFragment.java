/*
 * Shows the course store as tabs, one page per category fetched from a dictionary request, with
 * each page built for a cuid. initDate rebuilds the titles and pages and attaches a fresh pager
 * adapter. It runs once from initView and again whenever one of two broadcasts carries a new cuid,
 * which also replaces the cuid field. The receiver is registered in initView and unregistered in
 * onDestroy.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.CourseViewPagerAdapter;
import com.zenlador.main.activity.modular.classification.model.ScreenPopDownBean;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.university.activity.UniversityHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles and pages share the same index. initDate clears and refills both together, so
     * they stay the same length.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Read from UniversityHomeActivity's static value when the fragment is created. Broadcasts
     * overwrite it later.
     */
    private int cuid= UniversityHomeActivity.CUID;
    TextView mTextViewClsTitle;;
    @Override
    public int bindLayout() {
        return R.layout.activity_star_teacher_list;
    }

    @Override
    public void initView(View view) {
        // Registered before the first load, so a cuid broadcast that arrives while that request
        // runs starts another load.
        registerBoradcastReceiver();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_title_text);
        ImageView backArrow = (ImageView) view.findViewById(R.id.imageview_finish_upload_list);
        backArrow.setOnClickListener(this);
        mTextViewClsTitle = (TextView) view.findViewById(R.id.te_title);
        mTextViewClsTitle.setText("课程商城");


        ImageView searchIcon =(ImageView)view.findViewById(R.id.img_search);
        searchIcon.setOnClickListener(this);

        mTabLayout = (TabLayout) view.findViewById(R.id.tl_start_list);
        mViewPager = (ViewPager)view.findViewById(R.id.vp_star_list);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        initDate(cuid);

    }
    /**
     * 注册广播接收者
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();

        // Both actions carry a cuid, each under its own extra key.
        myIntentFilter.addAction("MemberFragment1");
        myIntentFilter.addAction("MYNEWSFRAGMENTZ");

        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 广播接收者
     */

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("MemberFragment1")) {
                // A missing extra yields -1, which is still stored and used to reload.
                int cuid = intent.getIntExtra("CUID", -1);
                StoreFragment.this.cuid =cuid;
                initDate(cuid);
            }
            if (action.equals("MYNEWSFRAGMENTZ")) {
                int cuid = intent.getIntExtra("CUIDNEWS", -1);
                StoreFragment.this.cuid =cuid;
                initDate(cuid);
            }
        }
    };
    /**
     * 在onDestroy中注销一下广播，防止内存泄露
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }
    /**
     * The cuid parameter, not the field, is what every page receives, so callers pass the value to
     * load.
     */
    public void initDate(final int cuid){
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.getDictionaries("QIYEZHUANTIFENLEI"),
                null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject  obj = new JSONObject(json);
                            JSONObject jsonObject = obj.getJSONObject("result");
                            // The categories sit under result.QIYEZHUANTIFENLEI. A missing key
                            // throws JSONException, which is only logged, and the existing tabs
                            // are left in place.
                            JSONArray responseArray = jsonObject.getJSONArray("QIYEZHUANTIFENLEI");
                            List<ScreenPopDownBean> result = JSON.parseArray(responseArray.toString(),ScreenPopDownBean.class);
                            // Both lists are emptied before refilling, so each load replaces the
                            // tabs instead of adding to them.
                            fragmentList.clear();
                            title.clear();
                            for (int i=0;i<result.size();i++) {
                                title.add(result.get(i).getDescription());
                                fragmentList.add(KechengStoreFragment.newInstance(getActivity(),result.get(i).getDictionaryValue(),cuid));
                            }

                            // Fewer than five tabs use fixed mode, so 4 categories share the
                            // width; five or more scroll.
                            if(title.size() < 5){
                                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                            }else{
                                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }
                            setPagerAdapter();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                    @Override
                    public void onError(int errorNo, String strMsg) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
    private void setPagerAdapter(){
        // A new adapter over the rebuilt lists is attached on each load. setupWithViewPager then
        // recreates the tabs from that adapter.
        CourseViewPagerAdapter adapter = new CourseViewPagerAdapter(getFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish_upload_list:
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.img_search:
                startActivity(new Intent(mContext, SearchAcitivity.class));
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
