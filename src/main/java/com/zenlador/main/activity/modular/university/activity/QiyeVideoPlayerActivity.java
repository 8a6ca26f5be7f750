/*
 * Plays one course section in an IjkVideoView and hosts introduce, directory and comment tabs
 * below it. The section is either a downloaded file named in the launching intent or an online
 * section picked from the directory lists. Launch extras are read in initView; initDataAfter then
 * either plays the local path straight into full screen or fetches course details, whose callback
 * builds the tabs and the QiyeDirectoryFragment that the previous/next buttons walk through
 * setPlayCourse. A Timer task posts once a second to myHandler, which moves the seek bar on the
 * main thread. The seek bar listener in turn stops playback past the preview length when isCanPlay
 * is false, and watch progress is reported when the section changes or the activity is destroyed.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.base.PressionListener;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.CourseViewPagerAdapter;
import com.zenlador.main.activity.modular.classification.fragment.CommentFragment;
import com.zenlador.main.activity.modular.classification.fragment.IntroduceFragment;
import com.zenlador.main.activity.modular.classification.model.ChildrenBean;
import com.zenlador.main.activity.modular.classification.model.CourseBean;
import com.zenlador.main.activity.modular.classification.model.ExpListGroupCourseBean;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.university.fragment.QiyeDirectoryFragment;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.utils.keyboard.AppKeyBoardMgr;
import com.zenlador.main.activity.widget.dialog.ShareBottomDialog;
import com.zenlador.main.activity.widget.ijkplayer.IjkVideoView;
import com.zenlador.main.activity.widget.view.ShowChangeLayout;
import com.zenlador.main.activity.widget.view.VideoGestureRelativeLayout;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课程视频播放页
 */
public class QiyeVideoPlayerActivity extends BaseActivity implements QiyeDirectoryFragment.onDataIsAllSelectedListener, VideoGestureRelativeLayout.VideoGestureListener {

    /**
     * Course details parsed from the getCourseById response; null until that request succeeds, so
     * the share button does nothing before then.
     */
    private CourseBean courseBean;

    private RelativeLayout rl_all;

    private TextView te_duration;

    /**
     * Overlay that shows the volume icon and percentage during a volume swipe.
     */
    private ShowChangeLayout rl_getstory;
    /**
     * Gesture surface over the video that reports swipes and taps to this activity's
     * VideoGestureListener methods; setFull shows it and setVertical hides it.
     */
    private VideoGestureRelativeLayout rl_allgetstory;
    private IjkVideoView mVideoView;
    private ImageView iv_pause_video;
    private ImageView mshareImageView;
    private TextView mTextViewAllSelect;
    private ImageView iv_up_video;
    private ImageView iv_next_video;
    private ImageView myfullscreen;
    private ImageView img_scal;
    private TextView te_currenttime;
    private ImageView img_iskey;
    /**
     * Drives JinduTimerTask once a second; onPrepared and onActivityResult cancel the previous
     * timer before creating a new one.
     */
    private Timer mTimer;
    /**
     * Local file path from the intent; a non-empty value means offline playback of a downloaded
     * section, and previous/next, back and full-screen exit all test it to tell offline from
     * online mode.
     */
    private String path;
    private String courseId;
    /**
     * URL of the online section now loaded; getAddStudyRecording matches finished downloads
     * against it.
     */
    private String courseurl;
    private TextView te_course_title;
    private ImageView mclosePingLun;
    private RelativeLayout mSendRL;
    private EditText mTalkEd;
    private ProgressBar progress_course;

    private ImageView img_courseimg;

    private LinearLayout mLineBottomSave;
    private ImageView img_bofang;

    private LinearLayout line_ping_down;

    private RelativeLayout rl_bottom;
    private RelativeLayout rl_top;
    private RelativeLayout rl_play_control;

    private LinearLayout mCommentLL;
    private LinearLayout mPingLunALL;
    private SeekBar sb_course_video;

    private List<Fragment> fragmentList = new ArrayList<>(); //ViewPage集合
    private List<String> title = new ArrayList<>();  //ViewPageIndicator标题集合
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Checked by the comment button; while false, that button opens the comment panel.
     */
    private boolean isPingLun = false;

    // 判断是否为全选状态
    private boolean isSelectAll = true;

    private boolean isChapter; //是否有章节

    /**
     * True while the download selection bar is showing; set only by setBottomLineVisorGone.
     */
    public boolean bottomIsShow = false;

    /**
     * Created in setTabLayoutOrViewPager, so it stays null until course details load;
     * previous/next, download and selection handlers all dereference it.
     */
    private QiyeDirectoryFragment directoryFragment;
    private Context mContext = this;
    /**
     * True while in landscape full screen; set by setFull, cleared by setVertical.
     */
    private boolean isfull = false;

    /**
     * True when the overlay controls are hidden, so the next tap shows them; the auto-hide handler
     * sets it back to true.
     */
    private boolean isclick = true;

    /**
     * True from onPrepared until completion; gates watch-time reporting on section change and
     * destroy, and whether the pause button must restart the progress timer.
     */
    private boolean isstart = false;

    /**
     * Whether the current section may play past its preview length; decided in setPlayCourse and
     * forced true for playable local files and after a purchase result.
     */
    private boolean isCanPlay = false;

    /**
     * Purchase state, seeded from the isReadyBuy extra and set true by a successful purchase
     * result.
     */
    private boolean isbuy;
    /**
     * True once the preview has ended; taps on the video then leave the controls alone until
     * onPrepared or a purchase clears it.
     */
    private boolean isseen;

    private int memberid;

    /**
     * Resume position in seconds for the current section, read from the directory data in
     * setPlayCourse and applied in onPrepared.
     */
    int watchTime;

    private int classTeacherID;

    private String classDescription;

    private int classtag;
    private String classpic;


    /**
     * Toggled on each tap while locked, alternately showing and hiding the lock button.
     */
    private boolean lockshow;

    private boolean isNet; //是否有网络
    public int partid;
    private String sectionName;
    /**
     * Preview length in seconds of the current section; setPlayCourse stores its second argument
     * here. Zero or less means no preview, so any progress change ends a section that may not
     * play.
     */
    private int shikantime;

    private int seeCount;

    private ImageView mBack;

    private int sellprice;
    /**
     * Original download URL of the local file, used to remove its download task when the file is
     * missing.
     */
    private String dbUrl;

    //初始屏幕的宽高
    int screenWidth;
    int screenHeigh;

    private String courseImage;

    private int courseType;//1视频2音频
    /**
     * Group and child index of the section now playing in the directory lists; for an ungrouped
     * list the group index is 0. Previous and next step from these two values.
     */
    private int productgroupposition;
    private int productposition;

    private int productid;

    /**
     * Set by setPlayCourse: true when the same section id is chosen again, false when a different
     * one is.
     */
    public boolean ischecksame = false;

    private boolean isfree;

    private int classPrice;

    /**
     * Last value passed to setBottomLineVisorGone, so setVertical can restore the download bar
     * after leaving full screen.
     */
    private boolean isshow;

