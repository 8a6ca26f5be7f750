/*
 * Shows a tabbed pager of CourseFragment pages, one per third-level course category under the
 * top-level entry matching the first three characters of dictionaryID. The category tree is read
 * from the shared-preferences cache, or fetched, cached and then parsed when the cache is empty.
 * Both paths collect the matched entry's grandchildren into listrr and call initFragment.
 * initFragment rebuilds the fragment and title lists, attaches the adapter and opens the page
 * whose code equals dictionaryID. Once layout runs, each tab's width is adjusted by reflection.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.classification.adapter.TabLayoutPagerAdapter;
import com.zenlador.main.activity.modular.classification.fragment.CourseFragment;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zenlador.main.activity.modular.home.view.WViewPager;
import com.zenlador.main.activity.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseVpListActivity extends BaseActivity {
    private TabLayout tabLayout;
    /**
     * Pages of the pager, index-aligned with list and listrr.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private WViewPager viewPager;
    private int position;
    private TextView te_title;
    /**
     * Tab titles, indexed by pager position in onPageSelected and setViewPagerPosition.
     */
    List<String> list = new ArrayList<>() ;
    /**
     * Flattened third-level entries collected from every second-level child of the matched
     * top-level entry.
     */
    private List<DictionarysBean> listrr = new ArrayList<>();
    private String s;
    private String classTag;
    private String dictionaryID;

    @Override
    public int bindLayout() {
        return R.layout.activity_course_list_vp;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F7));
        Utils.changeStatusBarTextColor(this, true);
        tabLayout = (TabLayout) view.findViewById(R.id.my_table);
        viewPager = (WViewPager) view.findViewById(R.id.my_viewpager);
        te_title = (TextView) view.findViewById(R.id.te_title);
        LinearLayout titlebar_left = (LinearLayout) view.findViewById(R.id.titlebar_left);
        // Cleared here so a new initView does not keep entries from a previous build.
        listrr.clear();
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        try {
            classTag = bundle.getString("classTag");
        } catch (Exception e) {
            e.printStackTrace();
            classTag = "";
        }
        dictionaryID = bundle.getString("dictionaryID");
        // dictionaryID must be at least six characters long or substring throws. s keeps the
        // three-character top-level code, for example "123" from "123456".
        s = dictionaryID.substring(0, 3);
        String kecjin = dictionaryID.substring(0, 6);
        String courseFenLei = ExampleApplication.sharedPreferences.readCourseFenLei();
        if (courseFenLei.equals("")) {
            getCourseFengLei();
        } else {
            List<ClassificationLeftBean> classificationLeftBeen = JSON.parseArray(courseFenLei, ClassificationLeftBean.class);
            for (int i = 0; i < classificationLeftBeen.size(); i++) {
                if (classificationLeftBeen.get(i).getDictionaryValueChar().equals(s)) {
                    List<DictionarysBeanX> dictionarys = classificationLeftBeen.get(i).getDictionarys();
                    for (int j = 0; j < dictionarys.size(); j++) {
                        List<DictionarysBean> dictionarysBeans = dictionarys.get(j).getDictionarys();
                        // Second-level entries without children are skipped instead of being
                        // passed to addAll.
                        if (dictionarysBeans != null) {
                            listrr.addAll(dictionarysBeans);
                        }
                    }
                    // Runs once per matching top-level entry, each time rebuilding the tabs from
                    // the whole of listrr.
                    initFragment();
                }
            }
        }
        titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header text equal to the selected tab's title.
                te_title.setText(list.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }
    private void getCourseFengLei() {
        // Uses the same request and parsing as the cached path; the "result" text is saved so
        // later launches skip the network.
        OkUtil.getAsyn(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String url, int code, String res, String msg, JSONObject jsonObject, JSONArray jsonArray) {
                if (code == 200) {
                    JSONArray jsonArray1 = jsonObject.optJSONArray("result");
                    String s = jsonObject.optString("result");
                    ExampleApplication.sharedPreferences.saveCourseFenLei(s);
                    List<ClassificationLeftBean> classificationLeftBeen = JSON.parseArray(s, ClassificationLeftBean.class);
                    for (int i = 0; i < classificationLeftBeen.size(); i++) {
                        // The local s shadows the field, so the prefix is read through
                        // CourseVpListActivity.this.s.
                        if (classificationLeftBeen.get(i).getDictionaryValueChar().equals(CourseVpListActivity.this.s)) {
                            List<DictionarysBeanX> dictionarys = classificationLeftBeen.get(i).getDictionarys();
                            for (int j = 0; j < dictionarys.size(); j++) {
                                List<DictionarysBean> dictionarysBeans = dictionarys.get(j).getDictionarys();
                                if (dictionarysBeans != null) {
                                    listrr.addAll(dictionarysBeans);
                                }
                            }
                            initFragment();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void widgetClick(View view) {

        switch (view.getId()) {


            default:
                break;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initDataAfter() {

    }

    /*
    * 初始化fragment
    * */
    private void initFragment() {
        // Clearing first means a repeated call replaces the tabs rather than appending duplicates.
        fragmentList.clear();
        list.clear();
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.qianlan));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < listrr.size(); i++) {
            // If several entries carry dictionaryID the last one wins; with no match, position
            // keeps the value from the extras.
            if (listrr.get(i).getDictionaryValueChar().equals(dictionaryID)) {
                position = i;
            }
            CourseFragment courseFragment = CourseFragment.newInstance(listrr.get(i).getDictionaryValueChar(), classTag);
            fragmentList.add(courseFragment);
            list.add(listrr.get(i).getDescription());
        }
        setPagerAdapter();
        setViewPagerPosition(viewPager, position);
    }

    /*
    * 初始化adapter
    * */
    private void setPagerAdapter() {
        TabLayoutPagerAdapter adapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), fragmentList, list);
        // reflex only posts its work, so it runs after setupWithViewPager below has created the
        // tab views.
        reflex(tabLayout);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    //设置间隔
    public void reflex(final TabLayout tabLayout) {
        // Posting defers the change until the TabLayout has been laid out, when the widths of the
        // tab text views are known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The TabLayout's first child is the strip holding one view per tab, in tab order.
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = dip2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // mTextView is read as a private field of the library's tab view. If it is
                        // missing or inaccessible, the exception ends the loop and the remaining
                        // tabs keep their default layout.
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A zero width means the text view has not been laid out yet, so it is
                        // measured with an unspecified spec (0) to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes exactly as wide as its text, so the indicator, which
                        // spans the tab, matches the text width, with 10dp of margin on both
                        // sides.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: with density 3.0, 10dp gives 10 × 3.0 + 0.5 = 30.5, cast to
        // 30; with density 1.5 it gives 15.5, cast to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /*
    * 设置当前item
    * */
    private void setViewPagerPosition(ViewPager viewPager, int position) {
        // onPageSelected is not called when the item does not change, as with position 0 on a
        // fresh adapter, so the title is set directly. position must index an existing entry of
        // list, otherwise get throws.
        viewPager.setCurrentItem(position);
        te_title.setText(list.get(position));
    }
}
