/*
 * Presents VIP content as pages in a ViewPager built from MemberChoraiFragments instances. The
 * title list starts with one label added in initView, which also looks up the pager. initDataAfter
 * then attaches an adapter over one recommendation page. getMemberType posts the dictionFengLei
 * request, maps its "result" array to MemberTypeBean objects, appends their descriptions to the
 * titles and their IDs to typeidlist, and calls setPagerAdapter again over the same growing lists.
 */
package com.zenlador.main.activity.modular.bottommentvip.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.bottommentvip.fragment.MemberChoraiFragments;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberTypeBean;
import com.zenlador.main.activity.modular.classification.adapter.CourseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP 页面
 */
public class BottomMenuVipActivitys extends BaseActivity {

    private ViewPager mViewPager;


    private List<MemberTypeBean> memberlist = new ArrayList<>();

    private List<String> title = new ArrayList<>();
    /**
     * Filled in step with the titles; after one parse of three types, the titles hold four entries
     * and this list holds three.
     */
    private List<String> typeidlist = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_vip;
    }

    @Override
    public void initView(View view) {
        title.add("推荐");
        mViewPager = (ViewPager) findViewById(R.id.vp_star_list);
    }

    @Override
    public void setListener() {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initDataBefore() {
    }

    @Override
    public void initDataAfter() {
        setPagerAdapter();
    }

    /**
     * Uses mViewPager, which is set only in initView. Every call adds one more page and builds a
     * new adapter over the shared lists.
     */
    private void setPagerAdapter() {

        fragmentList.add(MemberChoraiFragments.newInstance(0, "tuijian"));

        CourseViewPagerAdapter mAdapter = new CourseViewPagerAdapter(
                getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(mAdapter);


    }

    /**
     * 获取VIP类型
     */
    private void getMemberType() {
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.dictionFengLei("KECHENGFENLEI", "0"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Overwrites memberlist with the parsed array; earlier entries are not kept.
                    memberlist = JSON.parseArray(object.getJSONArray("result").toString(), MemberTypeBean.class);
                    // With no parsed types, nothing is added and the adapter is left as it was.
                    if (memberlist != null && memberlist.size() > 0) {
                        for (int i = 0; i < memberlist.size(); i++) {
                            title.add(memberlist.get(i).getDescription());
                            typeidlist.add(memberlist.get(i).getID());
                        }

                        setPagerAdapter();
                    }

                } catch (JSONException e) {
                    // Only logs the failure; the screen stays as it was.
                    e.printStackTrace();
                }

            }

            // Neither a failure nor completion triggers any UI change.
            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
