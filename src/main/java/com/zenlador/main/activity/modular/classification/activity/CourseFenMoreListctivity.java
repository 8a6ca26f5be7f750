/*
 * Shows one tab per third-level course category under the top-level category that dictionaryID
 * belongs to, each tab hosting a CourseVpFragment. The category tree comes from shared preferences
 * when cached; otherwise getCourseFengLei fetches it, saves it and processes it the same way. Both
 * paths flatten the matched top-level entry's children into dictionarysBeanList and call
 * initFragment. initFragment builds fragments and titles in parallel lists, selects the tab whose
 * code equals dictionaryID and hands both lists to the pager adapter. Tab changes keep the header
 * text in step with the selected title.
 */
package com.zenlador.main.activity.modular.classification.activity;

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
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.classification.adapter.CourseViewPagerAdapter;
import com.zenlador.main.activity.modular.classification.fragment.CourseVpFragment;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFenMoreListctivity extends BaseActivity {
    /**
     * 声明变量
     */
    private Context mContext = this;
    TextView mTextViewClsTitle;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Tab titles, index-aligned with fragmentList and dictionarysBeanList.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<DictionarysBean> dictionarysBeanList = new ArrayList<>();
    private int position;
    /**
     * Holds the first three characters of dictionaryID, the code of the top-level entry to match.
     */
    private String s;
    private String classTag;
    private String dictionaryID;

    @Override
    public int bindLayout() {
        return R.layout.activity_star_teacher_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void initView(View view) {
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
        Utils.changeStatusBarTextColor(this, true);
        // position defaults to 0 when the extra is absent, since Bundle.getInt returns 0 for a
        // missing key.
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        try {
            classTag = bundle.getString("classTag");
        } catch (Exception e) {
            e.printStackTrace();
            classTag = "";
        }
        dictionaryID = bundle.getString("dictionaryID");
        ImageView im_back = (ImageView) findViewById(R.id.imageview_finish_upload_list);
        im_back.setOnClickListener(this);
        mTextViewClsTitle = (TextView) findViewById(R.id.te_title);
        ImageView img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        mTabLayout = (TabLayout) findViewById(R.id.tl_start_list);
        mViewPager = (ViewPager) findViewById(R.id.vp_star_list);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // title is indexed by pager position, so it must stay aligned with the adapter's
                // fragments.
                mTextViewClsTitle.setText(title.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // dictionaryID must have at least six characters, because the second substring needs six
        // and would otherwise throw StringIndexOutOfBoundsException before any tab is built. For
        // example, "123456789" gives s = "123".
        s = dictionaryID.substring(0, 3);
        String kecjin = dictionaryID.substring(0, 6);
        String courseFenLei = ExampleApplication.sharedPreferences.readCourseFenLei();
        // An empty cache means the tree has not been saved yet, so it is fetched; the response is
        // stored so the next launch takes the cached branch.
        if (courseFenLei.equals("")) {
            getCourseFengLei();
        } else {
            List<ClassificationLeftBean> classificationLeftBeen = JSON.parseArray(courseFenLei, ClassificationLeftBean.class);
            // Every top-level entry whose code equals s adds its grandchildren, and initFragment
            // is called once per match.
            for (int i = 0; i < classificationLeftBeen.size(); i++) {
                if (classificationLeftBeen.get(i).getDictionaryValueChar().equals(s)) {
                    List<DictionarysBeanX> dictionarys = classificationLeftBeen.get(i).getDictionarys();
                    for (int j = 0; j < dictionarys.size(); j++) {
                        List<DictionarysBean> dictionarysBeans = dictionarys.get(j).getDictionarys();
                        dictionarysBeanList.addAll(dictionarysBeans);
                    }
                    initFragment();
                }
            }
        }
    }

    private void initFragment() {

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.qianlan));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        for (int i = 0; i < dictionarysBeanList.size(); i++) {

            // If several entries share dictionaryID the last one wins. With no match, an extra's
            // position outside title falls back to the first tab.
            if (dictionarysBeanList.get(i).getDictionaryValueChar().equals(dictionaryID)) {
                position = i;
            }
            // Each fragment gets its category code and classTag, and is added in the same step as
            // its title so pages and titles share an index.
            CourseVpFragment courseVpFragment = CourseVpFragment.newInstanceLive(dictionarysBeanList.get(i).getDictionaryValueChar(), classTag);
            fragmentList.add(courseVpFragment);
            title.add(dictionarysBeanList.get(i).getDescription());
        }

        if (position < 0 || position >= title.size()) {
            position = 0;
        }
        // The adapter is attached before setCurrentItem so the requested page exists to select.
        setPagerAdapter();
        mViewPager.setCurrentItem(position);
        // onPageSelected does not fire when the current item stays at 0, so the header is set here
        // directly. The isEmpty guard skips this when no tab was built.
        if (!title.isEmpty()) {
            mTextViewClsTitle.setText(title.get(position));
        }
    }

    private void setPagerAdapter() {
        // Calling setupWithViewPager after setAdapter creates one tab per adapter page, labelled
        // from the title list.
        CourseViewPagerAdapter adapter = new CourseViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_finish_upload_list:
                finish();
                break;

            case R.id.img_search:
                 startActivity(new Intent(mContext, SearchAcitivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
    }


    private void getCourseFengLei() {
        // Requests the "KECHENGFENLEI" dictionary asynchronously; on error nothing is built and
        // the pager stays empty.
        OkUtil.getAsyn(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String url, int code, String res, String msg, JSONObject jsonObject, JSONArray jsonArray) {
                // Only a 200 code is processed; any other code leaves the screen without tabs.
                if (code == 200) {
                    JSONArray jsonArray1 = jsonObject.optJSONArray("result");
                    // The "result" value is kept as raw JSON text, both for the cache and for
                    // parsing with fastjson.
                    String s = jsonObject.optString("result");
                    ExampleApplication.sharedPreferences.saveCourseFenLei(s);
                    List<ClassificationLeftBean> classificationLeftBeen = JSON.parseArray(s, ClassificationLeftBean.class);
                    for (int i = 0; i < classificationLeftBeen.size(); i++) {
                        // The local s holds the response text, so the field holding the prefix is
                        // reached through CourseFenMoreListctivity.this.s.
                        if (classificationLeftBeen.get(i).getDictionaryValueChar().equals(CourseFenMoreListctivity.this.s)) {
                            List<DictionarysBeanX> dictionarys = classificationLeftBeen.get(i).getDictionarys();
                            for (int j = 0; j < dictionarys.size(); j++) {
                                List<DictionarysBean> dictionarysBeans = dictionarys.get(j).getDictionarys();
                                dictionarysBeanList.addAll(dictionarysBeans);
                            }
                            initFragment();
                        }
                    }
                }
            }
        });

    }
}
