/*
 * Shows a list of audio items for a category whose ID and title arrive as intent extras "ID" and
 * "title", and keeps a "now playing" bar in step with the static playback state in MusicReciver.
 * onCreate sets up the views and then requests one large page of items. The response's result.data
 * objects go both into a new list adapter and into MusicReciver.musicList, which becomes the
 * playlist that MusicReciver.position indexes. On each resume the floating window and the bar are
 * synced from MusicReciver.isStart, and a change listener is registered to refresh them on every
 * track change.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csadapters.MainAudioAdpter;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.service.onMusicChangeListener;
import com.zenlador.main.activity.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FreeMusicActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.te_title)
    TextView tv_title;
    @ViewInject(R.id.img_search)
    ImageView img_search;
    @ViewInject(R.id.list_view)
    ListView list_view;
    private MainAudioAdpter listAdapter;
    private String id;
    private String titles;
    private JSONArray data;

    @ViewInject(R.id.tv_music_content)
    public TextView tv_music_content;
    @ViewInject(R.id.relative_zhanshi)
    public RelativeLayout relative_zhanshi;

    @Override
    protected void setPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_music);
        // 注意： View注解功能 必须执行 注入（加载视图内容之后）
        x.view().inject(this);
        // Uses a light status bar colour with dark status bar text, so the icons stay readable on
        // the pale title bar.
        setStatuDark(getResources().getColor(R.color.F2), true);
        Utils.changeStatusBarTextColor(this, true);
        initView();
        // 1000 is passed into the page-size slot of the request, after page index 1, so up to 1000
        // items come back in a single page instead of being paged.
        initDate(1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the floating window first and shows it again only while playback is running, so it
        // is visible on this screen only when something is playing.
        if (FloatWindow.get()!=null){
            FloatWindow.get().hide();
        }
        if (MusicReciver.isStart) {
            if (FloatWindow.get()!=null){
                FloatWindow.get().show();
            }
        }

        // The listener is set through a static setter on every resume, so the activity most
        // recently resumed is the one whose bar gets updated on track changes.
        MusicReciver.setMusicChangeListener(new onMusicChangeListener() {
            @Override//播放音频时更换对应显示内容
            public void onMusicChange(){
                if (MusicReciver.isStart){
                    relative_zhanshi.setVisibility(View.VISIBLE);
                    // Guards against a stale index. For example, with position 5 and a playlist of
                    // 3 items, the bar text and tag are blanked instead of reading past the end.
                    if (MusicReciver.musicList.size() > MusicReciver.position) {
                        JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
                        tv_music_content.setText(jsonObject.optString("ClassName"));
                        // The tag carries the current item's ID alongside its displayed ClassName.
                        tv_music_content.setTag(jsonObject.optString("ID"));
                    }else {
                        tv_music_content.setText("");
                        tv_music_content.setTag("");
                    }
                }else {
                    tv_music_content.setText("");
                    tv_music_content.setTag("");
                    relative_zhanshi.setVisibility(View.GONE);
                }
                // The adapter stays null until the first successful response, so a track change
                // before then only updates the bar.
                if(listAdapter!=null){
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // Applies the same bar logic at once, so the bar is correct on return to this screen
        // without waiting for the next track change.
        if (MusicReciver.isStart) {
            relative_zhanshi.setVisibility(View.VISIBLE);
            if (MusicReciver.musicList.size() > 0 && MusicReciver.musicList.size() > MusicReciver.position) {
                JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
                tv_music_content.setText(jsonObject.optString("ClassName"));
                tv_music_content.setTag(jsonObject.optString("ID"));
            } else {
                tv_music_content.setText("");
                tv_music_content.setTag("");
            }
        } else {
            relative_zhanshi.setVisibility(View.GONE);
        }
    }

    public void initView() {
        // id must be read here before initDate runs, because the request sends it as the category
        // to load.
        id = getIntent().getStringExtra("ID");
        titles = getIntent().getStringExtra("title");
        tv_title.setText(titles);
        img_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    public void initDate(int sum) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        OkUtil.postAsyn(InterfaceUrl.postCourseByTypeMoreID("2", "", "", "", "", 1,
                sum, "", id), map, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String s, int code, String jsonCode, String message, JSONObject o, JSONArray array) {
                // Pairs with showLoading() in initDate, so the dialog closes for every completed
                // response, including non-200 codes.
                closeDialog();
                if (code == 200) {
                    JSONObject jsonObject = o.optJSONObject("result");
                    if (jsonObject != null) {
                        data = jsonObject.optJSONArray("data");
                        // A missing or empty data array leaves both the shown list and the shared
                        // playlist untouched.
                        if (data != null && data.length() > 0) {
                            ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.optJSONObject(i);
                                // Non-object entries are skipped, so list positions can differ
                                // from positions in the raw data array.
                                if (item != null) {
                                    list.add(item);
                                }
                            }
                            // Replaces the shared playlist with this screen's items, so
                            // MusicReciver.position from now on refers to entries of this list.
                            MusicReciver.musicList.clear();
                            MusicReciver.musicList.addAll(list);
                            listAdapter = new MainAudioAdpter(list);
                            list_view.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request only closes the loading dialog; any earlier list stays on
                // screen.
                closeDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon closes this screen, and the search icon opens the search screen on top
            // of it.
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, SearchAcitivity.class);
                startActivity(intent);
                break;
        }
    }
}
