/*
 * Lets the user start a search from a text box, from a stored history list or from a list of hot
 * words fetched from the server, and every route opens SeachDetilAcitivity with the word in the
 * "key" extra. History is kept as a JSON array of strings in shared preferences and mirrored in
 * keyWordsList. saveHistory writes to both, and initHistorySearch rebuilds the list from storage.
 * Because onResume also calls initHistorySearch, a word saved just before opening the detail
 * screen is shown on return. Both the hot-word and history chips are built by MySearchView.setData
 * from a KeyWord list and a click listener.
 */
package com.zenlador.main.activity.modular.search.activity;

import android.content.Intent;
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
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.model.KeyWord;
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

/**
 * <p>
 * Description：名师主界面搜索
 */
public class SeachActivity extends BaseActivity {
	@ViewInject(R.id.et_seach) EditText mEt_seach;//搜索框
	@ViewInject(R.id.tv_seach) TextView mSeachTv;//确认事件
	/**
	 * Static and shared by every instance; setFilters replaces whatever filters the box had with
	 * this single emoji filter.
	 */
	public static InputFilter[] emojiFilters =new InputFilter[] { CommonUtils.emojiFilter };
	@ViewInject(R.id.gv_history) MySearchView mHistoryGV;//历史记录
	@ViewInject(R.id.gv_hot) MySearchView mHotGV;//热门搜索
	@ViewInject(R.id.iv_clear_history) ImageView mClearHistory;//清楚所有历史记录
    @ViewInject(R.id.img_clear_edt) ImageView mclearedt;//清楚输入框的文字
	@ViewInject(R.id.iv_back) View mback;//返回
	@Override public int bindLayout() {
		return R.layout.activity_seach;
	}
	@ViewInject(R.id.tv_test) TextView tv_test;
	@Override public View bindView() {
		return null;
	}
	@ViewInject(R.id.ll_history) LinearLayout ll_history;
	@ViewInject(R.id.ll_hot) LinearLayout ll_hot;