    /**
     * Last seek bar progress written by myHandler; reset to 0 when the pause button restarts
     * playback after completion.
     */
    private int sspos = 0;

    // 设置进度条实时更新
    private myHandler handle = new myHandler(this);
    /**
     * Hides the overlay controls when message 0 arrives; callers remove any pending message before
     * posting a new one 3000 ms ahead, so each tap restarts the countdown.
     */
    private mDissmisshandler mDismiss = new mDissmisshandler(this);


    //    音量控制条滑动的距离
    private AudioManager mAudioManager;
    /**
     * Highest STREAM_MUSIC index, read in initDataAfter; the volume gesture divides the surface
     * height by it.
     */
    private int maxVolume = 0;
    /**
     * Stream volume captured at each touch-down, the base that a swipe offsets.
     */
    private int oldVolume = 0;

    //    seekBar滑动的距离
    private int newProgress = 0;
    private int oldProgress = 0;

    //    锁定屏幕
    private boolean islock = false;

    /**
     * Whether the current section is marked as downloaded in the directory data.
     */
    private boolean isDBHAVE = false;

    private boolean isaddtimetable;

    /**
     * Id of the section now playing; 0 means none has started, which setPlayCourse treats as the
     * first pick. getAddStudyRecording reports time against it.
     */
    private int lastvedioid;

