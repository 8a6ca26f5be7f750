/*
 * Shows search results for a keyword as four tabs (video, audio, teacher, special) in a ViewPager,
 * each tab titled with its result count. The keyword comes from the intent extra "key" and later
 * from the search box, submitted either by the keyboard enter key or by the search button. Both
 * paths store it in key, jump to the first page and call refersh(), which posts one count request
 * and rebuilds the tab titles from the reply. The pager adapter reads the shared fragments list
 * and titles array, so both must keep the same length and order.
 */
package com.zenlador.main.activity.modular.search.activity;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.modular.search.fragment.SeachSpecialFragment;
import com.zenlador.main.activity.modular.search.fragment.SeachTeacherFragment;
import com.zenlador.main.activity.modular.search.fragment.SeachVideoFragment;
import com.zenlador.main.activity.modular.search.fragment.SearchAudioFragment;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.service.onMusicChangeListener;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchDetilAcitivity extends BaseActivity {
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.et_seach)
    EditText et_seach;
    @ViewInject(R.id.iv_back)
    ImageView mbackImageView;
    @ViewInject(R.id.iv_delete_seach)
    ImageView mDeleteSearch;
    @ViewInject(R.id.vp_teacher_details)
    ViewPager mDetailsViewPager;
    @ViewInject(R.id.tl_fragment_tab)
    TabLayout mTab;
    /**
     * Filled in initDataAfter in the same order as titles: video, audio, teacher, special. getItem
     * looks fragments up by pager position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();//存放fragment的集合
    private SeachVideoFragment seachVideoFragment;//视频fragment
    private SeachSpecialFragment seachSpecialFragment;//专题fragment
    private SeachTeacherFragment seachTeacherFragment;//导师fragment
    /**
     * Kept as a field so the music-change listener set in onResume can tell this tab to refresh.
     */
    private SearchAudioFragment seachAudioFragment;//音频fragment

    /**
     * The current search term. It is sent with every count request and written back into the
     * search box.
     */
    public String key;
    /**
     * Replaced after each successful count request with titles that carry the counts. getCount
     * returns its length, so it must stay at four entries to match fragments.
     */
    public String[] titles = {"视频","音频","导师","专题"};
    /**
     * Null until the first successful count reply, so the pager has no adapter and shows no tabs
     * before then.
     */
    SearchPagerAdapter pageAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_seach_details;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the floating window first and shows it again only when MusicReciver.isStart is
        // set, so the window appears only while playback has started.
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }
        if (MusicReciver.isStart && FloatWindow.get() != null) {
            FloatWindow.get().show();
        }
        // Replaces the shared music-change listener each time this screen resumes, so changes
        // reach this screen's audio tab. The null check covers calls that arrive before
        // initDataAfter has created the fragment.
        MusicReciver .setMusicChangeListener(new onMusicChangeListener() {
            @Override
            public void onMusicChange() {
                if (seachAudioFragment!=null){
                    seachAudioFragment. notifyData();
                }
            }
        });
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View bindView) {
        x.view().inject(this);//xUtils注入视图
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, this.getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        // Keeps one page on each side of the current tab alive while the user swipes.
        mDetailsViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void initDataAfter() {
        // Initial keyword from the launching intent. initDate at the end of this method uses it
        // for the first request.
        key = getIntent().getStringExtra("key");
        fragments = new ArrayList<>();
        seachVideoFragment = new SeachVideoFragment( );
        seachAudioFragment = new SearchAudioFragment(   );
        seachTeacherFragment = new SeachTeacherFragment();
        seachSpecialFragment = new SeachSpecialFragment();
        fragments.add(seachVideoFragment);
        fragments.add(seachAudioFragment);
        fragments.add(seachTeacherFragment);
        fragments.add(seachSpecialFragment);

        et_seach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of enter, so one press does not submit twice through
                // the key-up event.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String seach_str = et_seach.getText().toString().trim();
                    if (TextUtils.isEmpty(seach_str)) {
                        ToastUtils.showToast("输入框为空，请输入");
                    } else {
                        //搜索时固定跳转到第一页
                        key = seach_str;
                        mDetailsViewPager.setCurrentItem(0);
                        refersh();
                    }
                }
                // Returns false so the edit text still gets its default handling of the key.
                return false;
            }
        });
        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the box holds non-blank text. Clearing the box
                // through the icon fires this watcher again and hides the icon.
                if (!StringUtils.isEmpty(s.toString().trim())) {
                    mDeleteSearch.setVisibility(View.VISIBLE);

                } else {
                    mDeleteSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initDate();
    }

    public void refersh() {
        initDate();
    }

    /**
     * Shows the keyword in the box with the caret at its end, then asks the server for the number
     * of results of each type. Nothing is done on error beyond logging, so a failed request leaves
     * the previous tabs and titles as they were.
     */
    private void initDate() {

        CsUtil.e("SearchDetilAcitivity  获取搜索结果数量");

        et_seach.setText(key);
        Selection.setSelection(et_seach.getText(), et_seach.getText().length());
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", key);
        // Requests counts for all four types in one call. The reply array is read by index 0 to 3
        // in the same order as the tabs.
        map.put("type", "1, 2, 3, 4");
        map.put("userId", ExampleApplication.sharedPreferences.readUserId());
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearch(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("SearchDetilAcitivity  获取搜索结果数量成功" +result);
                JSONObject jsonObject;
                // A reply that is not valid JSON is treated as an empty object, so every count
                // falls back to 0 instead of throwing.
                try {
                     jsonObject = new JSONObject(result);
                }catch (JSONException e){
                     jsonObject = new JSONObject();
                }
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                // optInt yields 0 for a missing index. For example, a result of [5,2] gives 视频(5),
                // 音频(2), 导师(0), 专题(0).
                titles = new String[]{"视频("+jsonArray.optInt(0)+")","音频("+jsonArray.optInt(1)+")","导师("+jsonArray.optInt(2)+")","专题("+jsonArray.optInt(3)+")"};
                // The first success creates the adapter and links the tabs to it. Later successes
                // only notify it, and because getItemPosition returns POSITION_NONE the pager and
                // tabs reload their pages and titles.
                if (pageAdapter==null){
                    pageAdapter = new SearchPagerAdapter(getSupportFragmentManager());
                    mDetailsViewPager.setAdapter(pageAdapter);
                    mTab.setupWithViewPager(mDetailsViewPager);
                }else{
                    pageAdapter.notifyDataSetChanged();
                }
                // Goes back to the first tab after every new result.
                mDetailsViewPager.setCurrentItem(0);
            }

            @Override
            public void onError(int errorCode, String erroStr) {
                CsUtil.e("SearchDetilAcitivity  获取搜索结果数量失败" );
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setListener() {
        mbackImageView.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        mDeleteSearch.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_seach:
                et_seach.setText("");
                break;
            // Same steps as the keyboard enter path, with a different toast when the box is blank.
            case R.id.tv_search:
                String seach_str = et_seach.getText().toString().trim();
                if (StringUtils.isEmpty(seach_str)) {
                    ToastUtils.showToast("您搜索的内容为空");
                } else {
                    key = seach_str;
                    mDetailsViewPager.setCurrentItem(0);
                    refersh();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Serves the shared fragments list and titles array to the pager. getItemPosition returns
     * POSITION_NONE so that notifyDataSetChanged re-reads every page and its title rather than
     * keeping the old ones.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