	@Override public void initView(View view) {
		// The @ViewInject fields stay null until this binds them, so it must run before any of
		// them is touched.
		x.view().inject(this);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
		setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.primss));
		/** 注册编辑框输入响应事件 */
		mEt_seach.addTextChangedListener(mTextWatcher);
		/** 添加过滤器 */
		mEt_seach.setFilters(emojiFilters);
		mEt_seach.setOnKeyListener(new View.OnKeyListener() {
			@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of ENTER runs this branch, so one press starts one search.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the input is checked, so it closes even when
					// the empty-input toast is shown.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String searchContext = mEt_seach.getText().toString().trim();//搜索框输入的东西
					if(TextUtils.isEmpty(searchContext)){
						ToastUtils.showToast("输入框为空，请输入");
					}else{
						Intent tIntent = new Intent(SeachActivity.this, SeachDetilAcitivity.class);
						tIntent.putExtra("key", searchContext);
						startActivity(tIntent);
						// The word is saved after the detail screen starts; it becomes visible
						// here because onResume reloads the history.
						saveHistory(searchContext);
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// it normally.
				return false;
			}
		});
	}
	@Override public void initDataAfter() {
		initHistorySearch();//历史记录
		initHotSearch();//热门搜索
		mback.setOnClickListener(this);//返回
		mclearedt.setOnClickListener(this);//清楚输入框的文字
	}
	/**历史搜索和热门搜索的关键字*/
	ArrayList<KeyWord> keyWordsList = new ArrayList<>();
	ArrayList<KeyWord> keyWordsHotList = new ArrayList<>();
	/**热门搜索*/
	private void initHotSearch() {
		int min = 10;
		// The response is read as a "result" array of objects with a "SearchWord" field; for
		// example {"result":[{"SearchWord":"a"}]} yields one chip "a".
		HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getHotSearch(min), null, new XUtils3Callback() {
			@Override public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					for(int i = 0; i<jsonArray.length();i++){
						 String hotword = jsonArray.getJSONObject(i).getString("SearchWord");//最热搜索
						KeyWord keyWord = new KeyWord();
						keyWord.setWord(hotword);
						keyWordsHotList.add(keyWord);
					}
						// The hot section is hidden when the server returns an empty array or the
						// request fails; on a JSON parse failure it is left as it was.
						if(keyWordsHotList.size() > 0){
							mHotGV.setData(SeachActivity.this, keyWordsHotList, new View.OnClickListener() {
								@Override public void onClick(View v) {
									String key = ((TextView) v).getText().toString().trim();
									Intent tIntent = new Intent(SeachActivity.this, SeachDetilAcitivity.class);
									tIntent.putExtra("key", key);
									startActivity(tIntent);
									// A hot-word click is also recorded in history, unlike a click
									// on a history chip.
									saveHistory(key);
								}
							});
						}else{
							ll_hot.setVisibility(View.GONE);
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override public void onError(int errorCode, String errorMsg) {
				ll_hot.setVisibility(View.GONE);
			}
			@Override public void onFinished() {
			}
		});
	}
	/**历史搜索*/
	public void initHistorySearch() {
		// Runs from both initDataAfter and onResume, so the list is emptied first; otherwise every
		// resume would append the stored words again.
		keyWordsList.clear();
		// Reads the string written by saveHistory; anything that does not parse as a JSON array
		// falls into the catch, which hides the section.
		String hislist = ExampleApplication.sharedPreferences.readHistorySearch();
		try {
			JSONArray jsonArray = new JSONArray(hislist);
			if (jsonArray.length() == 0) {
				ll_history.setVisibility(View.GONE);
			}else{
				ll_history.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				String key = jsonArray.getString(i);
				KeyWord keyWord = new KeyWord();
				keyWord.setWord(key);
				keyWordsList.add(keyWord);
			}
			// History clicks only open the detail screen and never call saveHistory, so the stored
			// order is not changed.
			mHistoryGV.setData(this, keyWordsList, new View.OnClickListener() {
				@Override public void onClick(View v) {
					String key = ((TextView) v).getText().toString().trim();
					Intent tIntent = new Intent(SeachActivity.this, SeachDetilAcitivity.class);
					tIntent.putExtra("key", key);
					startActivity(tIntent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			ll_history.setVisibility(View.GONE);
		}
	}
	@Override public void setListener() {
		mSeachTv.setOnClickListener(this);
		mClearHistory.setOnClickListener(this);//清楚所有历史记录
		mHistoryGV.setData(this, keyWordsList, new View.OnClickListener() {
			@Override public void onClick(View v) {	}
		});
	}
	/** 搜索框内容监听 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No trim here, so the clear icon appears for any character, spaces included.
            if (s.length() > 0)  mclearedt.setVisibility(View.VISIBLE);
            else mclearedt.setVisibility(View.GONE);
		}
		@Override public void afterTextChanged(Editable s) {}
	};
	@Override public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_clear_history: //清楚所有历史记录:
				// The stored value, the in-memory list and the child views are all cleared here.
				ExampleApplication.sharedPreferences.saveHistorySearch("");
				keyWordsList.clear();
				// The chip views are removed directly because the emptied list is not handed back
				// to setData here.
				mHistoryGV.removeAllViews();
				ll_history.setVisibility(View.GONE);
				break;
			case R.id.tv_seach: //搜索，跳转到详情页面并传入搜索关键字
				String key = mEt_seach.getText().toString().trim();
				if (!StringUtils.isEmpty(key)) {
					Intent tIntent = new Intent(SeachActivity.this, SeachDetilAcitivity.class);
					tIntent.putExtra("key", key);
					startActivity(tIntent);
					saveHistory(key);
				} else {
				ToastUtils.showToast("请输入搜索内容");
				}
				break;
			case R.id.img_clear_edt: //清除输入框的文字
				// Setting empty text fires mTextWatcher, which hides the clear icon again.
				mEt_seach.setText("");
				break;
			case R.id.iv_back: //返回
				finish();
				break;
		}
	}
	/**
	 * 保存最近搜索的关键字
	 *
	 *@param key
	 */
	public void saveHistory(String key) {
		/**
		 * 判断关键字是否存在
		 */
		for(int i = 0; i <  keyWordsList.size(); i++){
			// Case-sensitive exact match; a duplicate returns before anything is written, so the
			// existing entry keeps its place.
			if(keyWordsList.get(i).getWord().equals(key)){
				return;
			}
		}
		//已有10条时删除最早的一条
		if(keyWordsList.size() > 9){
			keyWordsList.remove(0);
		}
		KeyWord keyWord = new KeyWord();
		keyWord.setWord(key);
		keyWordsList.add(keyWord);
		JSONArray jsonArray = new JSONArray();
		for(int i =0; i < keyWordsList.size();i++ ){
			jsonArray.put(keyWordsList.get(i).getWord());
		}
		// The whole list is re-serialized and overwrites the stored value on every new word.
		ExampleApplication.sharedPreferences.saveHistorySearch(jsonArray.toString());
	}
	@Override protected void onResume() {
		super.onResume();
		// Refreshes the chips each time the screen returns to the foreground.
		initHistorySearch();
	}
}
