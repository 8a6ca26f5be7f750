/*
 * Search entry screen: a keyword submitted with Enter or the search text, or tapped in the history
 * or hot-word groups, opens SearchDetilAcitivity with it in the "key" extra. History is kept in
 * shared preferences as a JSON array string of at most 10 distinct words. saveHistory writes it,
 * and initHistorySearch reads it back into keyWordsList and the history view on every onResume,
 * which is how a new search shows up after returning. Hot words come from a single request made in
 * initDataAfter. The view fields are filled by xUtils injection, which must run before any of them
 * is used.
 */
package com.zenlador.main.activity.modular.search.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.modular.home.model.KeyWord;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.view.MySearchView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//搜索页面
public class SearchAcitivity extends BaseActivity{

    /**
     * Static and shared by every instance. setFilters replaces the EditText's filters with just
     * this emoji filter.
     */
    public static InputFilter[] emojiFilters = {CommonUtils.emojiFilter};
    @ViewInject(R.id.iv_back)
    RelativeLayout mback;
    @ViewInject(R.id.tv_seach)
    TextView mSeachTv;
    @ViewInject(R.id.iv_clear_history)
    ImageView mClearHistory;
    @ViewInject(R.id.gv_history)
    MySearchView mHistoryGV;
    @ViewInject(R.id.gv_hot)
    MySearchView mHotGV;
    @ViewInject(R.id.et_seach)
    EditText mEt_seach;
    @ViewInject(R.id.ll_history)
    LinearLayout ll_history;
    @ViewInject(R.id.ll_hot)
    LinearLayout ll_hot;
    /**
     * In-memory copy of the stored history, oldest first. saveHistory checks for duplicates
     * against it, so initHistorySearch must load it before any save.
     */
    ArrayList<KeyWord> keyWordsList = new ArrayList<>();
    /**
     * Hot words are appended and never cleared, so this relies on initHotSearch running once per
     * screen.
     */
    ArrayList<KeyWord> keyWordsHotList=new ArrayList<>();
    @ViewInject(R.id.img_clear_edt)
    ImageView mclearedt;
    @ViewInject(R.id.tv_test)
    TextView tv_test;

    @Override
    public int bindLayout() {
        return R.layout.activity_seach;
    }

