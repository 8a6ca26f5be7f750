/*
 * Plays one course's chapters in an IjkVideoView, either from a downloaded file named by classPath
 * or, when classPath is empty, online after a chain of requests. That chain fetches course details
 * and member info, then refreshView sets isbuy and isCanPlay and checks timetable or purchase
 * before building three pager tabs. The catalogue tab fetches the chapters, loads the first and
 * offers to resume the last one watched. Every chapter change goes through setPlayCourse, which
 * reports watch time, prefers a downloaded file and applies the trial limit. A download-selection
 * mode queues marked chapters with OkDownload and the GreenDao tables.
 */
package com.zenlador.main.activity.activities;

import android.content.Context;
import android.content.DialogInterface;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseTDialog;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.BuyCourseActivity;
import com.zenlador.main.activity.modular.classification.adapter.CommentDetailAdpter;
import com.zenlador.main.activity.modular.classification.adapter.CourseListAdapter;
import com.zenlador.main.activity.modular.classification.adapter.ExpandCourseAdapter;
import com.zenlador.main.activity.modular.classification.model.ChildrenBean;
import com.zenlador.main.activity.modular.classification.model.CourseBean;
import com.zenlador.main.activity.modular.classification.model.ExpListGroupCourseBean;
import com.zenlador.main.activity.modular.classification.model.KeChengCommentBean;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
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
import com.zenlador.main.activity.widget.dialog.BaseDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * xUtils sets the content view from this annotation when onCreate calls x.view().inject, so every
 * findViewById in initView depends on that injection having run first.
 */
@ContentView(R.layout.activity_course_video_player)
public class CourseVideoPlayerActivity extends BaseActivity implements View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {

   	private LinearLayout mBack;
    private TextView te_course_title;
    public RelativeLayout mLineBottomSave;
    private LinearLayout mshareImageView;
    PullToRefreshListView mListview;
    private IjkVideoView mVideoView;
    private SeekBar sb_course_video;
    private ImageView iv_pause_video, iv_up_video, iv_next_video;
    private ImageView img_courseimg, img_courseimg_full;
    private ImageView myfullscreen,mclosePingLun;
    private TextView te_currenttime, te_duration;
    private boolean isstart;// 用于判断是否第一次开始播放
    private boolean isseen;//用于判断试看时间是否结束
    public LinearLayout mPingLunALL;
    private boolean isPingLun = false;
    private RelativeLayout rl_all;
    private ShowChangeLayout rl_getstory;
    private VideoGestureRelativeLayout rl_allgetstory;
    /**
     * 播放所需控件及其他变量
     */
    private RelativeLayout rl_play_control;
    public RelativeLayout rl_buy_course;
    private Button but_buycourse;
    private TextView tv_hint_let_the_end;
    private ProgressBar progress_course;
    private ImageView img_bofang, img_iskey;
    /**
     * Only one progress timer should tick at a time, so every place that starts a JinduTimerTask
     * first passes the old timer to cancleTimer; videoover, videoSeenover and onDestroy cancel it
     * without starting a new one.
     */
    private Timer mTimer;
    int screenWidth;
    int screenHeigh;
    private RelativeLayout rl_bottom, rl_send;
    private EditText et_talk;
    private TextView mButtonBuyCourse, mTextViewAllSelect;
    TextView mQinglunNum;
    public TextView mTextViewAllSelectSave;
    private LinearLayout mCommentLL, line_ping_down;
    View comment, info, video, header;
    private LinearLayout rl_top;
    private AudioManager mAudioManager;
    private boolean isSelectAll = true;
    /**
     * islock is the screen lock toggled by img_iskey: while it is true, taps only toggle the lock
     * icon and the volume and seek gestures are ignored. isDBHAVE copies the current chapter's
     * downloaded flag, and isHavesuccess is true only when that chapter's downloaded file passed
     * the path check and the player was given that file.
     */
    private boolean islock, isDBHAVE, isHavesuccess;
    /**
     * Starts from the course details; refreshView forces it to false for a member course when the
     * user is not a member, so it can't unlock playback there.
     */
    private boolean isfree;
    /**
     * True between setFull and setVertical; the back button, the back key and videoSeenover read
     * it to leave full screen before doing anything else.
     */
    private boolean isfull = false;
    private boolean isbuy = false;
    /**
     * memberSell decides whether the purchase button shows the member price against the original
     * price when the user is a member.
     */
    private boolean memberSell;
    private int memberSellPrice;
    /**
     * Set when the user presses play or confirms the resume dialog; onPrepared shows the cover
     * again only while this is false and the player isn't playing.
     */
    private boolean isbofang = false;
    private ImageView img_scal;
    /**
     * True means the control bars are hidden, so the next tap shows them and starts the 3-second
     * auto-hide; false means they are showing. The dismiss handler sets it back to true when it
     * hides them.
     */
    private boolean isclick = true;
    /**
     * Number of catalogue chapters marked for download in the grouped list; the click handler
     * never lets it drop below 0.
     */
    private int markedCount;
    /**
     * True while the download-selection bar is shown; both catalogue click listeners read it to
     * decide between marking a chapter for download and playing it.
     */
    public boolean bottomIsShow = false;
    private ImageView img_xuanze;
    private boolean isshow;
    /**
     * Whether the current chapter may play beyond its trial. The seek bar listener enforces
     * shikantime only while this is false, and a local file always sets it true.
     */
    private boolean isCanPlay = false;
    /**
     * Set by the timetable check or a successful add; setVertical and the catalogue adapters use
     * it to choose between the comment bar and the add-to-timetable button.
     */
    private boolean isaddtimetable;
    /**
     * Course ID from the details response; the purchase and timetable requests are keyed by it,
     * while the catalogue and comment requests use courseId.
     */
    private int productid;
    /**
     * While true, setPlayCourse leaves the play icon alone and startPlay sets the stream path
     * without starting it. Pressing play and confirming the resume dialog clear it.
     */
    public boolean isfirstPause = false;
    private int courseType, memberid;
    /**
     * Resume point of the current chapter in seconds; onPrepared seeks to watchTime * 1000 ms when
     * it is above 0.
     */
    int watchTime;
    private String classpic;
    private String courseId;//课程id
    private String classtype;//课程分类
    private int sspos = 0;//seekbar播放进度
    /**
     * maxVolume is read once in initData; oldVolume is read on every touch-down, so a drag changes
     * the volume relative to where the finger started.
     */
    private int maxVolume = 0;
    private int oldVolume = 0;
    private int newProgress = 0;
    private int oldProgress = 0;
    /**
     * ID of the chapter loaded into the player. 0 means nothing has been loaded yet;
     * showTimeDialog sets -1 so the next setPlayCourse always takes the switching branch.
     * getAddStudyRecording reports watch time under this ID.
     */
    private int lastvedioid;
    /**
     * Stream URL of the current chapter. It matches finished downloads in getAddStudyRecording and
     * getHavaDBAddress, and onActivityResult reloads it after a purchase.
     */
    private String courseurl;
    /**
     * In seconds, compared with milliseconds after multiplying by 1000, for example 60 against
     * 60,000. A value of 0 or less means no trial limit, and startPlay then plays only when
     * isCanPlay is true.
     */
    private int shikantime;//课程试看时间
    /**
     * Group and child index of the playing chapter. setPlay steps from them, and setPlayCourse
     * uses them to clear the old check mark. In the flat list the group index is always 0.
     */
    private int productposition;
    private int productgroupposition;
    ExpandCourseAdapter expAdapter;
    CourseListAdapter courseListAdapter;
    private CourseBean courseBean;
    private String classDescription;
    private String className;
    private String classPath;
    private String classUrl;
    private String courseImage;
    /**
     * Read from the raw IsChapter field of the details. It decides whether the catalogue uses
     * groupList with the expandable list or listViewList with the flat list, and navigation,
     * selection and download all branch on it.
     */
    private boolean isChapter;
    /**
     * Course tag from the details. 3 is the member-course case, which switches the buy panel, the
     * button text and the purchase screen to membership. setFull, setVertical and videoSeenover
     * also read it.
     */
    private int classtag;
    private String classTeacherID;
    /**
     * Download-mark count for the flat list; checkListIsHaveIsCheck overwrites it with the number
     * of eligible chapters when every one is marked.
     */
    private int num;
    /**
     * Membership price from the member info; passed to BuyMemberActivity together with memberid.
     */
    private int sellprice;
    /**
     * Becomes "1" when member info reports a membership. It stays "0" if the request fails, and
     * getIsBuy then shows the plain course price.
     */
    private String ismem = "0";
    CourseVideoAdapter pagerAdapter;
    public TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Used only while locked: it flips on each tap to show or hide the lock icon.
     */
    private boolean lockshow;
    /**
     * Always this activity. The catalogue listeners cast it back to reach bottomIsShow and the
     * select-all text methods.
     */
    private Context mContext = this;
    /**
     * The array order fixes the pager positions: 0 intro, 1 catalogue, 2 comments. The comment and
     * save-video clicks jump to indexes 2 and 1, so reordering the titles breaks them.
     */
    public String[] titles = {"介绍", "目录", "评论"};
    /**
     * Cleared by the first showTimeDialog, so the resume offer appears at most once per activity,
     * even though setRecord runs again whenever the catalogue page is rebuilt.
     */
    public boolean isShow = true;
    /**
     * The chapter last passed to setPlayCourse. Catalogue clicks on the same ID are ignored, so
     * tapping the playing chapter doesn't reload it.
     */
    private ChildrenBean checkChildBean = null;
    /**
     * True until startPlay first runs, which then sets the path without starting. The first
     * chapter is loaded on entry but waits for the user, and the catalogue fetch auto-selects a
     * chapter only while this is true.
     */
    private boolean isfirst = true;
    /**
     * Rebuilt by getChooseListData from the marked chapters and consumed by addDownLoadList.
     */
    public List<DownLoadChildBean> listChoose = new ArrayList<>();
    /**
     * dbList holds finished downloads and dbListing holds running downloads of this course. Both
     * are filled once in onCreate and matched against chapter URLs by the judgeDBIsHave methods.
     */
    private List<DownLoadChildBean> dbList = new ArrayList<>();
    private List<DownLoadChildBean> dbListing = new ArrayList<>();
    /**
     * Static, so the lists outlive this activity and are shared with any other instance.
     * ExpandCourseAdapter is built over this same list, which is cleared and refilled in place on
     * each catalogue fetch.
     */
    public static List<ExpListGroupCourseBean> groupList = new ArrayList<>();
    /**
     * Replaced, not refilled, on each flat catalogue fetch; courseListAdapter keeps the list it
     * was created with.
     */
    public static List<ChildrenBean> listViewList = new ArrayList<>();
    private List<KeChengCommentBean> keChengCommentBeenList = new ArrayList();
    /**
     * Position of the chapter flagged isLast, found by setRecord and used by the resume dialog's
     * confirm button.
     */
    int groupIndex = 0, childIndex = 0;
    CommentDetailAdpter commentDetailAdpter;
    /**
     * Comment page, 10 items per request; reset to 1 on refresh or after sending, and raised on
     * pull-up.
     */
    int page = 1;
    /**
     * 控制栏自动隐藏的Handler
     */
    private mDissmisshandler mDismissHandler = new mDissmisshandler(this);
/*
* courseId 课程id
*className,课程名称
* classPath 课程本地路径
* courseUrl 课程的线上地址
* courseImage 课程的封面url
* courseType 课程的类型
* */
    public static void open(Context context, String courseId,String courseImage) {
        // Both helpers start CsVideoPlayerActivity. This one passes only the course ID and cover
        // image, under the same extra keys getIntentData reads.
        context.startActivity(new Intent(context, CsVideoPlayerActivity.class).putExtra("courseId", courseId).putExtra("courseImage",courseImage));
    }
    /**
     * Also passes the format, name, stream URL and local file path; the stream URL goes under the
     * key "classUrl".
     */
    public static void openLocal(Context context, String courseId,String courseImage,int courseType, String className,String courseUrl,String classPath) {
        context.startActivity(new Intent(context, CsVideoPlayerActivity.class).putExtra("courseId", courseId).putExtra("courseType",courseType).putExtra("courseImage",courseImage).putExtra("className",className).putExtra("classUrl",courseUrl).putExtra("classPath",classPath));
    }

