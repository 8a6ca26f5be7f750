/*
 * Shows the player screen for the track that MusicReciver currently points at, mirrors its play
 * state and progress, and lets the user seek, skip, share and cache the track's whole course.
 * Playback lives in ExampleApplication and MusicReciver. This activity reads their static
 * musicList, position, isPlay and isStart, and on resume registers listeners that redraw the
 * title, play button and seek bar. Caching is a chain: getcourseId loads the course,
 * initGroupListData loads its sections, then getChooseListData builds download beans and
 * addDownLoadList writes database rows and starts one OkDownload task per section. The cache label
 * and icon come from OkGo's finished and downloading task records, whose extra1 holds each task's
 * DownLoadChildBean.
 */
package com.zenlador.main.activity.activities;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.base.PressionListener;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.model.ChildrenBean;
import com.zenlador.main.activity.modular.classification.model.CourseBean;
import com.zenlador.main.activity.modular.classification.model.ExpListGroupCourseBean;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.service.onMusicChangeListener;
import com.zenlador.main.activity.service.onMusicPlayListener;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.pay.TimesUtils;
import com.zenlador.main.activity.widget.dialog.ShareFreeMusicBottomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the click listener for the back and share images, which setupViews registers.
 */
public class PlayMusicActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_time_start)
    TextView tv_time_start;
    @ViewInject(R.id.tv_time_end)
    TextView tv_time_end;

    /**
     * Written into each course database row by addDownLoadList; starts true and is replaced by the
     * IsChapter flag of the last course parsed in getcourseId, where optBoolean gives false if the
     * key is absent.
     */
    private boolean isChapter = true;
    private boolean lastPlay = true;


    @ViewInject(R.id.img_tubiao)
    ImageView img_tubiao;
    @ViewInject(R.id.img_shared)
    ImageView img_shared;
    @ViewInject(R.id.ll_play_container)
    LinearLayout ll_play_container;

    @ViewInject(R.id.ib_play_start)
    ImageButton mStartPlayButton;

    @ViewInject(R.id.tv_music_title)
    TextView mMusicTitle;//专辑名称

    @ViewInject(R.id.iv_play_back)
    ImageView mPlayBackImageView;

    @ViewInject(R.id.sb_play_progress)
    SeekBar mPlaySeekBar;

    @ViewInject(R.id.tv_cache)
    TextView tv_cache;

    @Override
    protected void setPresenter() {

    }

    /**
     * The content view must be set before the xUtils injection so the annotated fields resolve,
     * and initView runs after injection because setupViews uses mPlaySeekBar, mPlayBackImageView
     * and img_shared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        setStatuDark(false);
        x.view().inject(this);
        initView();
    }


    public void initView() {
        mStartPlayButton = (ImageButton) this.findViewById(R.id.ib_play_start);
        setupViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }
        // The zanting image is shown while MusicReciver reports playing, bofang otherwise.
        if (MusicReciver.isPlay) {
            mStartPlayButton.setImageResource(R.mipmap.zanting);
        } else {
            mStartPlayButton.setImageResource(R.mipmap.bofang);
        }
        // Guards the list lookup: position must be below the list size, so with an empty list the
        // title and cache state are left as they were.
        if (MusicReciver.musicList.size() > MusicReciver.position) {
            JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
            mMusicTitle.setText("正在播放：" + jsonObject.optString("ClassName"));
            // The label is reset to the default first; getDBCourseDataING runs before
            // getDBCourseData, so a course with any finished task ends on the finished label even
            // while other sections still download.
            tv_cache.setText("缓存");
            img_tubiao.setImageResource(R.mipmap.huancun);
            getDBCourseDataING(jsonObject.optString("ID"));
            getDBCourseData(jsonObject.optString("ID"));
        }


        // Registered on every resume; when the track changes, the callback repeats the same title,
        // button and cache-label refresh for the new position.
        MusicReciver.setMusicChangeListener(new onMusicChangeListener() {
            @Override
            public void onMusicChange() {
                if (FloatWindow.get() != null) {
                    FloatWindow.get().hide();
                }
                if (MusicReciver.musicList.size() > MusicReciver.position) {
                    JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
                    mMusicTitle.setText("正在播放：" + jsonObject.optString("ClassName"));
                    if (MusicReciver.isPlay) {
                        mStartPlayButton.setImageResource(R.mipmap.zanting);
                    } else {
                        mStartPlayButton.setImageResource(R.mipmap.bofang);
                    }
                    tv_cache.setText("缓存");
                    img_tubiao.setImageResource(R.mipmap.huancun);
                    getDBCourseDataING(jsonObject.optString("ID"));
                    getDBCourseData(jsonObject.optString("ID"));
                }

            }
        });

        MusicReciver.setMusicListener(new onMusicPlayListener() {
            public void onMusicPlaying(int position, int duration) {
                // If the injected view is missing, the progress update is dropped instead of
                // failing.
                if (tv_time_start == null) {
                    return;
                }
                // post queues the work on the view's UI thread, so the view calls happen there
                // whichever thread delivers the callback.
                tv_time_start.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both values are divided by 1000 before formatting, e.g. position 125000
                        // passes 125 to getTime; the seek bar keeps the raw values, so the
                        // progress read in onStopTrackingTouch is in the same units that seek
                        // receives.
                        tv_time_start.setText(TimesUtils.getTime(position / 1000));
                        tv_time_end.setText(TimesUtils.getTime(duration / 1000));
                        mPlaySeekBar.setMax(duration);
                        mPlaySeekBar.setProgress(position);
                    }
                });
            }
        });
    }


    /**
     * The floating window is shown only when playback has started and is currently playing; any
     * exception, including a NullPointerException if FloatWindow.get() returns null, is swallowed
     * so leaving the screen does not fail here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (MusicReciver.isStart) {
                if (MusicReciver.isPlay) {
                    FloatWindow.get().show();
                }
            }
        } catch (Exception e) {

        }

    }

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Seeks only when the thumb is released, not on each progress change, so a drag sends one
        // seek.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ExampleApplication.getInstance().seek(seekBar.getProgress());
        }
    };

    /**
     * Wires the seek bar and click listeners and sizes the seek bar margins.
     */
    private void setupViews() {
        //滑块左右边距为屏幕宽度的10%
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPlaySeekBar.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Each side gets 10% of the stored screen width, e.g. width 1080 gives 108 pixels left and
        // right; the layout params object is changed in place.
        layoutParams.leftMargin = (int) (ExampleApplication.sScreenWidth * 0.10);
        layoutParams.rightMargin = (int) (ExampleApplication.sScreenWidth * 0.10);

        mPlaySeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mPlayBackImageView.setOnClickListener(this);
        img_shared.setOnClickListener(this);
    }


    /**
     * Null until getcourseId parses a course; addDownLoadList reads it for the course database
     * row.
     */
    private CourseBean courseBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_back:
                finish();
                break;
            case R.id.img_shared:
                // The share configuration is a JSON array string kept in preferences and parsed
                // below into ShareUrlBean entries.
                String getShare = ExampleApplication.sharedPreferences.getShare();
                ShareBean shareBean = new ShareBean();
                // Share data comes from the current track's ID, ClassName and ClassRecommend
                // fields.
                JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
                shareBean.setId(jsonObject.optInt("ID"));
                shareBean.setTitle(jsonObject.optString("ClassName"));
                shareBean.setText(jsonObject.optString("ClassRecommend"));
                shareBean.setImgUrl("https://cdn.app.example/icons/bg.jpg");
                List<ShareUrlBean> shareUrlBeanList = JSON.parseArray(getShare, ShareUrlBean.class);
                if (shareUrlBeanList != null) {
                    for (int i = 0; i < shareUrlBeanList.size(); i++) {
                        // The play URL is set only if some entry has this TKey; it is built from
                        // intefacewebPath and the track ID, e.g. ID 42 gives intefacewebPath plus
                        // "/ShareCommission/ShareAudio/42".
                        if (shareUrlBeanList.get(i).getTKey().equals("Setup:Domain:Course")) {
                            shareBean.setPlayurl(InterfaceUrl.intefacewebPath + "/ShareCommission/ShareAudio/" + jsonObject.optInt("ID"));
                        }
                    }
                    // The dialog opens whenever the list parsed to non-null, so with no matching
                    // key it opens without a play URL.
                    new ShareFreeMusicBottomDialog(this, shareBean);
                }
                break;

        }
    }

    /**
     * Shared by pre and next: a tap on next at 10000 ms stamps it, then pre at 11500 ms is ignored
     * because 1500 is under 2000, while pre at 12000 ms goes through.
     */
    long lastTime = 0;

    /**
     * 上一个
     */
    public void pre(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTime < 2000) {
            return;
        }
        lastTime = currentTimeMillis;
        ExampleApplication.getInstance().previousMusic();
    }

    /**
     * 播放/暂停
     */
    public void play(View view) {
        // Play and pause has no debounce; each tap toggles through the application.
        ExampleApplication.getInstance().pauseAndPlayMusic();
    }

    /**
     * 下一个
     */
    public void next(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTime < 2000) {
            return;
        }
        lastTime = currentTimeMillis;
        ExampleApplication.getInstance().nextMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 音频下载
     */
    public void download(View view) {
        // Starts the caching chain for the current track's ID and resets the label; it changes
        // later only when addDownLoadList inserts a new course row or a task lookup finds matches.
        JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
        String musicID = jsonObject.optString("ID");
        CsUtil.e("musicID=" + musicID);
        getcourseId(musicID);
        tv_cache.setText("缓存");
        img_tubiao.setImageResource(R.mipmap.huancun);
    }

    private boolean isOkSDPression;

    /**
     * isOkSDPression is set only inside the callbacks, so the log line prints whatever the flag
     * holds when it runs.
     */
    public void requestPermisson() {
        String[] needPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW};
        requestRunTimePression(PlayMusicActivity.this, needPermissions, new PressionListener() {
            @Override
            public void onGranted() {
                isOkSDPression = true;
            }

            @Override
            public void onFailure(List<String> deniedPermissions) {
                isOkSDPression = false;
                ToastUtils.showToast("请到手机设置中打开您的存储权限");
            }
        });
        CsUtil.e("查看手机网络=" + isOkSDPression);
    }

    /**
     * listChoose is rebuilt by getChooseListData and consumed by addDownLoadList; listViewList is
     * replaced by the sections parsed in initGroupListData.
     */
    public List<DownLoadChildBean> listChoose = new ArrayList<>();
    public List<ExpListGroupCourseBean> groupList = new ArrayList<>();
    public List<ChildrenBean> listViewList = new ArrayList<>();
    /**
     * productid and className come from getcourseId and form the download folder name.
     */
    private int productid;
    private String className;

    /**
     * Clears and rebuilds listChoose with one unchecked bean per section in listViewList; the id
     * argument is stored only as each bean's course id.
     */
    public void getChooseListData(String id) {
        listChoose.clear();
        for (int i = 0; i < listViewList.size(); i++) {
            ChildrenBean info = listViewList.get(i);
            DownLoadChildBean downLoadChildBean = new DownLoadChildBean();
            downLoadChildBean.setChapter(false);
            downLoadChildBean.setSectionId("" + info.getID());
            downLoadChildBean.setSectionName(info.getName());
            downLoadChildBean.setName(info.getName());

            String urlType = info.getUrl();
            downLoadChildBean.setUrl(urlType);

            // The play name is the text after the last slash, e.g. ".../audio/track01.mp3" gives
            // "track01.mp3"; with no slash lastIndexOf is -1, so the whole URL is used, and a null
            // URL throws NullPointerException.
            String UrllastPlayName = urlType.substring(urlType.lastIndexOf("/") + 1, urlType.length());
            downLoadChildBean.setPlayName(UrllastPlayName);

            downLoadChildBean.setCheck(false);
            // Depends on getcourseId having run: className "Sleep" with productid 12 gives
            // "/shihua/download/Sleep12/", while unset fields give "/shihua/download/null0/".
            downLoadChildBean.setFolderAddress("/shihua/download/" + className + productid + "/");

            downLoadChildBean.setTotalTime(Utils.timeMinuteOrHour(info.getPartDuration()));
            downLoadChildBean.setCourseMemory(Utils.unitConversion(info.getPartSize()));
            downLoadChildBean.setStudyTime("0分钟");
            downLoadChildBean.setCourseId("" + id);
            downLoadChildBean.setClassFormat(3);

            listChoose.add(downLoadChildBean);
        }
        CsUtil.e("groupList=" + groupList.size());
        CsUtil.e("listViewList=" + listViewList.size());
        CsUtil.e("listViewList=" + listViewList.size());
    }

    /**
     * Needs courseBean set by getcourseId and listChoose filled by getChooseListData; writes the
     * course row, then starts a download and writes a section row for each chosen bean.
     */
    public void addDownLoadList(String id) {
        CourseDBBean courseDBBean = new CourseDBBean();
        courseDBBean.setCourseDownState(2);
        courseDBBean.setCourseIntroduce(courseBean.getClassDescription());
        courseDBBean.setCourseName(courseBean.getClassName());
        courseDBBean.setCourseId("" + id);
        courseDBBean.setCoursePic(courseBean.getClassCoverPic());
        courseDBBean.setCourseType(courseBean.getClassFormat());
        courseDBBean.setVipType(courseBean.getClassTag());
        courseDBBean.setWatchCount(99);
        courseDBBean.setIsChapter(isChapter);
        courseDBBean.setUserId(ExampleApplication.sharedPreferences.readUserId());
        // Upsert keyed by course id: a new row is inserted, otherwise the new bean takes the
        // stored row's ID and replaces it.
        CourseDBBean dbUser = CourseDBGreenDaoManager.getInstance(PlayMusicActivity.this).queryListBeanInstent("" + id);
        if (dbUser == null) {
            CsUtil.e("addDownLoadList: 直接加入了数据库");
            CourseDBGreenDaoManager.getInstance(PlayMusicActivity.this).insertUser(courseDBBean);
            List<CourseDBBean> list = CourseDBGreenDaoManager.getInstance(PlayMusicActivity.this).queryList(ExampleApplication.sharedPreferences.readUserId());
            CsUtil.e("数据库课程数量=" + list.size());
            // Only a first insert, and only while the label still shows the default, switches it
            // to the in-progress state and shows the toast.
            if (tv_cache.getText().equals("缓存")) {
                //没下载过的+下载的时候才显示正在下载
                tv_cache.setText("缓存中...");
                img_tubiao.setImageResource(R.mipmap.huancunzhongfree);
            }
            ToastUtils.showToast("已加入下载列表");
        } else {
            CsUtil.e("addDownLoadList: 更新了数据库");
            courseDBBean.setID(dbUser.getID());
            CourseDBGreenDaoManager.getInstance(PlayMusicActivity.this).updateUser(courseDBBean);
        }
        for (DownLoadChildBean nbean : listChoose) {
            // The folder is set on the OkDownload singleton, so it is set again before each
            // request is created.
            OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + nbean.getFolderAddress());
            GetRequest<File> request = OkGo.<File>get(nbean.getUrl())//
                    .headers("aaaaaa", "111")//
                    .params("bbbbbb", "222");
            // The URL serves as the task tag, and extra1 stores the bean that getDBCourseData and
            // getDBCourseDataING later cast back; save() writes the task record before the
            // listener is registered and the task started.
            OkDownload.request(nbean.getUrl(), request)//
                    .priority(nbean.priority)//
                    .extra1(nbean)//
                    .save()//
                    .register(new LogDownloadListener(PlayMusicActivity.this) {
                        @Override
                        public void onFinish(File file, Progress progress) {
                            super.onFinish(file, progress);
                            //如果下载完毕了，肯定是缓存完成了，显示已缓存
                            JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
                            String musicID = jsonObject.optString("ID");
                            // The finished lookup runs before the downloading one here, so
                            // sections still downloading leave the label on the in-progress text.
                            getDBCourseData(musicID);
                            getDBCourseDataING(musicID);

                        }
                    })//
                    .start();
            // Section rows are upserted by course id and section id, so repeating a course
            // download updates the rows.
            CourseSectionDBBean courseSectionDBBean = new CourseSectionDBBean();
            courseSectionDBBean.setSectionName(nbean.getSectionName());
            courseSectionDBBean.setCourseId(nbean.getCourseId());
            courseSectionDBBean.setSectionId(nbean.getSectionId());
            CourseSectionDBBean dbSectionUser = CourseSectionDBGreenDaoManager.getInstance(this).queryListBeanInstent("" + id, nbean.getSectionId());
            if (dbSectionUser == null) {
                CourseSectionDBGreenDaoManager.getInstance(this).insertUser(courseSectionDBBean);
            } else {
                courseSectionDBBean.setID(dbSectionUser.getID());
                CourseSectionDBGreenDaoManager.getInstance(this).updateUser(courseSectionDBBean);
            }

        }
    }

    /**
     * Fetches the course details for id; on success it stores the course fields and then requests
     * the chapter list, and onError does nothing.
     */
    public void getcourseId(String id) {
        //课程详情的接口
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseById(id, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String string) {
                CsUtil.e("getcourseId" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String result = jsonObject.getJSONObject("result").toString();
                    // If parsing fails, the chapter request below is skipped.
                    courseBean = JSON.parseObject(result, CourseBean.class);
                    // These two values later name the download folder in getChooseListData.
                    className = courseBean.getClassName();
                    productid = courseBean.getID();

                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    isChapter = resultJson.optBoolean("IsChapter");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                initGroupListData(id);

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Fetches the section list for course id, refreshes cache state and flags, then queues
     * downloads if the network rule allows.
     */
    public void initGroupListData(String id) {
        groupList.clear();//课程章节
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseChapterById(id, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String string) {
                try {
                    CsUtil.e("initGroupListData" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    String result = jsonObject.getJSONArray("result").toString();
                    // listViewList is replaced by the parsed array, dropping earlier sections.
                    listViewList = JSON.parseArray(result, ChildrenBean.class);

                    // The task lookups fill dbList and dbListing before judgeDBIsHaveList compares
                    // sections against them.
                    getDBCourseDataING(id);
                    getDBCourseData(id);
                    judgeDBIsHaveList();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the network type is 4 the download starts directly; for any other value it
                // starts only if the download-agreement preference is set, otherwise a toast is
                // shown and nothing is queued.
                if (CommonUtils.getNetWorkType(PlayMusicActivity.this) == 4) {
                    getChooseListData(id);
                    // With no sections, listChoose is empty and addDownLoadList is not called.
                    if (listChoose != null && listChoose.size() > 0) {
                        addDownLoadList(id);
                    }
                } else {
                    if (ExampleApplication.sharedPreferences.getisAgreedownload()) {
                        getChooseListData(id);
                        if (listChoose != null && listChoose.size() > 0) {
                            addDownLoadList(id);
                        }
                    } else {
                        ToastUtils.showToast("当前为移动网络，不允许下载，请在我的设置中允许下载。。。");
                    }

                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Marks each section whose URL matches a finished bean with DBHave and a downloading bean with
     * DBHaveing by comparing every pair; a section with a null URL throws NullPointerException.
     */
    private void judgeDBIsHaveList() {
        for (int i = 0; i < listViewList.size(); i++) {
            ChildrenBean dbBean = listViewList.get(i);
            for (int i1 = 0; i1 < dbList.size(); i1++) {
                DownLoadChildBean downLoadChildBean = dbList.get(i1);
                if (dbBean.getUrl().equals(downLoadChildBean.getUrl())) {
                    dbBean.setDBHave(true);
                }
            }

            for (int i1 = 0; i1 < dbListing.size(); i1++) {
                DownLoadChildBean downLoadChildBean = dbListing.get(i1);
                if (dbBean.getUrl().equals(downLoadChildBean.getUrl())) {
                    dbBean.setDBHaveing(true);
                }
            }
        }
    }

    /**
     * Sends the course request for the current track and runs both task lookups, finished first
     * and downloading last.
     */
    private void CacheState() {
        JSONObject jsonObject = MusicReciver.musicList.get(MusicReciver.position);
        String musicID = jsonObject.optString("ID");
        getcourseId(musicID);
        getDBCourseData(musicID);
        getDBCourseDataING(musicID);
    }

    /**
     * Filled by getDBCourseData and getDBCourseDataING and read by judgeDBIsHaveList.
     */
    private List<DownLoadChildBean> dbList = new ArrayList<>();
    private List<DownLoadChildBean> dbListing = new ArrayList<>();

    /**
     * Restores finished tasks from OkGo's download database and casts each extra1 to
     * DownLoadChildBean; a task without one throws. Any course id match sets the cached label;
     * with no match the label is left unchanged.
     */
    private void getDBCourseData(String id) {//已完成
        List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i = 0; i < taskList.size(); i++) {
            DownloadTask downloadTask = taskList.get(i);
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) downloadTask.progress.extra1;
            if (downLoadChildBean.getCourseId().equals(id)) {
                dbList.add(downLoadChildBean);
                tv_cache.setText("已缓存");
                img_tubiao.setImageResource(R.mipmap.yihuancunfree);
            }
        }
    }

    /**
     * Same scan over downloading tasks; a match sets the in-progress label and icon, and no match
     * leaves them unchanged.
     */
    private void getDBCourseDataING(String id) {//正在下载的
        List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        for (int i = 0; i < taskList.size(); i++) {
            DownloadTask downloadTask = taskList.get(i);
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) downloadTask.progress.extra1;
            if (downLoadChildBean.getCourseId().equals(id)) {
                dbListing.add(downLoadChildBean);
                tv_cache.setText("缓存中...");
                img_tubiao.setImageResource(R.mipmap.huancunzhongfree);
            }
        }
    }
}