    @Override
    public void initView(View v) {


        // Fills the @ViewInject fields; every field used below is null until this runs.
        x.view().inject(this);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.F2));

        mEt_seach.addTextChangedListener(mTextWatcher);
        mEt_seach.setFilters(emojiFilters);
        // Only the key-up of Enter starts a search. Returning false lets the EditText
        // handle the key as usual.
        mEt_seach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                    //这里处理软件盘enter事件
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().
                            getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    String key=mEt_seach.getText().toString().trim();
                    if(TextUtils.isEmpty(key)){
                        ToastUtils.showToast("输入框为空，请输入");
                    }else {
                        Intent intent=new Intent(SearchAcitivity.this, SearchDetilAcitivity.class);
                        intent.putExtra("key", key);
                        startActivity(intent);
                        // Saved after the detail screen is started. The history view itself is
                        // redrawn only when onResume runs on return.
                        saveHistory(key);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setListener() {
        mSeachTv.setOnClickListener(this);
        mClearHistory.setOnClickListener(this);
    }

    @Override
    public void initDataAfter() {
        initHistorySearch();
        initHotSearch();
        // Back and the clear icon go through widgetClick, the same handler used by the search text
        // and clear-history buttons.
        mback.setOnClickListener(this);
        mclearedt.setOnClickListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public View bindView() {
        return null;
    }

    private void initHotSearch(){

        // The loading dialog is closed in onSuccess and onError, not in onFinished, which is
        // empty.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getHotSearch(10),null,new XUtils3Callback(){
            @Override
            public void onFinished() {}
            @Override
            public void onSuccess(String response) {
                closeDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A missing "result" array or "SearchWord" field throws and goes to the catch,
                    // which only logs it, so setData is skipped.
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        String searchword=jsonObject1.getString("SearchWord");
                        KeyWord keyWord = new KeyWord();
                        keyWord.setWord(searchword);
                        keyWordsHotList.add(keyWord);
                    }
                    // With no words, the whole hot section is hidden. Hot-word taps save to
                    // history, unlike history taps.
                    if (keyWordsHotList.size()>0){
                        mHotGV.setData(SearchAcitivity.this, keyWordsHotList, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView word = (TextView) v;
                                String key=word.getText().toString().trim();
                                Intent intent=new Intent(SearchAcitivity.this, SearchDetilAcitivity.class);
                                intent.putExtra("key",key);
                                startActivity(intent);
                                saveHistory(key);
                            }
                        });
                    }else {
                        ll_hot.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(int code, String msg) {
                closeDialog();
                ToastUtil.showToast("当前网络质量不佳");
                ll_hot.setVisibility(View.GONE);
            }
        });
    }

    public void initHistorySearch() {
        // Cleared first because onResume calls this each time. Without it, the words would be
        // added again on every resume.
        keyWordsList.clear();
        String userKeyWords = ExampleApplication.sharedPreferences.readHistorySearch();
        try {
            // Stored text that doesn't parse as a JSON array ends in the catch, which hides the
            // history section.
            JSONArray jsonArray = new JSONArray(userKeyWords);
            if (jsonArray.length() == 0) {
                ll_history.setVisibility(View.GONE);
            } else {
                ll_history.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                String key=jsonArray.getString(i);
                KeyWord keyWord = new KeyWord();
                keyWord.setWord(key);
                keyWordsList.add(keyWord);
            }
            // A history tap doesn't call saveHistory: the word is already stored, and saveHistory
            // would return at its duplicate check anyway.
            mHistoryGV.setData(this, keyWordsList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView word = (TextView) v;
                    String key=word.getText().toString().trim();
                    Intent intent=new Intent(SearchAcitivity.this,SearchDetilAcitivity.class);
                    intent.putExtra("key",key);
                    startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ll_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_seach:
                String key=mEt_seach.getText().toString().trim();
                if (StringUtils.isEmpty(key)){
                    ToastUtils.showToast("请输入搜索内容");
                }else {
                    Intent intent=new Intent(this,SearchDetilAcitivity.class);
                    intent.putExtra("key", key);
                    startActivity(intent);
                    saveHistory(key);
                }
                break;
            case R.id.iv_clear_history:
                // Storage, keyWordsList and the views are cleared here.
                ExampleApplication.sharedPreferences.saveHistorySearch("");
                keyWordsList.clear();
                mHistoryGV.removeAllViews();
                ll_history.setVisibility(View.GONE);
                break;
            case R.id.img_clear_edt:
                // Setting empty text triggers onTextChanged, which hides this clear icon again.
                mEt_seach.setText("");
                break;
        }
    }

    TextWatcher mTextWatcher = new TextWatcher(){

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The clear icon shows only while the field has text.
            if (s.length() > 0) {
                mclearedt.setVisibility(View.VISIBLE);
            } else {
                mclearedt.setVisibility(View.GONE);
            }
        }

    };

    /**
     * A duplicate returns before anything is written, so a repeated word keeps its old place.
     * Otherwise the oldest entry is dropped once 10 are held: with 10 stored, adding an eleventh
     * removes index 0 and appends, leaving 10. The whole list is then rewritten as one JSON array
     * string.
     */
    public void saveHistory(String key) {
        for (int i=0;i<keyWordsList.size();i++){
            String srt=keyWordsList.get(i).getWord();
            if (srt.equals(key)){
                return;
            }
        }
        if (keyWordsList.size()>9){
            keyWordsList.remove(0);
        }
        KeyWord keyWord = new KeyWord();
        keyWord.setWord(key);
        keyWordsList.add(keyWord);
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<keyWordsList.size();i++){
            jsonArray.put(keyWordsList.get(i).getWord());
        }
        ExampleApplication.sharedPreferences.saveHistorySearch(jsonArray.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history so that words saved by searches from this screen appear after returning
        // from the detail screen.
        initHistorySearch();
        // The float window is hidden first and shown again only while MusicReciver.isStart is set.
        // FloatWindow.get() is null-checked each time.
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }
        //显示浮窗
        if (MusicReciver.isStart){
            if (FloatWindow.get() != null) {
                FloatWindow.get().show();
            }
        }
    }

    //6.0以后，设置文字图标时间颜色
    private void changeStatusBarTextColor(boolean isFullScreen) {
        // The check is strictly greater than M, so the flags are set only from API 24 up; on API
        // 23 the bar is left as is. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar
        // icons, and setSystemUiVisibility replaces the other flags set on the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isFullScreen){
                //白底黑字
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                //黑底白字
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