    /**
     * Order matters: initView reads the intent and wires the views, and the two download lookups
     * fill dbList and dbListing before any catalogue can be built, so judgeDBIsHave can mark
     * chapters. initData then picks the local or online route. Background music is stopped first
     * so it doesn't play over the video.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setStatuDark(false);
        if (MusicReciver.isPlay) {
            ExampleApplication.getInstance().stopMusic();
        }
        initView();
        getDBCourseData();
        getDBCourseDataING();
        initData();
    }

    public void initView() {
        // Runs before any view work because setVideoView and initData read courseType, classPath
        // and courseId.
        getIntentData();
        img_scal = (ImageView) findViewById(R.id.img_scal);
        line_ping_down = (LinearLayout) findViewById(R.id.line_ping_down);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_allgetstory = (VideoGestureRelativeLayout) findViewById(R.id.rl_allgetstory);
        rl_getstory = (ShowChangeLayout) findViewById(R.id.rl_getstory);
        // Vertical drags, taps and horizontal drags on this layout arrive at the
        // VideoGestureListener methods below.
        rl_allgetstory.setVideoGestureListener(this);
        rl_top = (LinearLayout) findViewById(R.id.rl_top);
        mBack = (LinearLayout) findViewById(R.id.iv_back);
        mshareImageView = (LinearLayout) findViewById(R.id.iv_share);
        rl_play_control = (RelativeLayout) findViewById(R.id.rl_play_control);
        iv_up_video = (ImageView) findViewById(R.id.iv_up_video);
        iv_pause_video = (ImageView) findViewById(R.id.iv_pause_video);
        iv_next_video = (ImageView) findViewById(R.id.iv_next_video);
        rl_buy_course = (RelativeLayout) findViewById(R.id.rl_buy_course);
        but_buycourse = (Button) findViewById(R.id.but_buycourse);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        te_currenttime = (TextView) findViewById(R.id.te_currenttime);
        sb_course_video = (SeekBar) findViewById(R.id.sb_course_video);
        sb_course_video.setOnSeekBarChangeListener(new CourseVideoPlayerActivity.SeekBarChangeEvent());
        te_duration = (TextView) findViewById(R.id.te_duration);
        img_courseimg = (ImageView) findViewById(R.id.img_courseimg);
        img_courseimg_full = (ImageView) findViewById(R.id.img_courseimg_full);
        mVideoView = (IjkVideoView) findViewById(R.id.ijk_video_course);
        mButtonBuyCourse = (TextView) findViewById(R.id.bt_bottom_course);
        img_iskey = (ImageView) findViewById(R.id.img_iskey);
        mCommentLL = (LinearLayout) findViewById(R.id.ll_comments_video);
        mPingLunALL = (LinearLayout) findViewById(R.id.pinglun_ll);
        myfullscreen = (ImageView) findViewById(R.id.iv_full_screen);
        mclosePingLun = (ImageView) findViewById(R.id.iv_close);
        te_course_title = (TextView) findViewById(R.id.te_course_title);
        tv_hint_let_the_end = (TextView) findViewById(R.id.tv_hint_let_the_end);
        progress_course = (ProgressBar) findViewById(R.id.progress_course);
        img_bofang = (ImageView) findViewById(R.id.img_bofang);
        rl_send = (RelativeLayout) findViewById(R.id.rl_send);
        et_talk = (EditText) findViewById(R.id.et_talk);
        img_iskey.setOnClickListener(this);
        iv_up_video.setOnClickListener(this);
        iv_pause_video.setOnClickListener(this);
        iv_next_video.setOnClickListener(this);
        but_buycourse.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        rl_send.setOnClickListener(this);
        mclosePingLun.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mButtonBuyCourse.setOnClickListener(this);
        mshareImageView.setOnClickListener(this);
        mPingLunALL.setOnClickListener(this);
        mCommentLL.setOnClickListener(this);
        myfullscreen.setOnClickListener(this);
        //缓存
        findViewById(R.id.ll_save_video).setOnClickListener(this);
        //用于缓存时底部显示 ，全选，缓存（iv不用）
        mLineBottomSave = (RelativeLayout) findViewById(R.id.line_bottom);
        img_xuanze = (ImageView) findViewById(R.id.img_xuanze);
        mTextViewAllSelect = (TextView) findViewById(R.id.te_selectall);
        mTextViewAllSelect.setOnClickListener(this);
        mTextViewAllSelectSave = (TextView) findViewById(R.id.te_save_ok);
        mTextViewAllSelectSave.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tl_course_video_title);
        mViewPager = (ViewPager) findViewById(R.id.vp_course_video);
        // With three pages and a limit of 3, no page is destroyed by swiping; pages are rebuilt
        // only when the adapter is notified, because getItemPosition returns POSITION_NONE.
        mViewPager.setOffscreenPageLimit(3);

        // Listeners are attached before any path is given to the player, so the first prepare
        // already reaches onPrepared.
        setVideoView();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;

        if (rl_play_control != null) {
            rl_play_control.setVisibility(View.VISIBLE);
        }
    }
   /*
    * 获取从上一个页面传过来的数据
    *  */
    private void getIntentData() {
        // A launch whose extras lack a key stores and uses null for that key, and a missing
        // courseType becomes 0.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // An intent carrying inttag 11 restores the last opened course from the "tu" preferences.
        // Any other launch writes its extras into those preferences first, so a later inttag-11
        // launch reopens the same course.
        if (intent.getIntExtra("inttag", -11) == 11) {
            SharedPreferences sp2 = getSharedPreferences("tu", MODE_PRIVATE);
            courseId = sp2.getString("courseId", "");
            className = sp2.getString("className", "");
            classPath = sp2.getString("classPath", "");
            classUrl = sp2.getString("classUrl", "");
            courseImage = sp2.getString("courseImage", "");
            courseType = sp2.getInt("courseType", 0);
        } else {
            SharedPreferences sp2 = getSharedPreferences("tu", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp2.edit();
            editor.putString("courseId", bundle.getString("courseId"));
            editor.putString("className", bundle.getString("className"));
            editor.putString("classPath", bundle.getString("classPath"));
            editor.putString("classUrl", bundle.getString("classUrl"));
            editor.putString("courseImage", bundle.getString("courseImage"));
            editor.putInt("courseType", bundle.getInt("courseType", 0));
            // commit writes synchronously, so the stored course is in place before the activity
            // goes on.
            editor.commit();
            courseId = bundle.getString("courseId");
            className = bundle.getString("className");
            classPath = bundle.getString("classPath");
            classUrl = bundle.getString("classUrl");
            courseImage = bundle.getString("courseImage");
            courseType = bundle.getInt("courseType", 0);
        }
    }
    /*
    *
    * 设置视频播放的设置
    * */
    private void setVideoView() {

        // Returning true reports every player error as handled; nothing else runs, so a failed
        // stream leaves the screen as it was.
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                return true;
            }
        });
        // Runs when a path has been prepared: it marks playback started, clears the trial-ended
        // flag, shows the controls, starts the progress timer and applies the resume point.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                isstart = true;
                isseen = false;
                progress_course.setVisibility(View.GONE);
                img_courseimg.setVisibility(View.GONE);
                // For format 2 img_bofang stays visible over the player. Otherwise the cover comes
                // back only if the user hasn't pressed play and the player isn't playing.
                if (courseType == 2) {
                    img_bofang.setVisibility(View.VISIBLE);
                } else {
                    img_bofang.setVisibility(View.GONE);
                    if (!player.isPlaying()&&!isbofang) {
                        img_courseimg.setVisibility(View.VISIBLE);
                    }
                }
                iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
                img_scal.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.VISIBLE);
                // When the buy panel is showing, the bottom bar stays hidden so it doesn't cover
                // the purchase prompt.
                if (rl_buy_course.getVisibility() == View.GONE) {
                    rl_bottom.setVisibility(View.VISIBLE);
                }
                // Duration is in milliseconds; for example 754,000 ms is shown as "12:34".
                long dur = player.getDuration();
                Log.i("dur", dur + "");
                String str = timeParse(dur);
                te_duration.setText(str);
                //定时更新播放进度
                cancleTimer(mTimer);
                mTimer = new Timer();
                mTimer.schedule(new CourseVideoPlayerActivity.JinduTimerTask(), 0, 1000);
                // watchTime is in seconds, so 95 becomes a seek to 95,000 ms.
                if (watchTime > 0) {
                    player.seekTo(watchTime * 1000);
                }
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // videoover shows the controls and unlocks them but leaves the player at its end.
                // Pressing play then restarts the timer because isstart is false.
                videoover();
                if (TextUtils.isEmpty(classPath)) {
                }

            }
        });
    }

    /**
     * 横竖屏切换控制
     *
     * @param newConfig
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onVolumeGesture(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        // Dragging up raises the volume: one volume step per rang pixels of the gesture layout's
        // height, added to the volume read at touch-down.
        if (!islock) {
            //每一级音量对应的滑动距离
            int rang = rl_allgetstory.getHeight() / maxVolume;
            //根据滑动距离计算目标音量
            int volume = (int) ((downEvent.getY() - currentEvent.getY()) / rang + oldVolume);
            //设置音量
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
            // 7 of 15 is 46 percent, below the 50 threshold, so the lower-volume icon is shown.
            // The off icon appears only at 0 percent.
            float pro = volume / Float.valueOf(maxVolume);
            int progressPersent = (int) (pro * 100);
            if (progressPersent >= 50) {
                rl_getstory.setImageResource(R.mipmap.volume_higher_w);
            } else {
                if (progressPersent > 0) {
                    rl_getstory.setImageResource(R.mipmap.volume_lower_w);
                } else {
                    rl_getstory.setImageResource(R.mipmap.volume_off_w);
                }
            }
            rl_getstory.setProgress(progressPersent);
            rl_getstory.show();
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        // Snapshots taken at touch-down. The volume gesture uses oldVolume as its base.
        oldProgress = newProgress;
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onBrightnessGesture(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
    }

    @Override
    public void onSingleTapGesture(MotionEvent event) {
        // While unlocked a tap toggles the control bars, unless the trial has ended. While locked
        // only the lock icon is toggled, so the user can always reach the unlock button.
        if (!islock) {/*视频正在播放单机隐藏false显示true*/
            if (!isseen){
                if (isclick) {
                    isclick = false;
                    img_scal.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_play_control.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    img_iskey.setVisibility(View.VISIBLE);
                    // Removing pending messages before posting restarts the 3-second auto-hide
                    // instead of stacking several hides.
                    mDismissHandler.removeMessages(0);  // 停止定时器，
                    mDismissHandler.sendEmptyMessageDelayed(0, 3000);   //设置定时器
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
            if (lockshow) {/*视频暂停锁屏隐藏单机索屏显示*/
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

    /***
     * 横向滑动，快进快退
     */
    @Override
    public void onFF_REWGesture(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        // A rightward drag jumps 10 s forward and a leftward one 10 s back. A jump that would pass
        // the end or go below 0 is ignored.
        int currentProgress;
        if (!islock) {
            if (currentEvent.getX() - downEvent.getX() > 0) {
                currentProgress = mVideoView.getCurrentPosition() + 10000;
                // Example: at 595,000 ms of 600,000 a forward jump to 605,000 is skipped, while at
                // 580,000 it moves to 590,000.
                if(currentProgress<=mVideoView.getDuration()){
                    mVideoView.pause();
                    mVideoView.seekTo(currentProgress);
                    mVideoView.start();
                }

            } else {
                currentProgress = mVideoView.getCurrentPosition() - 10000;
                if(currentProgress>=0){
                    mVideoView.pause();
                    mVideoView.seekTo(currentProgress);
                    mVideoView.start();
                }

            }
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent event) {

    }

    /**
     * 关闭定时器
     */
    private void cancleTimer(Timer timer) {
        // A cancelled Timer can't be rescheduled, so callers always create a new Timer after this.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 更新播放进度的Handler
     */
    public class myHandler extends Handler {
        /**
         * Created on the main thread as a field, so its messages run on the main looper. That lets
         * the timer thread's ticks update the seek bar and time text.
         */
        WeakReference<CourseVideoPlayerActivity> mActivity;

        public myHandler(CourseVideoPlayerActivity cardCenterTransferActivity) {
            mActivity = new WeakReference<>(cardCenterTransferActivity);

        }

        @Override
        public void handleMessage(Message msg) {
            CourseVideoPlayerActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // Both values are in milliseconds; nothing updates when the duration isn't known
                // yet (0 or less).
                int p = mVideoView.getCurrentPosition();
                int dur = mVideoView.getDuration();
                if (dur > 0) {

                    // Example: a bar max of 100, 30,000 ms played of 120,000 gives progress 25.
                    // Setting the progress also calls the seek bar listener, which is where the
                    // trial limit is checked during playback.
                    long pos = sb_course_video.getMax() * p / dur;
                    sspos = (int) pos;
                    sb_course_video.setProgress(sspos);
                    Log.i("pos", pos + "");
                    // The text is clamped to the duration so it never shows past the end.
                    if (p > dur) {
                        p = dur;
                    }
                    String str = timeParse(p);
                    te_currenttime.setText(str);
                }
            }
        }
    }

    /**
     * 记录 观看视频的进度
     */
    class JinduTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread once a second. It only posts to the main thread while
            // the video plays and the user isn't holding the seek bar, so a drag isn't
            // overwritten.
            if (mVideoView == null) {
                return;
            }
            if (mVideoView.isPlaying() && !sb_course_video.isPressed()) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 更新播放进度的Handler
     */
    private CourseVideoPlayerActivity.myHandler handleProgress = new CourseVideoPlayerActivity.myHandler(this);

    /**
     * 格式化时间
     */
    public String timeParse(long duration) {
        // Whole minutes first, then the remaining seconds rounded. Example: 125,400 ms gives 2
        // minutes and 5.4 s rounded to 5, so "02:05". Minutes beyond 99 simply take more digits.
        String time = "";
        long minute = duration / 60000;
        long seconds = Math.round((duration % 60000) / 1000f);
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    /**
     * Handles both user drags and the progress the timer handler sets. In both cases it maps bar
     * progress to media time and ends the trial when that passes shikantime.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * 拖动位置对应的媒体进度（毫秒）
         */
        int progress_meidia;

        /**
         * 拖动滑块时触发这个事件
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            Log.i("pro", progress + "");
            // Example: max 100, duration 600,000 ms, progress 25 gives 150,000 ms. With a
            // 60-second trial, 60,000 < 150,000, so videoSeenover runs.
            progress_meidia = progress * mVideoView.getDuration()
                    / seekBar.getMax();
            if (!isCanPlay){
                // A shikantime of 0 or less means no trial, so nothing is enforced here; startPlay
                // has already blocked playback in that case when isCanPlay is false.
                if (shikantime>0&&shikantime* 1000 <progress_meidia) {
                    videoSeenover();
                }
            }
        }

        /**
         * 点中滑块时触发这个事件
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * 放开滑块时触发这个事件
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("seekto", progress_meidia + "");
            // On release, a locked chapter may seek only before the trial end; a release beyond it
            // ends the trial instead of seeking.
            if (isCanPlay) {
                mVideoView.seekTo(progress_meidia);
                mVideoView.start();
            }else {
                if (progress_meidia<shikantime * 1000) {
                    mVideoView.seekTo(progress_meidia);
                    mVideoView.start();
                }else {
                    videoSeenover();
                }
            }
        }
    }


    /**
     * 视频播放结束
     */
    private void videoover() {

        // Clearing isstart makes the next play press restart the progress timer. isclick false
        // matches the controls being shown here. The lock is released so the controls respond
        // again.
        isstart = false;
        islock = false;
        isclick = false;
        cancleTimer(mTimer);
        img_scal.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        rl_play_control.setVisibility(View.VISIBLE);
        iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
        img_iskey.setBackgroundResource(R.mipmap.sd_kai);

    }
    /*
    *  免费观看结束
    *  */
    private void videoSeenover() {
        // Marks the trial as ended, stops progress updates, pauses the player and swaps the
        // controls for the buy panel. Single taps then no longer bring the controls back.
        isseen =true;
        cancleTimer(mTimer);
        // img_scal is shown only if the top bar was hidden, so an already visible state isn't
        // touched.
        if (rl_top.getVisibility()==View.GONE){
            img_scal.setVisibility(View.VISIBLE);
        }
        rl_top.setVisibility(View.VISIBLE);
        progress_course.setVisibility(View.GONE);
        img_bofang.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        rl_play_control.setVisibility(View.GONE);
        rl_buy_course.setVisibility(View.VISIBLE);
        // For any tag other than 2 the course cover replaces the frozen frame.
        if (classtag!=2) {
            img_courseimg.setVisibility(View.VISIBLE);
            GlideDownLoadImage.getInstance().loadImage(CourseVideoPlayerActivity.this,classpic,img_courseimg);
        }

        // Member courses (tag 3) get the membership wording and styling on the hint and button.
        if (classtag == 3) {
            tv_hint_let_the_end.setText("购买会员后观看全部课程");
            mButtonBuyCourse.setTextColor(getResources().getColor(R.color.recorder_bg_new));
            mButtonBuyCourse.setBackground(getResources().getDrawable(R.mipmap.goumaihuiyuan_kecheng));
        }
            mVideoView.pause();
            // Full screen is left so the buy panel in the portrait layout can be seen.
            if (isfull) {
                 setVertical(); 
            }
    }


    /**
     * 初始化第一次课程id课程图片
     */
    public void initData() {
        // The audio service and maximum volume are read here, before any gesture can divide by
        // maxVolume.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        isNet = CommonUtils.isNetworkAvailable(this);
        // Online route: with no network nothing is requested, and the screen keeps its empty
        // state.
        if (TextUtils.isEmpty(classPath)){
            if (isNet) {
                getCourseDetailsMoney();
            }
        }else{
            if (className!=null&&!className.equals("")){
                te_course_title.setText(className);
            }
            //判断是否有这个地址了，没有的话提示无，然后退出
            if (CommonUtils.initDownPath(classPath)){
                mshareImageView.setVisibility(View.GONE);
                myfullscreen.setVisibility(View.INVISIBLE);
                mVideoView.setVideoPath(classPath);
                isCanPlay = true;
                img_courseimg.setVisibility(View.VISIBLE);
                if (courseType==2){
                    img_bofang.setVisibility(View.VISIBLE);
                    Glide.with(this).load(courseImage).placeholder(R.mipmap.yp_mr).error(R.mipmap.yp_mr).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_courseimg_full);
                }
                Glide.with(this).load(courseImage).placeholder(R.mipmap.yp_mr).error(R.mipmap.yp_mr).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_bofang);
                setFull();
            }else{
                ToastUtils.showToast("章节不存在或已被删除");
                // A missing file removes every stored download task whose URL equals classUrl and
                // broadcasts "delete_section" before closing, so download lists elsewhere can
                // refresh.
                List<DownloadTask> downloadTaskList = OkDownload.restore(DownloadManager.getInstance().getAll());
                for (int i=0;i<downloadTaskList.size();i++){
                    DownLoadChildBean downLoadChildBean = (DownLoadChildBean) downloadTaskList.get(i).progress.extra1;
                    if (downLoadChildBean.getUrl().equals(classUrl)){
                        downloadTaskList.get(i).remove();
                    }
                }
                sendBroadcast(new Intent("delete_section"));
                finish();
            }
        }

        if (rl_play_control != null) {
            rl_play_control.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取课程详情
     */
    private void getCourseDetailsMoney() {
        // First link of the online chain. The loading dialog is closed in both onError and
        // onFinished, and a response that fails to parse stops the chain because getUserMemberInfo
        // is never reached.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseById(courseId, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String jsonString = jsonObject.getJSONObject("result").toString();
                    // The result object is parsed with fastjson into CourseBean for most fields,
                    // and IsChapter is read separately from the raw JSON.
                    courseBean = JSON.parseObject(jsonString, CourseBean.class);
                    classTeacherID = courseBean.getClassTeacherID()+"";
                    classDescription = courseBean.getClassDescription();
                    classtype = courseBean.getClassType();
                    memberSellPrice = courseBean.getMemberSellPrice();
                    memberSell = courseBean.getIsMemberSell();
                    classtag = courseBean.getClassTag();//课程类别
                    courseType = courseBean.getClassFormat();//课程格式
                    te_course_title.setText(courseBean.getClassName());
                    classpic = courseBean.getClassCoverPic();
                    productid = courseBean.getID();//id
                    isfree = courseBean.getIsisFree();
                    JSONObject object = jsonObject.getJSONObject("result");
                    isChapter = object.optBoolean("IsChapter");
                    // Format 2 shows the cover in img_bofang and hides img_courseimg; other
                    // formats load the cover into both poster views.
                    if (courseType == 2) {
                        img_bofang.setVisibility(View.VISIBLE);
                        img_courseimg.setVisibility(View.GONE);
                        GlideDownLoadImage.getInstance().loadImage(CourseVideoPlayerActivity.this,classpic, img_bofang);
                    } else {
                        img_courseimg.setVisibility(View.VISIBLE);
                        img_bofang.setVisibility(View.GONE);
                        GlideDownLoadImage.getInstance().loadImage(CourseVideoPlayerActivity.this,classpic, img_courseimg_full);
                        GlideDownLoadImage.getInstance().loadImage(CourseVideoPlayerActivity.this,classpic, img_courseimg);
                    }
                    // Member info is fetched only after the details, because refreshView needs
                    // classtag and isfree from them.
                    getUserMemberInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }

            @Override
            public void onError(int error, String msg) {
                ToastUtils.showToast("当前网络质量不佳");
                closeDialog();
            }
            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * 2 教学：获取用户购买会员的信息
     */
    private void getUserMemberInfo() {
        // Asks for member info of type 2. Any response, or an error, goes on to refreshView, so
        // the chain never stalls here; on a non-200 code ismem keeps its old value.
        OkUtil.getAsyn(InterfaceUrl.GetMemberInfo(2,
                        ExampleApplication.sharedPreferences.readUserId()),
                null, new OkUtil.ResultCallback() {
                    @Override
                    public void onResponse(String result, int code, String message, String method, JSONObject object, JSONArray array) {
                        if (code == 200) {
                            JSONObject json = object.optJSONObject("result");
                            memberid = json.optInt("id");
                            ismem = json.optString("ismem");
                            sellprice = json.optInt("sellprice");
                        }
                        refreshView();
                        
                    }
                    @Override
                    public void onError(Request request, Exception e) {
                        showToast("会员信息获取失败！");
                        refreshView();
                    }
                });
    }

    private boolean isNet;//网络是否畅通
    /**
     * 页面相关
     */
    public void refreshView() {
        // Example: a member course (tag 3) with ismem "1" gives isbuy true; with "0" it forces
        // isfree false, so isCanPlay is false. A non-member course with isfree true counts as
        // bought.
        isbuy = false;
        if (classtag == 3) {//会员课程
            if (ismem.equals("1")) {
                isbuy = true;
            } else {
                isfree = false;
            }
        } else {//非会员课程
            if (isfree) {
                isbuy = true;
            }
        }
        if (isfree || isbuy) {
            isCanPlay = true;
        } else {
            isCanPlay = false;
        }

        // A course already known as bought or free builds the tabs at once and only checks the
        // timetable. Otherwise getIsBuy asks the server and builds the tabs from its callback.
        if (isbuy) {
            setTabLayoutOrViewPager();
            getIsAddTimeTable(productid);
        } else {
            getIsBuy(productid);
        }
    }

    /**
     * 获取课程是否加入课表
     * @param productid
     */
    private void getIsAddTimeTable(int productid) {
        // Asks whether the course is in the user's timetable (type 1). Either the comment bar
        // shows, or the button takes the add-to-timetable text that onClick later reads to choose
        // its action.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIsAddTimeTable(ExampleApplication.sharedPreferences.readUserId(), productid, 1), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws if "result" is missing or not a boolean; the catch then
                    // leaves both views untouched.
                    isaddtimetable = jsonObject.getBoolean("result");
                    if (isaddtimetable){
                        line_ping_down.setVisibility(View.VISIBLE);
                    }else {
                        mButtonBuyCourse.setVisibility(View.VISIBLE);
                        mButtonBuyCourse.setText("加入课表");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
            }

            // On failure the add button is offered, as if the course weren't in the timetable.
            @Override
            public void onError(int error, String msg) {
                ToastUtils.showToast("当前网络质量不佳");
                mButtonBuyCourse.setVisibility(View.VISIBLE);
                mButtonBuyCourse.setText("加入课表");
            }
        });
    }
    /**
     * 判断是否购买
     *
     * @param productid
     */
    private void getIsBuy(int productid) {
        // Asks the server whether the course was bought (type 4). A purchase continues to the
        // timetable check; otherwise the bottom button becomes the purchase button.
        CsUtil.e("CourseVideoPlayerActivity  获取是否购买");
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIsBuy(ExampleApplication.sharedPreferences.readUserId(), productid, 4), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("CourseVideoPlayerActivity  获取是否购买成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A failed parse leaves isbuy as refreshView set it, and the tabs are still
                    // built below.
                    isbuy = jsonObject.getBoolean("result") ;
                    if (isbuy){
                        getIsAddTimeTable(productid);
                    }else {
                        mButtonBuyCourse.setVisibility(View.VISIBLE);
                        // The member text here doubles as state: onClick compares the button text
                        // with it to open BuyMemberActivity instead of BuyCourseActivity, so both
                        // strings must stay identical.
                        if (classtag == 3) {
                            tv_hint_let_the_end.setText("购买会员后观看全部课程");
                            mButtonBuyCourse.setText("购买会员后观看全部课程");
                            mButtonBuyCourse.setTextColor(getResources().getColor(R.color.recorder_bg_new));
                            mButtonBuyCourse.setBackground(getResources().getDrawable(R.mipmap.goumaihuiyuan_kecheng));
                        } else if (ismem.equals("0")) {
                            Spanny spanny = new Spanny("购买" + courseBean.getSellPrice() / 100 + "云币" + "/").append((courseBean.getClassPrice() / 100) + "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                            mButtonBuyCourse.setText(spanny);
                        } else {
                            if (memberSell) {
                                Spanny spannyMemberPrice  = new Spanny("会员价格" + courseBean.getMemberSellPrice()/ 100+ "云币" + "/"). append("原价"+courseBean.getClassPrice()/ 100+ "云币",new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                                mButtonBuyCourse.setText(spannyMemberPrice);
                                mButtonBuyCourse.setTextColor(getResources().getColor(R.color.tv_back3));
                                mButtonBuyCourse.setBackgroundResource(R.mipmap.jinse);
                            } else {
                                Spanny spanny = new Spanny("购买" + courseBean.getSellPrice()  / 100 + "云币" + "/").append(courseBean.getClassPrice() / 100 + "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                                mButtonBuyCourse.setText(spanny);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Tabs are built after the purchase state is known. If the catalogue adapter
                // already exists it is refreshed so locked and free chapters redraw.
                setTabLayoutOrViewPager();
                if (expAdapter != null) {
                    expAdapter.setBuy(isbuy);
                    expAdapter.setFree(isfree);
                    expAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFinished() {
              
            }
            @Override
            public void onError(int error, String msg) {
                // Mirrors the not-bought branch of onSuccess with isbuy left false, so a failed
                // check shows the purchase button rather than unlocking the course.
                CsUtil.e("CourseVideoPlayerActivity  获取是否购买失败");
                ToastUtils.showToast("数据获取失败");
                mButtonBuyCourse.setVisibility(View.VISIBLE);
                if (classtag == 3) {
                    tv_hint_let_the_end.setText("购买会员后观看全部课程");
                    mButtonBuyCourse.setText("购买会员后观看全部课程");
                    mButtonBuyCourse.setTextColor(getResources().getColor(R.color.recorder_bg_new));
                    mButtonBuyCourse.setBackground(getResources().getDrawable(R.mipmap.goumaihuiyuan_kecheng));
                } else if (ismem.equals("0")) {
                    Spanny spanny = new Spanny("购买" + courseBean.getSellPrice() / 100+ "云币"+ "/").append((courseBean.getClassPrice() / 100) + "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                    mButtonBuyCourse.setText(spanny);
                } else {
                    if (memberSell) {
                        Spanny spannyMemberPrice = new Spanny("会员价格"+ courseBean.getMemberSellPrice()/ 100+ "云币"+ "/"). append("原价" + courseBean.getClassPrice() / 100 + "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                        mButtonBuyCourse.setText(spannyMemberPrice);
                        mButtonBuyCourse.setTextColor(getResources().getColor(R.color.tv_back3));
                        mButtonBuyCourse.setBackgroundResource(R.mipmap.jinse);
                    } else {
                        Spanny spanny = new Spanny("购买" + courseBean.getSellPrice() / 100+ "云币"+ "/").append((courseBean.getClassPrice() / 100)+ "云币", new AbsoluteSizeSpan(13, true), new StrikethroughSpan());
                        mButtonBuyCourse.setText(spanny);
                    }

                }
                setTabLayoutOrViewPager();
                if (expAdapter != null) {
                    expAdapter.setBuy(isbuy);
                    expAdapter.setFree(isfree);
                    expAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 8 ：用户加入课表
     */
    private void getAddTimeTable(int productid) {
        // Adds the course to the timetable (type 1). Success hides the button, shows the comment
        // bar and broadcasts "action" naming this screen so other screens can refresh.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setAddOrDeleteTimeTable(ExampleApplication.sharedPreferences.readUserId(), productid+"", 1, true), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean b = jsonObject.getBoolean("result");
                    if (b){
                        //添加成功
                        isaddtimetable = true;
                        AddSuccessDialog dialog = new AddSuccessDialog(CourseVideoPlayerActivity.this);
                        dialog.show();
                        mButtonBuyCourse.setVisibility(View.GONE);
                        line_ping_down.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        intent.setAction("action");
                        intent.putExtra("data", "CourseVideoPlayerActivity");
                        sendBroadcast(intent);
                    }else {
                        ToastUtils.showToast("添加失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {
               
            }

            @Override
            public void onError(int error, String msg) {
                ToastUtils.showToast("当前网络质量不佳");
            }
        });
    }

    /**
     * waTime is in seconds, as parseTime returns. It is sent to the server under lastvedioid only
     * when above 0, with an empty callback, so failures are silent.
     */
    private void getAddStudyRecording(long waTime) {
        if (waTime>0) {
            OkUtil.getAsyn(InterfaceUrl.GetSaveWatchTime(ExampleApplication.sharedPreferences.readUserId(), lastvedioid, waTime, 0), null, new OkUtil.ResultCallback() {
                @Override
                public void onResponse(String result, int code, String message, String method, JSONObject object, JSONArray array) {
                }
                @Override
                public void onError(Request request, Exception e) {

                }
            });
        }
        // Updates the study time on every finished download whose URL equals courseurl or whose
        // folder equals classPath, and writes it back through DownloadManager, so the download
        // list shows progress even offline.
        List<DownloadTask> listfinish = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i = 0; i < listfinish.size(); i++) {
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) listfinish.get(i).progress.extra1;
            if (downLoadChildBean.getUrl().equals(courseurl)||downLoadChildBean.getFolderAddress().equals(classPath)){
                downLoadChildBean.setStudyTime(Utils.timeMinuteOrHour(waTime));
                listfinish.get(i).progress.extra1 = downLoadChildBean;
                DownloadManager.getInstance().update(listfinish.get(i).progress);
            }
        }
    }

    /*
    *
    点击事件
     *

    */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Locking hides all bars and sets isclick true, so unlocking later starts from the
            // hidden state. Unlocking shows the bars and restarts the 3-second auto-hide.
            case R.id.img_iskey:
                if (islock) {
                    islock = false;
                    isclick = false;
                    img_scal.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_play_control.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    img_iskey.setBackgroundResource(R.mipmap.sd_kai);

                    mDismissHandler.removeMessages(0);
                    mDismissHandler.sendEmptyMessageDelayed(0, 3000);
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
            case R.id.iv_next_video:
                // Previous and next work only online; a local file has no catalogue to step
                // through.
                if (TextUtils.isEmpty(classPath)){
                    setPlay(true,productgroupposition,productposition);
                }
                break;
            case R.id.iv_up_video:
                if (TextUtils.isEmpty(classPath)) {
                    setPlay(false, productgroupposition, productposition);
                }
                break;
            case R.id.iv_pause_video: //播放暂停
                // Starts the periodic watch-time report 20 s after the press. It is posted on
                // every press, whether it pauses or plays.
                handler.postDelayed(runnable,20000);
                isfirstPause = false;
                isbofang = true;
                if (courseType == 2) {
                    img_bofang.setVisibility(View.VISIBLE);
                } else {
                    img_bofang.setVisibility(View.GONE);
                }
                 if (mVideoView.isPlaying()) {//正在播放变暂停
                    mVideoView.pause();
                    iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
                } else {
                    // Before the first prepare, or after the video ended, the timer is restarted
                    // from progress 0 because onPrepared hasn't started one.
                    if (!isstart) {
                        sspos = 0;
                        cancleTimer(mTimer);
                        mTimer = new Timer();
                        mTimer.schedule(new CourseVideoPlayerActivity.JinduTimerTask(), 0, 1000);
                    }
                    mVideoView.start();
                    if (courseType == 2) {
                        img_bofang.setVisibility(View.VISIBLE);
                    } else {
                        img_bofang.setVisibility(View.GONE);
                        img_courseimg.setVisibility(View.GONE);
                    }
                    iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
                    // After starting, the controls auto-hide in 3 s; pausing keeps them shown.
                    if (mDismissHandler != null) {
                        mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                }

                break;
            case R.id.but_buycourse://购买
            // Both purchase screens use request code 1, which onActivityResult checks for the
            // "isbuy" result.
            if (classtag == 3) {//会员课程
                Intent intent = new Intent(this, BuyMemberActivity.class);
                intent.putExtra("memberprice", sellprice);
                intent.putExtra("memberid", memberid);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, BuyCourseActivity.class);
                intent.putExtra("courseId",courseId);
                intent.putExtra("type", "course");
                startActivityForResult(intent, 1);
            }
                break;
            case R.id.bt_bottom_course:
                // The button text picks the action: the add-to-timetable text adds the course, the
                // member text opens the membership screen, and any price text opens the course
                // purchase screen with ismem.
                if (mButtonBuyCourse.getText().toString().equals("加入课表")) {
                    getAddTimeTable(productid);
                } else {
                   if (mVideoView.isPlaying()){
                       mVideoView.pause();
                   }
                    if (mButtonBuyCourse.getText().toString().equals("购买会员后观看全部课程")){
                        tv_hint_let_the_end.setTextColor(getResources().getColor(R.color.recorder_bg_new));
                        Intent intent = new Intent(this, BuyMemberActivity.class);
                        intent.putExtra("memberprice", sellprice);
                        intent.putExtra("memberid", memberid);
                        startActivityForResult(intent, 1);
                    }else{
                        Intent intent = new Intent(this, BuyCourseActivity.class);
                        intent.putExtra("courseId",courseId);
                        intent.putExtra("type", "course");
                        intent.putExtra("ismem",ismem);
                        startActivityForResult(intent, 1);
                    }
                }

                break;
            case R.id.rl_all:
                // Same show and hide toggle as a single tap. While the buy panel is visible, the
                // play controls stay hidden and the top bar stays put so the purchase prompt keeps
                // its back button.
                if (!isseen){
                    if (isclick) {
                        isclick = false;
                        img_scal.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);
                        if (rl_buy_course.getVisibility() == View.GONE) {
                            rl_play_control.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.VISIBLE);
                        }
                        mDismissHandler.removeMessages(0);  // 停止定时器，
                        mDismissHandler.sendEmptyMessageDelayed(0, 3000);   //设置定时器
                    } else {
                        isclick = true;
                        img_scal.setVisibility(View.GONE);
                        if (rl_buy_course.getVisibility() == View.GONE) {
                            rl_top.setVisibility(View.GONE);
                        }
                        rl_play_control.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.pinglun_ll:
                break;
            case R.id.rl_send:
                String content = et_talk.getText().toString().trim();
                sendMessage(content);
                break;
            case R.id.iv_back: //退出
            // Online full screen goes back to portrait first; a local file always closes, because
            // it has no portrait layout of its own.
            if (isfull&&TextUtils.isEmpty(classPath)){
                 setVertical();
            }else{
                close();
            }
            break;
            case R.id.iv_full_screen:
                if (isfull) {
                    setVertical();
                } else {
                    setFull();
                }
                break;
            case R.id.iv_close:
                //收回键盘，然后把评论文件隐藏
                AppKeyBoardMgr.closeKeybord(et_talk, this);
                mPingLunALL.setVisibility(View.GONE);
                break;
            case R.id.te_selectall://全选 取消切换
                // isSelectAll true means the next press selects everything. The two text methods
                // flip the flag and the icon, so pressing again clears all marks.
                if (isSelectAll) {
                    setListCheckFalse(true);
                    setAllSelectTextViewText();
                } else {
                    setListCheckFalse(false);
                    setNoAllSelectTextViewText();
                }
                break;
            case R.id.te_save_ok://缓存选中的章节
                // Network type 4 downloads at once; any other type needs the user's download
                // permission. After queueing, the selection bar closes and both catalogue adapters
                // redraw the downloading state.
                if (CommonUtils.getNetWorkType(mContext)==4) {
                    showLoading();
                    getChooseListData();
                        if (listChoose != null && listChoose.size() > 0) {
                            addDownLoadList();
                        }
                        setBottomLineVisorGone(false);
                        closeDialog();
                }else{
                    if (ExampleApplication.sharedPreferences.getisAgreedownload()){
                        showLoading();
                        getChooseListData();
                        if (listChoose != null && listChoose.size() > 0) {
                            addDownLoadList();
                        }
                        setBottomLineVisorGone(false);
                        closeDialog();
                    }else{
                        ToastUtils.showToast("当前为移动网络，不允许下载，请在我的设置中允许下载。。。");
                    }
                }
                if (courseListAdapter!=null){
                    courseListAdapter.notifyDataSetChanged();
                }
                if (expAdapter!=null){
                    expAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_comments_video://评论详情
                // isPingLun is never set true here, so this always jumps to the comments page and
                // opens the input box.
                if (isPingLun) {
                    mPingLunALL.setVisibility(View.GONE);
                } else {
                    if (mViewPager.getCurrentItem()!=2){
                        mViewPager.setCurrentItem(2);
                    }
                      mPingLunALL.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.iv_share:
                // Shares only after the details have loaded. The target link is the description of
                // the "Setup:Domain:Course" entry in the saved share settings plus courseId;
                // without that entry no dialog appears.
                if (courseBean!=null) {
                    String share = ExampleApplication.sharedPreferences.getShare();
                    ShareBean shareBean = new ShareBean();
                    shareBean.setText(courseBean.getClassRecommend());
                    shareBean.setTitle(courseBean.getClassName());
                    shareBean.setImgUrl(courseBean.getClassCoverPic());
                    shareBean.setId(courseBean.getID());
                    shareBean.setType(0);
                    List<ShareUrlBean> shareUrlBeans = JSON.parseArray(share, ShareUrlBean.class);
                    if (shareUrlBeans!=null) {
                        for (int i=0;i<shareUrlBeans.size();i++) {
                            if (shareUrlBeans.get(i).getTKey().equals("Setup:Domain:Course")) {
                                shareBean.setTargetUrl(shareUrlBeans.get(i).getDescription() + courseId);
                                new ShareBottomDialog(this, shareBean);
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.ll_save_video:
                // Switches to the catalogue page and enters download-selection mode.
                mViewPager.setCurrentItem(1);
                setBottomLineVisorGone(true);
                break;
        }
    }

    /**
     * Clears the play check mark in every group so only the newly chosen chapter shows as playing.
     */
    private void resetList(List<ExpListGroupCourseBean> groupList) {
        for (int i=0;i<groupList.size();i++){
            List<ChildrenBean> childList = groupList.get(i).getChildren();
            for (int j=0;j<childList.size();j++){
                if (childList.get(j).isCheck()){
                    childList.get(j).setCheck(false);
                }
            }
        }
    }

    /**
     * Same for the flat list.
     */
    private void resetChildList(List<ChildrenBean> childList) {
        for (int j=0;j<childList.size();j++){
            ChildrenBean childrenBean = childList.get(j);
            if (childrenBean.isCheck()){
                childrenBean.setCheck(false);
            }
        }
    }
    /**
     * Finds the chapter the server flagged as last watched and offers to resume it. In the grouped
     * branch the break leaves only the inner loop, and the isShow guard keeps later matches from
     * opening another dialog.
     */
    public void setRecord() {
        if (isChapter){
            List<ExpListGroupCourseBean> groupList1 = groupList;
            if (groupList1.size()>0&&groupList1!=null){
                for (int i=0;i<groupList1.size();i++){
                    for (int j=0;j<groupList1.get(i).getChildren().size();j++){
                        if(groupList1.get(i).getChildren().get(j).isLast()){
                            groupIndex = i;
                            childIndex = j;
                            // watchTime is in seconds, so 125 is shown as "02:05" in the dialog.
                            showTimeDialog(timeParse(groupList1.get(i).getChildren().get(j).getWatchTime()*1000));
                            break;
                        }
                    }

                }
            }
        }else{
            List<ChildrenBean> listViewList = CourseVideoPlayerActivity.listViewList;
            if (listViewList.size()>0&&listViewList!=null){
                for (int i=0;i<listViewList.size();i++){
                    if(listViewList.get(i).isLast()){
                        groupIndex = 0;
                        childIndex = i;
                        showTimeDialog(timeParse(listViewList.get(i).getWatchTime()*1000));
                        break;
                    }
                }
            }
        }

    }
    /**
     * Shown at most once per activity because of isShow. Confirming resumes the flagged chapter;
     * cancelling just closes the dialog.
     */
    public void showTimeDialog(String time){
        if (!isShow) return;
        isShow = false;
        BaseTDialog setdialog= new BaseTDialog(mContext);
        setdialog.setTextTv("上次观看到"+time+"是否继续上次进度播放");
        final int chilid = childIndex;
        setdialog.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the watch-time report in 20 s, as the play button does.
                handler.postDelayed(runnable,20000);
                // -1 matches no chapter ID and isn't 0, so setPlayCourse takes its switching
                // branch, reloads the stream and seeks to the saved watchTime in onPrepared.
                lastvedioid = -1;
                isfirstPause = false;
                isbofang = true;
                if (courseType == 2) {
                    img_bofang.setVisibility(View.VISIBLE);
                } else {
                    img_bofang.setVisibility(View.GONE);
                }
                img_courseimg.setVisibility(View.GONE);
            iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
            if (mDismissHandler != null) {
                mDismissHandler.sendEmptyMessageDelayed(0, 3000);
            }
                // Moves the check mark from the current position to the flagged one and plays it.
                setPlayCourse(productgroupposition, productposition, groupIndex, childIndex);
                if (courseListAdapter != null) {
                    courseListAdapter.notifyDataSetChanged();
                }
                setdialog.dissmiss();
        }
        },"确定","#27a5df");
        setdialog.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setdialog.dissmiss();
            }
        },"取消","#666666");
        setdialog.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CsUtil.e("显示过");
            }
        });
        setdialog.setMissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CsUtil.e("消失了");
            }
        });
        setdialog.show();
    }
    /**
     * Steps one chapter forward or back. In the grouped list, stepping past either end of a
     * chapter moves to the first lesson of the next or previous group.
     */
    public void setPlay(boolean tag, int productgroupposition, int productposition) {
       int chidindex;
       if (tag){//下一课
           chidindex = productposition+1;
       }else{//上一课
           chidindex = productposition-1;
       }
       if (isChapter) {
           if (groupList.size()<1) return;
           List<ChildrenBean> childrenList = groupList.get(productgroupposition).getChildren();
           if (childrenList.size()<1) return;
           int a;
           int b = 0;
           // Example: at group 2, child 0, going back gives child index -1, so group 1 child 0
           // plays. At group 0 the target is -1 and the "no more" toast appears.
           if(chidindex<0){//当前播放的是第一课，切到上一章第一课
               a = productgroupposition - 1;
           }else{
               // Example: group 1 with 4 lessons at child 3 going forward gives index 4, which
               // isn't below 4, so group 2 child 0 plays if that group has lessons.
               if (chidindex<childrenList.size()){//播放同章下一课
                   a = productgroupposition;
                   b = chidindex;
               }else{
                   a = productgroupposition+1;
               }
           }
           if (a>=0&&a<groupList.size()){
               List<ChildrenBean> childrenList1 = groupList.get(a).getChildren();
               if (childrenList1.size()>0){
                   setPlayCourse(productgroupposition, productposition, a, b);
               }else {
                   ToastUtils.showToast("没有更多了");
               }
           }else{
               ToastUtils.showToast("没有更多了");
           }
       } else{
           // The flat list moves only within its bounds; past either end the toast appears.
           if (listViewList.size()<1) return;
           if (chidindex>=0&&chidindex<listViewList.size()){
               setPlayCourse(productgroupposition, productposition, 0, chidindex);
           }else {
               ToastUtils.showToast("没有更多了");
           }
       }
    }
    /*
    * 视频播放
    *
    * */
    public void setPlayCourse(int productgroupposition, int productposition, int productgroupNewPosition, int productpositionNew) {
       // Moves the check mark, redraws the right adapter and delegates to the bean version. The
       // old and new positions must be valid for the current list, or the get calls throw.
       if (isChapter){
           groupList.get(productgroupposition).getChildren().get(productposition).setCheck(false);
           groupList.get(productgroupNewPosition).getChildren().get(productpositionNew).setCheck(true);
           expAdapter.notifyDataSetChanged();
           setPlayCourse(groupList.get(productgroupNewPosition).getChildren().get(productpositionNew),productgroupNewPosition,productpositionNew);
       }else{
           listViewList.get(productposition).setCheck(false);
           listViewList.get(productpositionNew).setCheck(true);
           courseListAdapter.notifyDataSetChanged();
           setPlayCourse(listViewList.get(productpositionNew),productgroupNewPosition,productpositionNew);
       }

    }

    public void setPlayCourse(ChildrenBean childrenBean, int productgroupposition, int productposition) {
        // Watch time is reported for the chapter being left only when a real chapter was loaded,
        // the ID differs and playback had started. The time comes from the on-screen text, so it
        // is the last value the timer showed.
        if (lastvedioid > 0 && lastvedioid != childrenBean.getID() && isstart) {
            getAddStudyRecording(parseTime(te_currenttime.getText().toString()));
        }
        checkChildBean = childrenBean;
            // When playback isn't paused on purpose, the pause icon is shown ahead of the new
            // stream starting.
            if (!isfirstPause) {
                if (courseType == 2) {
                    img_bofang.setVisibility(View.VISIBLE);
                } else {
                    img_bofang.setVisibility(View.GONE);
                }
               iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
               isbofang = true;
            }
        courseurl = childrenBean.getUrl();
        // The chapter's trial length in seconds comes from getIsFree.
        shikantime = childrenBean.getIsFree();
        int PartDuration = childrenBean.getPartDuration();
        this.productposition = productposition;
        this.productgroupposition = productgroupposition;
        watchTime = childrenBean.getWatchTime();
        isDBHAVE = childrenBean.isDBHave();
        int id = childrenBean.getID();
        String str = timeParse(PartDuration*1000);
        te_duration.setText(str);
        int netWorkType = CommonUtils.getNetWorkType(this);
        // Example: max 100, watchTime 300 s, PartDuration 1,200 s gives progress 25, so the bar
        // shows the resume point before the stream is ready.
        long pos = sb_course_video.getMax() * watchTime / PartDuration;
        sb_course_video.setProgress((int) pos);
        String str1 = timeParse(watchTime*1000);
        te_currenttime.setText(str1);
        // A downloaded chapter whose file exists plays from that file without a trial; the player
        // is started and paused at once, so it sits ready.
        if (isDBHAVE) {
            String path =  getHavaDBAddress(courseurl);
            if (CommonUtils.initDownPath(path)){
                isHavesuccess = true;
                mVideoView.setVideoPath(path);
                mVideoView.start();
                mVideoView.pause();
                isCanPlay = true;
            }else{
                isHavesuccess = false;
                // Without a usable file, the chapter plays if the course is free or bought, or if
                // the trial covers the whole chapter (shikantime equals PartDuration).
                if (isfree||isbuy||shikantime==PartDuration) {
                    isCanPlay = true;
                }else{
                    isCanPlay = false;
                }
            }
        }else{
            isHavesuccess = false;
            if (isfree||isbuy||shikantime==PartDuration) {
                isCanPlay = true;
            }else{
                isCanPlay = false;
            }
        }
        // The first chapter loaded by this activity: it takes the stream only when no local file
        // was used, and network type 4 streams without asking.
        if (lastvedioid==0){//第一次看视频
            lastvedioid = id; //记录当前视频ID
            if (!isHavesuccess) {
                if (netWorkType == 4) {
                    startPlay(courseurl);
                } else {
                    if (ExampleApplication.sharedPreferences.getisAgreewatch()) {
                        startPlay(courseurl);
                    } else {
                        ToastUtils.showToast("请在“设置”中允许2g/3g/4g网络观看");
                        // On any other network type the user must allow it in settings; accepting
                        // opens UserSetActivity with tagset 1 and closes this screen.
                        BaseDialog setdialog = new BaseDialog(mContext);
                        setdialog.setTextTv("去“设置”中允许2g/3g/4g网络观看");
                        setdialog.setLeft(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setdialog.dissmiss();
                            }
                        }, "取消",0);
                        setdialog.setRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CourseVideoPlayerActivity.this, UserSetActivity.class);
                                intent.putExtra("tagset", 1);
                                startActivity(intent);
                                finish();
                                setdialog.dissmiss();
                            }
                        },"确定",0);
                        setdialog.show();
                    }
                }
            }
        }else {
            // Reselecting the same chapter ID does nothing. A new ID replaces the stream; the time
            // shown for the old one was reported at the top of this method.
            if (lastvedioid!=id) {
                lastvedioid = id;
                if (!isHavesuccess) {
                    //切换
                    mVideoView.stopPlayback();
                    if (netWorkType == 4) {
                        startPlay(courseurl);
                    } else {
                        if (ExampleApplication.sharedPreferences.getisAgreewatch()) {
                            startPlay(courseurl);
                        } else {
                            ToastUtils.showToast("请在“设置”中允许2g/3g/4g网络观看");
                            BaseDialog setdialog = new BaseDialog(mContext);
                            setdialog.setTextTv("去“设置”中允许2g/3g/4g网络观看");
                            setdialog.setLeft(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setdialog.dissmiss();
                                }
                            }, "取消",0);
                            setdialog.setRight(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CourseVideoPlayerActivity.this, UserSetActivity.class);
                                    intent.putExtra("tagset", 1);
                                    startActivity(intent);
                                    finish();
                                    setdialog.dissmiss();
                                }
                            },"确定",0);
                            setdialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the stream and starts it unless isfirstPause is set, or this is the very first call.
     * The first call only loads the chapter, so opening the course doesn't autoplay.
     */
    private void startPlay(String courseurl) {

            // Without a trial, a chapter the user can't play goes straight to the trial-ended
            // state instead of loading.
            if (shikantime <= 0) {//无试看时间
                if (isCanPlay) {
                    img_bofang.setVisibility(View.VISIBLE);
                    rl_buy_course.setVisibility(View.GONE);
                    mVideoView.setVideoPath(courseurl);
                    if (!isfirstPause) {
                        if (isfirst) {
                            isfirst = false;
                            return;
                        }
                        mVideoView.start();
                    }
                }else{
                    videoSeenover();
                }
            } else {//有试看时间
                // With a trial, the stream always loads; the limit is enforced later by the seek
                // bar listener as progress passes shikantime.
                img_bofang.setVisibility(View.VISIBLE);
                rl_buy_course.setVisibility(View.GONE);
                if (courseType==2) {
                    img_courseimg.setVisibility(View.VISIBLE);
                }else{
                    img_courseimg.setVisibility(View.GONE);
                }
                mVideoView.setVideoPath(courseurl);
                if (!isfirstPause) {
                    if (isfirst) {
                        isfirst = false;
                        return;
                    }
                    mVideoView.start();
                }
            }

    }

    /**
     * 7:评论接口
     *
     * @param content
     */
    private void sendMessage(String content) {
        // Posts the comment for this course. The server answers false when the user hasn't watched
        // enough, and a toast says so; either way the list reloads from page 1 and the input and
        // keyboard close.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", ExampleApplication.sharedPreferences.readUserId());
        params.put("classId", courseId);//课程id
        params.put("comment", content);//评论内容
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.AddComent(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean b = jsonObject.getBoolean("result");
                    if (b) {
                    } else {
                        ToastUtils.showToast("观看达到50%才能评论哦");
                    }
                    page = 1;
                    getPingLunList();
                    mPingLunALL.setVisibility(View.GONE);
                    et_talk.setText("");
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_talk.getWindowToken(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {
               
            }
            @Override
            public void onError(int error, String msg) {
            }
        });

    }

    /**
     * 单个item选择点击之后，全选的TextView 设置对应的字段
     *
     * @param isSelectAll 若isSelectAll==true表示全选为全勾选，false表示不是
     */
    public void onDataSelected(boolean isSelectAll) {
        // Called from the adapters when an item changes. Enabling selection shows the full count
        // of listViewList on the save button; disabling shows 0.
        if (isSelectAll) {
            setOkIsVisible(true);
            mTextViewAllSelect.setText("全选");
            this.isSelectAll = true;
            img_xuanze.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
            mTextViewAllSelectSave.setText("缓存(" + listViewList.size()+ ")");

        } else {
            img_xuanze.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
            setOkIsVisible(false);
            mTextViewAllSelect.setText("全选");
            this.isSelectAll = false;
            mTextViewAllSelectSave.setText("缓存(" + 0 + ")");
        }

    }
    /**
     * 是否可勾选
     */
    public void setOkIsVisible(boolean b) {
        // Selection boxes go to the grouped adapter when groups exist, otherwise to the flat one;
        // a missing adapter is skipped.
        if (groupList.size()>0){
            if (expAdapter!=null){
                expAdapter.setShow(b);
                expAdapter.notifyDataSetChanged();
            }
        }else{
            if (courseListAdapter!=null){
                courseListAdapter.setShow(b);
                courseListAdapter.notifyDataSetChanged();
            }
        }
     }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from both purchase screens. If they return without data the exception is
        // caught and nothing changes; the super and share calls still run.
        try {
            if (requestCode==1){
                // A successful purchase unlocks playback at once: it clears the trial state,
                // restores the controls, restarts the progress timer, unlocks the catalogue, adds
                // the course to the timetable and restarts the auto-hide.
                boolean a = data.getBooleanExtra("isbuy", false); //接收返回值
                if (a){
                    isbuy = true;
                    isCanPlay = true;
                    isstart = true;
                    isseen =false;
                    if (classtag!=2) {
                        img_bofang.setVisibility(View.VISIBLE);
                    }
                    rl_buy_course.setVisibility(View.GONE);
                    mButtonBuyCourse.setVisibility(View.GONE);
                    img_scal.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    rl_play_control.setVisibility(View.VISIBLE);
                    iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
                    // A chapter without a trial was never loaded by startPlay, so its stream is
                    // set here; a trial chapter already has its path.
                    if (shikantime <= 0) {//无试看时间
                        mVideoView.setVideoPath(courseurl);
                    }
                    cancleTimer(mTimer);
                    mTimer = new Timer();
                    mTimer.schedule(new CourseVideoPlayerActivity.JinduTimerTask(), 0, 1000);
                    setLookState(true);
                    getAddTimeTable(productid);
                    mDismissHandler.removeMessages(0);
                    mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Passed to the share library as well so share callbacks that return through this activity
        // complete.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//结果返回值

    }
/*
设置购买状态
 */
    public void setLookState(boolean b) {
        // Pushes the new purchase state into whichever catalogue adapters exist so locked chapters
        // redraw.
        this.isbuy = b;
        if (expAdapter != null) {
            expAdapter.setBuy(isbuy);
            expAdapter.notifyDataSetChanged();
        }
        if (courseListAdapter != null) {
            courseListAdapter.setBuy(isbuy);
            courseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Stops the player and the timer, then reports the last shown time if playback ever
        // started. Removing the runnable stops the periodic report from firing after the activity
        // is gone.
        super.onDestroy();
        mVideoView.pause();
        cancleTimer(mTimer);
        mVideoView.stopPlayback();
        // te_currenttime always holds timeParse output, so it parses back to seconds.
        long waTime = parseTime(te_currenttime.getText().toString());
        if (isstart) {
            getAddStudyRecording(waTime);
        }
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }

    /**
     * Returns total seconds from "mm:ss", for example "03:25" gives 3 * 60 + 25 = 205. Text
     * without a colon or with non-digits throws.
     */
    public long parseTime(String time) {
        long millsecond = 0;
        String[] str = time.split(":");
        int minute = Integer.parseInt(str[0]);
        int second = Integer.parseInt(str[1]);
        millsecond = minute * 60 + second;
        return millsecond;
    }

    /**
     * Builds the file path for a finished download with this URL: external storage, then its
     * folder, then its file name. If several match, the last one wins; with no match it returns
     * "", which fails the path check in setPlayCourse.
     */
    private String getHavaDBAddress(String url) {
        List<DownloadTask> listfinish = OkDownload.restore(DownloadManager.getInstance().getFinished());
        String path = "";
        for (int i = 0; i < listfinish.size(); i++) {
            DownLoadChildBean info = (DownLoadChildBean) listfinish.get(i).progress.extra1;
            if (info.getUrl().equals(url)){
                path = Environment.getExternalStorageDirectory().toString() + info.getFolderAddress() + info.getPlayName();
            }
        }
        return path;
    }

    /**
     * Posted with a 3-second delay whenever the controls are shown. It hides them and sets isclick
     * so the next tap shows them again.
     */
    public class mDissmisshandler extends Handler {
        WeakReference<CourseVideoPlayerActivity> mActivity;
        public mDissmisshandler(CourseVideoPlayerActivity cardCenterTransferActivity) {
            mActivity = new WeakReference<>(cardCenterTransferActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            isclick = true;
            // The top bar stays when the buy panel is visible, so the back button remains
            // reachable.
            if (rl_buy_course.getVisibility() == View.GONE) {
                rl_top.setVisibility(View.GONE);
            }
                 img_scal.setVisibility(View.GONE);
            rl_play_control.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);

        }
    }

    /**
     * Enters landscape full screen: it closes the keyboard and comment box, hides the timetable
     * and comment bars and leaves download-selection mode for online courses. The player and
     * img_bofang are sized to fill the screen.
     */
    private void setFull() {
        AppKeyBoardMgr.closeKeybord(et_talk,this);
        mPingLunALL.setVisibility(View.GONE);
        if (courseType==2) {
            img_courseimg_full.setVisibility(View.VISIBLE);
        } else {
            img_courseimg_full.setVisibility(View.GONE);
            img_courseimg.setVisibility(View.GONE);
            img_bofang.setVisibility(View.GONE);
        }
        img_iskey.setVisibility(View.VISIBLE);
        rl_allgetstory.setVisibility(View.VISIBLE);
        mButtonBuyCourse.setVisibility(View.GONE);
        line_ping_down.setVisibility(View.GONE);
        // A local file never enters selection mode, so it is left alone.
        if (classPath==null||classPath.equals("")) {
            setBottomLineVisorGone(false);
        }
        isfull = true;
        RelativeLayout.LayoutParams params1= null;
        if (classtag == 2) {
            params1 = (RelativeLayout.LayoutParams) img_courseimg_full.getLayoutParams();
        } else {
            if (courseType==2){
                params1 = (RelativeLayout.LayoutParams) img_courseimg_full.getLayoutParams();
            }else{
                params1 = (RelativeLayout.LayoutParams) img_courseimg_full.getLayoutParams();
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The same LayoutParams object, set to match parent, is given to both the player and
        // img_bofang, so they always share one size.
        params1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mVideoView.setLayoutParams(params1);
        img_bofang.setLayoutParams(params1);
        // Immersive sticky hides the system bars; a swipe shows them briefly without leaving full
        // screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );

    }

    /**
     * Returns to portrait: it restores the status bar, hides the gesture layer and lock, and
     * releases any lock. It shows either the comment bar or the timetable button and sizes the
     * player by the display height.
     */
    private void setVertical() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            ScreenUtils.setTranslucentStatus(this, true);
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
//      取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
//      需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#ffffff"));
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        img_courseimg_full.setVisibility(View.GONE);
        if (courseType==2) {
            img_courseimg.setVisibility(View.VISIBLE);
        } else {
            img_courseimg.setVisibility(View.GONE);
        }
        img_iskey.setVisibility(View.GONE);
        // Releasing the lock here means portrait never starts with the controls locked.
        if (islock) {
            islock = false;
            img_iskey.setBackgroundResource(R.mipmap.sd_kai);
        }
        rl_allgetstory.setVisibility(View.GONE);
        if (isaddtimetable){
            line_ping_down.setVisibility(View.VISIBLE);
            mButtonBuyCourse.setVisibility(View.GONE);
        }else{
            mButtonBuyCourse.setVisibility(View.VISIBLE);
            line_ping_down.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params1;
        if (classtag == 2) {
            params1 = img_courseimg.getLayoutParams ();
        } else {
            params1 = mVideoView.getLayoutParams ();
        }
        Display mDisplay = ((WindowManager) (getSystemService(WINDOW_SERVICE))).getDefaultDisplay();
        int height = mDisplay.getHeight();
        int width = mDisplay.getWidth();
        // Display heights up to 720 give a 450 px player, up to 1000 give 470, and from 1080 give
        // 630. Between 1001 and 1079 the size is left as it was. The width is set to the display
        // height value.
        if (height<=720){
            params1.height = 450;
            params1.width = height;
            mVideoView.setLayoutParams(params1);
            img_bofang.setLayoutParams(params1);
        }else if(height>=720&&height<=1000){
            params1.height = 470;
            params1.width = height;
            mVideoView.setLayoutParams(params1);
            img_bofang.setLayoutParams(params1);
        }else if(height>=1080){
            Log.i("xiaoqiang","1080==");
            params1.height = 630;
            params1.width = height;
            mVideoView.setLayoutParams(params1);
            img_bofang.setLayoutParams(params1);
        }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isfull = false;

    }

    /**
     * Called after everything has been marked: the next select-all press clears the marks.
     */
    public void setAllSelectTextViewText() {
        isSelectAll = false;
        img_xuanze.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
        mTextViewAllSelect.setText("全选");
    }

    /**
     * Called when a mark is removed: the next press selects everything again.
     */
    public void setNoAllSelectTextViewText() {
        isSelectAll = true;
        img_xuanze.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
        mTextViewAllSelect.setText("全选");
    }

    /**
     * @param isShow true显示 false隐藏
     */
    public void setBottomLineVisorGone(boolean isShow) {
        // Entering selection mode hides the tabs, expands all groups, shows the boxes and clears
        // old marks. Leaving it clears marks too, so no stale selection survives.
        this.isshow = isShow;
        if (isShow) {
            tabLayout.setVisibility(View.GONE);
            expListExpand();
            setOkIsVisible(true);
            showTop(true);
            setListCheckFalse(false);
            mTextViewAllSelect.setText("全选");
            img_xuanze.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
            isSelectAll = true;
            mLineBottomSave.setVisibility(View.VISIBLE);
            line_ping_down.setVisibility(View.GONE);
            bottomIsShow = true;
        } else {
            showTop(false);
            setOkIsVisible(false);
            setListCheckFalse(false);
           tabLayout.setVisibility(View.VISIBLE);
            mLineBottomSave.setVisibility(View.GONE);
            line_ping_down.setVisibility(View.VISIBLE);
            bottomIsShow = false;
        }
    }

    /*
    * 展开 ExpandableListView 的所有分组
    * */

    public void expListExpand() {
        // Works only after the catalogue page has been inflated; before that video is null and
        // nothing happens.
        if (video!=null) {
            ExpandableListView expandableListView = (ExpandableListView) video.findViewById(R.id.elv_course_directory);
            int groupCount = groupList.size();
            for (int i = 0; i < groupCount; i++) {
                if (!expandableListView.isGroupExpanded(i)) {
                    expandableListView.expandGroup(i);
                }
            }
        }
    }

    public void showTop(boolean isShow) {
       // Shows the selection header on the catalogue page; hiding it doesn't bring the tabs back,
       // which setBottomLineVisorGone does itself.
       if (video!=null) {
           RelativeLayout relative_top = (RelativeLayout) video.findViewById(R.id.relative_top);
            if (isShow) {
                tabLayout.setVisibility(View.GONE);
                relative_top.setVisibility(View.VISIBLE);
            } else {
                relative_top.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In full screen the back key is handled here and never reaches onKeyDown: a local file
        // closes and an online course returns to portrait.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN){
            if(isfull){
                if (classPath!=null&&!classPath.equals("")){
                    close();
                }else{
                    setVertical();
                }
                return false;}
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Result code 5 with the original intent tells the caller the player closed.
     */
    public void close() {
        if (null != mVideoView)
            mVideoView.pause();
        setResult(5, getIntent());
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back first leaves download-selection mode; only a second press closes the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mLineBottomSave.getVisibility()==View.VISIBLE){
                    setBottomLineVisorGone(false);
                }else {
                    close();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setPresenter() {

    }

    /*
    *
    * 隐藏评论输入框
    * */
    public void pinglunisshow(boolean b) {
        // The argument is ignored; the comment box is always hidden.
        mPingLunALL.setVisibility(View.GONE);
    }

    /**
     * Builds the three tabs over the pager; a later call rebuilds the pages with the current state.
     */
    private void setTabLayoutOrViewPager() {
        // The first call builds the adapter and links the tabs. Later calls rebuild every page
        // because getItemPosition returns POSITION_NONE, which repeats each page's network
        // requests.
        if (mViewPager.getAdapter() == null) {
            pagerAdapter = new CourseVideoAdapter();
            mViewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(mViewPager);
        } else {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /*
    * Tab和ViewPager的适配器
    * */
    public class CourseVideoAdapter extends PagerAdapter {
        /**
         * Each page's view is cached in a field (info, video, comment), so destroyItem removes the
         * view and instantiateItem adds the same view back after refreshing its data.
         */
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each instantiation re-runs the page setup, including its requests.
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
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild all three pages, which
            // is how refreshes such as the comments pull-down reload data.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    /**
     * 设置介绍的界面
     */
    public void setInfoView() {
        // Inflated once; later calls reuse the same view and reload teacher info, follow state and
        // the description pages into it.
        if (info == null) {
            info = LayoutInflater.from(this).inflate(R.layout.fragment_kecheng_introduce, null);
        }
        ImageView img_icon = (ImageView) info.findViewById(R.id.img_icon);
        RelativeLayout rl_arrow = (RelativeLayout) info.findViewById(R.id.rl_arrow);
        ImageView iv_arrow = (ImageView) info.findViewById(R.id.iv_arrow);
        WebView tv_introduce = (WebView) info.findViewById(R.id.tv_introduce);
        WebView wv_srl = (WebView) info.findViewById(R.id.wv_srl);
        ImageView teacher_icon = (ImageView) info.findViewById(R.id.teacher_icon);
        TextView teacher_name = (TextView) info.findViewById(R.id.teacher_name);
        TextView teacher_title = (TextView) info.findViewById(R.id.teacher_title);
        TextView tv_tag = (TextView) info.findViewById(R.id.tv_tag);
        WebView tv_kecheng_describ = (WebView) info.findViewById(R.id.tv_kecheng_describ);
        TextView te_attention = (TextView) info.findViewById(R.id.te_attention);
        rl_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                }
        });
        // The follow request toggles on the server. A true result means now followed and clears
        // the selected style; false means unfollowed and sets it.
        te_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkUtil.getAsyn(InterfaceUrl.GetFollowTeacher(ExampleApplication.sharedPreferences.readUserId(),classTeacherID), null, new OkUtil.ResultCallback() {//
                    @Override
                    public void onResponse(String result, int code, String message, String method, JSONObject object, JSONArray array) {
                        if (code==200){
                            boolean isFocus = object.optBoolean("result");
                            if (isFocus){
                                showToast("已关注");
                                te_attention.setSelected(false);
                                te_attention.setText("已关注");
                            }else{
                                showToast("已取消");
                                te_attention.setSelected(true);
                                te_attention.setText("关注导师");
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                });
            }
        });

        String classTypeUrl = "https://course.example/co_teacher/static/page.html?classTypeId=" + classtype;
        // JavaScript and DOM storage are enabled for the class-type page, and wide viewport with
        // overview mode fits it to the view.
        WebSettings webSettings = wv_srl.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //根据WebView控件大小来适应屏幕显示
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wv_srl.loadUrl(classTypeUrl);
        //获取导师信息
        showLoading();
        // Needs classTeacherID from the details, which is why the tabs are built only after
        // details and purchase checks.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTeacherDateById(classTeacherID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String jsonString = jsonObject.getJSONObject("result").toString();
                    ColumnClassBean columnClassBean = JSON.parseObject(jsonString, ColumnClassBean.class);
                    GlideDownLoadImage.getInstance().loadCircleImage(CourseVideoPlayerActivity.this,columnClassBean.getTeacherPic(), teacher_icon);
                    teacher_name.setText(columnClassBean.getTeacherName()+"");
                    teacher_title.setText(columnClassBean.getTitle()+"");
                    // Only teachers with enterprise ID 0 can be followed from here.
                    if (columnClassBean.getEnterpriseID()==0){
                        te_attention.setVisibility(View.VISIBLE);
                    }else{
                        te_attention.setVisibility(View.GONE);
                    }
                    // Types are joined as " #a#", so two types "a" and "b" become "#a# #b#" after
                    // trimming.
                    if (columnClassBean.getTeacherType()!=null&&columnClassBean.getTeacherType().size()>0){
                        String tag = "";
                        for (int i=0;i<columnClassBean.getTeacherType().size();i++){
                            String teaTypeName = columnClassBean.getTeacherType().get(i).getTypename();
                            String teaTypename222 = " #"+teaTypeName+"#";
                            tag += teaTypename222;
                        }
                        tv_tag.setText(tag.trim());
                    }
                    if (columnClassBean.getTeacherType()!=null&&columnClassBean.getTeacherType().size()!=0){
                        img_icon.setVisibility(View.VISIBLE);
                    }else{
                        img_icon.setVisibility(View.GONE);
                    }
                    tv_kecheng_describ.getSettings().setDefaultTextEncodingName("utf-8");
                    // The course description and the teacher description are HTML strings rendered
                    // with a null base URL.
                    tv_kecheng_describ.loadDataWithBaseURL(null, classDescription, "text/html", "UTF-8", null);
                    tv_introduce.getSettings().setDefaultTextEncodingName("utf-8");
                    tv_introduce.loadDataWithBaseURL(null, columnClassBean.getDescription(), "text/html", "UTF-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeDialog();

            }

            @Override
            public void onFinished() {
                closeDialog();
            }

            @Override
            public void onError(int error, String msg) {
               
            }
        });
        // Reset before the check so a stale state isn't shown while the request runs.
        te_attention.setSelected(false);
        OkUtil.getAsyn(InterfaceUrl.checkFowollTeacher(ExampleApplication.sharedPreferences.readUserId(), classTeacherID), null, new OkUtil.ResultCallback() {//
            @Override
            public void onResponse(String result, int code, String message, String method, JSONObject object, JSONArray array) {
                if (code == 200) {
                    boolean isFocus = object.optBoolean("result");
                    if (isFocus) {
                        te_attention.setText("已关注");
                        te_attention.setSelected(false);
                    } else {
                        te_attention.setText("关注导师");
                        te_attention.setSelected(true);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }
    /**
     * 获取课程目录的数据
     */
    public void setVideoListView() {
        // Inflated once. Each call clears groupList and refetches the chapters, then builds the
        // grouped or flat list from isChapter, marks downloaded chapters and wires the clicks.
        if (video == null) {
            video = LayoutInflater.from(this).inflate(R.layout.fragment_course_directory_layout, null);
        }
        RelativeLayout relative_top = (RelativeLayout) video.findViewById(R.id.relative_top);
        RelativeLayout r1Two = (RelativeLayout) video.findViewById(R.id.r1_two);
        ExpandableListView expandableListView = (ExpandableListView) video.findViewById(R.id.elv_course_directory);
        ListView listView = (ListView) video.findViewById(R.id.lv_course_directory);
        ImageView img_xia = (ImageView) video.findViewById(R.id.img_xia);
        img_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's down arrow leaves download-selection mode only when the selection
                // bar is showing.
                if (mLineBottomSave.getVisibility()==View.VISIBLE){
                    ((CourseVideoPlayerActivity)mContext).setBottomLineVisorGone(false);
                    relative_top.setVisibility(View.GONE);
                }
            }
        });
        CsUtil.e("CourseVideoPlayerActivity  获取视频目录列表组合");
        // Clearing before the request means groupList is empty while it runs, so methods that
        // branch on its size treat the course as flat until the response arrives.
        groupList.clear();
        //获取课程的目录数据
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseChapterById(courseId, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    CsUtil.e("CourseVideoPlayerActivity"+result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.getJSONArray("result");
                    String jsonString = array.toString();
                    if (isChapter) {
                        expandableListView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        groupList.clear();
                        groupList.addAll(JSON.parseArray(jsonString, ExpListGroupCourseBean.class));
                        // Downloaded and downloading marks are set from dbList and dbListing
                        // before the adapter draws.
                        CourseVideoPlayerActivity.this.judgeDBIsHave();
                        // The adapter is created once over the static groupList; later fetches
                        // refill that same list and only notify.
                        if (CourseVideoPlayerActivity.this.expAdapter == null) {
                            CourseVideoPlayerActivity.this.expAdapter = new ExpandCourseAdapter(mContext, CourseVideoPlayerActivity.groupList);
                            expandableListView.setAdapter(expAdapter);
                            expandableListView.setGroupIndicator(null);
                        }
                        expAdapter.setBuy(isbuy);
                        expAdapter.setFree(isfree);
                         expAdapter.setAddTimeTable(isaddtimetable);
                        expAdapter.notifyDataSetChanged();
                        // Returns true so the list doesn't also toggle the group.
                        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                boolean b = false;
                                if (mContext instanceof CourseVideoPlayerActivity) {
                                    CourseVideoPlayerActivity mainActivity = (CourseVideoPlayerActivity) mContext;
                                    b = mainActivity.bottomIsShow;//获取数据
                                }
                                ChildrenBean childrenBean = (ChildrenBean) expAdapter.getChild(groupPosition, childPosition);
                                if (b) {
                                    // In download mode a click toggles the download mark. Chapters
                                    // already downloaded or downloading can't be marked. markedCount
                                    // never drops below 0.
                                    if (childrenBean.isCheckSave()) {
                                        childrenBean.setCheckSave(false);
                                        if (!(childrenBean.isDBHave() || childrenBean.isDBHaveing())) {
                                            if (markedCount!=0){
                                            CourseVideoPlayerActivity.this.markedCount -= 1;
                                            }
                                            boolean is = CourseVideoPlayerActivity.this.checkListIsHaveIsCheck(false);
                                            if (is) {
                                                if (mContext instanceof CourseVideoPlayerActivity) {
                                                    CourseVideoPlayerActivity mainActivity = (CourseVideoPlayerActivity) mContext;
                                                    mainActivity.setNoAllSelectTextViewText();
                                                }
                                            }
                                        }
                                    } else {
                                        if (!(childrenBean.isDBHave() || childrenBean.isDBHaveing())) {
                                            childrenBean.setCheckSave(true);
                                            boolean is = CourseVideoPlayerActivity.this.checkListIsHaveIsCheck(true);
                                            if (is) {
                                                if (mContext instanceof CourseVideoPlayerActivity) {
                                                    CourseVideoPlayerActivity mainActivity = (CourseVideoPlayerActivity) mContext;
                                                    mainActivity.setAllSelectTextViewText();
                                                }
                                            }
                                            markedCount ++;
                                        }
                                    }

                                } else {
                                    // Outside selection mode, a click on another chapter clears
                                    // all play marks, marks this one and plays it; clicking the
                                    // playing chapter does nothing.
                                    if (checkChildBean==null||checkChildBean.getID()!=childrenBean.getID()){
                                        resetList(groupList);
                                        childrenBean.setCheck(true);
                                        setPlayCourse(childrenBean, groupPosition, childPosition);
                                    }
                                }
                                expAdapter.notifyDataSetChanged();
                                return true;
                            }
                        });

                    } else {
                        expandableListView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The flat list is rebuilt from a new parsed list each fetch, then matched
                        // with the download records.
                        listViewList = JSON.parseArray(jsonString, ChildrenBean.class);
                        CourseVideoPlayerActivity.this.judgeDBIsHaveList();
                        if (courseListAdapter == null) {
                            courseListAdapter = new CourseListAdapter(mContext, listViewList);
                            listView.setAdapter(courseListAdapter);
                        }
                        courseListAdapter.setBuy(isbuy);
                        courseListAdapter.setFree(isfree);
                        courseListAdapter.setAddTimeTable(isaddtimetable);
                        courseListAdapter.notifyDataSetChanged();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                boolean b = false;
                                if (mContext instanceof CourseVideoPlayerActivity) {
                                    CourseVideoPlayerActivity mainActivity = (CourseVideoPlayerActivity) mContext;
                                    b = mainActivity.bottomIsShow;//获取数据
                                }
                                ChildrenBean childrenBean = courseListAdapter.getItem(position);
                                // In selection mode a click toggles the download mark and updates
                                // num and the select-all text; otherwise the click plays the
                                // chapter.
                                if (b) {
                                    if (childrenBean.isCheckSave()) {
                                        childrenBean.setCheckSave(false);
                                        if (!(childrenBean.isDBHave() || childrenBean.isDBHaveing())) {
                                            if (num!=0){
                                             CourseVideoPlayerActivity.this.num -= 1;
                                            }
                                            boolean is = CourseVideoPlayerActivity.this.checkListIsHaveIsCheck(false);
                                            if (is) {
                                                if (mContext instanceof CourseVideoPlayerActivity) {
                                                    CourseVideoPlayerActivity mainActivity = (CourseVideoPlayerActivity) mContext;
                                                    mainActivity.setNoAllSelectTextViewText();
                                                }
                                            }
                                        }
                                    } else {
                                        childrenBean.setCheckSave(true);
                                        if (!(childrenBean.isDBHave() || childrenBean.isDBHaveing())) {
                                            CourseVideoPlayerActivity.this.num = CourseVideoPlayerActivity.this.num + 1;
                                            boolean is = CourseVideoPlayerActivity.this.checkListIsHaveIsCheck(true);
                                            if (is) {
                                                if (mContext instanceof CourseVideoPlayerActivity) {
                                                    CourseVideoPlayerActivity mainActivity = (CourseVideoPlayerActivity) mContext;
                                                    mainActivity.setAllSelectTextViewText();
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    if (checkChildBean == null||checkChildBean.getID()!=childrenBean.getID()){
                                        resetChildList(listViewList);
                                        childrenBean.setCheck(true);
                                        setPlayCourse(childrenBean, 0, position);
                                    }

                                }
                                courseListAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    // Only on entry is the first chapter selected and loaded; startPlay's isfirst
                    // check keeps it from starting.
                    if (isfirst) {

                        if (isChapter) {
                            String url = groupList.size() > 0 && groupList.get(0).getChildren().size() > 0 ? groupList.get(0).getChildren().get(0).getUrl() : null;
                            // A first chapter without a URL, including the text "null", is not
                            // loaded.
                            if (url != null && !url.equals("") && !url.equals("null")) {
                                groupList.get(0).getChildren().get(0).setCheck(true);
                                setPlayCourse(groupList.get(0).getChildren().get(0), 0, 0);
                            }
                        }else{
                            String url = listViewList.size() > 0 ? listViewList.get(0).getUrl() : null;
                            if (url != null && !url.equals("") && !url.equals("null")) {
                                listViewList.get(0).setCheck(true);
                                setPlayCourse(listViewList.get(0), 0, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Offers the resume dialog after each fetch, even a failed parse; isShow limits it
                // to one showing.
                setRecord();
            }
            @Override
            public void onFinished() {
                
            }
            @Override
            public void onError(int error, String msg) {
                CsUtil.e("CourseVideoPlayerActivity  获取视频目录列表组合失败");
            }
        });
    }

    /*
    * 获取已经下载完成的数据
    * */
    private void getDBCourseData() {
        // Keeps only finished downloads that belong to this course.
        List<DownloadTask> listfinish = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i = 0; i < listfinish.size(); i++) {
            DownLoadChildBean info = (DownLoadChildBean) listfinish.get(i).progress.extra1;
            if (info.getCourseId().equals(courseId)) {
                dbList.add(info);
            }
        }
    }
    /*
    * 获取正在缓存的数据
    * */
    private void getDBCourseDataING() {
        // Same for downloads still in progress.
        List<DownloadTask> listdownloading = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        for (int i = 0; i < listdownloading.size(); i++) {
            DownLoadChildBean info = (DownLoadChildBean) listdownloading.get(i).progress.extra1;
            if (info.getCourseId().equals(courseId)) {
                dbListing.add(info);
            }
        }
    }

    /*
    * 自定义目录列表 判断是否被缓存
    * */

    private void judgeDBIsHave() {
        // Only sets flags, never clears them, and compares full URLs, so a chapter matches only if
        // its URL is identical to the stored one.
        for (int i=0;i<groupList.size();i++){
            List<ChildrenBean> listbena = groupList.get(i).getChildren();
            for (int j=0;j<listbena.size();j++) {
                ChildrenBean childrenBean = listbena.get(j);
                for (int m=0;m<dbList.size();m++){
                    DownLoadChildBean downLoadChildBean = dbList.get(m);
                    if (childrenBean.getUrl().equals(downLoadChildBean.getUrl())){
                        childrenBean.setDBHave(true);
                    }
                }
                for (int n=0;n<dbListing.size();n++){
                    DownLoadChildBean downLoadChildBean = dbListing.get(n);
                    if (childrenBean.getUrl().equals(downLoadChildBean.getUrl())){
                        childrenBean.setDBHaveing(true);
                    }
                }
            }
        }
    }
    /*
    * 自定义目录列表 判断是否被缓存
    * */

    private void judgeDBIsHaveList() {
        // Same matching for the flat list.
        for (int j=0;j<listViewList.size();j++) {
            ChildrenBean childrenBean = listViewList.get(j);
            for (int m=0;m<dbList.size();m++){
                DownLoadChildBean downLoadChildBean = dbList.get(m);
                if (childrenBean.getUrl().equals(downLoadChildBean.getUrl())){
                    childrenBean.setDBHave(true);
                }
            }
            for (int n=0;n<dbListing.size();n++){
                DownLoadChildBean downLoadChildBean = dbListing.get(n);
                if (childrenBean.getUrl().equals(downLoadChildBean.getUrl())){
                    childrenBean.setDBHaveing(true);
                }
            }
        }

    }
    /*
    * 判断是否全部勾选
    * b true：判断是否已全部勾选
    * b false：判断是否已不再全部勾选
    * */
    private boolean checkListIsHaveIsCheck(boolean b) {
        // With b true it returns true when every eligible chapter (not downloaded or downloading)
        // is marked, and then stores that count in num. The grouped lists are used only when there
        // is more than one group; otherwise listViewList is used.
        int groupcount = 0;
        int groupcount2 = 0;
        if (b){//从不满状态到 满状态需要验证
            if (groupList.size()>1){
                for (int i=0;i<groupList.size();i++){
                    List<ChildrenBean> listbena = groupList.get(i).getChildren();
                    for (int j=0;j<listbena.size();j++) {
                        ChildrenBean childrenBean = listbena.get(j);
                        if (childrenBean.isCheckSave()&&!(childrenBean.isDBHave()||childrenBean.isDBHaveing())){
                            groupcount++;
                        }
                        if (!(childrenBean.isDBHave()||childrenBean.isDBHaveing())){
                            groupcount2++;
                        }
                    }
                }
            }else{
                for (int i=0;i<listViewList.size();i++) {
                    if (listViewList.get(i).isCheckSave()&&!(listViewList.get(i).isDBHave()||listViewList.get(i).isDBHaveing())) {
                        groupcount++;
                    }
                    if (!(listViewList.get(i).isDBHave()||listViewList.get(i).isDBHaveing())){
                        groupcount2++;
                    }
                }
            }

            // Example: 4 eligible chapters, all marked, gives 4 == 4, so true and num becomes 4;
            // with 3 marked it is false.
            if (groupcount==groupcount2){
                this.num = groupcount2;
                return true;
            }else{
                 return false;
            }

        }else{//保持满状态 向不满进行退变
            // With b false, groupcount only goes down while groupcount2 only goes up, so they are
            // equal only when both stay 0.
            if (groupList.size()>1){
                for (int i=0;i<groupList.size();i++){
                    List<ChildrenBean> listbena = groupList.get(i).getChildren();
                    for (int j=0;j<listbena.size();j++) {
                        ChildrenBean childrenBean = listbena.get(j);
                        if (!childrenBean.isCheckSave()&&!(childrenBean.isDBHave()||childrenBean.isDBHaveing())){
                            groupcount--;
                        }
                        if (!(childrenBean.isDBHave()||childrenBean.isDBHaveing())){
                            groupcount2++;
                        }
                    }
                }
            }else{
                for (int i=0;i<listViewList.size();i++) {
                    if (listViewList.get(i).isCheckSave()&&!(listViewList.get(i).isDBHave()||listViewList.get(i).isDBHaveing())) {
                        groupcount--;
                    }
                    if (!(listViewList.get(i).isDBHave()||listViewList.get(i).isDBHaveing())){
                        groupcount2++;
                    }
                }
            }

            // Example: 3 eligible chapters with one unmarked give -1 against 3, so true; false
            // comes only when no chapter is eligible.
            if (groupcount==groupcount2){
                return false;
            }else{
                 return true;
            }
        }
    }

    /**
     * 设置所有章节的缓存勾选状态
     **/
    public void setListCheckFalse(boolean b) {
        // Grouped data takes priority when groups exist; this touches every chapter, downloaded
        // ones included.
        if (groupList.size()>0) {
            for (int i=0;i<groupList.size();i++) {
                List<ChildrenBean> listbena = groupList.get(i).getChildren();
                for (int j=0;j<listbena.size();j++) {
                    ChildrenBean childrenBean = listbena.get(j);
                    childrenBean.setCheckSave(b);
                }
            }
            expAdapter.notifyDataSetChanged();
        }else{
            if (listViewList.size()>0) {
                for (int i=0;i<listViewList.size();i++) {
                    listViewList.get(i).setCheckSave(b);
                }
                if (courseListAdapter!=null){
                    courseListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
    获取需要下载的目录
    * */
    public void getChooseListData() {
        // Builds a download entry for each marked chapter; chapters not yet downloaded are flagged
        // as downloading at once, so the catalogue shows them so before the task reports.
        listChoose.clear();
        if (isChapter){
            for (int i=0;i<groupList.size();i++){
                for (int j=0;j<groupList.get(i).getChildren().size();j++){
                    ChildrenBean childrenBean = groupList.get(i).getChildren().get(j);
                    if (childrenBean.isCheckSave()) {
                        if (childrenBean.isDBHave()){
                        }else{
                            childrenBean.setDBHaveing(true);
                        }
                        DownLoadChildBean phoneData = new DownLoadChildBean();
                        phoneData.setChapter(true);
                        phoneData.setSectionId(groupList.get(i).getID()+"");
                        phoneData.setSectionName(groupList.get(i).getName());
                        phoneData.setName(childrenBean.getName());
                        String url = childrenBean.getUrl();
                        phoneData.setUrl(url);
                        // The file name is the URL part after the last "/", for example
                        // ".../v/abc.mp4" gives "abc.mp4".
                        String timeID = url.substring(url.lastIndexOf("/") + 1, url.length());
                        phoneData.setPlayName(timeID);
                        phoneData.setCheck(false);
                        // Grouped chapters go into a folder per user, course name plus ID, and
                        // section name. getHavaDBAddress and getAddStudyRecording rebuild or match
                        // paths from this folder, so the layout must stay in step.
                        phoneData.setFolderAddress("/shihua/download/" + ExampleApplication.sharedPreferences.readUserId() + "/" + courseBean.getClassName() + courseBean.getID() + "/" + phoneData.getSectionName() + "/" );
                        phoneData.setTotalTime(Utils.timeMinuteOrHour(childrenBean.getPartDuration()));
                        phoneData.setCourseMemory(Utils.unitConversion(childrenBean.getPartSize()));
                        phoneData.setStudyTime("0分钟");
                        phoneData.setCourseId(courseId);
                        listChoose.add(phoneData);
                    }
                }
            }
        }else{
            for (int j=0;j<listViewList.size();j++){
                ChildrenBean childrenBean = listViewList.get(j);
                if (childrenBean.isCheckSave()) {
                    if (childrenBean.isDBHave()){
                    }else{
                        childrenBean.setDBHaveing(true);
                    }
                    DownLoadChildBean phoneData = new DownLoadChildBean();
                    phoneData.setChapter(false);
                    phoneData.setSectionId("false");
                    phoneData.setSectionName("false");
                    phoneData.setName(childrenBean.getName());
                    String url = childrenBean.getUrl();
                    phoneData.setUrl(url);
                    String timeID = url.substring(url.lastIndexOf("/") + 1, url.length());
                    phoneData.setPlayName(timeID);
                    phoneData.setCheck(false);
                    // Flat chapters go into a folder per course without user or section; section
                    // ID and name are the text "false", which becomes their section key below.
                    phoneData.setFolderAddress("/shihua/download/" + courseBean.getClassName()+ courseBean.getID() + "/");
                    phoneData.setTotalTime(Utils.timeMinuteOrHour(childrenBean.getPartDuration()));
                    phoneData.setCourseMemory(Utils.unitConversion(childrenBean.getPartSize()));
                    phoneData.setStudyTime("0分钟");
                    phoneData.setCourseId(courseId);
                    listChoose.add(phoneData);
                }
            }
        }
    }

    /**
     * 添加数据到下载的列表
     */

    public void addDownLoadList() {
            // Inserts or updates the course record, then starts one OkDownload task per chosen
            // chapter and inserts or updates its section record. Needs courseBean, so it only runs
            // for online courses.
            CourseDBBean courseDBBean = new CourseDBBean();
            courseDBBean.setCourseDownState(2);
            courseDBBean.setCourseIntroduce(courseBean.getClassRecommend());
            courseDBBean.setCourseName(courseBean.getClassName());
            courseDBBean.setCourseId(courseId);
            courseDBBean.setCoursePic(courseBean.getClassCoverPic());
            courseDBBean.setCourseType(courseBean.getClassFormat());
            courseDBBean.setVipType(courseBean.getClassTag());
            courseDBBean.setIsChapter(isChapter);
            courseDBBean.setUserId(ExampleApplication.sharedPreferences.readUserId());
            // Lookup by courseId decides between insert and update, so each course has one record.
            CourseDBBean savedCourse = CourseDBGreenDaoManager.getInstance(mContext).queryListBeanInstent(courseId);
            if (savedCourse == null) {
                CourseDBGreenDaoManager.getInstance(mContext).insertUser(courseDBBean);
            } else {//查询：id
                courseDBBean.setID(savedCourse.getID());//设置需要跟新的相同表的id
                CourseDBGreenDaoManager.getInstance(mContext).updateUser(courseDBBean);
            }
            for (int i = 0; i < listChoose.size(); i++) {
                //设置文件的保存的根目录
                OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + listChoose.get(i).getFolderAddress());
                GetRequest<String> request = OkGo.<String>get(listChoose.get(i).getUrl()).headers("aaa", "111").params("bbb", "222");
                // The URL is the task tag, and extra1 carries the DownLoadChildBean that the
                // lookups in this class cast back from progress.extra1.
                OkDownload.request(listChoose.get(i).getUrl(), request)
                .priority(listChoose.get(i).priority)
                .extra1(listChoose.get(i))
                .save()
                .register(new LogDownloadListener(mContext))
                .start();
                CourseSectionDBBean courseSectionDBBean = new CourseSectionDBBean();
                courseSectionDBBean.setSectionName(listChoose.get(i).getSectionName());
                courseSectionDBBean.setCourseId(listChoose.get(i).getCourseId());
                courseSectionDBBean.setSectionId(listChoose.get(i).getSectionId());
                // Sections are looked up by course and section ID, so several chapters of one
                // section share one record.
                CourseSectionDBBean savedSection = CourseSectionDBGreenDaoManager.getInstance(mContext).queryListBeanInstent(courseId, listChoose.get(i).getSectionId());
                if (savedSection == null) {
                    CourseSectionDBGreenDaoManager.getInstance(mContext).insertUser(courseSectionDBBean);
                } else {//查询：id
                    courseSectionDBBean.setID(savedSection.getID());//设置需要跟新的相同表的id
                    CourseSectionDBGreenDaoManager.getInstance(mContext).updateUser(courseSectionDBBean);
                }
            }

          ToastUtils.showToast("已加入下载列表");

    }

    /**
     * 初始化评论
     */

    public void setCommentView() {
        // The list view and header are created once; the header is added when the adapter is first
        // made, since a list header must be in place before the adapter is set.
        if (comment == null) {
            comment = LayoutInflater.from(this).inflate(R.layout.fragment_kecheng_comment, null);
            mListview = (PullToRefreshListView) comment.findViewById(R.id.lv_listview);
            mListview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPingLunALL!=null) {
                        mPingLunALL.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (header == null) {
            header = View.inflate(this, R.layout.header_kecheng_comment, null);
            mQinglunNum = (TextView) header.findViewById(R.id.tv_pingjia);
            LinearLayout linear_comment = (LinearLayout) comment.findViewById(R.id.linear_comment);
            linear_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPingLunALL!=null) {
                        mPingLunALL.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (commentDetailAdpter==null) {
            mListview.getRefreshableView().addHeaderView(header);
            commentDetailAdpter = new CommentDetailAdpter(keChengCommentBeenList, this);
            mListview.setAdapter(commentDetailAdpter);
        }else{
            commentDetailAdpter.notifyDataSetChanged();
        }
            ScrowUtil.listViewConfig(mListview);

        // Pull-down rebuilds all pages through the pager adapter, which calls this method again
        // and reloads page 1; pull-up fetches the next page.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                pagerAdapter.notifyDataSetChanged();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                page++;
                getPingLunList();
            }
        });

        // The total comment count fills the header title.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCommentNum(courseId), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int totalnum = jsonObject.getInt("result");
                    mQinglunNum.setText("评价详情（" + totalnum + "评价）");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(int error, String msg) {

            }
        });
        // Each page build starts the comments again from page 1.
        page = 1;
        getPingLunList();
    }

    /**
     * 获取评论列表
     */
    private void getPingLunList() {
        // Fetches 10 comments per page. Page 1 replaces the list and later pages append; the
        // refresh spinner stops on any response or error.
        CsUtil.e("CommentFragment  获取视频评论列表");
        OkUtil.getAsyn(InterfaceUrl.getComment(courseId, page, 10), null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String result, int code, String message, String method, JSONObject object, JSONArray array) {
                // Called first so the pull-to-refresh indicator stops even when the code isn't
                // 200.
                mListview.onRefreshComplete();
                if (code == 200) {
                    if (page ==1) {
                        keChengCommentBeenList.clear();
                    }
                    JSONArray jsonArray = object.optJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        KeChengCommentBean keChengCommentBean = new KeChengCommentBean();
                        keChengCommentBean.setCommentContent(jsonObject.optString("CommentContent"));
                        keChengCommentBean.setCreatedOn(jsonObject.optLong("CreatedOn"));
                        keChengCommentBean.setUserID(jsonObject.optInt("UserID"));
                        keChengCommentBean.setUserName(jsonObject.optString("UserName"));
                        keChengCommentBean.setUserPic(jsonObject.optString("UserPic"));
                        keChengCommentBean.setReplyContent(jsonObject.optString("ReplyContent"));
                        keChengCommentBeenList.add(keChengCommentBean);
                    }
                    commentDetailAdpter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(Request request, Exception e) {
                mListview.onRefreshComplete();
            }
        });
    }

    /**
     * Created on the main thread, so the report runnable runs there and can read the on-screen
     * time.
     */
    Handler handler = new Handler();
    /**
     * Reports the displayed time every 2 s once started, whether or not the video is playing.
     * onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String time = te_currenttime.getText().toString();
            long current = parseTime(time) ;
            getAddStudyRecording(current);
            handler.postDelayed(this,2000);
        }
    };
}