    /**
     * True when the current section plays from a local downloaded file, which skips the online
     * start in setPlayCourse.
     */
    private boolean isHavesuccess = false;
    /**
     * Storage permission result; the download confirm button requests permission again while it is
     * false.
     */
    private boolean isOkSDPression = false;
    /**
     * Purchase flag from the intent; never reassigned in this class, it decides whether the bottom
     * bar, play controls and comment row are shown.
     */
    private boolean isReadBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnlyShowStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_qiye_course_video_player;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        // Intent extras must be read first: isbuy, set there, decides at the end of this method
        // whether the comment row is shown.
        getIntentData();
        requestPermisson();
        // 透明状态栏 高版本才有用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTranslucentStatus(this, true);
        }
        // On Lollipop and later the translucent flag set above is cleared again and replaced by a
        // transparent status bar drawn over layout-fullscreen content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 透明状态栏
            window.clearFlags(

                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decor.setSystemUiVisibility(option);
            // 透明状态栏，覆盖在所有内容之上
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        img_scal = (ImageView) findViewById(R.id.img_scal);

        line_ping_down = (LinearLayout) findViewById(R.id.line_ping_down);

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);

        rl_allgetstory = (VideoGestureRelativeLayout) findViewById(R.id.rl_allgetstory);

        rl_getstory = (ShowChangeLayout) findViewById(R.id.rl_getstory);

        rl_allgetstory.setVideoGestureListener(this);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        mshareImageView = (ImageView) findViewById(R.id.iv_share);
        mBack = (ImageView) findViewById(R.id.iv_back);

        rl_play_control = (RelativeLayout) findViewById(R.id.rl_play_control);

        iv_up_video = (ImageView) findViewById(R.id.iv_up_video);

        iv_pause_video = (ImageView) findViewById(R.id.iv_pause_video);
        iv_next_video = (ImageView) findViewById(R.id.iv_next_video);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        //当前进度
        te_currenttime = (TextView) findViewById(R.id.te_currenttime);
        //进度条
        sb_course_video = (SeekBar) findViewById(R.id.sb_course_video);

        sb_course_video.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        //总时间
        te_duration = (TextView) findViewById(R.id.te_duration);

        img_courseimg = (ImageView) findViewById(R.id.img_courseimg);

        mVideoView = (IjkVideoView) findViewById(R.id.ijk_video_course);

        img_iskey = (ImageView) findViewById(R.id.img_iskey);

        mCommentLL = (LinearLayout) findViewById(R.id.ll_comments_video);
        mPingLunALL = (LinearLayout) findViewById(R.id.pinglun_ll);

        myfullscreen = (ImageView) findViewById(R.id.iv_full_screen);
        mclosePingLun = (ImageView) findViewById(R.id.iv_close);

        te_course_title = (TextView) findViewById(R.id.te_course_title);

        progress_course = (ProgressBar) findViewById(R.id.progress_course);
        img_bofang = (ImageView) findViewById(R.id.img_bofang);

        mSendRL = (RelativeLayout) findViewById(R.id.rl_send);
        mTalkEd = (EditText) findViewById(R.id.et_talk);


        // Every click listener here is this activity; widgetClick switches on these same view ids.
        img_iskey.setOnClickListener(this);
        iv_up_video.setOnClickListener(this);
        iv_pause_video.setOnClickListener(this);
        iv_next_video.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        mSendRL.setOnClickListener(this);
        mclosePingLun.setOnClickListener(this);
        mshareImageView.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCommentLL.setOnClickListener(this);
        mPingLunALL.setOnClickListener(this);
        myfullscreen.setOnClickListener(this);
        findViewById(R.id.ll_save_video).setOnClickListener(this);
        mLineBottomSave = (LinearLayout) findViewById(R.id.line_bottom);
        // 全选/取消全选按钮
        mTextViewAllSelect = (TextView) findViewById(R.id.te_selectall);
        mTextViewAllSelect.setOnClickListener(this);
        findViewById(R.id.te_save_ok).setOnClickListener(this);
        //TabItem

        tabLayout = (TabLayout) findViewById(R.id.tl_course_video_title);


        //ViewPager
        mViewPager = (ViewPager) findViewById(R.id.vp_course_video);
        // A limit of 3 keeps all three tab fragments alive, so directoryFragment and the comment
        // fragment at index 2 stay attached while another tab shows.
        mViewPager.setOffscreenPageLimit(3);

        // Must run before any setVideoPath so the prepared and completion listeners are in place
        // when playback starts.
        setVideoView();
        // 获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        // Captured once here and used by setFull with width and height swapped; e.g. 1080 x 1920
        // read here makes the full-screen video 1920 wide and 1080 tall.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;

        if (isbuy)
            line_ping_down.setVisibility(View.VISIBLE);

    }

    /**
     * 请求存储权限
     */
    public void requestPermisson() {
        // Requests storage and overlay permissions through the base class; only the stored result
        // is used, by the download confirm button.
        requestRunTimePression(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW}, new PressionListener() {
            @Override
            public void onGranted() {
                isOkSDPression = true;
            }

            @Override
            public void onFailure(List<String> deniedPerssionList) {
                isOkSDPression = false;

                ToastUtils.showToast("请到手机设置中打开您的存储权限");
            }
        });
    }

    /**
     * A non-empty coursepath selects offline playback in initDataAfter; otherwise courseId drives
     * the course details request.
     */
    private void getIntentData() {
        //取出intent中的值
        Bundle bundFalg = getIntent().getExtras();
        //取出bundle中的那些参数
        courseId = bundFalg.getString("courseId");
        partid = bundFalg.getInt("partId");

        sectionName = bundFalg.getString("sectionName");
        path = bundFalg.getString("coursepath");
        dbUrl = bundFalg.getString("dbUrl");
        seeCount = bundFalg.getInt("seeCount", 0);

        courseImage = bundFalg.getString("courseImage");
        courseType = bundFalg.getInt("videoType", 0);
        isReadBuy = bundFalg.getBoolean("isReadyBuy");
        isbuy = isReadBuy;

    }

    private void setVideoView() {

        // Returning true marks playback errors as handled; nothing else is done, so the loading
        // spinner stays as it was.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Preparation done: hide the loading views, show the pause icon and top bar, and
                // the bottom bar only for a bought course.
                isstart = true;
                isseen = false;
                progress_course.setVisibility(View.GONE);
                img_bofang.setVisibility(View.GONE);
                iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
                img_scal.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.VISIBLE);
                if (isReadBuy) {
                    rl_bottom.setVisibility(View.VISIBLE);
                }
                //获取总时间

                long duration = iMediaPlayer.getDuration();
                Log.i("dur", duration + "");

                String time = timeParse(duration);

                te_duration.setText(time);

                //开始实时更新进度条

                cancleTimer(mTimer);
                // The old timer is cancelled just above so re-preparing never leaves two tasks
                // posting progress; the new one fires immediately and then every 1000 ms.
                mTimer = new Timer();

                mTimer.schedule(new JinduTimerTask(), 0, 1000);

                // watchTime is in seconds, so 95 seeks to 95000 ms; 0 starts from the beginning.
                if (watchTime > 0) {
                    long progress = watchTime * 1000;
                    iMediaPlayer.seekTo(progress);
                    Log.i(TAG, "onPrepared: " + progress);
                }
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                videoover();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }


    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Ignored while locked. Surface height divided by maxVolume gives pixels per volume step,
        // e.g. 1000 px over 15 steps is 66, so dragging up 200 px from touch-down adds 3 to the
        // volume read in onDown.
        if (!islock) {

            Log.d(TAG, "onVolumeGesture: oldVolume " + oldVolume);

            int value = rl_allgetstory.getHeight() / maxVolume;
            int newVolume = (int) ((e1.getY() - e2.getY()) / value + oldVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
            Log.d(TAG, "onVolumeGesture: value" + value);
            Log.d(TAG, "onVolumeGesture: newVolume " + newVolume);
            // Percentage for the overlay: 8 of 15 gives 53, the high-volume icon; 1 to 49 shows
            // the low icon and 0 the muted one.
            int galaxyVolume = (int) (newVolume / Float.valueOf(maxVolume) * 100);
            if (galaxyVolume >= 50) {
                rl_getstory.setImageResource(R.mipmap.volume_higher_w);

            } else if (galaxyVolume > 0 && galaxyVolume < 50) {
                rl_getstory.setImageResource(R.mipmap.volume_lower_w);
            } else {
                rl_getstory.setImageResource(R.mipmap.volume_off_w);
            }
            rl_getstory.setProgress(galaxyVolume);
            rl_getstory.show();

        }
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Each swipe event jumps 10 seconds, forward for a rightward drag from the touch-down
        // point, back otherwise; the player is paused around the seek and started again, so a
        // paused video resumes.
        if (!islock) {

            float x = e2.getX() - e1.getX();

            Log.d(TAG, "onFF_REWGesture: offset " + x);

            Log.d(TAG, "onFF_REWGesture: ly_VG.getWidth()" + rl_allgetstory.getWidth());

            if (x > 0) {

                int mCurrPosition = mVideoView.getCurrentPosition();

                mVideoView.pause();
                mVideoView.seekTo(mCurrPosition+10000);
                mVideoView.start();
            } else {

                mVideoView.pause();
                int mCurrPosition = mVideoView.getCurrentPosition();

                mVideoView.seekTo(mCurrPosition-10000);
                mVideoView.start();
            }
        }

    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        // Unlocked tap: after the preview ended nothing changes; otherwise the controls toggle,
        // and showing them schedules auto-hide in 3000 ms. Locked tap: only the lock button
        // toggles.
        if (!islock) {
            if (!isseen) {
                if (isclick) {
                    isclick = false;
                    img_scal.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_play_control.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    img_iskey.setVisibility(View.VISIBLE);
                    mDismiss.removeMessages(0);
                    mDismiss.sendEmptyMessageDelayed(0, 3000);
                } else {
                    isclick = true;
                    img_scal.setVisibility(View.GONE);
                    img_iskey.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);

                    rl_play_control.setVisibility(View.GONE);

                    rl_bottom.setVisibility(View.GONE);
                }
            }
        } else {
            if (lockshow) {
                lockshow = false;

                img_iskey.setVisibility(View.VISIBLE);
            } else {
                lockshow = true;

                img_iskey.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {

    }

    @Override
    public void onDown(MotionEvent e) {
        // Touch-down snapshots the current volume so onVolumeGesture measures the whole drag from
        // it rather than adding per event.
        oldProgress = newProgress;

        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
    }


    /**
     * Cancels only the given Timer; the field keeps pointing at it, so callers assign a new Timer
     * before scheduling again.
     */
    private void cancleTimer(Timer timer) {

        if (timer != null) {

            timer.cancel();
        }
    }

    /**
     * 解析时间
     */
    public String timeParse(long duration) {
        // Formats milliseconds as two-digit minutes and seconds, e.g. 125400 gives minute 2 and
        // seconds round(5.4) = 5, so "02:05"; minutes above 99 simply print more digits.
        String time = "";

        long minute = duration / 60000;

        long seconds = (long) Math.round((duration % 60000) / 1000.0f);

        if (minute < 10) {

            time = time + "0";
        }
        time = time + minute + ":";

        if (seconds < 10) {

            time = time + "0";
        }
        time = time + seconds;

        return time;
    }

    //把字符串时间转为long 型
    public long parseTime(String ctime) {
        // Inverse of timeParse into whole seconds: "02:05" gives 125. The text must be two numeric
        // parts around a colon, or parseInt throws.
        String str[] = ctime.split(":");

        return (Integer.parseInt(str[0]) * 60 + Integer.parseInt(str[1])) * 1;

    }

    /**
     * 实时更新秒啊，进度条
     */

    public class myHandler extends Handler {
        /**
         * The weak reference only gates the update; the body reads the outer activity's fields
         * directly.
         */
        WeakReference<QiyeVideoPlayerActivity> mActivity;

        public myHandler(QiyeVideoPlayerActivity activity) {
            mActivity = new WeakReference<QiyeVideoPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QiyeVideoPlayerActivity theActivity = mActivity.get();
            if (theActivity != null) {

                // Runs on the main thread from messages posted by JinduTimerTask. Progress is
                // scaled to the bar's maximum: max 100 at 30000 ms of 600000 ms gives 5.
                int currentPosition = mVideoView.getCurrentPosition();
                int duration = mVideoView.getDuration();

                // Before preparation the duration is 0, so the update is skipped rather than
                // dividing by zero.
                if (duration > 0) {

                    // 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
                    long pos =  sb_course_video.getMax()*currentPosition /duration;

                    sspos= (int) pos;

                    sb_course_video.setProgress(sspos);
                    Log.i("pos", pos + "");
                    String time = timeParse(currentPosition);

                    te_currenttime.setText(time);
                }
            }
        }
    }

    /**
     * 判断当前进度取值
     */
    class JinduTimerTask extends TimerTask {
        public void run() {

            // Runs on the Timer's background thread, so it only posts to the handler. Nothing is
            // sent while paused or while the user holds the seek bar, so the thumb is not pulled
            // from under the finger.
            if (mVideoView == null) {
                return;
            }
            if (mVideoView.isPlaying() && sb_course_video.isPressed() == false) {
                handle.sendEmptyMessage(0); // 发送消息

            }
        }
    }


    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress_meidia;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i("pro", progress + "");
            // Maps bar position to milliseconds, e.g. progress 30 of max 100 on a 600000 ms video
            // is 180000. This also fires for the handler's setProgress calls, so during playback a
            // locked section ends once it passes shikantime seconds.
            progress_meidia = progress * mVideoView.getDuration() / seekBar.getMax();
            // With no preview length, any progress change on a section that may not play ends it
            // at once.
            if (!isCanPlay) {
                if (shikantime > 0) {
                    if (shikantime * 1000 < progress_meidia) {
                        videoSeenover();
                    }
                } else {
                    videoSeenover();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {


            Log.i("seekto", progress_meidia + "");

            // Seeking happens only on release. A locked section may seek only inside its preview,
            // e.g. with shikantime 60 a target of 45000 ms plays but 70000 ms ends the preview.
            if (isCanPlay) {
                mVideoView.seekTo(progress_meidia);
                mVideoView.start();
            } else {
                if (progress_meidia < shikantime * 1000) {
                    mVideoView.seekTo(progress_meidia);
                    mVideoView.start();
                } else {
                    videoSeenover();
                }
            }

        }
    }

    /**
     * Playback completed: stop progress updates, unlock, show all controls with the play icon, and
     * clear isstart so the pause button restarts the timer. Full screen is left only in online
     * mode; an offline file stays landscape.
     */
    private void videoover() {

        isstart = false;
        islock = false;
        isclick = false;
        cancleTimer(mTimer);
        img_scal.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        rl_play_control.setVisibility(View.VISIBLE);
        iv_pause_video.setBackgroundResource(
                R.mipmap.bofang_icon);
        img_iskey.setBackgroundResource(R.mipmap.sd_kai);

        if (isfull) {
            if (path == null || path.equals("")) {
                setVertical();
            }
        }


    }

    /**
     * Preview over: pause, stop updates, hide play controls and bottom bar, keep the top bar, and
     * show the course cover unless classtag is 2.
     */
    private void videoSeenover() {

        isseen = true;
        cancleTimer(mTimer);


        // Without braces only the img_scal line depends on this check; the lines after it always
        // run.
        if ((rl_top.getVisibility()) == View.GONE)
            img_scal.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);
        progress_course.setVisibility(View.GONE);
        img_bofang.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        rl_play_control.setVisibility(View.GONE);
        if (classtag != 2) {
            img_courseimg.setVisibility(View.VISIBLE);

            GlideDownLoadImage.getInstance().loadImage(this, classpic, img_courseimg);
        }

        mVideoView.pause();
        if (isfull) {
            setVertical();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.te_selectall:
                // The fragment receives the flag before it flips, so each press alternates between
                // the two states of the label and flag.
                directoryFragment.setListCheckFalse(isSelectAll);
                if (isSelectAll) {
                    setAllSelectTextViewText();
                } else {
                    setNoAllSelectTextViewText();
                }
                break;
            case R.id.rl_all:

                // Same toggle as the single-tap gesture, but play controls and bottom bar only
                // appear for a bought course, and the top bar only hides for one.
                if (isseen) {

                } else {
                    if (isclick) {
                        isclick = false;
                        img_scal.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);
                        if (isReadBuy){
                            rl_play_control.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.VISIBLE);
                        }
                        mDismiss.removeMessages(0);
                        mDismiss.sendEmptyMessageDelayed(0, 3000);
                    } else {
                        isclick = true;
                        img_scal.setVisibility(View.GONE);
                        if (isReadBuy)
                            rl_top.setVisibility(View.GONE);

                        rl_play_control.setVisibility(View.GONE);

                        rl_bottom.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.img_iskey:
                // Lock toggle: locking hides every control and makes the gesture handlers ignore
                // input; unlocking shows them again and schedules auto-hide.
                if (islock) {

                    islock = false;
                    isclick = false;
                    img_scal.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_play_control.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    img_iskey.setBackgroundResource(R.mipmap.sd_kai);
                    mDismiss.removeMessages(0);
                    mDismiss.sendEmptyMessageDelayed(0, 3000);

                } else {

                    islock = true;
                    isclick = true;
                    img_scal.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);

                    rl_play_control.setVisibility(View.GONE);

                    rl_bottom.setVisibility(View.GONE);
                    img_iskey.setBackgroundResource(R.mipmap.sd_guan);

                }

                break;
            case R.id.iv_up_video:
                // Previous section, online mode only. At a group's first child the step crosses to
                // the previous group's last child; both indices at 0 means the first section. The
                // old row is unchecked and the new one checked before the adapter refresh.
                if (path == null || path.equals("")) {
                    if (directoryFragment.isselectGroup) {
                        List<ExpListGroupCourseBean> groupList = directoryFragment.groupList;
                        if (this.productgroupposition - 1 < 0 && this.productposition - 1 < 0) {
                            ToastUtils.showToast("已经在第一节了");

                        } else {
                            groupList.get(this.productgroupposition).getChildren().get(this.productposition).setCheck(false);

                            if (this.productposition - 1 < 0) {
                                int prsize = groupList.get(this.productgroupposition - 1).getChildren().size();

                                String liveUrl = groupList.get(this.productgroupposition - 1).getChildren().get(prsize-1).getUrl();

                                int partDuration = groupList.get(this.productgroupposition - 1).getChildren().get(prsize-1).getIsFree();
                                int shikantime = groupList.get(this.productgroupposition - 1).getChildren().get(prsize-1).getPartDuration();
                                int LiveID = groupList.get(this.productgroupposition - 1).getChildren().get(prsize-1).getID();
                                groupList.get(this.productgroupposition - 1).getChildren().get(prsize-1).setCheck(true);

                                // Argument order follows setPlayCourse: the section's getIsFree
                                // value lands in the shikantime slot and getPartDuration in
                                // partDuration.
                                setPlayCourse(liveUrl, partDuration, shikantime, this.productgroupposition - 1, prsize-1, LiveID);

                            } else {
                                String liveUrl = groupList.get(this.productgroupposition).getChildren().get(this.productposition - 1).getUrl();

                                int partDuration = groupList.get(this.productgroupposition).getChildren().get(this.productposition - 1).getIsFree();
                                int shikantime = groupList.get(this.productgroupposition).getChildren().get(this.productposition - 1).getPartDuration();
                                int LiveID = groupList.get(this.productgroupposition).getChildren().get(this.productposition - 1).getID();
                                groupList.get(this.productgroupposition).getChildren().get(this.productposition - 1).setCheck(true);

                                setPlayCourse(liveUrl, partDuration, shikantime, this.productgroupposition, this.productposition - 1, LiveID);
                            }
                        }
                        directoryFragment.expAdapter.notifyDataSetChanged();
                    } else {
                        List<ChildrenBean> listViewList = directoryFragment.listViewList;

                        if (this.productposition - 1 < 0) {
                            ToastUtils.showToast("没有更多了");
                        } else {
                            listViewList.get(this.productposition).setCheck(false);

                            String liveUrl = listViewList.get(this.productposition - 1).getUrl();

                            int partDuration = listViewList.get(this.productposition - 1).getIsFree();
                            int shikantime = listViewList.get(this.productposition - 1).getPartDuration();
                            int LiveID = listViewList.get(this.productposition - 1).getID();

                            listViewList.get(this.productposition - 1).setCheck(true);

                            setPlayCourse(liveUrl, partDuration, shikantime, 0, this.productposition - 1, LiveID);
                        }

                        directoryFragment.courseListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.iv_pause_video:
                // Play/pause toggle. After completion isstart is false and no timer runs, so a new
                // progress timer starts and the stored progress resets before playing again.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
                } else {

                    if (!isstart) {
                        sspos=0;
                        mTimer = new Timer();

                        mTimer.schedule(new JinduTimerTask(), 0, 1000);
                    }
                    mVideoView.start();
                    iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
                }
                break;
            case R.id.iv_next_video:
                // Next section, online mode only. At a group's last child it moves to the next
                // group's first child; at the last group's last child it reports no more.
                if (path == null || path.equals("")) {
                    if (directoryFragment.isselectGroup) {

                        List<ExpListGroupCourseBean> groupList = directoryFragment.groupList;

                        if (this.productgroupposition == groupList.size()) {
                            ToastUtils.showToast("没有更多了");
                        } else {
                            if ((this.productposition + 1) == groupList.get(this.productgroupposition).getChildren().size()) {
                                if (this.productgroupposition + 1 == groupList.size()) {
                                    ToastUtils.showToast("没有更多了");
                                } else {
                                    groupList.get(this.productgroupposition).getChildren().get(this.productposition).setCheck(false);

                                    String liveUrl = groupList.get(this.productgroupposition + 1).getChildren().get(0).getUrl();

                                    int partDuration = groupList.get(this.productgroupposition + 1).getChildren().get(0).getIsFree();
                                    int shikantime = groupList.get(this.productgroupposition + 1).getChildren().get(0).getPartDuration();
                                    int LiveID = groupList.get(this.productgroupposition + 1).getChildren().get(0).getID();
                                    groupList.get(this.productgroupposition + 1).getChildren().get(0).setCheck(true);

                                    setPlayCourse(liveUrl, partDuration, shikantime, this.productgroupposition + 1, 0, LiveID);
                                }
                            } else {
                                groupList.get(this.productgroupposition).getChildren().get(this.productposition).setCheck(false);

                                String liveUrl = groupList.get(this.productgroupposition).getChildren().get(this.productposition + 1).getUrl();

                                int partDuration = groupList.get(this.productgroupposition).getChildren().get(this.productposition + 1).getIsFree();
                                int shikantime = groupList.get(this.productgroupposition).getChildren().get(this.productposition + 1).getPartDuration();
                                int LiveID = groupList.get(this.productgroupposition).getChildren().get(this.productposition + 1).getID();
                                groupList.get(this.productgroupposition).getChildren().get(this.productposition + 1).setCheck(true);

                                setPlayCourse(liveUrl, partDuration, shikantime, this.productgroupposition, this.productposition + 1, LiveID);
                            }
                        }
                        directoryFragment.expAdapter.notifyDataSetChanged();
                    } else {
                        List<ChildrenBean> listViewList = directoryFragment.listViewList;

                        if ((this.productposition + 1) == listViewList.size()) {
                            ToastUtils.showToast("没有更多了");
                        } else {
                            listViewList.get(this.productposition).setCheck(false);

                            String liveUrl = listViewList.get(this.productposition + 1).getUrl();

                            int partDuration = listViewList.get(this.productposition + 1).getIsFree();
                            int shikantime = listViewList.get(this.productposition + 1).getPartDuration();
                            int LiveID = listViewList.get(this.productposition + 1).getID();

                            listViewList.get(this.productposition + 1).setCheck(true);

                            setPlayCourse(liveUrl, partDuration, shikantime, 0, this.productposition + 1, LiveID);
                        }

                        directoryFragment.courseListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.iv_back:
                // In full screen, back returns to portrait for online playback; offline playback
                // finishes with result 5, as in portrait.
                if (this.isfull) {

                    if (path == null || path.equals("")) {
                        setVertical();
                    } else {
                        setResult(5, getIntent());
                        finish();
                    }
                } else {
                    setResult(5, getIntent());
                    finish();
                }

                break;
            case R.id.iv_share:
                // Needs loaded course details. The stored share settings are searched for the
                // entry keyed Setup:Domain:Course, whose description plus courseId forms the link;
                // with no matching entry the dialog opens without a target URL.
                if (courseBean != null) {
                    String share = ExampleApplication.sharedPreferences.getShare();
                    ShareBean shareBean = new ShareBean();
                    shareBean.setText(courseBean.getClassRecommend());
                    shareBean.setTitle(courseBean.getClassName());
                    shareBean.setImgUrl(courseBean.getClassCoverPic());
                    shareBean.setId(courseBean.getID());
                    shareBean.setType(0);
                    List<ShareUrlBean> dataList = JSON.parseArray(share, ShareUrlBean.class);
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getTKey().equals("Setup:Domain:Course")) {
                                shareBean.setTargetUrl(dataList.get(i).getDescription() + courseId);
                            }
                        }
                        new ShareBottomDialog(this, shareBean);
                    }
                }

                break;
            case R.id.iv_full_screen:
                if (isfull) {
                    setVertical();
                } else {
                    setFull();
                }
                break;
            case R.id.ll_save_video:
                // Opens the directory tab with download checkboxes and the save bar.
                mViewPager.setCurrentItem(1);
                setBottomLineVisorGone(true);
                break;
            case R.id.ll_comments_video:
                // Switches to the comment tab at index 2 if needed and shows the comment input
                // panel.
                if (isPingLun) {
                    mPingLunALL.setVisibility(View.GONE);
                } else {
                    if (mViewPager.getCurrentItem() != 2)
                        mViewPager.setCurrentItem(2);
                    mPingLunALL.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.te_save_ok:
                // Queues chosen sections for download. Without storage permission it asks again.
                // Network type 4 downloads directly; other types need the user's
                // allow-mobile-download setting. addDownLoadList runs only when getChooseListData
                // left something chosen.
                if (isOkSDPression) {

                    if (CommonUtils.getNetWorkType(mContext) == 4) {
                        showLoading();
                        directoryFragment.getChooseListData();
                        if (directoryFragment.listChoose != null && directoryFragment.listChoose.size() > 0)
                            directoryFragment.addDownLoadList();
                        setBottomLineVisorGone(false);
                        closeDialog();
                    } else {
                        if (ExampleApplication.sharedPreferences.getisAgreedownload()) {
                            showLoading();
                            directoryFragment.getChooseListData();
                            if (directoryFragment.listChoose != null && directoryFragment.listChoose.size() > 0)
                                directoryFragment.addDownLoadList();
                            setBottomLineVisorGone(false);
                            closeDialog();
                        } else {

                            ToastUtils.showToast("当前为移动网络，不允许下载，请在我的设置中允许下载。。。");
                        }
                    }
                } else
                    requestPermisson();
                break;
            case R.id.iv_close:
                // Closes the keyboard before hiding the comment panel.
                AppKeyBoardMgr.closeKeybord(mTalkEd, this);

                mPingLunALL.setVisibility(View.GONE);
                break;
            case R.id.rl_send:
                sendMessage(mTalkEd.getText().toString().trim());
                break;
        }
    }

    /**
     * Switches to a chosen section: stores its preview length and list position, reads resume time
     * and download flag from the directory data, decides isCanPlay, then starts or keeps playback
     * according to lastvedioid.
     */
    public void setPlayCourse(String liveUrl, int shikantime, int partDuration,int productgroupposition,int productposition,int lastvedioid) {

        // Kept so the previous section's URL can be put back while its watch time is reported
        // below.
        String lastCourseUrl = this.courseurl;
        this.courseurl = liveUrl;

        this.shikantime=shikantime;
        this.productposition=productposition;
        this.productgroupposition=productgroupposition;
        int netWorkType = CommonUtils.getNetWorkType(this);

        if(directoryFragment.isselectGroup){
            watchTime = directoryFragment.groupList.get(productgroupposition).getChildren().get(productposition).getWatchTime();
            isDBHAVE=directoryFragment.groupList.get(productgroupposition).getChildren().get(productposition).isDBHave();
            }else{
            watchTime = directoryFragment.listViewList.get(productposition).getWatchTime();
            isDBHAVE = directoryFragment.listViewList.get(productposition).isDBHave();
            }

        // getHavaDBAddress returns an empty string when no finished download matches liveUrl; a
        // path that initDownPath accepts plays at once with no preview limit.
        if(isDBHAVE){
            String havDbaddress = getHavaDBAddress(liveUrl);
            if(CommonUtils.initDownPath(havDbaddress)){
                isHavesuccess=true;

                // The local file starts here, before the lastvedioid checks below, which then skip
                // the online start.
                mVideoView.setVideoPath(havDbaddress);
                mVideoView.start();
                isCanPlay=true;

            }else{
                isHavesuccess=false;
                // Without a usable local copy: free or bought courses play fully; otherwise full
                // play only when shikantime equals partDuration.
                if (isfree) {
                    isCanPlay=true;
                } else if (isbuy) {
                    isCanPlay=true;
                } else {
                    if (shikantime == partDuration) {
                        //播放
                        isCanPlay=true;
                    } else {
                        isCanPlay=false;
                    }
                }
            }
        }else {
            isHavesuccess=false;
            if (isfree) {
                isCanPlay=true;
            } else if (isbuy) {
                isCanPlay=true;
            } else {
                if (shikantime == partDuration) {
                    //播放
                    isCanPlay=true;
                } else {
                    isCanPlay=false;
                }
            }
        }

        // First section since launch: record its id and stream it unless the local copy is
        // playing. Network type 4 streams directly; other types require the allow-mobile-watch
        // setting.
        if (this.lastvedioid == 0) {

            this.lastvedioid = lastvedioid;
            // 本地已有下载文件时不再在线播放
            if(!isHavesuccess){
                if (netWorkType == 4) {
                    //播放
                    startPlay(liveUrl);
                } else {
                    if (ExampleApplication.sharedPreferences.getisAgreewatch()) {
                        //播放
                        startPlay(liveUrl);

                    } else {
                        ToastUtils.showToast("请在“设置”中允许2g/3g/4g网络观看");
                    }
                }
            }

        }  else if (this.lastvedioid == lastvedioid) {

            // Same section picked again: playback is left as it is.
            ischecksame=true;

        }  else {

            // A different section was picked. getAddStudyRecording runs while lastvedioid and
            // courseurl still name the previous section, since that method reads both fields.
            ischecksame=false;

            // Position from the on-screen time, e.g. "03:20" gives 200 seconds; reported only if
            // the previous section actually started.
            long updatedTime = parseTime(te_currenttime.getText().toString());
            if (isstart){
                this.courseurl = lastCourseUrl;
                getAddStudyRecording(updatedTime);
                this.courseurl = liveUrl;
            }
            this.lastvedioid = lastvedioid;


            if(!isHavesuccess){
                // Stops the old stream before the new path is set.
                mVideoView.stopPlayback();

                if(netWorkType==4){
                    //播放
                    startPlay(liveUrl);

                }else{
                    if(ExampleApplication.sharedPreferences.getisAgreewatch()){
                        //播放
                        startPlay(liveUrl);

                    }else{
                        ToastUtils.showToast("请在“设置”中允许2g/3g/4g网络观看");
                    }
                }
            }

        }
    }



    private void startPlay(String liveUrl) {
        // With no preview length the section plays only if allowed, otherwise the preview-over
        // screen shows; with a preview it always starts and hides the cover, and the seek listener
        // enforces the limit.
        if(shikantime<=0){
            if(isCanPlay){
                progress_course.setVisibility(View.VISIBLE);
                img_bofang.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(liveUrl);
                mVideoView.start();

            }else{
                videoSeenover();
            }
        }else{
            img_courseimg.setVisibility(View.GONE);
            progress_course.setVisibility(View.VISIBLE);
            img_bofang.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(liveUrl);
            mVideoView.start();
        }
    }

    /**
     * Posts the comment for courseId. A false result is shown as the 50% watched message; either
     * way the comment list is refreshed and the panel, text and keyboard cleared. Request errors
     * are silent.
     */
    private void sendMessage(final String comment) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("userId", ExampleApplication.sharedPreferences.readUserId());

        params.put("classId", courseId);

        params.put("comment", comment);

        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.AddComent(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);

                    boolean can = object.getBoolean("result");
                    if (!can) {
                        ToastUtils.showToast("观看达到50%才能评论哦");
                    }
                    // Relies on the comment fragment being third in fragmentList, as
                    // setTabLayoutOrViewPager builds it.
                    CommentFragment commentFragment = (CommentFragment) QiyeVideoPlayerActivity.this.fragmentList.get(2);
                    commentFragment.reFreshDate();
                    mPingLunALL.setVisibility(View.GONE);
                    mTalkEd.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mTalkEd.getWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Directory fragment callback: sets checkbox display, button label and isSelectAll together
     * from whether everything is selected.
     */
    @Override
    public void onDataSelected(boolean isAllSelected) {
        if (isAllSelected) {
            directoryFragment.setShowSaveCheck(true);
            mTextViewAllSelect.setText("全选");
            isSelectAll = true;
        } else {
            directoryFragment.setShowSaveCheck(false);
            mTextViewAllSelect.setText("取消全选");
            isSelectAll = false;
        }

    }

    @Override
    public void initDataAfter() {
//获取音乐服务保证控制音量
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Read before any volume gesture can run, since that gesture divides by it.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // setTabLayoutOrViewPager appends three more titles to this same list when course details
        // arrive.
        title.add("介绍");
        title.add("目录");
        title.add("评价");
        isNet = CommonUtils.isNetworkAvailable(this);
        // Offline mode: play the downloaded file at once in full screen with sharing and the
        // full-screen button hidden; audio (courseType 2) shows the cover image over the player.
        if (path != null && !path.equals("")) {
            if (sectionName != null && !sectionName.equals(""))
                te_course_title.setText(sectionName);
            if (CommonUtils.initDownPath(path)) {
                mshareImageView.setVisibility(View.GONE);
                myfullscreen.setVisibility(View.INVISIBLE);
                mVideoView.setVideoPath(path);
                mVideoView.start();
                isCanPlay=true;
                if (courseType == 2) {
                    img_courseimg.setVisibility(View.VISIBLE);
                    Glide.with(this).load(courseImage).placeholder(R.mipmap.yp_mr).error(R.mipmap.yp_mr).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_courseimg);
                }

                setFull();
            } else {
                ToastUtils.showToast("章节不存在或已被删除");
                List<DownloadTask> downloadList = OkDownload.restore(DownloadManager.getInstance().getAll());
                for (int i = 0; i < downloadList.size(); i++) {
                    if (((DownLoadChildBean) (downloadList.get(i).progress.extra1)).getUrl().equals(dbUrl)) {
                        downloadList.get(i).remove();
                    }
                }
                sendBroadcast(new Intent("delete_section"));

                finish();
            }
        } else {
            // Online mode loads course details only when a network is available; otherwise no tabs
            // are built.
            if (isNet)
                getCourseDetailsMoney();
        }

    }

    /**
     * Fetches the course for courseId and the user, copies its fields into this activity, then
     * builds the tabs, which need courseBean. The loading dialog closes in onFinished or onError.
     */
    private void getCourseDetailsMoney() {

        showLoading();
        HttpXUtils3Manager.getHttpRequest(
                InterfaceUrl.getCourseById(courseId,
                        ExampleApplication.sharedPreferences.readUserId()),
                null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {

                            // 反馈成功结果

                            JSONObject object = new JSONObject(result);
                            String courseResult = object.getJSONObject("result").toString();
                            courseBean = JSON.parseObject(courseResult, CourseBean.class);
                            classTeacherID = courseBean.getClassTeacherID();
                            classDescription = courseBean.getClassDescription();
                            classtag = courseBean.getClassTag();
                            te_course_title.setText(courseBean.getClassName());
                            classpic = courseBean.getClassCoverPic();

                            productid = courseBean.getID();

                            isfree = courseBean.getIsisFree();


                            classPrice = courseBean.getClassPrice();

                            JSONObject classCatalog = object.getJSONObject("result");
                            // Read with optBoolean, so an absent key gives false; passed on to the
                            // directory fragment.
                            isChapter = classCatalog.optBoolean("IsChapter");

                            if (classtag == 2) {
                                img_courseimg.setVisibility(View.VISIBLE);
                                GlideDownLoadImage.getInstance().loadImage(QiyeVideoPlayerActivity.this, classpic, img_courseimg);
                            }

                            setTabLayoutOrViewPager();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        ToastUtils.showToast("数据请求失败！");
                        closeDialog();
                    }

                    @Override
                    public void onFinished() {
                        closeDialog();
                    }
                });
    }

    /**
     * Reports watched seconds for lastvedioid; the server result is only logged. The same time,
     * formatted by Utils.timeMinuteOrHour, is stored in each finished download whose URL equals
     * courseurl or whose folder equals path, and saved through DownloadManager.update.
     */
    private void getAddStudyRecording(long updatedTime) {
        HttpXUtils3Manager.getHttpRequest(
                InterfaceUrl.GetSaveWatchTime(ExampleApplication.sharedPreferences.readUserId(), lastvedioid, updatedTime, 0), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {

                        Boolean issuccess;

                        try {
                            JSONObject object = new JSONObject(result);
                            issuccess = object.getBoolean("result");

                            if (issuccess) {
                                CsUtil.e("succesfjkdj 成功");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        CsUtil.e("succesfjkdj " + msg);

                    }

                    @Override
                    public void onFinished() {

                    }
                });

        List<DownloadTask> allDownLoadFinishList = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i = 0; i < allDownLoadFinishList.size(); i++) {
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) (allDownLoadFinishList.get(i).progress.extra1);
            if (downLoadChildBean.getUrl().equals(courseurl)||downLoadChildBean.getFolderAddress().equals(path)) {
                downLoadChildBean.setStudyTime(Utils.timeMinuteOrHour((updatedTime)));
                allDownLoadFinishList.get(i).progress.extra1 = downLoadChildBean;
                DownloadManager.getInstance().update((allDownLoadFinishList.get(i)).progress);
            }
        }
    }

    /**
     * Builds the tabs. The introduce and comment fragments share one Bundle, so each also receives
     * the other's keys; the directory fragment gets its own with course, purchase, chapter and
     * free flags. Only loop indices 0 to 2 create fragments.
     */
    public void setTabLayoutOrViewPager() {
        title.add("介绍");
        title.add("目录");
        title.add("评论");
        Bundle bundle = new Bundle();
        //Fragment集合
        for (int i = 0; i < title.size(); i++) {
            switch (i) {
                case 0:
                    IntroduceFragment introduceFragment = new IntroduceFragment();
                    bundle.putString("classTeacherID", classTeacherID + "");
                    bundle.putString("classDescription", classDescription);
                    introduceFragment.setArguments(bundle);
                    fragmentList.add(introduceFragment);
                    break;
                case 1:
                    directoryFragment = new QiyeDirectoryFragment();
                    Bundle dbun = new Bundle();

                    dbun.putString("courseId", courseId);
                    dbun.putString("courseName", courseBean.getClassName());

                    dbun.putString("ID", courseBean.getID() + "");
                    dbun.putParcelable("courseBean", courseBean);
                    dbun.putBoolean("isBuy", isReadBuy);
                    dbun.putBoolean("isAddTimeTable",isReadBuy);
                    dbun.putInt("seeCount", seeCount);
                    dbun.putBoolean("isChapter", isChapter);
                    dbun.putBoolean("isFree", isfree);
                    directoryFragment.setArguments(dbun);
                    fragmentList.add(directoryFragment);
                    break;
                case 2:
                    CommentFragment commentFragment = new CommentFragment();
                    bundle.putString("ID", courseId);
                    commentFragment.setArguments(bundle);
                    fragmentList.add(commentFragment);
                    break;
            }
        }
        CourseViewPagerAdapter adapter = new CourseViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);

        ScreenUtils.setIndicator(this, tabLayout, 30, 30);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses when the page leaves view and shows the play icon; nothing resumes automatically
        // on return.
        mVideoView.pause();
        iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon
        );

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no task posts to the handler after teardown; the last
        // displayed time is reported only when playback had started.
        super.onDestroy();
        cancleTimer(mTimer);
        mVideoView.stopPlayback();
        long updatedTime = parseTime(te_currenttime.getText().toString());
        if (isstart){
            getAddStudyRecording(updatedTime);
        }
    }

    /**
     * The last matching finished download wins; the path is the external storage root plus folder
     * plus file name, or empty when none match.
     */
    private String getHavaDBAddress(String liveUrl) {
        String path="";
        List<DownloadTask> allDownLoadFinishList = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i = 0; i < allDownLoadFinishList.size(); i++) {
            DownLoadChildBean downLoadChildBean=(DownLoadChildBean)(allDownLoadFinishList.get(i).progress.extra1);
            if(downLoadChildBean.getUrl().equals(liveUrl)){
                path=Environment.getExternalStorageDirectory().toString() +downLoadChildBean.getFolderAddress() + downLoadChildBean.getPlayName();
            }
        }
        return path;
    }

    /**
     * Enters landscape full screen: shows the gesture surface and lock button, hides the comment
     * row and, online, the download bar. The cover's params (classtag 2 or audio) or the video's
     * are resized to the portrait size swapped and applied to the video and loading icon.
     */
    private void setFull() {

        img_iskey.setVisibility(View.VISIBLE);

        rl_allgetstory.setVisibility(View.VISIBLE);

        line_ping_down.setVisibility(View.GONE);
        if (path == null || path.equals("")) {
            setBottomLineVisorGone(false);
        }
        this.isfull = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        RelativeLayout.LayoutParams params = null;
        if (classtag == 2 || courseType == 2) {
            params = (RelativeLayout.LayoutParams) img_courseimg
                    .getLayoutParams();
        } else {
            params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        }

        params.height = screenWidth;

        params.width = screenHeigh;

        mVideoView.setLayoutParams(params);

        img_bofang.setLayoutParams(params);

    }

    /**
     * Leaves full screen, releasing any lock, restoring the comment row for bought courses and the
     * download bar to its last state.
     */
    private void setVertical() {

        img_iskey.setVisibility(View.GONE);

        if (islock) {
            islock = false;
            img_iskey.setBackgroundResource(R.mipmap.sd_kai);
        }

        rl_allgetstory.setVisibility(View.GONE);

        if (isReadBuy) {

            line_ping_down.setVisibility(View.VISIBLE);
        }

        setBottomLineVisorGone(isshow);


        ViewGroup.LayoutParams params = null;
        if (classtag == 2) {
            params = img_courseimg.getLayoutParams();
        } else {
            params = mVideoView.getLayoutParams();
        }
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int height_heng = display.getHeight();
        int width_shu = display.getWidth();
        Log.i(TAG, "height_heng=" + height_heng);
        // The height read while still landscape sizes the video: up to 720 gives 440 tall, 721 to
        // 1000 gives 460, 1080 and above 620, with width equal to that height; 1001 to 1079
        // matches no branch and the size is unchanged.
        if (height_heng <= 720) {
            params.height = 440;
            params.width = height_heng;
            mVideoView.setLayoutParams(params);
        } else if (height_heng >= 720 && height_heng <= 1000) {
            params.height = 460;
            params.width = height_heng;
            mVideoView.setLayoutParams(params);
        } else if (height_heng >= 1080) {
            Log.i("xiaoqiang","1080==");
            params.height = 620;
            params.width = height_heng;
            mVideoView.setLayoutParams(params);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.isfull = false;
    }


    /**
     * 接收到Fragment选中了数据，需要修改标题栏
     */
    public void setAllSelectTextViewText() {
        // After this the next press of the button passes false to setListCheckFalse.
        isSelectAll = false;
        mTextViewAllSelect.setText(mContext.getResources().getString(R.string.can_all));

    }

    public void setNoAllSelectTextViewText() {
        isSelectAll = true;
        mTextViewAllSelect.setText("全选");
    }

    /**
     * Shows or hides the download selection bar and puts the directory list in matching checkbox
     * mode, clearing every check either way; showing also expands the list and resets the label to
     * select all.
     */
    private void setBottomLineVisorGone(boolean isshow) {
        this.isshow = isshow;
        if (isshow) {
            directoryFragment.expListExpand();
            directoryFragment.setShowSaveCheck(true);
            directoryFragment.setOkIsVisible();

            directoryFragment.setListCheckFalse(false);
            mTextViewAllSelect.setText("全选");
            isSelectAll = true;
            mLineBottomSave.setVisibility(View.VISIBLE);
            bottomIsShow = true;
        } else {
            directoryFragment.setShowSaveCheck(false);
            directoryFragment.setOkIsVisible();

            directoryFragment.setListCheckFalse(false);

            mLineBottomSave.setVisibility(View.GONE);
            bottomIsShow = false;
        }
    }


    //    Activity key Event
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back in full screen is consumed here before onKeyDown: online playback drops to
        // portrait, offline finishes with result 5.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isfull) {
            if (path == null || path.equals("")) {
                setVertical();
            } else {
                setResult(5, getIntent());

                finish();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back outside full screen first closes the download bar if it is open, otherwise finishes
        // with result 5.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mLineBottomSave.getVisibility() == View.VISIBLE) {
                setBottomLineVisorGone(false);
            } else {
                setResult(5, getIntent());

                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class mDissmisshandler extends Handler {
        WeakReference<QiyeVideoPlayerActivity> mActivity;

        public mDissmisshandler(QiyeVideoPlayerActivity activity) {
            mActivity = new WeakReference<QiyeVideoPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Auto-hide: marks controls hidden so the next tap shows them; the top bar is hidden
            // only for bought courses.
            isclick = true;
            if(isReadBuy)
                rl_top.setVisibility(View.GONE);
            img_scal.setVisibility(View.GONE);

            rl_play_control.setVisibility(View.GONE);

            rl_bottom.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // A purchase result (request 1) with isbuy true unlocks the section: flags set,
            // controls shown, progress timer restarted, directory told via setLookState, auto-hide
            // scheduled. With no preview the course URL is loaded, since startPlay never set it;
            // otherwise the loaded stream resumes. Exceptions, including a null data intent, are
            // printed and ignored.
            if (requestCode == 1) {
                    boolean isBuy = data.getBooleanExtra("isbuy", false);
                    if (isBuy) {
                        isbuy=true;
                        isCanPlay=true;
                        isstart=true;
                        isseen=false;

                        if(classtag!=2){
                            img_courseimg.setVisibility(View.GONE);
                        }
                        img_scal.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.VISIBLE);
                        rl_play_control.setVisibility(View.VISIBLE);

                        iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
                        if (shikantime <= 0) {
                            mVideoView.setVideoPath(courseurl);
                        }
                        mVideoView.start();
                        cancleTimer(mTimer);
                        mTimer = new Timer();
                        mTimer.schedule(new JinduTimerTask(), 0, 1000);

                        directoryFragment.setLookState(true);

                        mDismiss.removeMessages(0);
                        mDismiss.sendEmptyMessageDelayed(0, 3000);
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to UMShareAPI so share dialogs receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
