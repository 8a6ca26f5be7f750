/*
 * Shows search results for one keyword across four fragments in a ViewPager with a TabLayout, and
 * lets the user change the keyword from a search box. The keyword starts as the "key" intent extra
 * and is held in the public field key. initDate writes key into the box, posts it to the search
 * endpoint and rebuilds the tab titles with the counts from the response. A new search from the
 * Enter key or tv_search sets key, jumps to the first page, calls initDate, and then calls
 * doBusiness on each fragment with this activity.
 */
package com.zenlador.main.activity.modular.search.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.search.adapter.SearchPagerAdapter;
import com.zenlador.main.activity.modular.search.fragment.SeachAudioFragment;
import com.zenlador.main.activity.modular.search.fragment.SeachSpecialFragment;
import com.zenlador.main.activity.modular.search.fragment.SeachTeacherFragment;
import com.zenlador.main.activity.modular.search.fragment.SeachVideoFragment;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SeachDetilAcitivity extends BaseActivity {
    @ViewInject(R.id.tl_fragment_tab) TabLayout mTab;
    @ViewInject(R.id.vp_teacher_details) ViewPager mDetailsViewPager;
    @ViewInject(R.id.et_seach) EditText et_seach;//搜索框
    @ViewInject(R.id.tv_search) TextView tv_search;//确定搜索键
    @ViewInject(R.id.iv_back) ImageView mbackImageView;//返回
    @ViewInject(R.id.iv_delete_seach) ImageView mDeleteSearch;//删除搜索内容
    SearchPagerAdapter pageAdapter;
    private SeachVideoFragment seachVideoFragment;
    private SeachAudioFragment seachAudioFragment;
    private SeachTeacherFragment seachTeacherFragment;
    private SeachSpecialFragment seachSpecialFragment;
    /**
     * Both lists are passed to SearchPagerAdapter; the titles are later changed in place and
     * followed by notifyDataSetChanged.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> title = new ArrayList<>();
    /**
     * The current search word; it is replaced on every non-empty new search.
     */
    public String key;
    @Override public int bindLayout() {
        return R.layout.activity_seach_details;
    }
    @Override public View bindView() {
        return null;
    }
    @Override public void initView(View view) {
        x.view().inject(this);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.primss));

    }
    @Override public void initDataAfter() {
        /**设置标题 初始化数据*/
        key = getIntent().getStringExtra("key");
        // Placeholder titles without counts; because title is no longer empty, the defaults in
        // setViewPagerAdapter are skipped.
        title.add("视频");
        title.add("音频");
        title.add("名师");
        title.add("专题");
        // Replaces the field's initial list before the adapter receives it.
        fragments = new ArrayList<>();
        seachVideoFragment = new SeachVideoFragment();
        seachAudioFragment = new SeachAudioFragment();
        seachTeacherFragment = new SeachTeacherFragment();
        seachSpecialFragment = new SeachSpecialFragment();
        // The order must match the titles and the index switch in initDate: 0 video, 1 audio, 2
        // teacher, 3 special.
        fragments.add(seachVideoFragment);
        fragments.add(seachAudioFragment);
        fragments.add(seachTeacherFragment);
        fragments.add(seachSpecialFragment);
        /** 设置适配器*/
        setViewPagerAdapter();
        //标题
        initDate();
        /**点击键盘搜索监听*/
        et_seach.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String searchContext = et_seach.getText().toString().trim();//搜索框输入的东西
                    if(TextUtils.isEmpty(searchContext)){
                        ToastUtils.showToast("输入框为空，请输入");
                    }else{
                        key = searchContext;
                        mDetailsViewPager.setCurrentItem(0);
                        initDate();//重新获取数据
                        // The four fragments are refreshed in a different order from their page
                        // order; each call receives this activity.
                        seachVideoFragment.doBusiness(SeachDetilAcitivity.this);
                        seachAudioFragment.doBusiness(SeachDetilAcitivity.this);
                        seachSpecialFragment.doBusiness(SeachDetilAcitivity.this);
                        seachTeacherFragment.doBusiness(SeachDetilAcitivity.this);
                    }
                }
                // Returning false lets the EditText also process the key normally.
                return false;
            }
        });
        //根据输入的内容来判断删除按钮显示还是实现
        et_seach.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming here keeps the delete icon hidden for text made only of spaces.
                if(!StringUtils.isEmpty(s.toString().trim()))
                    mDeleteSearch.setVisibility(View.VISIBLE);
                else
                    mDeleteSearch.setVisibility(View.GONE);
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }
    private void initDate() {
        // setText also fires the TextWatcher, so the delete icon follows the new key.
        et_seach.setText(key);//赋值
        // Moves the cursor to the end of the inserted key.
        Selection.setSelection(et_seach.getText(), et_seach.getText().length()); //弹出游标时让游标在输入框后面
        HashMap<String, Object> stringHashMap = new HashMap<>();
        stringHashMap.put("key", key);
        // All four types are sent in one string value, "1, 2, 3, 4".
        stringHashMap.put("type", "1, 2, 3, 4");
        // The stored user id is sent with every search request.
        String userId = ExampleApplication.sharedPreferences.readUserId();
        stringHashMap.put("userId", userId);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearch(), stringHashMap, new XUtils3Callback() {
            @Override public void onSuccess(String result) {
                try {
                    // Titles are rebuilt on every successful response, so repeated searches do not
                    // stack labels.
                    title.clear();//只要到这里就清空重新添加,否则标题一直重复添加
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray =  jsonObject.getJSONArray("result");
                    for(int i = 0; i< jsonArray.length(); i++){
                        // "result" is read as an array of counts whose index picks the label; for
                        // example [5,0,2,1] gives 视频(5), 音频(0), 名师(2), 专题(1). Elements past index
                        // 3 are ignored.
                        int size = jsonArray.getInt(i);
                        switch (i){
                            case 0: title.add("视频" + "(" + size +  ")");
                                break;
                            case 1: title.add("音频" + "(" + size +  ")");
                                break;
                            case 2: title.add("名师" + "(" + size +  ")");
                                break;
                            case 3: title.add("专题" + "(" + size +  ")");
                                break;
                        }
                    }
                    // Lets the adapter, and through it the tabs, pick up the new labels.
                    pageAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // On failure the previous titles stay in place.
            @Override public void onError(int errorCode, String errorMsg) {}
            @Override public void onFinished() {}
        });
    }
    @Override public void setListener() {
        mbackImageView.setOnClickListener(this);//返回
        tv_search.setOnClickListener(this);//确认搜索键
        mDeleteSearch.setOnClickListener(this);
    }
    @Override public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.iv_delete_seach:
                et_seach.setText("");
                break;
            case R.id.tv_search: //确认搜索件
                String seachContext = et_seach.getText().toString().trim();
                if(StringUtils.isEmpty(seachContext)){
                    ToastUtils.showToast("您搜索的内容为空");
                    // Returning here skips the refresh, so the old key and its results stay.
                    return;
                }
                //修改搜索关键字
                key = seachContext;
                /** 回到第一页并重新加载各页数据*/
                mDetailsViewPager.setCurrentItem(0);
                initDate();//重新获取数据
                seachVideoFragment.doBusiness(this);
                seachAudioFragment.doBusiness(this);
                seachSpecialFragment.doBusiness(this);
                seachTeacherFragment.doBusiness(this);
                break;
        }
    }
    private void setViewPagerAdapter() {
        // Defaults are used only when no titles were added beforehand; the fourth label here
        // differs from the one set in initDataAfter.
        if(title.size() == 0){
            title.add("视频");
            title.add("音频");
            title.add("名师");
            title.add("专辑");
        }
        pageAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments, title);
        mDetailsViewPager.setAdapter(pageAdapter);
        mTab.setupWithViewPager(mDetailsViewPager);
        // With four pages, a limit of 4 keeps every fragment attached, so switching tabs does not
        // rebuild them.
        mDetailsViewPager.setOffscreenPageLimit(4);//把4个fragment设为预加载  就是切换时不重新加载
    }
}
