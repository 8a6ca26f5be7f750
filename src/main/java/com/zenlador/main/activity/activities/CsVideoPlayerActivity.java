/*
 * Plays the videos of one course on an IjkVideoView, either a single downloaded file handed in as
 * a path (local mode) or the online sections of a course fetched by id. It also drives the
 * course's intro page, a section directory with download selection, and a comment page. onCreate
 * reads the launch extras, wires views and listeners and reads this course's finished and running
 * downloads; initData then either plays the local file straight into landscape or starts
 * getVideoDetail, which fans out into member, section-list, follow, teacher and comment requests.
 * The member and section-list replies each set a flag and call refreshView, which waits for both
 * and then, by membership, free status or a purchase check, reaches initPlayInfo to load the
 * current section held in groupIndex, childIndex, currentUrl and currentObject. A one-second timer
 * task advances the seek bar, which lets the seek bar listener enforce the trial limit, and
 * reports study time every sixth tick.
 */
package com.zenlador.main.activity.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.binaryfork.spanny.Spanny;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.EmojiTextWatcher;
import com.zenlador.main.activity.csutils.GlideUtils;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.classification.activity.BuyCourseActivity;
import com.zenlador.main.activity.modular.classification.adapter.CommentDetailAdpter;
import com.zenlador.main.activity.modular.classification.model.KeChengCommentBean;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.mine.activity.BuyMemberActivity;
import com.zenlador.main.activity.modular.mine.activity.UserSetActivity;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.utils.keyboard.AppKeyBoardMgr;
import com.zenlador.main.activity.widget.dialog.AddSuccessDialog;
import com.zenlador.main.activity.widget.dialog.ShareBottomDialog;
import com.zenlador.main.activity.widget.ijkplayer.IjkVideoView;
import com.zenlador.main.activity.widget.view.ShowChangeLayout;
import com.zenlador.main.activity.widget.view.VideoGestureRelativeLayout;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@ContentView(R.layout.activity_video_player)
public class CsVideoPlayerActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.but_buycourse)
    Button but_buycourse;
    @ViewInject(R.id.line_bottom)
    RelativeLayout line_bottom;
    @ViewInject(R.id.video_player)
    IjkVideoView video_player;
    @ViewInject(R.id.img_scal)
    ImageView img_scal;
    @ViewInject(R.id.img_bofang)
    ImageView img_bofang;
    @ViewInject(R.id.rl_top)
    LinearLayout rl_top;
    @ViewInject(R.id.iv_up_video)
    ImageView iv_up_video;
    @ViewInject(R.id.iv_next_video)
    ImageView iv_next_video;
    @ViewInject(R.id.iv_pause_video)
    ImageView iv_pause_video;
    @ViewInject(R.id.video_seek)
    SeekBar video_seek;
    @ViewInject(R.id.video_start)
    TextView video_start;
    @ViewInject(R.id.video_end)
    TextView video_end;
    @ViewInject(R.id.rl_play_control)
    RelativeLayout rl_play_control;
    @ViewInject(R.id.img_courseimg)
    ImageView img_courseimg;
    @ViewInject(R.id.video_times)
    LinearLayout video_times;
    @ViewInject(R.id.progress_course)
    ProgressBar progress_course;
    @ViewInject(R.id.video_buy)
    TextView video_buy;
    @ViewInject(R.id.video_full)
    ImageView video_full;
    @ViewInject(R.id.rl_all)
    RelativeLayout rl_all;
    @ViewInject(R.id.iv_back)
    LinearLayout iv_back;
    @ViewInject(R.id.img_iskey)
    ImageView img_iskey;
    @ViewInject(R.id.ll_save_video)
    LinearLayout ll_save_video;
    @ViewInject(R.id.te_selectall)
    TextView te_selectall;
    @ViewInject(R.id.te_course_title)
    TextView te_course_title;
    @ViewInject(R.id.video_buttons)
    LinearLayout video_buttons;
    @ViewInject(R.id.ll_comments_video)
    LinearLayout ll_comments_video;
    @ViewInject(R.id.pinglun_ll)
    LinearLayout pinglun_ll;
    @ViewInject(R.id.tl_course_video_title)
    TabLayout tabLayout;
    @ViewInject(R.id.vp_course_video)
    ViewPager mViewPager;
    @ViewInject(R.id.et_talk)
    EditText et_talk;
    @ViewInject(R.id.rl_send)
    RelativeLayout rl_send;
    @ViewInject(R.id.iv_close)
    ImageView iv_close;
    @ViewInject(R.id.te_save_ok)
    TextView te_save_ok;
    @ViewInject(R.id.img_courseimg_full)
    ImageView img_courseimg_full;
    @ViewInject(R.id.iv_share)
    LinearLayout iv_share;
    /**
     * Gesture layer for volume, ten-second seeking and taps; setFull makes it visible and
     * setVertical hides it, so those gestures only act in fullscreen.
     */
    @ViewInject(R.id.rl_allgetstory)
    VideoGestureRelativeLayout rl_allgetstory;
    /**
     * Overlay that shows the volume icon and level while the volume gesture runs.
     */
    @ViewInject(R.id.rl_getstory)
    ShowChangeLayout rl_getstory;
    @ViewInject(R.id.img_xuanze)
    ImageView img_xuanze;
    /**
     * Purchase overlay, shown when the current section is locked or the trial has ended. Its
     * visibility doubles as a flag: the rl_all tap handler and mDissmisshandler keep rl_top
     * showing and leave the play controls hidden while it is visible.
     */
    @ViewInject(R.id.video_buy_top)
    RelativeLayout video_buy_top;
    @ViewInject(R.id.tv_hint_let_the_end)
    TextView tv_hint_let_the_end;

    /**
     * Course id as text, from the launch intent or, when that is empty, from the "videoplayer"
     * preferences in onResume. openLocal passes no id, so in local mode it stays empty and
     * courseIdInt is 0; download lookups and folder names use this string.
     */
    private String courseId;
    int courseIdInt;
    String typeID;
    /**
     * Path of a downloaded file; a non-empty value puts the screen in local mode, where the
     * previous and next buttons do nothing, the back icon closes instead of leaving fullscreen,
     * and setFull leaves the download bar alone.
     */
    String classPath;
    private String classUrl;
    /**
     * Course format: an intent extra in local mode, replaced by the server's ClassFormat in
     * getVideoDetail. When it equals 2, startPlay, setFull and setVertical keep a cover image
     * shown during playback.
     */
    int courseType;

    /**
     * Filled by getUserMemberInfo; ismem equal to "1" marks the user as a member, and memberId and
     * memberPrice are handed to the membership purchase screen.
     */
    int memberId;
    int memberPrice;
    private String ismem = "0";

    String className;
    String classRecommend;
    /**
     * Prices as the server sends them; initPlayInfo divides them by 100 with integer division
     * before display, so 19990 shows as 199.
     */
    int classPrice;
    int sellClassPrice;
    int memberClassPrice;
    boolean memberSell;
    String courseImage;

    /**
     * The section being played. An empty currentUrl tells initPlayInfo to resolve the section from
     * groupIndex and childIndex, and lets judgeDBIsHaveGroup and judgeDBIsHaveChild preset it from
     * the entry flagged last. currentId drives the row highlight in ExpandCourseAdapter.
     */
    public JSONObject currentObject = null;
    public String currentId = "";
    public String currentUrl = "";

    private AudioManager mAudioManager;
    /**
     * Runs JinduTimerTask every second from initData until onDestroy cancels it.
     */
    private Timer mTimer;
    /**
     * Position of the current section: in chapter mode a group in groupList and a child in that
     * group's Children array, otherwise an index into childList with groupIndex left unused.
     */
    int groupIndex = 0;
    int childIndex = 0;
    /**
     * Section data from getVideoList; only one list is filled, groupList when isChapter is true
     * and childList otherwise.
     */
    ArrayList<JSONObject> groupList = new ArrayList<>();
    ArrayList<JSONObject> childList = new ArrayList<>();
    /**
     * 选中待下载的章节url
     */
    public ArrayList<String> urls = new ArrayList<>();
    /**
     * 全部章节url
     */
    public ArrayList<String> alls = new ArrayList<>();
    /**
     * 缓存完成的章节url
     */
    public ArrayList<String> downs = new ArrayList<>();
    /**
     * 缓存中的章节url
     */
    public ArrayList<String> downings = new ArrayList<>();

    /**
     * Trial length in seconds for the current section, taken from its IsFree field and capped at
     * PartDuration by initPlayInfo; zero or less means no trial at all.
     */
    private int shikantime;
    /**
     * True once the trial has run out; videoSeenover sets it and onPrepared clears it, and while
     * it is set taps on the video leave the controls alone.
     */
    private boolean isseen;
    /**
     * Whether the course can be watched without buying: the server's IsFree flag, forced to true
     * by refreshView for members watching a member course.
     */
    boolean isFree = false;
    /**
     * Purchase state from getIsBuy; onActivityResult clears it before asking again after the
     * course purchase screen returns.
     */
    private boolean isBuy = false;
    /**
     * Whether initPlayInfo should start playback at once. setNext and list clicks set it;
     * refreshView and the getIsBuy reply clear it, so the first load only plays after the resume
     * prompt is confirmed.
     */
    public boolean isNow = false;
    /**
     * Starts true so that the first initPlayInfo, when a section was already chosen through the
     * last flag, asks whether to resume; it is cleared on that first use and whenever initPlayInfo
     * has to resolve the section itself.
     */
    public boolean isShowDialog = true;
    /**
     * Gate for refreshView: the member-info and section-list requests run in parallel and each
     * sets its flag before calling refreshView, so whichever answers last does the work.
     */
    boolean isGetMemberInfo = false;
    boolean isGetVideoList = false;
    /**
     * Whether the course is in the user's timetable, from getIsAddTimeTable or a successful
     * getAddTimeTable; initPlayInfo and the list adapters read it to choose between study progress
     * and the add button.
     */
    private boolean isaddtimetable;
    /**
     * While locked, each tap flips this and shows or hides the lock icon.
     */
    private boolean lockshow;
    /**
     * Server's IsChapter flag; it picks grouped or flat handling for sections, navigation,
     * selection, adapters and download folders.
     */
    private boolean isChapter;
    /**
     * Server's ClassTag; the value 3 routes purchases and prompts to the membership screen instead
     * of the course purchase screen.
     */
    int classTag;

    String teacherID;
    JSONObject infoObject;
    String des;
    /**
     * Message 0 hides the playback controls. The tap handlers remove any pending message first and
     * post a new one 3000 ms ahead, so controls disappear three seconds after they were last
     * shown.
     */
    private Handler mDismissHandler = new mDissmisshandler(this);
    private boolean isPingLun = false;
    /**
     * 全选
     */
    private boolean isSelectAll = true;
    /**
     * True while the download selection bar is shown; it switches list clicks from playing a
     * section to ticking it in urls.
     */
    public boolean bottomIsShow = false;
    private boolean isfull = false;
    /**
     * True when the controls are hidden, so the next tap shows them; false when they are shown, so
     * the next tap hides them.
     */
    private boolean isclick = true;
    private boolean isstart = false;
    /**
     * maxVolume comes from the music stream in initData; oldVolume is the stream volume captured
     * in onDown and is the base for each volume drag.
     */
    private int maxVolume = 0;
    private int oldVolume = 0;
    private int newProgress = 0;
    private int oldProgress = 0;
    /**
     * When true, volume and seek gestures are ignored and taps only toggle the lock icon.
     */
    private boolean islock = false;
    /**
     * Page order is fixed: instantiateItem builds intro, directory and comments for positions 0, 1
     * and 2, and the comment and save buttons jump to 2 and 1.
     */
    public String[] titles = {"介绍", "目录", "评论"};
    /**
     * Starts at 5 so the first playing tick reports study time at once; after that the counter
     * climbs from 0 back to 5, giving one report every sixth tick, about every six seconds.
     */
    int count = 5;
    public List<DownLoadChildBean> listChoose = new ArrayList<>();

    /**
     * Shared with CommentDetailAdpter through its constructor, so getPingLunList fills this list
     * and then only has to notify the adapter.
     */
    private List<KeChengCommentBean> keChengCommentBeenList = new ArrayList<>();
    ChildListAdapter childListAdatper;
    ListView childListView;
    ExpandCourseAdapter expAdapter;
    ExpandableListView groupListView;
    PullToRefreshListView mListview;
    CommentDetailAdpter commentDetailAdpter;
    View header;
    /**
     * Comment page number, 10 items per page; page 1 replaces the list and later pages append to
     * it.
     */
    int page = 1;
    TextView mQinglunNum;
    TextView teacher_follow;
    /**
     * The three page views are inflated once on first instantiate and then reused each time the
     * pager rebuilds its pages.
     */
    CourseVideoAdapter pagerAdapter;
    View info;
    View video;
    View comment;

    /**
     * Finished and running download entries whose course id equals courseId, rebuilt by
     * getDBCourseData and getDBCourseDataING.
     */
    private List<DownLoadChildBean> dbList = new ArrayList<>();
    private List<DownLoadChildBean> dbListing = new ArrayList<>();

    /**
     * Starts the screen for an online course; the id must parse as an integer or getIntentData
     * finishes the activity.
     */
    public static void open(Context context, String id, String image) {

        context.startActivity(new Intent(context, CsVideoPlayerActivity.class).putExtra("courseId", id).putExtra("courseImage", image));
    }

    /**
     * Starts the screen for a downloaded file; no course id is passed, and the non-empty classPath
     * selects local mode.
     */
    public static void openLocal(Context context, String image, int type, String name, String classUrl, String classPath) {

        context.startActivity(new Intent(context, CsVideoPlayerActivity.class).putExtra("courseType", type)
                .putExtra("courseImage", image)
                .putExtra("className", name)
                .putExtra("classUrl", classUrl)
                .putExtra("classPath", classPath));
    }

    @Override
    protected void setPresenter() {

    }

    /**
     * Order matters: views must be injected before anything touches them, the intent must be read
     * before the download lists are filtered by courseId, and the player listeners are set before
     * initData may hand the player a path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setStatuDark(false);
        // Stops the app's music playback when MusicReciver reports it as started, before any video
        // begins.
        if (MusicReciver.isStart) {
            ExampleApplication.getInstance().stopMusic();
        }
        getIntentData();
        initView();
        setVideoView();
        getDBCourseData();
        getDBCourseDataING();
        initData();
    }

    public void initView() {
        img_iskey.setOnClickListener(this);
        iv_up_video.setOnClickListener(this);
        iv_pause_video.setOnClickListener(this);
        iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
        iv_next_video.setOnClickListener(this);
        but_buycourse.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        rl_send.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        video_buy.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        pinglun_ll.setOnClickListener(this);
        ll_comments_video.setOnClickListener(this);
        video_full.setOnClickListener(this);
        ll_save_video.setOnClickListener(this);
        te_selectall.setOnClickListener(this);
        te_save_ok.setOnClickListener(this);
        EditText editText = et_talk;
        editText.addTextChangedListener(new EmojiTextWatcher(editText));
        ScreenUtils.setIndicator(this, tabLayout, 30, 30);
        video_seek.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        // The gesture layer is visible only in fullscreen, so these callbacks only fire there.
        rl_allgetstory.setVideoGestureListener(new VideoGestureRelativeLayout.VideoGestureListener() {
            @Override
            public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!islock) {
                    // Pixels per volume step are the layer height divided by maxVolume. With a
                    // 1500 px layer and 15 steps that is 100 px; dragging up 250 px from oldVolume
                    // 5 gives 5 + 2.5, cast to 7. The percentage 7 / 15 * 100 = 46 picks the
                    // lower-volume icon, since 50 or more picks the higher one and 0 or less the
                    // off icon.
                    int height = rl_allgetstory.getHeight() / maxVolume;
                    int volume2 = (int) ((e1.getY() - e2.getY()) / height + oldVolume);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume2, AudioManager.FLAG_PLAY_SOUND);
                    int volume1 = (int) (volume2 / Float.valueOf(maxVolume) * 100);
                    if (volume1 >= 50)
                        rl_getstory.setImageResource(R.mipmap.volume_higher_w);
                    else if (volume1 <= 0)
                        rl_getstory.setImageResource(R.mipmap.volume_off_w);
                    else
                        rl_getstory.setImageResource(R.mipmap.volume_lower_w);
                    rl_getstory.setProgress(volume1);
                    rl_getstory.show();
                }
            }

            @Override
            public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            }

            @Override
            public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Each callback moves playback by 10000 ms, forward when the finger is right of
                // where the gesture began and back otherwise. A step that would pass the duration
                // or go below zero is skipped, so near either end nothing moves.
                if (!islock) {
                    if (e2.getX() - e1.getX() > 0) {
                        int progress = video_player.getCurrentPosition() + 10000;
                        if (progress <= video_player.getDuration()) {
                            video_player.pause();
                            video_player.seekTo(progress);
                            video_player.start();
                        }
                    } else {
                        int progress = video_player.getCurrentPosition() - 10000;
                        if (progress >= 0) {
                            video_player.pause();
                            video_player.seekTo(progress);
                            video_player.start();
                        }
                    }
                }
            }

            @Override
            public void onEndFF_REW(MotionEvent event) {

            }

            @Override
            public void onSingleTapGesture(MotionEvent event) {

                // Outside lock mode this toggles the controls the way rl_all does in portrait,
                // except that the purchase overlay is not consulted; once the trial has ended,
                // taps do nothing.
                if (!islock) {
                    if (!isseen) {
                        if (isclick) {
                            isclick = false;
                            img_scal.setVisibility(View.VISIBLE);
                            rl_top.setVisibility(View.VISIBLE);
                            rl_play_control.setVisibility(View.VISIBLE);
                            video_times.setVisibility(View.VISIBLE);
                            img_iskey.setVisibility(View.VISIBLE);
                            mDismissHandler.removeMessages(0);
                            mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                        } else {
                            isclick = true;
                            img_scal.setVisibility(View.GONE);
                            img_iskey.setVisibility(View.GONE);
                            rl_top.setVisibility(View.GONE);
                            rl_play_control.setVisibility(View.GONE);
                            video_times.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // In lock mode only the lock icon is toggled, which keeps the unlock control
                    // reachable.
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
            public void onDoubleTapGesture(MotionEvent event) {

            }

            @Override
            public void onDown(MotionEvent event) {
                // Captures the current volume at the start of every touch, so a drag changes the
                // volume relative to that value rather than accumulating.
                oldProgress = newProgress;
                oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        });
        // With three pages, a limit of 3 keeps all of them attached once built.
        mViewPager.setOffscreenPageLimit(3);
        pagerAdapter = new CourseVideoAdapter();
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the launch values saved by getIntentData when the id is empty, which includes
        // every local-mode launch; initData is not run again, so only the fields are refreshed.
        if (TextUtils.isEmpty(courseId)) {
            getIntentCache();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its share flows receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from the membership screen and 1111 from the course purchase screen;
        // result code 1 re-queries membership or purchase, so refreshView or initPlayInfo reload
        // the section with the new rights.
        if (requestCode == 1000 && resultCode == 1) {
            isGetMemberInfo = false;
            getUserMemberInfo();
        } else if (requestCode == 1111 && resultCode == 1) {
            isBuy = false;
            getIsBuy();
        }
    }

    private void getIntentData() {

        // An id that is not an integer finishes the activity and returns before the preferences
        // are written; an empty id gives courseIdInt 0.
        courseId = getIntent().getStringExtra("courseId");
        if (TextUtils.isEmpty(courseId))
            courseIdInt = 0;
        else {
            try {
                courseIdInt = Integer.parseInt(courseId);
            } catch (Exception e) {
                finish();
                return;
            }
        }

        courseImage = getIntent().getStringExtra("courseImage");
        className = getIntent().getStringExtra("className");
        classPath = getIntent().getStringExtra("classPath");
        classUrl = getIntent().getStringExtra("classUrl");
        courseType = getIntent().getIntExtra("courseType", 0);

        // commit writes synchronously, so getIntentCache in a later onResume reads these values.
        SharedPreferences.Editor editor = getSharedPreferences("videoplayer", MODE_PRIVATE).edit();
        editor.putString("courseId", courseId);
        editor.putString("className", className);
        editor.putString("classPath", classPath);
        editor.putString("classUrl", classUrl);
        editor.putString("courseImage", courseImage);
        editor.putInt("courseType", courseType);
        editor.commit();
    }

    private void getIntentCache() {

        // Mirror of getIntentData that reads the "videoplayer" preferences; it reloads no data and
        // does not restart playback.
        SharedPreferences spSp = getSharedPreferences("videoplayer", MODE_PRIVATE);
        courseId = spSp.getString("courseId", "");
        courseIdInt = TextUtils.isEmpty(courseId) ? 0 : Integer.parseInt(courseId);
        courseImage = spSp.getString("courseImage", "");
        className = spSp.getString("className", "");
        classPath = spSp.getString("classPath", "");
        classUrl = spSp.getString("classUrl", "");
        courseType = spSp.getInt("courseType", 0);
    }

    public void initData() {
        // maxVolume is the scale for the volume gesture, so it must be known before the first
        // drag.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mTimer = new Timer();
        // Starts at once and repeats every 1000 ms, in both local and online mode.
        mTimer.schedule(new JinduTimerTask(), 0, 1000);
        // Local mode: the downloaded file is played directly, with no server calls.
        if (!TextUtils.isEmpty(classPath)) {

            if (!TextUtils.isEmpty(className))
                te_course_title.setText(className);
            // When CommonUtils.initDownPath returns true, sharing and the fullscreen toggle are
            // hidden and playback goes straight to landscape.
            if (CommonUtils.initDownPath(classPath)) {
                iv_share.setVisibility(View.GONE);
                video_full.setVisibility(View.INVISIBLE);
                video_player.setVideoPath(classPath);
                GlideUtils.setImage(courseImage, R.mipmap.yp_mr, img_courseimg);
                GlideUtils.setImage(courseImage, R.mipmap.yp_mr, img_courseimg_full);
                GlideUtils.setImage(courseImage, R.mipmap.yp_mr, img_bofang);
                startPlay();
                setFull();
            } else {
                // The file is not usable: each stored download task whose bean URL equals classUrl
                // is removed, a delete_section broadcast goes out, and the screen closes. Every
                // task is read as carrying a DownLoadChildBean in extra1, as addDownLoadList
                // stores it.
                showToast("章节不存在或已被删除");
                List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getAll());
                for (int i = 0; i < taskList.size(); i++) {
                    DownLoadChildBean beans = (DownLoadChildBean) taskList.get(i).progress.extra1;
                    if (beans.getUrl().equals(classUrl)) {
                        taskList.get(i).remove();
                    }
                }
                sendBroadcast(new Intent("delete_section"));//删除缓存中的信息
                finish();
            }
        } else {
            // Online mode: course details start the request chain, and the timetable state is
            // fetched alongside it.
            getVideoDetail();
            getIsAddTimeTable();
        }
    }

    private void setVideoView() {
        // Player errors are consumed here by returning true, with no change to the UI.
        video_player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return true;
            }
        });
        video_player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                CsUtil.e("播放器准备");
                isstart = true;
                isseen = false;
                progress_course.setVisibility(View.GONE);
                video_buy_top.setVisibility(View.GONE);
                video_times.setVisibility(View.VISIBLE);
                img_scal.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.VISIBLE);
                rl_play_control.setVisibility(View.VISIBLE);
                String total = timeParse(iMediaPlayer.getDuration());
                video_end.setText(total);
            }
        });
        video_player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                videoover();//播放完成
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Turns milliseconds into a zero-padded minutes:seconds label, with minutes not wrapped at 60
     * and seconds rounded. 125400 ms gives minute 2 and round(5.4) = 5, so "02:05"; 1 ms gives
     * "00:00".
     */
    public String timeParse(long time) {

        long minute = time / 60000;
        long seconds = Math.round((time % 60000) / 1000f);

        String total = "";

        if (minute < 10) {
            total += "0";
        }
        total += minute + ":";

        if (seconds < 10) {
            total += "0";
        }
        total += seconds;
        return total;
    }

    /**
     * Inverse of timeParse for labels with at least two colon-separated parts, returning seconds:
     * "02:05" gives 2 * 60 + 5 = 125.
     */
    public long parseTime(String time) {

        String[] split = time.split(":");
        int i = Integer.parseInt(split[0]);
        int ii = Integer.parseInt(split[1]);

        return i * 60 + ii;
    }

    /**
     * Playback finished: shows the controls and top bar, resets the play and lock icons and
     * unlocks; isclick false means the next tap hides the controls.
     */
    private void videoover() {
        isstart = false;
        islock = false;
        isclick = false;
        img_scal.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);
        video_times.setVisibility(View.VISIBLE);
        rl_play_control.setVisibility(View.VISIBLE);
        iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
        img_iskey.setBackgroundResource(R.mipmap.sd_kai);
    }

    /**
     * Trial over: the top bar and purchase overlay are shown, the progress bar, times and play
     * controls hidden, the player paused and fullscreen left. isseen keeps taps from bringing the
     * controls back until a new source is prepared.
     */
    private void videoSeenover() {
        isseen = true;
        if (rl_top.getVisibility() == View.GONE) {
            img_scal.setVisibility(View.VISIBLE);
        }
        rl_top.setVisibility(View.VISIBLE);
        progress_course.setVisibility(View.GONE);
        video_times.setVisibility(View.GONE);
        rl_play_control.setVisibility(View.GONE);
        img_bofang.setVisibility(View.VISIBLE);
        video_buy_top.setVisibility(View.VISIBLE);
        // For member-only courses the hint and button switch to the membership text and style.
        if (classTag == 3) {
            tv_hint_let_the_end.setText("购买会员后观看全部课程");
            video_buy.setTextColor(getResources().getColor(R.color.recorder_bg_new));
            video_buy.setBackground(getResources().getDrawable(R.mipmap.goumaihuiyuan_kecheng));
        }
        video_player.pause();
        if (isfull)
            setVertical();
    }

    /**
     * Called from the timer thread. The position comes from the video_start label, not from the
     * player, and is sent in seconds together with the section's ID; the reply is ignored.
     * Finished download tasks for the same section then get the new study time written back.
     */
    private void getAddStudyRecording() {
        if (currentObject != null && video_start != null) {
            String type = video_start.getText().toString();//当前播放时间
            long studyTime = parseTime(type);

            // A label at "00:00" parses to 0, and nothing is sent to the server.
            if (studyTime > 0) {
                String getUrl = InterfaceUrl.GetSaveWatchTime(ExampleApplication.sharedPreferences.readUserId(), currentObject.optInt("ID"), studyTime, 0);
                OkUtil.getAsyn(getUrl, null, new OkUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {

                    }
                });
            }

            //修改缓存中的状态
            List<DownloadTask> tasks = OkDownload.restore(DownloadManager.getInstance().getFinished());
            for (int i = 0; i < tasks.size(); i++) {
                Progress progressLog = tasks.get(i).progress;
                DownLoadChildBean myBean = (DownLoadChildBean) progressLog.extra1;
                // A task matches when its bean URL equals the section being streamed or its folder
                // equals the local-mode path.
                if (myBean.getUrl().equals(currentUrl) || myBean.getFolderAddress().equals(classPath)) {
                    myBean.setStudyTime(Utils.timeMinuteOrHour(studyTime));
                    tasks.get(i).progress.extra1 = myBean;
                    DownloadManager.getInstance().update(tasks.get(i).progress);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One switch for every click target registered in initView; ids not listed do nothing.
        int Id = view.getId();
        switch (Id) {
            // Previous and next only act online; local mode plays a single file.
            case R.id.iv_up_video:
                if (TextUtils.isEmpty(classPath))
                    setNext(false);
                break;
            case R.id.iv_next_video:
                if (TextUtils.isEmpty(classPath))
                    setNext(true);
                break;
            // Toggles between pause and play based on the player's current state.
            case R.id.iv_pause_video:
                if (video_player.isPlaying()) {
                    pausePlay();
                } else {
                    startPlay();
                }
                break;
            case R.id.but_buycourse:
                // Both branches launch with the same request codes as the video_buy button.
                if (classTag == 3) {
                    Intent intent = new Intent(this, BuyMemberActivity.class);//购买会员入口
                    intent.putExtra("memberprice", memberPrice);
                    intent.putExtra("memberid", memberId);
                    startActivityForResult(intent, 1000);
                } else {
                    Intent intent = new Intent(this, BuyCourseActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("type", "course");
                    startActivityForResult(intent, 1111);
                }
                break;
            // Portrait tap on the video area, ignored once the trial has ended. While the purchase
            // overlay shows, showing leaves the play controls and times hidden and hiding leaves
            // the top bar up.
            case R.id.rl_all:
                if (!isseen) {
                    if (isclick) {
                        isclick = false;
                        img_scal.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);
                        if (video_buy_top.getVisibility() == View.GONE) {
                            rl_play_control.setVisibility(View.VISIBLE);
                            video_times.setVisibility(View.VISIBLE);
                        }
                        // Removing the pending hide first restarts the three-second countdown
                        // instead of letting an older message fire early.
                        mDismissHandler.removeMessages(0);
                        mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                    } else {
                        isclick = true;
                        img_scal.setVisibility(View.GONE);
                        if (video_buy_top.getVisibility() == View.GONE) {
                            rl_top.setVisibility(View.GONE);
                        }
                        rl_play_control.setVisibility(View.GONE);
                        video_times.setVisibility(View.GONE);
                    }
                }

                break;
            // The share target comes from the share settings JSON kept in preferences: the entry
            // whose TKey is Setup:Domain:Course supplies a prefix to which courseId is appended.
            // With no such entry, or no settings, no dialog is created.
            case R.id.iv_share:
                String shareUrl = ExampleApplication.sharedPreferences.getShare();
                ShareBean shareBean = new ShareBean();
                shareBean.setText(classRecommend);
                shareBean.setTitle(className);
                shareBean.setImgUrl(courseImage);
                shareBean.setId(courseIdInt);
                shareBean.setType(0);
                List<ShareUrlBean> lis = JSON.parseArray(shareUrl, ShareUrlBean.class);
                CsUtil.e(String.valueOf(lis));
                if (lis != null) {
                    for (int j = 0; j < lis.size(); j++) {
                        if (lis.get(j).getTKey().equals("Setup:Domain:Course")) {
                            shareBean.setTargetUrl(lis.get(j).getDescription() + courseId);
                            new ShareBottomDialog(CsVideoPlayerActivity.this, shareBean);
                            break;
                        }
                    }
                }
                break;
            case R.id.iv_close:
                AppKeyBoardMgr.closeKeybord(et_talk, this);
                pinglun_ll.setVisibility(View.GONE);
                break;
            // Online fullscreen returns to portrait; in every other case the screen closes.
            case R.id.iv_back:
                if (isfull && TextUtils.isEmpty(classPath)) {
                    setVertical();
                } else
                    close();
                break;
            case R.id.rl_send:
                sendMessage(et_talk.getText().toString().trim());
                break;
            // The button's current text selects the action: the "加入课表" label set by initPlayInfo
            // adds the course to the timetable, the membership label set by refreshView opens the
            // membership screen, and any other text, such as a price, opens course purchase with
            // the member flag.
            case R.id.video_buy:
                String s = video_buy.getText().toString();
                if (s.equals("加入课表")) {
                    getAddTimeTable();
                } else {
                    if (video_player.isPlaying()) {
                        video_player.pause();
                    }
                    if (s.equals("购买会员后观看全部课程")) {
                        tv_hint_let_the_end.setTextColor(getResources().getColor(R.color.recorder_bg_new));
                        Intent intent = new Intent(this, BuyMemberActivity.class);//购买会员入口
                        intent.putExtra("memberprice", memberPrice);
                        intent.putExtra("memberid", memberId);
                        startActivityForResult(intent, 1000);
                    } else {
                        Intent intent = new Intent(this, BuyCourseActivity.class);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("type", "course");
                        intent.putExtra("ismem", ismem);
                        startActivityForResult(intent, 1111);
                    }

                }
                break;
            // When isPingLun is false, this switches to the comments page at position 2 and shows
            // the input bar.
            case R.id.ll_comments_video:

                if (isPingLun) {
                    pinglun_ll.setVisibility(View.GONE);
                } else {
                    if (mViewPager.getCurrentItem() != 2) {
                        mViewPager.setCurrentItem(2);
                    }
                    pinglun_ll.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.video_full:
                if (isfull) {
                    setVertical();
                } else
                    setFull();
                break;
            // Opens the directory page and enters download selection mode.
            case R.id.ll_save_video:
                mViewPager.setCurrentItem(1);
                setBottomLineVisorGone(true);
                break;
            // Locking hides every control and sets isclick to the hidden state; unlocking shows
            // them again and schedules the three-second hide.
            case R.id.img_iskey:
                if (islock) {
                    islock = false;
                    isclick = false;
                    img_scal.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_play_control.setVisibility(View.VISIBLE);
                    video_times.setVisibility(View.VISIBLE);
                    img_iskey.setBackgroundResource(R.mipmap.sd_kai);
                    mDismissHandler.removeMessages(0);
                    mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    islock = true;
                    isclick = true;
                    img_scal.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);
                    rl_play_control.setVisibility(View.GONE);
                    video_times.setVisibility(View.GONE);
                    img_iskey.setBackgroundResource(R.mipmap.sd_guan);
                }
                break;
            // Turning select-all on adds every section URL not already chosen, downloaded or
            // downloading; turning it off clears the selection. Both adapters redraw their check
            // marks from urls.
            case R.id.te_selectall:
                if (isSelectAll) {
                    isSelectAll = false;
                    img_xuanze.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
                    urls.clear();
                } else {
                    isSelectAll = true;
                    img_xuanze.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
                    for (int i = 0; i < alls.size(); i++) {
                        String a = alls.get(i);
                        if (!urls.contains(a) && !downs.contains(a) && !downings.contains(a)) {
                            urls.add(a);
                        }
                    }
                }
                if (expAdapter != null) {
                    expAdapter.notifyDataSetChanged();
                }
                if (childListAdatper != null) {
                    childListAdatper.notifyDataSetChanged();
                }
                break;
            // Any network type other than 4 requires the download-over-mobile setting before
            // anything is queued.
            case R.id.te_save_ok:
                if (CommonUtils.getNetWorkType(this) != 4) {
                    if (!ExampleApplication.sharedPreferences.getisAgreedownload()) {
                        showToast("当前为移动网络，不允许下载，请在我的设置中允许下载。。。");
                        return;
                    }
                }
                // Builds beans for the chosen URLs, queues them, closes the selection bar, then
                // reloads the finished and running downloads and rebuilds alls, downs and downings
                // so the new entries show as downloading.
                showLoading();
                getChooseListData();
                if (listChoose != null && listChoose.size() > 0) {
                    addDownLoadList();//最终加入下载列表
                }
                setBottomLineVisorGone(false);
                closeDialog();
                getDBCourseData();
                getDBCourseDataING();
                if (isChapter) {
                    judgeDBIsHaveGroup();
                } else {
                    judgeDBIsHaveChild();
                }
                if (childListAdatper != null) {
                    childListAdatper.notifyDataSetChanged();
                }
                if (expAdapter != null) {
                    expAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * type=true为下一章
     * type=false为上一章
     */
    public void setNext(boolean type) {

        // In chapter mode the move runs across groups: forward past the last child goes to child 0
        // of the next group, and back past child 0 goes to child 0 of the previous group. With
        // groups of 3 and 2 children, next from (0, 2) gives (1, 0).
        if (isChapter) {
            JSONArray array = groupList.get(groupIndex).optJSONArray("Children");
            if (type) {
                if (childIndex < array.length() - 1) {
                    childIndex += 1;
                } else {
                    if (groupIndex < groupList.size() - 1) {
                        groupIndex += 1;
                        childIndex = 0;
                    } else {
                        showToast("没有更多了");
                        return;
                    }
                }
            } else {
                if (childIndex > 0) {
                    childIndex -= 1;
                } else {
                    if (groupIndex > 0) {
                        groupIndex -= 1;
                        childIndex = 0;
                    } else {
                        showToast("没有更多了");
                        return;
                    }
                }
            }
        } else {
            // Flat mode stops at either end of childList with a toast.
            if (type) {
                if (childIndex < childList.size() - 1) {
                    childIndex += 1;
                } else {
                    showToast("没有更多了");
                    return;
                }
            } else {
                if (childIndex > 0) {
                    childIndex -= 1;
                } else {
                    showToast("没有更多了");
                    return;
                }
            }
        }

        // Clearing the URL and object makes initPlayInfo resolve the new indexes, and isNow makes
        // it start playing.
        currentUrl = "";
        currentObject = null;
        isNow = true;
        initPlayInfo();
    }

    public void refreshView() {

        // Does nothing until both member info and the section list have arrived. Member courses
        // play at once for members, marked as free, and otherwise only show the membership prompt;
        // other courses play if free or else ask getIsBuy, whose reply calls initPlayInfo.
        isNow = false;
        if (isGetMemberInfo && isGetVideoList) {
            if (classTag == 3) {//会员
                if (ismem.equals("1")) {
                    isFree = true;
                    initPlayInfo();
                } else {
                    video_buy.setVisibility(View.VISIBLE);
                    tv_hint_let_the_end.setText("购买会员后观看全部课程");
                    video_buy.setText("购买会员后观看全部课程");
                    video_buy.setTextColor(getResources().getColor(R.color.recorder_bg_new));
                    video_buy.setBackground(getResources().getDrawable(R.mipmap.goumaihuiyuan_kecheng));
                }

            } else {
                if (isFree) {
                    initPlayInfo();
                } else
                    getIsBuy();
            }
        }

    }

    public void initPlayInfo() {

        // Without a URL the section is taken from the indexes and the resume prompt is dropped.
        // Indexes outside the lists leave everything unchanged.
        if (TextUtils.isEmpty(currentUrl)) {

            isShowDialog = false;

            if (isChapter) {
                JSONArray children = groupIndex < groupList.size() ? groupList.get(groupIndex).optJSONArray("Children") : null;
                currentObject = children != null ? children.optJSONObject(childIndex) : null;
            } else {
                currentObject = childIndex < childList.size() ? childList.get(childIndex) : null;
            }
            if (currentObject == null) {
                return;
            }
            currentUrl = currentObject.optString("Url");
        }
        // currentId must be set before the adapters redraw, since ExpandCourseAdapter highlights a
        // child only when both its ID and URL match.
        currentId = currentObject.optString("ID");
        // The adapters keep their own copies of the access flags, so each change has to be pushed
        // to them before redrawing.
        if (expAdapter != null) {
            expAdapter.setBuy(isBuy);
            expAdapter.setFree(isFree);
            expAdapter.setAddTimeTable(isaddtimetable);
            expAdapter.notifyDataSetChanged();
        }
        if (childListAdatper != null) {
            childListAdatper.setBuy(isBuy);
            childListAdatper.setFree(isFree);
            childListAdatper.setAddTimeTable(isaddtimetable);
            childListAdatper.notifyDataSetChanged();
        }
        // getItemPosition returns POSITION_NONE, so this rebuilds the attached pages and refreshes
        // their contents.
        pagerAdapter.notifyDataSetChanged();
        // The trial cannot exceed the section: IsFree 300 with PartDuration 240 gives 240 seconds.
        shikantime = currentObject.optInt("IsFree");
        int totaltime = currentObject.optInt("PartDuration");
        if (shikantime > totaltime) {
            shikantime = totaltime;
        }
        video_buy_top.setVisibility(View.GONE);
        // Locked section: the purchase overlay and price button are shown. With SellPrice 9900 and
        // ClassPrice 19900 the label reads "购买99云币/" followed by a smaller, struck-through
        // "199云币". Members on a course with IsMemberSell see the member price against the original
        // price on the gold background.
        if (!isFree && !isBuy) {
            if (!isBuy) {
                video_buy_top.setVisibility(View.VISIBLE);
                rl_play_control.setVisibility(View.GONE);
                video_buy.setVisibility(View.VISIBLE);
                if (ismem.equals("1")) {//会员并且开启会员价
                    if (memberSell) {

                        Spanny spanny = new Spanny("会员价格" + memberClassPrice / 100 + "云币/").append("原价" + classPrice / 100 + "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                        video_buy.setText(spanny);
                        video_buy.setTextColor(getResources().getColor(R.color.tv_back3));
                        video_buy.setBackgroundResource(R.mipmap.jinse);
                    } else {
                        Spanny spanny = new Spanny("购买" + sellClassPrice / 100 + "云币/").append(classPrice / 100 + "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                        video_buy.setText(spanny);
                    }
                } else {
                    Spanny spanny = new Spanny("购买" + sellClassPrice / 100 + "云币/").append(classPrice / 100 + "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                    video_buy.setText(spanny);
                }

            }
            // Without a trial the player is paused and no path is set, so nothing of this section
            // plays.
            if (shikantime <= 0) {
                pausePlay();
                return;
            }
        } else {
            // Free or bought: the action buttons show when the course is in the timetable,
            // otherwise the "加入课表" label that onClick checks for.
            if (isaddtimetable) {
                video_buttons.setVisibility(View.VISIBLE);
                video_buy.setVisibility(View.GONE);
            } else {
                video_buy.setVisibility(View.VISIBLE);
                video_buy.setText("加入课表");
                video_buttons.setVisibility(View.GONE);
            }

        }
        // PartDuration is in seconds and timeParse expects milliseconds; the start label is reset
        // with timeParse(1), which rounds to "00:00".
        String total = timeParse(totaltime * 1000);
        video_end.setText(total);
        video_start.setText(timeParse(1));

        // Downloaded sections play from local storage through getHavaDBAddress; everything else
        // streams from its URL.
        if (downs.contains(currentUrl)) {
            String path = getHavaDBAddress(currentUrl);
            video_player.setVideoPath(path);
        } else {
            video_player.setVideoPath(currentUrl);
        }

        // Resume prompt, with WatchTime in seconds. Confirming seeks there and moves the seek bar
        // in proportion, so with a bar max of 1000, WatchTime 90 and PartDuration 600 the bar goes
        // to 150.
        if (isShowDialog) {
            isShowDialog = false;
            int i = currentObject.optInt("WatchTime");
            final String time = timeParse(i * 1000);
            showYesNo("", "上次观看到" + time + "是否继续上次进度播放", "确定", new OnDialogClickListener() {
                @Override
                public void onDialogClick(boolean isOk) {
                    if (isOk) {
                        video_player.pause();
                        video_player.seekTo(i * 1000);
                        video_start.setText(time);
                        long a = video_seek.getMax() * i / totaltime;
                        video_seek.setProgress((int) a);
                        startPlay();
                    }
                }
            });

        } else {
            // Without the prompt, playback starts only for user-driven changes, not for the first
            // load.
            if (isNow) {
                startPlay();
            }
        }
    }

    private void pausePlay() {
        video_player.pause();
        iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
    }

    private void startPlay() {

        // Any network type other than 4 needs the watch-over-mobile setting; without it a dialog
        // offers the settings screen and playback is not started.
        if (CommonUtils.getNetWorkType(this) != 4) {
            if (!ExampleApplication.sharedPreferences.getisAgreewatch()) {
                showYesNo("", "去“设置”中允许2g/3g/4g网络观看", "确定", new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(boolean isOk) {
                        if (isOk) {
                            startActivityForResult(new Intent(CsVideoPlayerActivity.this, UserSetActivity.class), 1234);
                        }
                    }
                });
                return;
            }
        }
        // Schedules the controls to hide three seconds after playback starts.
        if (mDismissHandler != null) {
            mDismissHandler.sendEmptyMessageDelayed(0, 3000);
        }
        // Format 2 keeps the cover visible while playing; other formats hide every cover image.
        if (courseType == 2) {
            img_courseimg.setVisibility(View.VISIBLE);
        } else {

            img_bofang.setVisibility(View.GONE);
            img_courseimg.setVisibility(View.GONE);
            img_courseimg_full.setVisibility(View.GONE);
        }
        iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
        video_player.start();
    }

    /**
     * Shows or hides the selection check marks in whichever adapter the course's mode uses.
     */
    public void setOkIsVisible(boolean isVisible) {

        if (isChapter) {
            if (expAdapter != null) {
                expAdapter.setShow(isVisible);
                expAdapter.notifyDataSetChanged();
            }
        } else {
            if (childListAdatper != null) {
                childListAdatper.setShow(isVisible);
                childListAdatper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the Timer thread once a second. It reads the player, posts the seek bar and time
     * label updates to the main thread, and every sixth tick while playing calls
     * getAddStudyRecording.
     */
    class JinduTimerTask extends TimerTask {

        @Override
        public void run() {
            if (null != video_player && video_player.isPlaying()) {
                int newPosition = video_player.getCurrentPosition();
                int newDuration = video_player.getDuration();
                if (newDuration > 0) {
                    // Seek bar position is the played share of the bar's max, computed before the
                    // clamp below: max 1000, position 30000 and duration 600000 give 50.
                    final long pos = video_seek.getMax() * newPosition / newDuration;
                    if (newPosition > newDuration)
                        newPosition = newDuration;
                    final String type = timeParse(newPosition);

                    // Views are changed only inside the posted runnable, which runs on the main
                    // thread.
                    video_start.post(new Runnable() {
                        @Override
                        public void run() {
                            video_seek.setProgress((int) pos);
                            video_start.setText(type);
                        }
                    });
                    if (count == 5) {
                        count = 0;
                        getAddStudyRecording();
                    } else {
                        count = count + 1;
                    }
                }
            }
        }
    }

    /**
     * Maps seek bar progress to milliseconds and enforces the trial limit. Because JinduTimerTask
     * also calls setProgress, onProgressChanged runs during normal playback too, which is how the
     * trial ends once playback passes the limit without any touch.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress_meidia;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 50 of a max of 1000 on a 600000 ms video gives 30000 ms.
            progress_meidia = (progress * video_player.getDuration() / seekBar.getMax());
            if (null != video_player && video_player.isPlaying()) {
                // The trial limit applies whenever shikantime is positive and the course is neither
                // bought nor free. shikantime is in seconds, so 180 becomes a 180000 ms cutoff.
                if (shikantime > 0 && !isBuy && !isFree) {
                    int time = shikantime * 1000;
                    if (time < progress_meidia) {
                        videoSeenover();

                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("seekto", progress_meidia + "");
            // Seeks only while playing; a seek past the trial limit ends the trial instead of
            // moving.
            if (null != video_player && video_player.isPlaying()) {
                if (shikantime > 0 && !isBuy && !isFree) {
                    int time = shikantime * 1000;
                    if (progress_meidia < time) {
                        video_player.seekTo(progress_meidia);
                        video_player.start();
                    } else {
                        videoSeenover();
                    }
                } else {
                    video_player.seekTo(progress_meidia);
                    video_player.start();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the player, and cancelling the timer stops further JinduTimerTask ticks once the
        // screen is gone.
        super.onDestroy();
        video_player.pause();
        video_player.stopPlayback();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Returns the full local path of the finished download whose bean URL equals the given URL:
     * external storage root, the bean's folder, then its file name. The last match wins, and an
     * empty string comes back when none matches.
     */
    private String getHavaDBAddress(String ID) {
        String path = "";
        List<DownloadTask> tasks = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i = 0; i < tasks.size(); i++) {
            Progress progressLog = tasks.get(i).progress;
            DownLoadChildBean myBean = (DownLoadChildBean) progressLog.extra1;
            if (myBean.getUrl().equals(ID)) {
                path = Environment.getExternalStorageDirectory().toString() + myBean.getFolderAddress() + myBean.getPlayName();
            }
        }
        return path;
    }

    /**
     * Switches to landscape fullscreen: the keyboard and comment bar close, the gesture layer and
     * lock icon appear, the purchase and action buttons hide, and the player and cover fill the
     * screen under immersive system UI.
     */
    private void setFull() {

        AppKeyBoardMgr.closeKeybord(et_talk, this);
        pinglun_ll.setVisibility(View.GONE);
        // Format 2 keeps the fullscreen cover; otherwise it shows only while paused, and the
        // portrait covers are hidden.
        if (courseType == 2) {
            img_courseimg_full.setVisibility(View.VISIBLE);
        } else {
            if (video_player.isPlaying()) {
                img_courseimg_full.setVisibility(View.GONE);
            } else {
                img_courseimg_full.setVisibility(View.VISIBLE);
            }
            img_courseimg.setVisibility(View.GONE);
            img_bofang.setVisibility(View.GONE);
        }
        img_iskey.setVisibility(View.VISIBLE);
        rl_allgetstory.setVisibility(View.VISIBLE);
        video_buy.setVisibility(View.GONE);
        video_buttons.setVisibility(View.GONE);
        // Online mode also leaves download selection mode.
        if (TextUtils.isEmpty(classPath)) {
            setBottomLineVisorGone(false);
        }
        isfull = true;

        // Both branches read img_courseimg_full's params. That same object is set to MATCH_PARENT
        // and given to the player and the cover, so all three share one LayoutParams instance.
        RelativeLayout.LayoutParams layoutParams;
        if (courseType == 2) {
            layoutParams = (RelativeLayout.LayoutParams) img_courseimg_full.getLayoutParams();
        } else {
            layoutParams = (RelativeLayout.LayoutParams) img_courseimg_full.getLayoutParams();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenatt = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        video_player.setLayoutParams(layoutParams);
        img_bofang.setLayoutParams(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Returns to portrait: restores the translucent status bar, shows the portrait cover for
     * format 2 or while paused, hides the lock icon and gesture layer, and unlocks.
     */
    private void setVertical() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTranslucentStatus(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            option = option | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#ffffff"));
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        img_courseimg_full.setVisibility(View.GONE);
        if (courseType == 2) {
            img_courseimg.setVisibility(View.VISIBLE);
        } else if (video_player.isPlaying()) {
            img_courseimg.setVisibility(View.GONE);
        } else {
            img_courseimg.setVisibility(View.VISIBLE);
        }
        img_iskey.setVisibility(View.GONE);
        // Leaving fullscreen always clears lock mode, since the lock icon is hidden in portrait.
        if (islock) {
            islock = false;
            img_iskey.setBackgroundResource(R.mipmap.sd_kai);
        }
        rl_allgetstory.setVisibility(View.GONE);

        // The player and cover take img_courseimg's params, so they size to the portrait cover's
        // frame after setFull had moved them to the fullscreen cover's params.
        ViewGroup.LayoutParams layoutParams;
        if (courseType == 2) {
            layoutParams = img_courseimg.getLayoutParams();
        } else {
            layoutParams = img_courseimg.getLayoutParams();
        }
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int atte = display.getHeight();
        int screenHeight = display.getWidth();

        video_player.setLayoutParams(layoutParams);
        img_bofang.setLayoutParams(layoutParams);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isfull = false;
    }

    /**
     * Enters or leaves download selection mode. Entering hides the tabs, expands every group,
     * shows the check marks and the directory page's selection header, and resets the select-all
     * state; leaving reverses this.
     */
    public void setBottomLineVisorGone(boolean isVisible) {

        bottomIsShow = isVisible;
        if (isVisible) {
            tabLayout.setVisibility(View.GONE);
            expListExpand();
            setOkIsVisible(true);
            showTop(true);
            // Select-all starts flagged on with the unchecked icon, so the first press on
            // te_selectall turns it off and clears urls.
            img_xuanze.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
            isSelectAll = true;
            line_bottom.setVisibility(View.VISIBLE);
            video_buttons.setVisibility(View.GONE);
        } else {
            showTop(false);
            setOkIsVisible(false);
            tabLayout.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.GONE);
            video_buttons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands every group so all chapter sections can be ticked; it does nothing before the
     * directory page is built.
     */
    public void expListExpand() {
        if (video != null) {
            ExpandableListView expandableListView = (ExpandableListView) video.findViewById(R.id.elv_course_directory);
            for (int i = 0; i < groupList.size(); i++) {
                if (!expandableListView.isGroupExpanded(i)) {
                    expandableListView.expandGroup(i);
                }
            }
        }
    }

    /**
     * Toggles the directory page's selection header; showing it also hides the tabs.
     */
    public void showTop(boolean show) {
        if (video != null) {
            RelativeLayout r1_two = (RelativeLayout) video.findViewById(R.id.relative_top);
            if (show) {
                tabLayout.setVisibility(View.GONE);
                r1_two.setVisibility(View.VISIBLE);
            } else {
                r1_two.setVisibility(View.GONE);
            }

        }
    }

    /**
     * In fullscreen the back press is handled here without calling super, so onKeyDown never sees
     * it: online it returns to portrait, in local mode it closes.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isfull) {
            if (TextUtils.isEmpty(classPath))
                setVertical();
            else
                close();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 关闭播放器
     */
    public void close() {
        if (video_player != null) {
            video_player.pause();
        }
        // Result code 5 goes back together with the launch intent.
        setResult(5, getIntent());
        finish();
    }

    /**
     * Back first leaves download selection mode and only closes the screen when the selection bar
     * is hidden.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (line_bottom.getVisibility() == View.VISIBLE) {
                    setBottomLineVisorGone(false);
                } else
                    close();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds listChoose from urls in list order, one DownLoadChildBean per chosen section;
     * sections whose URL was not chosen are skipped.
     */
    public void getChooseListData() {
        listChoose.clear();
        if (isChapter) {
            for (int i = 0; i < groupList.size(); i++) {
                JSONArray array = groupList.get(i).optJSONArray("Children");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject pbj = array.optJSONObject(j);
                    String url = pbj.optString("Url");
                    if (urls.contains(url)) {
                        DownLoadChildBean downLoadChildBean = new DownLoadChildBean();
                        downLoadChildBean.setChapter(true);
                        downLoadChildBean.setSectionId(pbj.optString("ID"));
                        downLoadChildBean.setName(pbj.optString("Name"));
                        downLoadChildBean.setSectionName(pbj.optString("Name"));
                        downLoadChildBean.setUrl(url);
                        // The file name is the URL text after the last slash: a/b/v1.mp4 gives
                        // v1.mp4.
                        downLoadChildBean.setPlayName(url.substring(url.lastIndexOf("/") + 1, url.length()));
                        downLoadChildBean.setCheck(false);
                        // Chapter downloads go under the download root, then the user id, then the
                        // class name joined directly to the course id, then the section's name.
                        downLoadChildBean.setFolderAddress("/shihua/download/" + ExampleApplication.sharedPreferences.readUserId() + "/" + className
                                + courseId + "/" + downLoadChildBean.getSectionName() + "/");
                        downLoadChildBean.setTotalTime(Utils.timeMinuteOrHour(pbj.optInt("PartDuration")));
                        downLoadChildBean.setCourseMemory(Utils.unitConversion(pbj.optInt("PartSize")));
                        downLoadChildBean.setStudyTime("0分钟");
                        downLoadChildBean.setCourseId(courseId);
                        listChoose.add(downLoadChildBean);
                    }
                }
            }
        } else {
            for (int i = 0; i < childList.size(); i++) {
                JSONObject pbj = childList.get(i);
                String url = pbj.optString("Url");
                if (urls.contains(url)) {
                    DownLoadChildBean downLoadChildBean = new DownLoadChildBean();
                    downLoadChildBean.setChapter(false);
                    downLoadChildBean.setSectionId("false");
                    downLoadChildBean.setSectionName("false");
                    downLoadChildBean.setName(pbj.optString("Name"));
                    downLoadChildBean.setUrl(url);
                    downLoadChildBean.setPlayName(url.substring(url.lastIndexOf("/") + 1, url.length()));
                    downLoadChildBean.setCheck(false);
                    // Flat downloads share one folder per course, without user id or section name,
                    // and use "false" as section id and section name.
                    downLoadChildBean.setFolderAddress("/shihua/download/" + className + courseId + "/");
                    downLoadChildBean.setTotalTime(Utils.timeMinuteOrHour(pbj.optInt("PartDuration")));
                    downLoadChildBean.setCourseMemory(Utils.unitConversion(pbj.optInt("PartSize")));
                    downLoadChildBean.setStudyTime("0分钟");
                    downLoadChildBean.setCourseId(courseId);
                    listChoose.add(downLoadChildBean);
                }
            }
        }
    }

    /**
     * Stores or updates the course record, found by courseId, then queues each chosen section with
     * OkDownload and records its section.
     */
    public void addDownLoadList() {

        CourseDBBean courseDBBean = new CourseDBBean();
        courseDBBean.setCourseDownState(2);
        courseDBBean.setCourseId(courseId);
        courseDBBean.setCourseName(className);
        courseDBBean.setCourseIntroduce(classRecommend);
        courseDBBean.setCoursePic(courseImage);
        courseDBBean.setCourseType(courseType);
        courseDBBean.setVipType(classTag);
        courseDBBean.setIsChapter(isChapter);
        courseDBBean.setUserId(ExampleApplication.sharedPreferences.readUserId());

        CourseDBBean dbBean = CourseDBGreenDaoManager.getInstance(CsVideoPlayerActivity.this).queryListBeanInstent(courseId);//查询数据库中是否有相同类型的数据
        if (dbBean == null) {//没有就创建
            CourseDBGreenDaoManager.getInstance(CsVideoPlayerActivity.this).insertUser(courseDBBean);
        } else {
            courseDBBean.setID(dbBean.getID());
            CourseDBGreenDaoManager.getInstance(CsVideoPlayerActivity.this).updateUser(courseDBBean);
        }

        for (int i = 0; i < listChoose.size(); i++) {
            // The download folder is set on the shared OkDownload instance before each request,
            // because each section may have its own folder.
            OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + listChoose.get(i).getFolderAddress());
            GetRequest<File> request = OkGo.<File>get(listChoose.get(i).getUrl())
                    .headers("aaa", "111")//
                    .params("bbb", "222");//
            // The bean goes into extra1 so finished and running tasks can later be matched back to
            // sections by URL and course id; save stores the task before start runs it.
            OkDownload
                    .request(listChoose.get(i).getUrl(), request) //
                    .priority(listChoose.get(i).priority) //

                    .extra1(listChoose.get(i))//
                    .save() //
                    .register(new LogDownloadListener(this) {
                        // When a file finishes, the download lists and URL sets are rebuilt and
                        // both adapters redrawn, so the section shows as downloaded.
                        @Override
                        public void onFinish(File file, Progress progress) {
                            super.onFinish(file, progress);

                            getDBCourseData();
                            getDBCourseDataING();
                            if (isChapter) {
                                judgeDBIsHaveGroup();
                            } else {
                                judgeDBIsHaveChild();
                            }
                            if (childListAdatper != null) {
                                childListAdatper.notifyDataSetChanged();
                            }
                            if (expAdapter != null) {
                                expAdapter.notifyDataSetChanged();
                            }

                        }
                    })//
                    .start();
            //记录章节相关信息
            CourseSectionDBBean sectionDBBean = new CourseSectionDBBean();
            // One section record per course and section id, updated when already stored; flat
            // courses all use the id "false", so they share one record.
            sectionDBBean.setSectionName(listChoose.get(i).getSectionName());
            sectionDBBean.setCourseId(listChoose.get(i).getCourseId());
            sectionDBBean.setSectionId(listChoose.get(i).getSectionId());
            CourseSectionDBBean SectiondbBean = CourseSectionDBGreenDaoManager.getInstance(CsVideoPlayerActivity.this).queryListBeanInstent(courseId, listChoose.get(i).getSectionId());//查询数据库中是否有相同类型的数据
            if (SectiondbBean == null) {//没有就创建
                CourseSectionDBGreenDaoManager.getInstance(CsVideoPlayerActivity.this).insertUser(sectionDBBean);
            } else {
                sectionDBBean.setID(SectiondbBean.getID());
                CourseSectionDBGreenDaoManager.getInstance(CsVideoPlayerActivity.this).updateUser(sectionDBBean);
            }
        }
        ToastUtils.showToast("已加入下载列表");
    }

    /**
     * Builds the comment page once: the list, a header holding the comment count, the adapter
     * bound to the shared comment list, and the pull handlers. Tapping the list or the comment
     * area closes the input bar.
     */
    public void setCommentView() {
        if (comment == null) {
            //评论
            comment = LayoutInflater.from(this).inflate(R.layout.fragment_kecheng_comment, null);
            mListview = (PullToRefreshListView) comment.findViewById(R.id.lv_listview);
            mListview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pinglun_ll != null) {
                        pinglun_ll.setVisibility(View.GONE);
                    }
                }
            });
            if (header == null) {
                header = View.inflate(CsVideoPlayerActivity.this, R.layout.header_kecheng_comment, null);
                mQinglunNum = (TextView) header.findViewById(R.id.tv_pingjia);
                LinearLayout linear_comment = (LinearLayout) comment.findViewById(R.id.linear_comment);
                linear_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pinglun_ll != null) {
                            pinglun_ll.setVisibility(View.GONE);
                        }
                    }
                });
            }
            mListview.getRefreshableView().addHeaderView(header);

            commentDetailAdpter = new CommentDetailAdpter(keChengCommentBeenList, CsVideoPlayerActivity.this);
            mListview.setAdapter(commentDetailAdpter);
            ScrowUtil.listViewConfig(mListview);
            // Pull down reloads from page 1; pull up asks for the next page and appends it.
            mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    page = 1;
                    getPingLunList();//评论内容
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    page++;
                    getPingLunList();
                }
            });
        }
    }

    /**
     * 本课程已下载完成的章节
     */
    private void getDBCourseData() {
        // Only tasks whose bean course id equals courseId are kept.
        dbList.clear();

        List<DownloadTask> tasks = OkDownload.restore(DownloadManager.getInstance().getFinished());//下载
        for (int i = 0; i < tasks.size(); i++) {
            Progress progressLog = tasks.get(i).progress;
            DownLoadChildBean myBean = (DownLoadChildBean) progressLog.extra1;
            if (myBean.getCourseId().equals(courseId))
                dbList.add(myBean);
        }
    }

    private void getDBCourseDataING() {
        dbListing.clear();

        List<DownloadTask> tasks = OkDownload.restore(DownloadManager.getInstance().getDownloading());//下载中
        for (int i = 0; i < tasks.size(); i++) {
            Progress progressLog = tasks.get(i).progress;
            DownLoadChildBean myBean = (DownLoadChildBean) progressLog.extra1;
            if (myBean.getCourseId().equals(courseId))
                dbListing.add(myBean);
        }
    }

    /**
     * Rebuilds alls with every section URL in order, and puts those found in the finished or
     * running lists into downs or downings.
     */
    private void judgeDBIsHaveGroup() {
        boolean pickLast = TextUtils.isEmpty(currentUrl);
        downs.clear();
        downings.clear();
        alls.clear();
        for (int i = 0; i < groupList.size(); i++) {
            JSONArray array = groupList.get(i).optJSONArray("Children");
            for (int j = 0; j < array.length(); j++) {
                String url = array.optJSONObject(j).optString("Url");

                // If several entries carry "last", the final one wins. This leaves currentUrl
                // non-empty, so initPlayInfo keeps isShowDialog and offers to resume. This method
                // also runs after downloads are queued or finish, but it moves groupIndex,
                // childIndex, currentUrl and currentObject to the entry flagged last only while
                // no section is current.
                if (pickLast && array.optJSONObject(j).optBoolean("last")) {
                    groupIndex = i;
                    childIndex = j;
                    currentUrl = url;
                    currentObject = array.optJSONObject(j);
                }
                alls.add(url);
                for (int k = 0; k < dbList.size(); k++) {
                    if (url.equals(dbList.get(k).getUrl()))
                        downs.add(url);
                }
                for (int k = 0; k < dbListing.size(); k++) {
                    if (url.equals(dbListing.get(k).getUrl()))
                        downings.add(url);
                }
            }
        }
    }

    /**
     * 单节课程
     */
    private void judgeDBIsHaveChild() {
        // Flat counterpart of judgeDBIsHaveGroup, walking childList.
        boolean pickLast = TextUtils.isEmpty(currentUrl);
        downs.clear();
        downings.clear();
        alls.clear();
        for (int i = 0; i < childList.size(); i++) {

            String url = childList.get(i).optString("Url");
            // Same rule as judgeDBIsHaveGroup. The flagged entry becomes the resume point only
            // while no section is current.
            if (pickLast && childList.get(i).optBoolean("last")) {
                childIndex = i;
                currentUrl = url;
                currentObject = childList.get(i);
            }

            alls.add(url);
            for (int k = 0; k < dbList.size(); k++) {
                if (url.equals(dbList.get(k).getUrl()))
                    downs.add(url);
            }
            for (int k = 0; k < dbListing.size(); k++) {
                if (url.equals(dbListing.get(k).getUrl()))
                    downings.add(url);
            }
        }
    }

    /**
     * 获取视频详情
     */
    private void getVideoDetail() {

        // Loads the course and stores its fields; on success it starts five follow-up requests in
        // parallel. The loading dialog closes on any answer.
        showLoading();
        String url = ExampleApplication.sharedPreferences.readUserId();
        String getUrl = InterfaceUrl.getCourseById(courseId, url);
        OkUtil.getAsyn(getUrl, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                closeDialog();
                if (code == 200) {
                    JSONObject array = result.optJSONObject("result");
                    teacherID = array.optString("ClassTeacherID");
                    des = array.optString("ClassDescription");
                    // isChapter is set before getVideoList starts, since its reply sorts sections
                    // by it.
                    isChapter = array.optBoolean("IsChapter");
                    typeID = array.optString("ClassType");
                    classTag = array.optInt("ClassTag");
                    // The server's format replaces any value from the launch intent.
                    courseType = array.optInt("ClassFormat");
                    courseIdInt = array.optInt("ID");
                    className = array.optString("ClassName");
                    classRecommend = array.optString("ClassRecommend");
                    courseImage = array.optString("ClassCoverPic");
                    classPrice = array.optInt("ClassPrice");
                    sellClassPrice = array.optInt("SellPrice");
                    memberClassPrice = array.optInt("MemberSellPrice");
                    memberSell = array.optBoolean("IsMemberSell");
                    isFree = array.optBoolean("IsFree");

                    te_course_title.setText(className);
                    GlideDownLoadImage.getInstance().loadImage(CsVideoPlayerActivity.this, courseImage, img_courseimg_full);
                    GlideDownLoadImage.getInstance().loadImage(CsVideoPlayerActivity.this, courseImage, img_courseimg);
                    GlideDownLoadImage.getInstance().loadImage(CsVideoPlayerActivity.this, courseImage, img_bofang);
                    if (courseType == 2) {
                        img_courseimg.setVisibility(View.VISIBLE);
                    }
                    // getFollow and getTeacherInfo use teacherID, which is set just above.
                    getUserMemberInfo();
                    getVideoList();
                    getFollow();
                    getTeacherInfo();
                    getPingLunList();
                }
            }
        });
    }

    /**
     * Membership query; on success it fills the member fields, marks member info as loaded and
     * calls refreshView. A network failure only shows a toast and a non-200 does nothing, leaving
     * refreshView gated.
     */
    private void getUserMemberInfo() {

        String url = ExampleApplication.sharedPreferences.readUserId();
        String getUrl = InterfaceUrl.GetMemberInfo(2, url);
        OkUtil.getAsyn(getUrl, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("会员信息获取失败！");
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                if (code == 200) {
                    JSONObject object = result.optJSONObject("result");
                    ismem = object.optString("ismem");
                    memberId = object.optInt("id");
                    memberPrice = object.optInt("sellprice");
                    isGetMemberInfo = true;
                    refreshView();
                }
            }
        });
    }

    /**
     * Adds the course to the timetable; success replaces the add label with the action buttons and
     * shows a confirmation dialog.
     */
    private void getAddTimeTable() {
        String url = ExampleApplication.sharedPreferences.readUserId();
        String getUrl = InterfaceUrl.setAddOrDeleteTimeTable(url, courseId, 1, true);
        OkUtil.getAsyn(getUrl, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                if (code == 200) {
                    Boolean object = result.optBoolean("result");
                    if (object) {
                        isaddtimetable = true;
                        new AddSuccessDialog(CsVideoPlayerActivity.this).show();
                        video_buy.setVisibility(View.GONE);
                        video_buttons.setVisibility(View.VISIBLE);
                    } else
                        showToast("添加失败");
                } else
                    showToast(msg);
            }
        });
    }

    /**
     * Timetable state, requested alongside the course details. It is not part of refreshView's
     * gate, so initPlayInfo uses whatever value is set when it runs. Any answer first resets the
     * flag, so a non-200 leaves it false.
     */
    private void getIsAddTimeTable() {
        String url = ExampleApplication.sharedPreferences.readUserId();
        String getUrl = InterfaceUrl.getIsAddTimeTable(url, courseIdInt, 1);
        OkUtil.getAsyn(getUrl, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                isaddtimetable = false;
                if (code == 200) {
                    Boolean object = result.optBoolean("result");
                    isaddtimetable = object;
                }
            }
        });
    }

    /**
     * Purchase query. Any answer, even a non-200 one, goes on to initPlayInfo without autoplay; a
     * network failure does nothing.
     */
    private void getIsBuy() {

        String url = ExampleApplication.sharedPreferences.readUserId();
        String getUrl = InterfaceUrl.getIsBuy(url, courseIdInt, 4);
        OkUtil.getAsyn(getUrl, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {

                if (code == 200) {
                    Boolean object = result.optBoolean("result");
                    isBuy = object;
                }
                isNow = false;
                initPlayInfo();
            }
        });
    }

    /**
     * Loads the teacher; an empty result becomes an empty object, and the pager rebuild re-runs
     * setInfoView to fill the teacher fields.
     */
    public void getTeacherInfo() {
        String url = InterfaceUrl.getTeacherDateById(teacherID);
        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                if (code == 200) {
                    JSONObject object = result.optJSONObject("result");
                    infoObject = object != null ? object : new JSONObject();
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Updates the button that setInfoView creates. Selected means the follow action is offered; a
     * followed teacher shows unselected with the followed label, and a non-200 counts as not
     * followed.
     */
    public void getFollow() {
        String useid = ExampleApplication.sharedPreferences.readUserId();
        String url = InterfaceUrl.checkFowollTeacher(useid, teacherID);
        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                boolean isollow = false;
                if (code == 200) {
                    isollow = result.optBoolean("result");
                }
                if (isollow) {
                    teacher_follow.setText("已关注");
                    teacher_follow.setSelected(false);
                } else {
                    teacher_follow.setText("关注导师");
                    teacher_follow.setSelected(true);
                }
            }
        });
    }


    /**
     * Both lists are emptied at once, before the request, and refilled from the reply.
     */
    public void getVideoList() {
        groupList.clear();
        childList.clear();

        String url = ExampleApplication.sharedPreferences.readUserId();
        String getUrl = InterfaceUrl.getCourseChapterById(courseId, url);
        OkUtil.getAsyn(getUrl, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {

                // Each entry goes to groupList in chapter mode and to childList otherwise.
                if (code == 200) {
                    listResult = result.optJSONArray("result");
                    if (listResult == null) {
                        listResult = new JSONArray();
                    }
                    for (int i = 0; i < listResult.length(); i++) {
                        if (isChapter) {
                            groupList.add(listResult.optJSONObject(i));
                        } else {

                            childList.add(listResult.optJSONObject(i));
                        }
                    }
                } else
                    showToast("获取视频目录失败");
                // Even after a failure the URL sets are rebuilt, the matching list view is shown
                // and its adapter created once, so the directory reflects the current state.
                if (isChapter) {
                    judgeDBIsHaveGroup();
                    if (expAdapter == null) {
                        expAdapter = new ExpandCourseAdapter();
                        groupListView.setAdapter(expAdapter);
                        groupListView.setGroupIndicator(null);
                    }
                    groupListView.setVisibility(View.VISIBLE);
                    childListView.setVisibility(View.GONE);
                } else {
                    judgeDBIsHaveChild();
                    if (childListAdatper == null) {
                        childListAdatper = new ChildListAdapter();
                        childListView.setAdapter(childListAdatper);
                    }
                    childListView.setVisibility(View.VISIBLE);
                    groupListView.setVisibility(View.GONE);
                }
                if (expAdapter != null) {
                    expAdapter.setBuy(isBuy);
                    expAdapter.setFree(isFree);
                    expAdapter.setAddTimeTable(isaddtimetable);
                    expAdapter.refreshData(groupList);
                }
                if (childListAdatper != null) {
                    childListAdatper.setBuy(isBuy);
                    childListAdatper.setFree(isFree);
                    childListAdatper.setAddTimeTable(isaddtimetable);
                    childListAdatper.refreshData(childList);
                }
                pagerAdapter.notifyDataSetChanged();
                // Marks the list as loaded whether or not the request succeeded, so refreshView
                // can go on.
                isGetVideoList = true;
                refreshView();
            }
        });
    }

    /**
     * Sends the follow request, then re-reads the follow state whatever the outcome.
     */
    public void follow() {
        showLoading();
        String useid = ExampleApplication.sharedPreferences.readUserId();
        String url = InterfaceUrl.GetFollowTeacher(useid, teacherID);
        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                getFollow();
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                closeDialog();
                getFollow();
            }
        });
    }

    /**
     * Hides the playback controls when message 0 arrives. isclick becomes true so the next tap
     * shows them, and rl_top stays while the purchase overlay is visible.
     */
    public class mDissmisshandler extends Handler {
        WeakReference<CsVideoPlayerActivity> mActivity;

        public mDissmisshandler(CsVideoPlayerActivity activity) {
            mActivity = new WeakReference<CsVideoPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            isclick = true;
            if (video_buy_top.getVisibility() == View.GONE)
                rl_top.setVisibility(View.GONE);
            img_scal.setVisibility(View.GONE);
            rl_play_control.setVisibility(View.GONE);
            video_times.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page of 10 comments. The pull state is always reset; page 1 clears the list and
     * refreshes the count before new items are appended, then both the list adapter and the pager
     * are refreshed.
     */
    private void getPingLunList() {
        OkUtil.getAsyn(InterfaceUrl.getComment(courseId, page, 10), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mListview.onRefreshComplete();
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                mListview.onRefreshComplete();
                if (code == 200) {
                    if (page == 1) {
                        keChengCommentBeenList.clear();
                        getConmmentCount();
                    }
                    listResult = result.optJSONArray("result");
                    if (listResult != null && listResult.length() > 0) {
                        for (int i = 0; i < listResult.length(); i++) {
                            JSONObject array = listResult.optJSONObject(i);
                            KeChengCommentBean keChengCommentBean = new KeChengCommentBean();
                            keChengCommentBean.setCommentContent(array.optString("CommentContent"));
                            keChengCommentBean.setCreatedOn(array.optLong("CreatedOn"));
                            keChengCommentBean.setUserID(array.optInt("UserID"));
                            keChengCommentBean.setUserName(array.optString("UserName"));
                            keChengCommentBean.setUserPic(array.optString("UserPic"));
                            keChengCommentBean.setReplyContent(array.optString("ReplyContent"));
                            keChengCommentBeenList.add(keChengCommentBean);
                        }
                    }
                    commentDetailAdpter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Writes the total comment count into the header built in setCommentView.
     */
    public void getConmmentCount() {
        OkUtil.getAsyn(InterfaceUrl.getCommentNum(courseId), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                if (code == 200) {

                    int num = result.optInt("result");
                    mQinglunNum.setText("评价详情（" + num + "评价）");
                }
            }
        });
    }

    /**
     * Posts a comment. A false result means the server refused it and shows the 50 percent
     * watch-time toast; either way a 200 answer reloads page 1, clears the text and hides the
     * input bar and keyboard.
     */
    private void sendMessage(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ExampleApplication.sharedPreferences.readUserId());
        params.put("classId", courseId);
        params.put("comment", content);
        String url = InterfaceUrl.AddComent();
        OkUtil.postAsyn(url, params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String string, int code, String msg, String extra, JSONObject result, JSONArray listResult) {
                if (code == 200) {
                    Boolean isGood = result.optBoolean("result");
                    if (!isGood)
                        showToast("观看达到50%才能评论哦");
                    page = 1;
                    getPingLunList();
                    pinglun_ll.setVisibility(View.GONE);
                    et_talk.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_talk.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Builds the intro page once, then refreshes it on each pager rebuild: the course type page
     * loads in the top WebView when typeID is known, and the teacher section fills once infoObject
     * has arrived.
     */
    public void setInfoView() {
        if (info == null) {
            info = LayoutInflater.from(this).inflate(R.layout.fragment_kecheng_introduce, null);
            teacher_follow = (TextView) info.findViewById(R.id.te_attention);
            teacher_follow.setSelected(true);
            teacher_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    follow();
                }
            });
        }

        if (!TextUtils.isEmpty(typeID)) {
            WebView webView = (WebView) info.findViewById(R.id.wv_srl);
            String url = "https://courses.example/static/page.html?classTypeId=" + typeID;
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setLoadWithOverviewMode(true);
            ws.setDomStorageEnabled(true);
            ws.setAppCacheMaxSize(1024 * 1024 * 10);
            ws.setUseWideViewPort(true);
            ws.setSupportZoom(true);//支持缩放
            ws.setBuiltInZoomControls(true);//显示缩放按钮
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.loadUrl(url);
        }
        if (infoObject != null) {
            TextView teacher_name = (TextView) info.findViewById(R.id.teacher_name);
            ImageView teacher_icon = (ImageView) info.findViewById(R.id.teacher_icon);
            TextView teacher_title = (TextView) info.findViewById(R.id.teacher_title);
            TextView te_tag = (TextView) info.findViewById(R.id.tv_tag);
            ImageView img_icon = (ImageView) info.findViewById(R.id.img_icon);
            WebView tv_kecheng_describ = (WebView) info.findViewById(R.id.tv_kecheng_describ);
            WebView tv_introduce = (WebView) info.findViewById(R.id.tv_introduce);

            GlideDownLoadImage.getInstance().loadCircleImage(CsVideoPlayerActivity.this, infoObject.optString("TeacherPic"), teacher_icon);

            teacher_name.setText(infoObject.optString("TeacherName"));
            teacher_title.setText(infoObject.optString("Title"));
            // The follow button shows only when EnterpriseID is 0.
            if (infoObject.optInt("EnterpriseID") == 0) {
                teacher_follow.setVisibility(View.VISIBLE);
            } else {
                teacher_follow.setVisibility(View.GONE);
            }
            // Teacher types become hash-wrapped names joined by spaces and trimmed: types a and b
            // give "#a# #b#".
            JSONArray types = infoObject.optJSONArray("TeacherType");
            if (types != null && types.length() > 0) {
                String tag = "";
                for (int i = 0; i < types.length(); i++) {
                    tag += " #" + types.optJSONObject(i).optString("typename") + "#";
                }
                te_tag.setText(tag.trim());
                img_icon.setVisibility(View.VISIBLE);
            } else {
                img_icon.setVisibility(View.GONE);
            }


            // The description is HTML from the course details and is rendered with no base URL.
            if (!TextUtils.isEmpty(des)) {
                tv_kecheng_describ.getSettings().setDefaultTextEncodingName("utf-8");
                tv_kecheng_describ.loadDataWithBaseURL(null, des, "text/html", "UTF-8", null);
            }

            tv_introduce.getSettings().setDefaultTextEncodingName("utf-8");
            tv_introduce.loadDataWithBaseURL(null, infoObject.optString("Description"), "text/html", "UTF-8", null);
        }
    }

    /**
     * Builds the directory page once and wires clicks for both list views; which list is shown is
     * decided later by getVideoList.
     */
    public void setVideoListView() {
        if (video == null) {
            video = LayoutInflater.from(this).inflate(R.layout.fragment_course_directory_layout, null);
            RelativeLayout relative_top = (RelativeLayout) video.findViewById(R.id.relative_top);
            RelativeLayout r1_two = (RelativeLayout) video.findViewById(R.id.r1_two);
            groupListView = (ExpandableListView) video.findViewById(R.id.elv_course_directory);
            childListView = (ListView) video.findViewById(R.id.lv_course_directory);
            ImageView img_xia = (ImageView) video.findViewById(R.id.img_xia);
            img_xia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The collapse icon leaves selection mode only while the selection bar is
                    // shown.
                    if (line_bottom.getVisibility() == View.VISIBLE) {
                        setBottomLineVisorGone(false);
                        relative_top.setVisibility(View.GONE);
                    }
                }
            });
            groupListView.setGroupIndicator(null);
            // In selection mode a click toggles the section's URL in urls and re-checks
            // select-all; otherwise a click on a section other than the current one makes it
            // current and plays it. Returning true marks the click as handled.
            groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int GroupIndex, int childindex, long l) {
                    JSONObject object = expAdapter.getChild(GroupIndex, childindex);
                    String url = object.optString("Url");
                    if (bottomIsShow) {
                        if (urls.contains(url)) {
                            urls.remove(url);
                        } else {
                            urls.add(url);
                        }
                        // Select-all counts as on when every section not yet downloaded or
                        // downloading is chosen: 10 sections with 3 downloaded and 2 downloading
                        // need 5 chosen.
                        if (urls.size() == alls.size() - downs.size() - downings.size()) {
                            isSelectAll = true;
                            img_xuanze.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
                        } else {
                            isSelectAll = false;
                            img_xuanze.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
                        }
                        if (expAdapter != null) {
                            expAdapter.notifyDataSetChanged();
                        }
                        if (childListAdatper != null) {
                            childListAdatper.notifyDataSetChanged();
                        }
                    } else {

                        if (!url.equals(currentUrl)) {
                            groupIndex = GroupIndex;
                            childIndex = childindex;
                            currentUrl = url;
                            currentObject = object;
                            isNow = true;
                            initPlayInfo();
                        }
                    }
                    return true;
                }
            });
            // Same rules for the flat list, indexing childList directly by the clicked position.
            childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    JSONObject object = childList.get(i);
                    String url = object.optString("Url");
                    if (bottomIsShow) {
                        if (urls.contains(url)) {
                            urls.remove(url);
                        } else {
                            urls.add(url);
                        }
                        if (urls.size() == alls.size() - downs.size() - downings.size()) {
                            isSelectAll = true;
                            img_xuanze.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
                        } else {
                            isSelectAll = false;
                            img_xuanze.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
                        }
                    } else {

                        if (!url.equals(currentUrl)) {
                            childIndex = i;
                            currentUrl = url;
                            currentObject = object;
                            isNow = true;
                            initPlayInfo();
                        }
                    }
                    childListAdatper.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Serves the three cached page views. POSITION_NONE makes every notifyDataSetChanged destroy
     * and re-instantiate them, which re-runs setInfoView, setVideoListView and setCommentView; the
     * latter two do nothing after their first build.
     */
    public class CourseVideoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Positions follow titles; any other position returns null.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                setInfoView();
                container.addView(info);
                return info;
            } else if (position == 1) {
                setVideoListView();
                container.addView(video);
                return video;
            } else if (position == 2) {
                setCommentView();
                container.addView(comment);
                return comment;
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Flat section list. It holds a copy of childList and its own access flags, set by
     * initPlayInfo and getVideoList, which decide the trial badge.
     */
    public class ChildListAdapter extends BaseAdapter {
        ArrayList<JSONObject> cList = new ArrayList<>();
        private boolean isShow;
        private boolean isAddTimeTable;
        private boolean isBuy;
        private boolean isFree;

        /**
         * Copies the list, so later changes to childList only show after another refreshData.
         */
        public void refreshData(ArrayList<JSONObject> list) {
            cList.clear();
            cList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ChildMyViewHolder holder = null;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.course_exp_child_item, null);
                holder = new ChildMyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ChildMyViewHolder) view.getTag();
            }

            JSONObject object = cList.get(i);
            String title = object.optString("Name");
            String url = object.optString("Url");
            int shikan = object.optInt("IsFree");
            int totaltime = object.optInt("PartDuration");
            int memory = object.optInt("PartSize");
            int study = object.optInt("WatchTime");


            // In selection mode the check mark reflects urls; otherwise the current section is
            // highlighted by URL and the others are reset to white.
            holder.mImageViewCheck.setVisibility(View.GONE);
            if (isShow) {
                holder.mImageViewCheck.setVisibility(View.VISIBLE);
                if (urls.contains(url))
                    holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
                else
                    holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
            } else {
                if (url.equals(currentUrl)) {
                    holder.mRelativeMain.setBackgroundResource(R.color.qianqianlv);
                    holder.mTextViewTitle.setTextColor(getResources().getColor(R.color.primss));
                } else {
                    holder.mRelativeMain.setBackgroundResource(R.color.white);
                    holder.mTextViewTitle.setTextColor(getResources().getColor(R.color.txt_3));
                }
            }
            // Badge precedence: downloading, then downloaded, then trial for locked sections, else
            // hidden. The trial label adds a formatted length only when the trial is shorter than
            // the section: IsFree 120 of 600 adds it, IsFree 600 of 600 shows only the trial word.
            if (downings.contains(url)) {
                holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
                holder.mTextViewShiKanState.setText("");
                holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.huancunzhong);
            } else if (downs.contains(url)) {
                holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
                holder.mTextViewShiKanState.setText("");
                holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.bendi_kecheng);
            } else if (shikan > 0 && !isBuy && !isFree) {
                holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
                String studyTime = "";
                if (shikan < totaltime) {
                    studyTime = Utils.timeMinuteOrHour(shikan);
                }
                holder.mTextViewShiKanState.setPadding(2, 2, 2, 2);
                holder.mTextViewShiKanState.setText("试看" + studyTime);
            } else {
                holder.mTextViewShiKanState.setVisibility(View.INVISIBLE);
            }
            holder.mTextViewTitle.setText(title);
            // With the course in the timetable, watched time is capped at the section length and
            // shown against it; otherwise only the length is shown.
            if (isAddTimeTable) {
                if (study > totaltime)
                    study = totaltime;
                String studyTime = Utils.timeMinuteOrHour(study);
                String allTime = Utils.timeMinuteOrHour(totaltime);
                holder.mTextViewAllTime.setText("已学习" + studyTime + "/共" + allTime);
            } else {

                String allTime = Utils.timeMinuteOrHour(totaltime);
                holder.mTextViewAllTime.setText("共" + allTime);
            }
            String memo = Utils.getMemorySize(memory);
            holder.mTextViewSize.setText(memo);
            return view;
        }


        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setAddTimeTable(boolean addTimeTable) {
            isAddTimeTable = addTimeTable;
        }

        public void setBuy(boolean buy) {
            isBuy = buy;
        }

        public void setFree(boolean free) {
            isFree = free;
        }
    }

    /**
     * Chapter list: groups from groupList with their Children arrays as rows, using the same
     * access flags as ChildListAdapter.
     */
    public class ExpandCourseAdapter extends BaseExpandableListAdapter {
        ArrayList<JSONObject> gList = new ArrayList<>();
        private boolean isShow;
        private boolean isAddTimeTable;

        @Override
        public int getGroupCount() {
            return gList.size();
        }

        /**
         * Groups without a Children array count as empty.
         */
        @Override
        public int getChildrenCount(int i) {

            JSONArray array = gList.get(i).optJSONArray("Children");
            if (array == null)
                return 0;
            return array.length();
        }

        public void refreshData(ArrayList<JSONObject> glist) {
            gList.clear();
            gList.addAll(glist);
            notifyDataSetChanged();
        }

        @Override
        public Object getGroup(int i) {
            return gList.get(i);
        }

        @Override
        public JSONObject getChild(int i, int i1) {
            JSONArray array = gList.get(i).optJSONArray("Children");
            return array.optJSONObject(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Group rows are inflated fresh on every call; the expanded flag picks the arrow icon and
         * shows or hides the divider.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {


            view = View.inflate(viewGroup.getContext(), R.layout.course_exp_group_item, null);
            ImageView img_icon = (ImageView) view.findViewById(R.id.iv_down_click);
            TextView mTextViewTitle = (TextView) view.findViewById(R.id.tv_group_item_title);
            View view_down = view.findViewById(R.id.view_down);

            mTextViewTitle.setText(gList.get(i).optString("Name"));
            if (b) {
                img_icon.setImageResource(R.mipmap.zhankai_zhuan);
                view_down.setVisibility(View.VISIBLE);
            } else {
                view_down.setVisibility(View.GONE);
                img_icon.setImageResource(R.mipmap.shouqi_zhuan);
            }
            return view;
        }

        /**
         * Child rows reuse their holder. Background and title color are reset first, so a recycled
         * row never keeps an old highlight.
         */
        @Override
        public View getChildView(int i, int i1, boolean isLastChild, View view, ViewGroup viewGroup) {
            ChildMyViewHolder holder = null;
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.course_exp_child_item, null);
                holder = new ChildMyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ChildMyViewHolder) view.getTag();
            }

            JSONObject object = getChild(i, i1);
            String groupID = object.optString("ID");
            String title = object.optString("Name");
            String url = object.optString("Url");
            int shikan = object.optInt("IsFree");
            int totaltime = object.optInt("PartDuration");
            int memory = object.optInt("PartSize");
            int study = object.optInt("WatchTime");
            String allTime = Utils.timeMinuteOrHour(totaltime);

            holder.mImageViewCheck.setVisibility(View.GONE);
            holder.mRelativeMain.setBackgroundResource(R.color.white);
            holder.mTextViewTitle.setTextColor(getResources().getColor(R.color.txt_3));
            if (isShow) {
                holder.mImageViewCheck.setVisibility(View.VISIBLE);
                if (urls.contains(url))
                    holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
                else
                    holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
            } else {
                // The current child is highlighted only when its ID equals currentId and its URL
                // equals currentUrl.
                if (groupID.equals(currentId)) {

                    if (url.equals(currentUrl)) {
                        holder.mRelativeMain.setBackgroundResource(R.color.qianqianlv);
                        holder.mTextViewTitle.setTextColor(getResources().getColor(R.color.primss));
                    }
                }
            }
            // Same badge precedence as ChildListAdapter, except the hidden state here is GONE
            // rather than INVISIBLE.
            if (downings.contains(url)) {
                holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
                holder.mTextViewShiKanState.setText("");
                holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.huancunzhong);
            } else if (downs.contains(url)) {
                holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
                holder.mTextViewShiKanState.setText("");
                holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.bendi_kecheng);
            } else if (shikan > 0 && !isBuy && !isFree) {
                holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
                String studyTime = "";
                if (shikan < totaltime) {
                    studyTime = Utils.timeMinuteOrHour(shikan);
                }
                holder.mTextViewShiKanState.setPadding(2, 2, 2, 2);
                holder.mTextViewShiKanState.setText("试看" + studyTime);
            } else {
                holder.mTextViewShiKanState.setVisibility(View.GONE);
            }
            holder.mTextViewTitle.setText(title);
            if (isAddTimeTable) {
                if (study > totaltime)
                    study = totaltime;
                String studyTime = Utils.timeMinuteOrHour(study);
                holder.mTextViewAllTime.setText("已学习" + studyTime + "/共" + allTime);
            } else {

                holder.mTextViewAllTime.setText("共" + allTime);
            }
            String memo = Utils.getMemorySize(memory);
            holder.mTextViewSize.setText(memo);
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setAddTimeTable(boolean addTimeTable) {
            isAddTimeTable = addTimeTable;
        }

        public void setBuy(boolean buy) {
            isBuy = buy;
        }

        public void setFree(boolean free) {
            isFree = free;
        }
    }

    /**
     * Caches a row's views; the row root must be a LinearLayout and carries the highlight
     * background.
     */
    class ChildMyViewHolder {
        private LinearLayout mRelativeMain;
        private TextView mTextViewTitle;
        private TextView mTextViewShiKanState;
        private TextView mTextViewAllTime;
        private TextView mTextViewSize;
        private ImageView mImageViewCheck;

        public ChildMyViewHolder(View parent) {
            mImageViewCheck = (ImageView) parent.findViewById(R.id.iv_choose_save);
            mTextViewTitle = (TextView) parent.findViewById(R.id.tv_course_zhangjie);
            mTextViewAllTime = (TextView) parent.findViewById(R.id.tv_all_time);
            mTextViewSize = (TextView) parent.findViewById(R.id.tv_course_video_size);
            mTextViewShiKanState = (TextView) parent.findViewById(R.id.bt_is_shikan);
            mRelativeMain = (LinearLayout) parent.findViewById(R.id.rl_child_item_main);
        }
    }
}
