/*
 * Plays a course video, either from a local file whose path arrives in the intent or, online, from
 * lessons picked in a directory fragment after the course details are fetched. setPlayCourse takes
 * each chosen lesson. It checks download records and the course and purchase flags, then plays a
 * local file, streams the URL or stops through videoSeenover. A one-second Timer posts to
 * myHandler, which moves the seek bar and clock, and the seek bar listener stops restricted
 * playback once the position passes shikantime seconds. The elapsed time shown on screen is
 * reported as study time when the lesson changes and when the activity is destroyed.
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
import com.zenlador.main.activity.configure.ConstantManager;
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
import com.zenlador.main.activity.utils.LogUtils;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.utils.keyboard.AppKeyBoardMgr;
import com.zenlador.main.activity.widget.dialog.LoadingDialogAnim;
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
 * Handles the directory fragment's selection callback in onDataSelected and the gesture layout's
 * callbacks in the on...Gesture methods; initView registers this activity as the listener of
 * rl_allgetstory.
 */
public class QiyeCourseVideoPlayerActivity extends BaseActivity implements QiyeDirectoryFragment.onDataIsAllSelectedListener, VideoGestureRelativeLayout.VideoGestureListener{

    private ViewPager mViewPager;
    private TabLayout tabLayout;

    /**
     * Built by setTabLayoutOrViewPager in the order directory, introduction, comments; sendMessage
     * casts index 2 to CommentFragment, so that order must hold.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Created only in setTabLayoutOrViewPager, which in this class runs only on the online path,
     * so every use below sits behind a check that path is empty or a control that exists only
     * online.
     */
    private QiyeDirectoryFragment directoryFragment;

    private List<String> title = new ArrayList<>();

    private String courseId;
    /**
     * Lesson part id read from the extras under "partId"; it is public, so other classes can read
     * it.
     */
    public int partid;
    private String sectionName;
    /**
     * A non-empty path means offline playback of that local file; many branches below test it to
     * skip directory navigation, the network fetch and the return to portrait.
     */
    private String path;
    /**
     * URL matched against download records so that a missing offline file's download task can be
     * removed.
     */
    private String dbUrl;
    /**
     * Passed unchanged to the directory fragment under "seeCount"; defaults to 0 when the extra is
     * absent.
     */
    private int seeCount;
    private boolean isChapter;
    private boolean isfree;

    //点播  三个view
    private RelativeLayout mSendRL;   //发送按钮Bottom
    private EditText mTalkEd;       //弹出的 评论 编辑框
    private LinearLayout mPingLunALL;    //编辑框  发送按钮 整体
    private ImageView mclosePingLun;    //关闭评论

    private TextView mTextViewAllSelect;  //全选和取消全选
    private LinearLayout mLineBottomSave;   //缓存课程 底部布局
    private boolean isPingLun = false;
    /**
     * True means the next tap on mTextViewAllSelect selects everything; setAllSelectTextViewText,
     * setNoAllSelectTextViewText, onDataSelected and setBottomLineVisorGone keep it in step with
     * the label.
     */
    private boolean isSelectAll = true;

    //课程的 相关信息
    private int productid;
    private int classPrice;
    private String classpic;
    private String classDescription;
    private CourseBean courseBean;
    private int classTeacherID;
    /**
     * Read from the fetched course; a value of 2 makes the cover image show over the player and
     * makes setVertical resize the cover's layout params instead of the video's.
     */
    private int classtag;          //直播  点播  标识  2> 直播
    private boolean isNet = false;
    /**
     * Public mirror of whether the cache bar is visible, set only by setBottomLineVisorGone.
     */
    public boolean bottomIsShow = false;

    //播放器布局
    private TextView te_currenttime;
    private SeekBar sb_course_video;
    private TextView te_duration;
    private IjkVideoView mVideoView;
    private ImageView img_scal;
    private ImageView img_iskey;
    private RelativeLayout rl_all;
    private RelativeLayout rl_top;
    private RelativeLayout rl_play_control;
    private RelativeLayout rl_bottom;
    private VideoGestureRelativeLayout rl_allgetstory;
    private ShowChangeLayout rl_getstory;
    private ImageView iv_pause_video;
    private ImageView iv_up_video;
    private ImageView iv_next_video;
    private ImageView  myfullscreen;
    private Context mContext = this;
    /**
     * True between setFull and setVertical; back handling, completion and the end of restricted
     * playback use it to decide whether to return to portrait first.
     */
    private boolean isfull = false;
    /**
     * True while the overlays are hidden, so the next tap shows them; the tap handlers, lock
     * toggle and mDissmisshandler flip it.
     */
    private boolean isclick = true;
    /**
     * Set when a video is prepared and cleared on completion; it decides whether elapsed time is
     * reported and whether the pause button must start a new progress timer.
     */
    private boolean isstart = false;
    private Timer mTimer;
    private TextView te_course_title;
    private ProgressBar progress_course;
    private ImageView mshareImageView;
    private ImageView mBack, img_bofang;
    private ImageView img_courseimg;
    private boolean isCanPlay = false;   //判断课程是否有权限播放
    public boolean ischecksame = false;
    /**
     * Per-lesson limit in seconds, taken from the lesson's getIsFree value; it is multiplied by
     * 1000 to compare with millisecond positions, and in startPlay a value of 0 or less means the
     * video loads only if isCanPlay is already true.
     */
    private int shikantime;
    /**
     * Measured once in initView while in portrait; setFull swaps them to size the landscape
     * player.
     */
    int screenWidth, screenHeigh;

    /**
     * Last state passed to setBottomLineVisorGone, so setVertical can restore the cache bar as it
     * was before fullscreen.
     */
    private boolean isshow;

    /**
     * Group index of the lesson now playing; flat-list navigation always passes 0 here.
     */
    private int productgroupposition;
    /**
     * Child index within the group, or the index in the flat list, of the lesson now playing;
     * previous and next navigation step from it.
     */
    private int productposition;

    /**
     * Starts as the intent's purchase flag and becomes true after a purchase result, making every
     * lesson playable in setPlayCourse.
     */
    private boolean isbuy;
    private boolean isaddtimetable;
    /**
     * URL of the selected lesson; getAddStudyRecording matches it against finished downloads, and
     * onActivityResult reloads it after a purchase.
     */
    private String courseurl;

    //点播课程的三个布局方式   底部三个  的View   //评论  编辑框底部
    private LinearLayout mCommentLL; //toolBar  评论  按钮
    private LinearLayout mLineSaveCourse;  //toolBar 的 缓存按钮

    //上面横屏的唯一参数
    private String courseImage;
    /**
     * Intent value; 2 makes the offline path show courseImage over the player and makes setFull
     * resize the cover image's params.
     */
    private int courseType;//为2的时候是直播的课
    /**
     * Intent purchase flag; it controls whether the bottom progress bar and play controls appear
     * on tap and whether rl_top is ever hidden.
     */
    private boolean isReadBuy ;
    /**
     * While true, gestures do nothing and taps only toggle the lock icon; videoover and
     * setVertical clear it.
     */
    private boolean islock = false;
    /**
     * Set by videoSeenover and cleared by onPrepared or a purchase; while true, taps on the player
     * area leave the overlays as they are.
     */
    private boolean isseen;
    /**
     * Toggled by taps while locked to show or hide only the lock icon.
     */
    private boolean lockshow;
    LinearLayout line_ping_down;

    private boolean isHavesuccess = false;

    /**
     * ID of the lesson whose time will be reported next; 0 means nothing has been chosen yet,
     * which setPlayCourse treats as the first selection.
     */
    private int lastvedioid;


    /**
     * Seek bar position from the last progress update, reset to 0 when the pause button restarts a
     * finished video.
     */
    private int sspos = 0;
    /**
     * Receives the Timer's messages on the main thread and updates the seek bar and clock; the
     * WeakReference keeps the handler from holding the activity strongly.
     */
    private myHandler handleProgress=new myHandler(this);
    /**
     * Hides the overlays 3 seconds after they are shown; callers remove pending message 0 first so
     * that only the latest show starts the countdown.
     */
    private mDissmisshandler mDismissHandler = new mDissmisshandler(this);

    /**
     * Auto-hide handler: the message contents are ignored, and every message hides the scale icon,
     * play controls and bottom bar.
     */
    public class mDissmisshandler extends Handler {
        WeakReference<QiyeCourseVideoPlayerActivity> mActivity;

        public mDissmisshandler(QiyeCourseVideoPlayerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Resetting isclick makes the next tap show the overlays again instead of hiding them
            // twice.
            isclick=true;
            // The top bar is hidden only for purchased courses, so without a purchase it stays
            // visible for back and share.
            if (isReadBuy){
                rl_top.setVisibility(View.GONE);
            }
            img_scal.setVisibility(View.GONE);
            rl_play_control.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
        }
    }
           //seekbar监听事件
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
    int progress_meidia;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i("pro",progress+"");
            // Converts the bar position to milliseconds, for example a 600000 ms video with max
            // 100 at progress 25 gives 150000 ms.
            progress_meidia=(mVideoView.getDuration()*progress)/seekBar.getMax();

            // This also fires when myHandler sets progress each second, not only on drags, so
            // during normal play it ends restricted playback once the position passes
            // shikantime*1000, for example past 60000 ms when shikantime is 60.
            if (!isCanPlay){   //当前观看时间  不可播放
                if (shikantime>0){     //判断试看的时间
                    if (shikantime*1000 < progress_meidia){
                        videoSeenover();
                    }
                }else{    //试看时间为0   直接结束试看
                    videoSeenover();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("seekto",progress_meidia+"");
                 // Seeking happens only when the finger lifts, so dragging does not reposition the
                 // video on every step.
                 if (isCanPlay){   //可以播放
                     mVideoView.seekTo(progress_meidia);
                     mVideoView.start();
                 }else{   //不可以播放
                     // A restricted user may seek only inside the allowed window; a release beyond
                     // it ends playback instead of seeking.
                     if (progress_meidia < shikantime*1000){    //小于试看时间 播放
                     mVideoView.seekTo(progress_meidia);
                     mVideoView.start();
                      }else{
                         videoSeenover();    //超过试看时间
                     }

                 }

        }
    }

    //继承计时器Timter 并重写其抽象方法run()
    class JinduTimerTask extends TimerTask {
        @Override
        public void run() {
            // Skips updates while the user holds the seek bar so the thumb does not jump away from
            // the finger during a drag.
            if (mVideoView != null  &&  mVideoView.isPlaying()  &&  !sb_course_video.isPressed() ) {
                handleProgress.sendEmptyMessage(0);// 发送消息
            }
        }
    }

    /**
     * Resume point in seconds, copied from the selected lesson in setPlayCourse; onPrepared seeks
     * to it times 1000.
     */
    int watchTime;
    //更新  播放器的  进度条  时间
    public class  myHandler extends Handler{
        WeakReference<QiyeCourseVideoPlayerActivity> mActivity;

        public myHandler(QiyeCourseVideoPlayerActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            final QiyeCourseVideoPlayerActivity courseVideoPlayerActivity = mActivity.get();
            if (courseVideoPlayerActivity!=null){
                int currentPosition = mVideoView.getCurrentPosition();
                int duration = mVideoView.getDuration();
                // Skips the update until the player reports a positive duration, which also avoids
                // dividing by zero.
                if (duration > 0) {
                    // Scales the position to the bar, for example max 100, position 150000 and
                    // duration 600000 give 25.
                    long pos = sb_course_video.getMax() * currentPosition / duration;
                    sspos= (int) pos;
                    sb_course_video.setProgress((int) pos);
                    Log.i("pos", (int) pos+"");
                    // This label is the source of the study time later read back by parseTime in
                    // setPlayCourse and onDestroy.
                    String currention = timeParse(currentPosition);  //   当前 时间
                    te_currenttime.setText(currention);
                }
            }
        }
    }
    //时间换算
    public String timeParse(long duration) {
        String time = "" ;
        long minute = duration / 60000 ;
        long seconds = duration % 60000 ;
        // Leftover milliseconds are rounded to whole seconds, for example 25400 becomes 25.
        long second = Math. round((float) seconds/1000) ;
        if( minute < 10 ){
            time += "0" ;
        }
        time += minute+ ":" ;
        if ( second < 10 ){
            time += "0" ;
        }
        time += second ;
        return  time ;
    }
    /**
     * Turns the mm:ss label back into total seconds, for example "03:25" gives 3*60+25 = 205; it
     * expects exactly that colon form with numeric parts.
     */
    public long parseTime(String time) {
        String parts[]  =  time.split(":");
        int min=Integer.parseInt(parts[0]);
        int sec=Integer.parseInt(parts[1]);
        return min*60+sec;
    }


    /**
     * Layout resource the base activity inflates for this screen.
     */
    public int bindLayout(){
        return R.layout.activity_qiye_course_video_player;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super. onCreate(savedInstanceState) ;
        // Asks the base activity to show only the status bar for this screen.
        setOnlyShowStatusBar(true); //是否只显示状态栏
    }

    @Override
    public void initView(View view) {

        // Runs first because isbuy, path and courseType from the extras are read later in this
        // method and in initDataAfter.
        getIntentData();
        // Asks for storage write access at startup; the result only sets isOkSDPression, which the
        // cache save button checks.
        requestPermisson();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上开启沉浸式
            ScreenUtils.setTranslucentStatus(QiyeCourseVideoPlayerActivity.this, true);
        }

        // On Lollipop and later, the translucent flag set just above is cleared again and replaced
        // by a transparent status bar colour with layout drawn beneath it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        //竖屏左上角 缩放按钮
        img_scal= (ImageView) findViewById(R.id.img_scal);
        line_ping_down= (LinearLayout) findViewById(R.id.line_ping_down);
        rl_all= (RelativeLayout) findViewById(R.id.rl_all);
        rl_allgetstory= (VideoGestureRelativeLayout) findViewById(R.id.rl_allgetstory);
        rl_getstory= (ShowChangeLayout) findViewById(R.id.rl_getstory);
        // Routes volume, seek, tap and down gestures from this layout to the callbacks below.
        rl_allgetstory.setVideoGestureListener(this);
        rl_top= (RelativeLayout) findViewById(R.id.rl_top);
        mshareImageView= (ImageView) findViewById(R.id.iv_share);
        mBack= (ImageView) findViewById(R.id.iv_back);
        //中间的暂停键
        rl_play_control= (RelativeLayout) findViewById(R.id.rl_play_control);
        iv_up_video= (ImageView) findViewById(R.id.iv_up_video);
        iv_pause_video= (ImageView) findViewById(R.id.iv_pause_video);
        iv_next_video= (ImageView) findViewById(R.id.iv_next_video);
        //底部进度条
        rl_bottom= (RelativeLayout) findViewById(R.id.rl_bottom);
        te_currenttime= (TextView) findViewById(R.id.te_currenttime);

        sb_course_video= (SeekBar) findViewById(R.id.sb_course_video);
        // A new listener object is created here, so its progress_meidia value lives only inside
        // that listener.
        sb_course_video.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        te_duration= (TextView) findViewById(R.id.te_duration);
        img_courseimg= (ImageView) findViewById(R.id.img_courseimg);
        mVideoView= (IjkVideoView) findViewById(R.id.ijk_video_course);
        img_iskey= (ImageView) findViewById(R.id.img_iskey);
        mCommentLL= (LinearLayout) findViewById(R.id.ll_comments_video);
        mPingLunALL = (LinearLayout) findViewById(R.id.pinglun_ll);
        myfullscreen= (ImageView) findViewById(R.id.iv_full_screen);
        mclosePingLun= (ImageView) findViewById(R.id.iv_close);
        te_course_title= (TextView) findViewById(R.id.te_course_title);
        progress_course= (ProgressBar) findViewById(R.id.progress_course);//加载条
        img_bofang= (ImageView) findViewById(R.id.img_bofang);
        //评论输入的 编辑框  发送
        mSendRL   = (RelativeLayout) findViewById(R.id.rl_send);
        mTalkEd = (EditText) findViewById(R.id.et_talk);

        // All these views share widgetClick through the base activity's click handling, which
        // switches on the view id.
        img_iskey.setOnClickListener(this);
        iv_up_video.setOnClickListener(this);
        iv_pause_video.setOnClickListener(this);
        iv_next_video.setOnClickListener(this);

        rl_all.setOnClickListener(this);
        mSendRL.setOnClickListener(this);
        mclosePingLun.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mshareImageView.setOnClickListener(this);
        mPingLunALL.setOnClickListener(this);
        mCommentLL.setOnClickListener(this);

        myfullscreen.setOnClickListener(this);
        mLineSaveCourse = (LinearLayout) findViewById(R.id.ll_save_video);
        mLineSaveCourse.setOnClickListener(this);
        mLineBottomSave = (LinearLayout) findViewById(R.id.line_bottom);
        mTextViewAllSelect = (TextView) findViewById(R.id.te_selectall);
        mTextViewAllSelect.setOnClickListener(this);

        TextView mTextViewAllSelectSave= (TextView) findViewById(R.id.te_save_ok);   //保存按钮
        mTextViewAllSelectSave.setOnClickListener(this);


        tabLayout = (TabLayout) findViewById(R.id.tl_course_video_title);
        mViewPager = (ViewPager) findViewById(R.id.vp_course_video);
        // Keeps the directory, introduction and comment pages alive when switching tabs, so their
        // state and the directoryFragment reference stay valid.
        mViewPager.setOffscreenPageLimit(3);
        // Installs the error, prepared and completion listeners before any setVideoPath call in
        // initDataAfter or setPlayCourse.
        setVideoView();//播放器事件监听
        // Captures the portrait size now, before any rotation, because setFull uses these values
        // swapped.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
        if (isbuy){
            line_ping_down.setVisibility(View.VISIBLE);
        }
    }
    boolean isOkSDPression;
    /**
     * Sets isOkSDPression from the base activity's permission callback; te_save_ok calls this
     * again when access was refused.
     */
    public void requestPermisson(){
        String[] pression={Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestRunTimePression(this, pression,new PressionListener() {
            @Override
            public void onGranted() {
                isOkSDPression=true;
            }
            @Override
            public void onFailure(List<String> failurePression) {
                isOkSDPression=false;
                ToastUtils.showToast("请到手机设置中打开您的存储权限");
            }
        });
    }

    /**
     * Expects extras to be present; getInt and getBoolean default to 0 or false when a key is
     * missing, while the string keys may come back null.
     */
    private void getIntentData(){
        Intent intent = getIntent();
        Bundle bundle=intent.getExtras();
        courseId=bundle.getString("courseId");
        partid=bundle.getInt("partId");
        sectionName = bundle.getString("sectionName");
        path=bundle.getString("coursepath");
        dbUrl=bundle.getString("dbUrl");
        seeCount=bundle.getInt("seeCount",0);
        courseImage=bundle.getString("courseImage");
        courseType=bundle.getInt("videoType",0);
        isReadBuy=bundle.getBoolean("isReadyBuy");
        // isbuy starts equal to the intent flag but can later turn true after a purchase, while
        // isReadBuy keeps the original value for overlay rules.
        isbuy=isReadBuy;
    }

    /**
     * Connects player events to UI state: errors hide the spinner, preparation starts the progress
     * timer and completion runs videoover.
     */
    private void setVideoView() {
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                progress_course.setVisibility(View.GONE);
                ToastUtils.showToast("视频加载失败");
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(final IMediaPlayer iMediaPlayer) {
                // isstart turns true and isseen false here, re-enabling taps and the study-time
                // report for the newly loaded video.
                isstart=true;
                isseen=false;
                progress_course.setVisibility(View.GONE);
                img_bofang.setVisibility(View.GONE);

                iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);

                img_scal.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.VISIBLE);
                if (isReadBuy) {
                    rl_bottom.setVisibility(View.VISIBLE);
                }
                //获取视频的时间
                long  Duration = iMediaPlayer.getDuration();
                Log.i("dur",Duration+"");

                String time = timeParse(Duration);
                te_duration.setText(time);

                // The old Timer is cancelled before a new one is scheduled, so only one task posts
                // progress each second per prepared video.
                cancleTimer(mTimer);
                mTimer = new Timer();
                mTimer.schedule(new JinduTimerTask(), 0, 1000);


                //设置当前秒数
                if (watchTime>0){

                    final long seekTime = watchTime * 1000 ;
                    iMediaPlayer.seekTo(seekTime);
                    Log.i(TAG, "onPrepared: "+seekTime);
                }
            }
        });

        //视频播放结束的回调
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
    //手势 对应的控件
    private AudioManager mAudioManager;//音量
    private int maxVolume=0;
    private int oldVolume=0;
    private int newProgress=0;
    private int oldProgress=0;

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }
    /**
     * Volume is set from the vertical drag distance since onDown, in steps of the layout height
     * divided by the stream's maximum volume.
     */
    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (!islock){
        Log.d(TAG, "onVolumeGesture: oldVolume "+oldVolume);
        // Pixels per volume step, for example a 1080 px layout with maxVolume 15 gives 72, so a
        // 144 px upward drag from oldVolume 5 asks for volume 7.
        int value = rl_allgetstory.getHeight() / maxVolume;
        int newVolume = (int) (((e1.getY() - e2.getY()) / value) + oldVolume);

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
        Log.d(TAG, "onVolumeGesture: value" + value);
        Log.d(TAG, "onVolumeGesture: newVolume " + newVolume);
        // Percentage for the overlay, for example 7 of 15 gives 46, which picks the lower-volume
        // icon because it is under 50.
        int volumeProgress = (int) (newVolume / Float.valueOf(maxVolume) * 100);
        if (volumeProgress >= 50) {
            rl_getstory.setImageResource(R.mipmap.volume_higher_w);
            } else if (volumeProgress > 0) {
            rl_getstory.setImageResource(R.mipmap.volume_lower_w);
            } else {
            rl_getstory.setImageResource(R.mipmap.volume_off_w);
             }
        rl_getstory.setProgress(volumeProgress);
        rl_getstory.show();
       }
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

      if (!islock){
        final float offset=e2.getX()-e1.getX();
        Log.d(TAG, "onFF_REWGesture: offset "+offset);
        Log.d(TAG, "onFF_REWGesture: ly_VG.getWidth()"+rl_allgetstory.getWidth());
            if (offset > 0){//右滑快进
                int r_current = mVideoView.getCurrentPosition();//返回的是毫秒
                mVideoView.pause();
                mVideoView.seekTo(r_current+10*1000);
                mVideoView.start();

            }else{   //左滑快退
                mVideoView.pause();
                int r_current = mVideoView.getCurrentPosition();
                mVideoView.seekTo(r_current-10*1000);
                mVideoView.start();
                }
      }
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {

        if (!islock){
            // After restricted playback has ended, taps leave the overlays as videoSeenover set
            // them.
            if (!isseen){
                if (isclick) {
                    isclick = false;
                    img_scal.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_play_control.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    img_iskey.setVisibility(View.VISIBLE);
                    mDismissHandler.removeMessages(0);
                    // Removing pending messages first restarts the 3 second countdown, so an
                    // earlier tap cannot hide the overlays early.
                    mDismissHandler.sendEmptyMessageDelayed(0, 3000);


                } else {
                    isclick = true;
                    img_scal.setVisibility(View.GONE);
                    img_iskey.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);
                    rl_play_control.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);
                }
            }
        }else{   //是锁屏显示
            if (lockshow){
                lockshow=false;
                img_iskey.setVisibility(View.VISIBLE);
            }else{
                lockshow=true;
                img_iskey.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {

    }

    @Override
    public void onDown(MotionEvent e) {
        oldProgress = newProgress;
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so every caller that needs progress
     * updates afterwards creates a new Timer.
     */
    private void cancleTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }


    //视频播放结束
    private void videoover(){
        isstart=false;
        islock=false;
        // With isclick false, the next tap hides the overlays that were just forced visible.
        isclick=false;
        cancleTimer(mTimer);
        img_scal.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
        rl_play_control.setVisibility(View.VISIBLE);
        iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);

        img_iskey.setBackgroundResource(R.mipmap.sd_kai);
        if (isfull){
             // Only online playback drops back to portrait; offline playback stays in landscape on
             // the finished video.
             if (path == null || path.equals("")){
                 setVertical();
             }
        }
    }

    //剩余试看时间结束
    private void videoSeenover(){
        isseen = true ;
        cancleTimer(mTimer);
        // The scale icon is shown only if the top bar was hidden, so an icon already on screen is
        // left as it is.
        if (rl_top.getVisibility()==View.GONE) {
            img_scal.setVisibility(View.VISIBLE);
        }
        rl_top.setVisibility(View.VISIBLE);
        progress_course.setVisibility(View.GONE);
        img_bofang.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        rl_play_control.setVisibility(View.GONE);
          // For class tags other than 2 the course cover is loaded over the stopped video; for tag
          // 2 the cover was already shown when details loaded.
          if (classtag!=2) {
              img_courseimg.setVisibility(View.VISIBLE);
              GlideDownLoadImage.getInstance().loadImage(this, classpic, img_courseimg);
          }
          mVideoView.pause();
          if (isfull){
              setVertical();
          }
    }

    @Override
    public void initDataAfter() {

        // Audio service and maximum volume are read here, before any gesture can run onDown or
        // onVolumeGesture.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // These titles are added before the tab set is built, and setTabLayoutOrViewPager appends
        // three more, so the title list holds six entries when the adapter receives it.
        title.add("目录");
        title.add("介绍");
        title.add("评价");

        isNet = CommonUtils.isNetworkAvailable(this);

        // Online mode fetches course details only when a network is available; without one, no
        // tabs or directory fragment are created.
        if ( path==null || path.equals("")){//在线收看
            if (isNet){
                getCourseDetailsMoney();
            }
        }else {   //离线时，只有一个视频，所以进来后直接播放

            if (sectionName!=null && !sectionName.equals("")){
                te_course_title.setText(sectionName);
            }

            // The offline file is played only if CommonUtils.initDownPath accepts it; isCanPlay is
            // forced true so the seek bar listener applies no limit.
            if (CommonUtils.initDownPath(path)){
                mshareImageView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the fullscreen button's space while making it
                // untappable offline.
                myfullscreen.setVisibility(View.INVISIBLE);
                mVideoView.setVideoPath(path);   //直接播放
                mVideoView.start();
                isCanPlay=true;
                if (courseType==2){      //直播课
                    img_courseimg.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(courseImage)
                            .placeholder(R.mipmap.yp_mr)
                            .error(R.mipmap.yp_mr)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_courseimg);
                }
                // Offline playback always opens in landscape; setFull skips the cache bar because
                // path is non-empty.
                setFull();
            }else{
                ToastUtils.showToast("章节不存在或已被删除");
                // The file is missing, so every download task whose extra data URL equals dbUrl is
                // removed before the list screen is told to refresh and this screen closes.
                List<DownloadTask> totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
                for (int i=0;i<totalTask.size();i++){
                     DownLoadChildBean childBean= (DownLoadChildBean) totalTask.get(i).progress.extra1;
                     if (childBean.getUrl().equals(dbUrl)){
                         totalTask.get(i).remove();
                     }
                }
                // The "delete_section" broadcast is sent after the removals so that receivers see
                // the updated task list.
                Intent intent=new Intent("delete_section");//发送通知刷新视频列表
                sendBroadcast(intent);
                finish();
            }
        }
    }

    /**
     * Fetches the course by id and user id, fills the course fields, then builds the tabs; the
     * loading dialog is dismissed in onError and onFinished.
     */
    private void getCourseDetailsMoney() {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseById(courseId, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String jsonString = object.getJSONObject("result").toString();
                    // fastjson maps the "result" object onto CourseBean; a JSONException skips
                    // everything after it, so no tabs are built.
                    courseBean = JSON.parseObject(jsonString, CourseBean.class);

                    classTeacherID = courseBean.getClassTeacherID();

                    classDescription = courseBean.getClassDescription();
                    classtag=courseBean.getClassTag();
                    te_course_title.setText(courseBean.getClassName());
                    classpic = courseBean.getClassCoverPic();
                    productid = courseBean.getID();
                    isfree = courseBean.getIsisFree();
                    classPrice = courseBean.getClassPrice();
                    JSONObject jsonObject = object.getJSONObject("result");
                    // IsChapter is read with org.json optBoolean, which gives false when the key
                    // is missing instead of throwing.
                    isChapter = jsonObject.optBoolean("IsChapter");
                    if (classtag==2){  //直播课
                        img_courseimg.setVisibility(View.VISIBLE);
                        GlideDownLoadImage.getInstance().loadImage(QiyeCourseVideoPlayerActivity.this, classpic, img_courseimg);
                    }

                    // Called last because the directory fragment's arguments use courseBean and
                    // the flags set just above.
                    setTabLayoutOrViewPager();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast("数据请求失败！");
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {

                LoadingDialogAnim.dismiss(mContext);
            }

        });
        
    }

    /**
     * Reports time in seconds for lastvedioid to the server, then stores the same time as a
     * formatted study time on matching finished downloads.
     */
    private void getAddStudyRecording(long time){
        // The request runs asynchronously; the result is only logged and changes no state here.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetSaveWatchTime(ConstantManager.USERID, lastvedioid, time, 0), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    boolean issuccess = object.getBoolean("result");
                    if (issuccess){
                        LogUtils.i("succesfjkdj","成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String msg) {
                LogUtils.i("succesfjkdj", msg);
            }
            @Override
            public void onFinished() {

            }
        });
        //添加到学习记录 数据库
        List<DownloadTask> allList = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i=0;i<allList.size();i++){
            DownLoadChildBean childBean= (DownLoadChildBean) allList.get(i).progress.extra1;
            // A download matches either by its URL equal to courseurl or by its folder equal to
            // the offline path, so online and offline playback both update it.
            if (childBean.getUrl().equals(courseurl) || childBean.getFolderAddress().equals(path)){
                childBean.setStudyTime(Utils.timeMinuteOrHour(time));
                allList.get(i).progress.extra1=childBean;
                // The changed extra data is written back through DownloadManager.update so the
                // stored progress record holds the new study time.
                DownloadManager.getInstance().update(allList.get(i).progress);
            }
        }

    }

    /**
     * Builds the directory, introduction and comment fragments and attaches them to the pager and
     * tab layout; it needs courseBean to be set first.
     */
    public void setTabLayoutOrViewPager() {

        //添加title
        title.add("目录");
        title.add("介绍");
        title.add("评论");
        // The same Bundle object is given to the introduction and comment fragments, so each
        // carries the other's keys as well as its own.
        Bundle bundle=new Bundle();
        //设置 适配器  和 其viewPager  添加fragment
            for (int i=0;i<title.size();i++){
                switch(i){
                    case 0:
                        directoryFragment = new QiyeDirectoryFragment();
                        Bundle bundleDirFragment=new Bundle();
                        bundleDirFragment.putString("courseId",courseId);
                        bundleDirFragment.putString("courseName",courseBean.getClassName());
                        bundleDirFragment.putString("ID",courseBean.getID()+"") ;
                        bundleDirFragment.putParcelable("courseBean", courseBean);
                        // The same isReadBuy value is passed as both the purchase flag and the
                        // timetable flag.
                        bundleDirFragment.putBoolean("isBuy",isReadBuy);
                        bundleDirFragment.putBoolean("isAddTimeTable",isReadBuy);
                        bundleDirFragment.putInt("seeCount",seeCount);
                        bundleDirFragment.putBoolean("isChapter",isChapter);
                        bundleDirFragment.putBoolean("isFree",isfree);
                        directoryFragment.setArguments(bundleDirFragment);
                         fragmentList.add(directoryFragment);
                        break;
                    case 1:
                        IntroduceFragment introduceFragment = new IntroduceFragment();
                        bundle.putInt("classTeacherID",classTeacherID);
                        bundle.putString("classDescription",classDescription);
                        introduceFragment.setArguments(bundle);
                        fragmentList.add(introduceFragment);
                        break;
                    case 2:
                        CommentFragment commentFragment = new CommentFragment();
                        bundle.putString("ID",courseId) ;
                        commentFragment.setArguments(bundle);
                        fragmentList.add(commentFragment);
                        break;
                }
            }
        // The adapter receives fragmentList and the title list together to pair each page with its
        // tab label.
        CourseViewPagerAdapter pagerAdapter = new CourseViewPagerAdapter(getSupportFragmentManager(),fragmentList,title);
        mViewPager.setAdapter(pagerAdapter);   //设置适配器
        tabLayout.setupWithViewPager(mViewPager);  //视图绑定
        // The 30 and 30 values passed to ScreenUtils.setIndicator size the tab indicator.
        ScreenUtils.setIndicator(this,tabLayout,30,30);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
             switch (v.getId()){
                 //全部点击事件  显示隐藏
                 case R.id.rl_all:
                     // Tapping the player area toggles the overlays unless restricted playback has
                     // ended; play controls and the bottom bar appear only for purchased courses.
                     if (!isseen) {
                         if (isclick) {
                             isclick = false;
                             img_scal.setVisibility(View.VISIBLE);
                             rl_top.setVisibility(View.VISIBLE);
                             if (isReadBuy) {
                                 rl_play_control.setVisibility(View.VISIBLE);
                                 rl_bottom.setVisibility(View.VISIBLE);
                             }
                             mDismissHandler.removeMessages(0);
                             mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                         } else {
                             isclick = true;
                             img_scal.setVisibility(View.GONE);
                             if (isReadBuy) {
                                 rl_top.setVisibility(View.GONE);
                             }
                             rl_play_control.setVisibility(View.GONE);
                             rl_bottom.setVisibility(View.GONE);
                         }
                     }

                     break;

                 // The lock button hides every overlay and blocks gestures; unlocking shows
                 // everything again and starts the 3 second auto-hide.
                 case R.id.img_iskey:
                     if (islock){
                         islock=false;
                         isclick=false;
                         img_scal.setVisibility(View.VISIBLE);
                         rl_top.setVisibility(View.VISIBLE);
                         rl_play_control.setVisibility(View.VISIBLE);
                         rl_bottom.setVisibility(View.VISIBLE);
                         img_iskey.setBackgroundResource(R.mipmap.sd_kai);
                         mDismissHandler.removeMessages(0);
                         mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                     }else{
                         islock=true;
                         isclick=true;
                         img_scal.setVisibility(View.GONE);
                         rl_top.setVisibility(View.GONE);
                         rl_play_control.setVisibility(View.GONE);
                         rl_bottom.setVisibility(View.GONE);
                         img_iskey.setBackgroundResource(R.mipmap.sd_guan);
                     }

                     break;
                      //上一集
                 case R.id.iv_up_video:

                     // Offline playback has a single file, so previous and next do nothing.
                     if (path!=null && !path.equals("")){//离线播放上一集不操作

                     }else{
                             // isselectGroup picks between the grouped list in groupList and the
                             // flat list in listViewList, each with its own adapter to refresh.
                             if (directoryFragment.isselectGroup){
                                 List<ExpListGroupCourseBean> coursegrouplist = directoryFragment.groupList;
                                 // Steps back if either index can decrease, for example group 2
                                 // child 0 moves to the last child of group 1, and group 2 child 3
                                 // moves to child 2.
                                 if (productgroupposition - 1 >= 0 || productposition - 1 >= 0){
                                     ( coursegrouplist.get(productgroupposition).getChildren()).get(productposition).setCheck(false);
                                     // At the first child of a group, the lesson before it is the
                                     // last child of the previous group.
                                     if(productposition-1 < 0){//当一级的第一个出现时
                                         int lastchapter = productgroupposition-1;   //上一个一级目录
                                         int Sectionsize = coursegrouplist.get(lastchapter).getChildren().size();//获得上一个一级目录包含的二级目录数
                                         String lasturl = ((coursegrouplist.get(lastchapter).getChildren()).get(Sectionsize - 1)).getUrl();//上一个一级目录list的最后一个URL
                                         int lastfreetime = ((coursegrouplist.get(lastchapter).getChildren()).get(Sectionsize - 1)).getIsFree();
                                         int lastpartDuration = ((coursegrouplist.get(lastchapter).getChildren()).get(Sectionsize - 1)).getPartDuration();
                                         int lastid = ((coursegrouplist.get(lastchapter).getChildren()).get(Sectionsize - 1)).getID();
                                         ((coursegrouplist.get(lastchapter).getChildren()).get(Sectionsize-1)).setCheck(true);
                                         setPlayCourse(lasturl, lastfreetime, lastpartDuration, lastchapter, Sectionsize - 1,lastid);
                                     } else {//有上一个二级目录时,当一级目录没有发生变化时
                                         int lastsection = productposition - 1;
                                         String lasturl = ((coursegrouplist.get(productgroupposition).getChildren()).get(lastsection)).getUrl();
                                         int lastfreetime = ((coursegrouplist.get(productgroupposition).getChildren()).get(lastsection)).getIsFree();
                                         int lastpartDuration = ((coursegrouplist.get(productgroupposition).getChildren()).get(lastsection)).getPartDuration();
                                         int lastid = ((coursegrouplist.get(productgroupposition).getChildren()).get(lastsection)).getID();
                                         ((coursegrouplist.get(productgroupposition).getChildren()).get(lastsection)).setCheck(true);
                                         setPlayCourse(lasturl, lastfreetime, lastpartDuration, productgroupposition, lastsection,lastid);
                                     }
                                 }else{
                                     ToastUtils.showToast("已经在第一节了");
                                 }

                                 // The adapter is refreshed after the check flags change so the
                                 // highlighted row follows the new lesson.
                                 directoryFragment.expAdapter.notifyDataSetChanged();

                             }else{
                                 List<ChildrenBean> coursechildrenlist = directoryFragment.listViewList;
                                 // In the flat list the first lesson has nothing before it, so
                                 // only a toast appears.
                                 if(productposition-1 < 0){//当一级的第一个出现时
                                     ToastUtils.showToast("没有更多了");
                                 }else {//有上一个二级目录时
                                     coursechildrenlist.get(productposition).setCheck(false);
                                     String lasturl = coursechildrenlist.get(productposition - 1).getUrl();//URL
                                     int lastfreetime = coursechildrenlist.get(productposition - 1).getIsFree();//自由时间
                                     int lastpartDuration = coursechildrenlist.get(productposition - 1).getPartDuration();//持续时间
                                     int lastid = coursechildrenlist.get(productposition - 1).getID();
                                     coursechildrenlist.get(productposition - 1).setCheck(true);//这里设置位标红的
                                     setPlayCourse(lasturl, lastfreetime, lastpartDuration, 0, productposition - 1,lastid);
                                 }
                                 directoryFragment.courseListAdapter.notifyDataSetChanged();
                             }

                     }


                     break;

                  //暂停键
                 case R.id.iv_pause_video:
                     // Pausing keeps the progress timer running, but JinduTimerTask posts nothing
                     // while the player is not playing.
                     if (mVideoView.isPlaying()) {
                         mVideoView.pause();
                         iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
                     } else {
                         // After completion videoover has cancelled the timer and cleared isstart,
                         // so replay resets the bar and schedules a new timer.
                         if (!isstart){
                             sspos = 0;
                             mTimer = new Timer();
                             mTimer.schedule(new JinduTimerTask(), 0, 1000);
                         }
                         mVideoView.start();
                         iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);

                     }
                     break;
                 //下一集
                 case R.id.iv_next_video:

                     // Next is also ignored for offline playback.
                     if (path!=null && !path.equals("")){//离线播放下一集不做操作

                     }else{
                           if (directoryFragment.isselectGroup){

                               List<ExpListGroupCourseBean> coursegrouplist = directoryFragment.groupList;
                               // The group index is compared with the group count before groups
                               // are read.
                               if(productgroupposition == coursegrouplist.size()) {
                                   ToastUtils.showToast("没有更多了");
                               }else{
                                   // At the last child of a group, next moves to child 0 of the
                                   // following group, for example group 0 with 4 children at child
                                   // 3 goes to group 1 child 0.
                                   if(productposition + 1 == coursegrouplist.get(productgroupposition).getChildren().size())
                                   {  //当一节目录的最后一个播放时
                                       int nextchapter = productgroupposition + 1;//下一个播放
                                       if(nextchapter == coursegrouplist.size())
                                       {//当播放到最后一集时
                                           ToastUtils.showToast("没有更多了");
                                       }else{
                                           ((coursegrouplist.get(productgroupposition).getChildren()).get(productposition)).setCheck(false);
                                           String nexturl = ((coursegrouplist.get(nextchapter).getChildren()).get(0)).getUrl();
                                           int nextfreetime = ((coursegrouplist.get(nextchapter).getChildren()).get(0)).getIsFree();;
                                           int nextpartDuration = ((coursegrouplist.get(nextchapter).getChildren()).get(0)).getPartDuration();//持续时间;
                                           int nextid = ((coursegrouplist.get(nextchapter).getChildren()).get(0)).getID();
                                           ((coursegrouplist.get(nextchapter).getChildren()).get(0)).setCheck(true);
                                           setPlayCourse(nexturl, nextfreetime, nextpartDuration, nextchapter, 0,nextid);
                                       }
                                   }else{
                                       //当不是一级目录的最后一个时，
                                       ((coursegrouplist.get(productgroupposition).getChildren()).get(productposition)).setCheck(false);
                                       int nextsection = productposition + 1;
                                       String nexturl = ((coursegrouplist.get(productgroupposition).getChildren()).get(nextsection)).getUrl();
                                       int nextfreetime = ((coursegrouplist.get(productgroupposition).getChildren()).get(nextsection)).getIsFree();;
                                       int nextpartDuration = ((coursegrouplist.get(productgroupposition).getChildren()).get(nextsection)).getPartDuration();
                                       int nextid = ((coursegrouplist.get(productgroupposition).getChildren()).get(nextsection)).getID();
                                       ((coursegrouplist.get(productgroupposition).getChildren()).get(nextsection)).setCheck(true);
                                       setPlayCourse(nexturl, nextfreetime, nextpartDuration, productgroupposition, nextsection,nextid);
                                   }
                               }

                               directoryFragment.expAdapter.notifyDataSetChanged();

                           }else{

                               List<ChildrenBean> coursechildrenlist = directoryFragment.listViewList;
                               // In the flat list, next stops with a toast when the current lesson
                               // is the last one.
                               if(productposition + 1 == coursechildrenlist.size()) {//当播放最后一节时
                                   ToastUtils.showToast("没有更多了");
                               }else {
                                   coursechildrenlist.get(productposition).setCheck(false);
                                   String nexturl = coursechildrenlist.get(productposition + 1).getUrl();//URL
                                   int nextfreetime = coursechildrenlist.get(productposition + 1).getIsFree();//自由时间
                                   int nextpartDuration = coursechildrenlist.get(productposition + 1).getPartDuration();//持续时间
                                   int nextid = coursechildrenlist.get(productposition + 1).getID();
                                   coursechildrenlist.get(productposition + 1).setCheck(true);//这里设置位标红的
                                   setPlayCourse(nexturl, nextfreetime, nextpartDuration,0, productposition + 1,nextid);
                               }
                               directoryFragment.courseListAdapter.notifyDataSetChanged();

                           }

                     }


                     break;
                  case R.id.iv_back:
                      // Back in fullscreen returns an online video to portrait but closes an
                      // offline one; otherwise the screen closes with result code 5.
                      if (isfull){
                          if (path!=null && !path.equals("")){//若为离线播放 关闭
                              Intent intent = getIntent();
                              setResult(5, intent);
                              finish();
                          }else{
                              setVertical();
                          }
                      }else{
                               Intent intent = getIntent();
                               setResult(5, intent);
                               finish();
                      }
                     break;
                   //分享
                  case R.id.iv_share:
                         // Sharing needs courseBean, so the button does nothing until the details
                         // request has succeeded.
                         if (courseBean != null) {
                             String share = ExampleApplication.sharedPreferences.getShare();
                             ShareBean shareBean = new ShareBean();
                             shareBean.setText(courseBean.getClassRecommend());//设置分享内容
                             shareBean.setTitle(courseBean.getClassName());
                             shareBean.setImgUrl(courseBean.getClassCoverPic());
                             shareBean.setId(courseBean.getID());
                             shareBean.setType(0);
                             // The stored share setting is a JSON array; the dialog opens only if
                             // it parses to a non-null list, even when no entry matched.
                             List<ShareUrlBean> shareUrlBeens = JSON.parseArray(share,ShareUrlBean.class);
                             if (shareUrlBeens!=null){
                                 for (int i=0;i<shareUrlBeens.size();i++){
                                     String tKey =shareUrlBeens.get(i).getTKey();
                                     // The matching entry's description is used as a URL prefix,
                                     // with courseId appended to form the target link.
                                     if (tKey.equals("Setup:Domain:Course")){
                                         shareBean.setTargetUrl(shareUrlBeens.get(i).getDescription()+courseId);

                                     }
                                 }
                                 new ShareBottomDialog(this,shareBean);
                             }
                         }
                     break;
                   //全屏
                  case R.id.iv_full_screen:
                      if (isfull){
                          setVertical();
                      }else{

                          setFull();
                      }
                     break;
                 //缓存
                 case R.id.ll_save_video:
                         // Switches to the directory page before showing the cache bar, because
                         // selection happens in that fragment.
                         mViewPager.setCurrentItem(0);
                         setBottomLineVisorGone(true);

                     break;
                 //评论
                 case R.id.ll_comments_video:

                         // isPingLun is never set to true in this class, so this branch always
                         // goes to the comments page and shows the input box.
                         if (isPingLun){
                                 mPingLunALL.setVisibility(View.GONE);
                         }else {
                                 int currentItem = mViewPager.getCurrentItem();
                                 if (currentItem!=2){
                                     mViewPager.setCurrentItem(2);
                                 }
                                 mPingLunALL.setVisibility(View.VISIBLE);
                         }
                     break;
                 //缓存界面全选
                 case R.id.te_selectall:
                     // Selects or clears every row according to isSelectAll, then flips the label
                     // and flag.
                     directoryFragment.setListCheckFalse(isSelectAll);
                     if (isSelectAll){  //全部
                         setAllSelectTextViewText();
                     }else{
                         setNoAllSelectTextViewText();
                     }
                     break;
                 case R.id.te_save_ok:

                     // Cache saving needs storage permission; without it the request is made again
                     // and nothing is queued.
                     if (isOkSDPression){
                         //检查当前网络环境  传入 当前上下文对象
                         int netWorkType = CommonUtils.getNetWorkType(mContext);
                         // Type 4 from CommonUtils.getNetWorkType is treated here as wifi, where
                         // downloads are queued without asking.
                         if (netWorkType == 4){     //当前连接 wifi
                             LoadingDialogAnim.show(mContext);
                             // getChooseListData fills listChoose before it is checked, and
                             // addDownLoadList runs only when at least one lesson was chosen.
                             directoryFragment.getChooseListData();//选中课程添加到缓存
                             if (directoryFragment.listChoose!=null && directoryFragment.listChoose.size()>0){
                                 directoryFragment.addDownLoadList();
                             }
                             setBottomLineVisorGone(false);
                             LoadingDialogAnim.dismiss(mContext);
                         }else{  //当前未连接 wifi
                             // On other networks downloads are queued only if the user's stored
                             // setting allows it.
                             boolean isDownLoad = ExampleApplication.sharedPreferences.getisAgreedownload();
                             if (isDownLoad){  //当前是可以下载
                                 LoadingDialogAnim.show(mContext);
                                 directoryFragment.getChooseListData();//选中课程添加到缓存
                                 if (directoryFragment.listChoose!=null && directoryFragment.listChoose.size()>0){
                                     directoryFragment.addDownLoadList();
                                 }
                                 setBottomLineVisorGone(false);
                                 LoadingDialogAnim.dismiss(mContext);
                             }else{  //当前不允许下载
                                 ToastUtils.showToast("当前为移动网络，不允许下载，请在我的设置中允许下载。。。");
                             }
                         }

                     }else{
                         requestPermisson();
                     }
                     break;
                 case R.id.iv_close:
                     //关闭评论页    关闭键盘
                     AppKeyBoardMgr.closeKeybord( mTalkEd,QiyeCourseVideoPlayerActivity.this);
                     mPingLunALL.setVisibility(View.GONE);
                     break;


                 case R.id.rl_send:
                         //发布评论
                         String trim = mTalkEd.getText().toString().trim();
                             // The trimmed text is sent as it is, even if it is empty.
                             sendMessage(trim);
                     break;
               }

    }

      /**
       * Switches to the lesson at groupposition and position: stores its limits and indices,
       * decides isCanPlay, plays a local copy when one exists, and reports the previous lesson's
       * time when the id changes.
       */
      public void setPlayCourse(String url,int freetime,int Duration,int groupposition,int position,int id) {

          // The previous URL is kept so the report for the outgoing lesson can match its download
          // record.
          String lastcourseurl = courseurl;
          courseurl=url;
          shikantime=freetime;
          productposition=position;
          productgroupposition = groupposition;
          int netcode = CommonUtils.getNetWorkType(QiyeCourseVideoPlayerActivity.this);
          // The resume time and the downloaded flag come from the same list the navigation used,
          // grouped or flat.
          if (directoryFragment.isselectGroup){
              watchTime=directoryFragment.groupList.get(groupposition).getChildren().get(position).getWatchTime();
              isDBHAVE=directoryFragment.groupList.get(groupposition).getChildren().get(position).isDBHave();
          }else{
              watchTime=directoryFragment.listViewList.get(position).getWatchTime();
              isDBHAVE=directoryFragment.listViewList.get(position).isDBHave();
          }

          // A downloaded lesson plays from its local file with no restriction; if the file cannot
          // be found it falls back to the same rules as streaming.
          if (isDBHAVE){
              String path = getHavaDBAddress(url);
              if (CommonUtils.initDownPath(path)){
                  isHavesuccess=true;
                  mVideoView.setVideoPath(path);//播放本地
                  mVideoView.start();
                  isCanPlay=true;
              }else{
                  isHavesuccess=false;
                  // A lesson is unrestricted if the course is free, has been bought, or the
                  // lesson's allowed time equals its duration, for example 300 and 300.
                  if (isfree){
                      isCanPlay=true;
                  }else if(isbuy){
                      isCanPlay=true;
                  }else if(freetime == Duration){
                      isCanPlay=true;
                  }else{
                      isCanPlay=false;
                  }
              }
          }else{
              isHavesuccess=false;
              if (isfree){
                  isCanPlay=true;
              }else if(isbuy){
                  isCanPlay=true;
              }else if(freetime == Duration){
                  isCanPlay=true;
              }else{
                  isCanPlay=false;
              }
          }

          // First selection: the id is recorded and the lesson streams at once, with no time to
          // report.
          if (lastvedioid == 0){
              lastvedioid=id;
              //视频课程
              if (!isHavesuccess){    //数据库没有存在，播放网络

                  // On type 4 networks streaming starts directly; on others only when the user's
                  // stored setting allows mobile viewing.
                  if (netcode == 4){
                      startPlay(url);
                  }else{   //目前处于 2g 、3g、4g网络     并允许过看
                      if (ExampleApplication.sharedPreferences.getisAgreewatch()){
                          startPlay(url);
                      }else{
                          ToastUtils.showToast("请在“设置”中允许2g/3g/4g网络观看");
                      }

                  }
              }

          } else {
              // Choosing the lesson already playing only sets ischecksame and does not reload or
              // report.
              if (lastvedioid == id){
                  ischecksame = true;
              }else{
                  ischecksame = false;
                  // Elapsed time is read from the clock label as seconds, for example "03:25"
                  // gives 205.
                  String currentime=te_currenttime.getText().toString();
                  long duration = parseTime(currentime);
                  if (isstart){
                     // courseurl is swapped back around the report so getAddStudyRecording updates
                     // the outgoing lesson's record, and lastvedioid still holds the old id at
                     // that point.
                     courseurl=lastcourseurl;
                     getAddStudyRecording(duration);
                     courseurl=url;
                  }
                  lastvedioid=id;
                  //视频课程
                  if (!isHavesuccess){    //数据库没有存在，播放网络
                      // The current stream is stopped before the new URL is set; a local file was
                      // already loaded above without this step.
                      mVideoView.stopPlayback();
                      if (netcode == 4){
                          startPlay(url);
                      }else{   //目前处于 2g 、3g、4g网络     并允许过看
                          if (ExampleApplication.sharedPreferences.getisAgreewatch()){
                              startPlay(url);
                          }else{
                              ToastUtils.showToast("请在“设置”中允许2g/3g/4g网络观看");
                          }
                      }
                  }
              }
          }

      }

    /**
     * Loads the URL and shows the spinner; with a limit above zero it always loads and leaves
     * enforcement to the seek bar listener.
     */
    private void startPlay(String url) {
        // With no allowed time, a lesson that may not be played ends right away through
        // videoSeenover instead of loading.
        if (shikantime<=0){    //判断是否试看   0不能试看    >0 能试看
            if (isCanPlay){    //可以 当前播放
                progress_course.setVisibility(View.VISIBLE);
                img_bofang.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(url);
                mVideoView.start();
            }else{        //试看结束
                videoSeenover();
            }
        }else{                 //可以试看
            // The cover image is hidden so the allowed part of the video is visible.
            img_courseimg.setVisibility(View.GONE);
            progress_course.setVisibility(View.VISIBLE);
            img_bofang.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(url);
            mVideoView.start();
        }
    }

    /**
     * Posts the comment with the user and course ids; on any parseable reply it refreshes the
     * comment page and closes the input box.
     */
    private void sendMessage(String trim) {   //发送评论
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("userId", ExampleApplication.sharedPreferences.readUserId());
            stringObjectHashMap.put("classId", courseId);
            stringObjectHashMap.put("comment", trim);
            HttpXUtils3Manager.postHttpRequest(InterfaceUrl.AddComent(), stringObjectHashMap, new XUtils3Callback() {
                @Override
                public void onSuccess(String result) {

                    JSONObject object;
                    try {
                        object = new JSONObject(result);
                        boolean result1 = object.getBoolean("result");
                        // A false result only triggers the toast; the refresh and cleanup below
                        // still run.
                        if (!result1) {
                            ToastUtils.showToast("观看达到50%才能评论哦");
                        }
                        // The comment fragment is found by its fixed position in fragmentList, so
                        // the tab order built in setTabLayoutOrViewPager must stay the same.
                        CommentFragment fragment = (CommentFragment) fragmentList.get(2);
                        fragment.reFreshDate();
                        mPingLunALL.setVisibility(View.GONE);
                        mTalkEd.setText("");
                        //隐藏键盘
                        InputMethodManager imm =(InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mTalkEd.getWindowToken(), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onFinished() {

                }
            });
    }


    @Override
    public void onDataSelected(boolean IsAllSelected) {
        if (IsAllSelected) {   //点击其他为取消全选
            directoryFragment.setShowSaveCheck(true);
            mTextViewAllSelect.setText("全选");
            isSelectAll = true;
        } else {
            directoryFragment.setShowSaveCheck(false);
            mTextViewAllSelect.setText("取消全选");
            isSelectAll = false;
        }
    }

          //购买课程返回
     @Override
     protected void onActivityResult( int requestCode,  int resultCode, Intent intent) {
           // Request code 1 carries a purchase result; on success the lesson becomes fully
           // playable and the overlays reappear with the auto-hide countdown.
           if (requestCode == 1){
            // A null intent makes getBooleanExtra throw, which the catch swallows, so a cancelled
            // purchase changes nothing.
            try {
                 boolean isbuycourse = intent.getBooleanExtra("isbuy",false);
                 if (isbuycourse){
                     isbuy=true;
                     isCanPlay=true;
                     isstart =true;
                     isseen=false;
                     if (classtag!=2) {
                         img_courseimg.setVisibility(View.GONE);
                     }
                     img_scal.setVisibility(View.VISIBLE);
                     rl_top.setVisibility(View.VISIBLE);
                     rl_bottom.setVisibility(View.VISIBLE);
                     rl_play_control.setVisibility(View.VISIBLE);
                     iv_pause_video.setBackgroundResource(R.mipmap.zangting_icon);
                     // With no allowed time, startPlay never loaded the URL, so it is set now;
                     // with a limit above zero the video is already loaded and only resumes.
                     if (shikantime<=0) {
                         mVideoView.setVideoPath(courseurl);
                     }
                     mVideoView.start();

                     // A fresh timer is scheduled here after cancelling mTimer.
                     cancleTimer(mTimer);
                     mTimer = new Timer();
                     mTimer.schedule(new JinduTimerTask(), 0, 1000);
                     // Tells the directory fragment that lessons are now viewable after the
                     // purchase.
                     directoryFragment.setLookState(true);

                     mDismissHandler.removeMessages(0);
                     mDismissHandler.sendEmptyMessageDelayed(0, 3000);
                 }
             }catch (Exception e){
                 e.printStackTrace();
             }

           }
           super.onActivityResult(requestCode, resultCode, intent);
           // Passes every result to UMShareAPI as well, so share callbacks still arrive when
           // request code 1 is not involved.
           UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, intent);
    }

    @Override
    protected void onStop() {
        super. onStop() ;
        // Pauses when the screen leaves view and shows the play icon, so the user resumes by hand.
        mVideoView.pause();
        iv_pause_video.setBackgroundResource(R.mipmap.bofang_icon);
    }

    @Override
    protected void onDestroy() {
        super. onDestroy() ;
        // The timer is cancelled first so no progress message is posted after the player stops.
        cancleTimer(mTimer);
        mVideoView.stopPlayback();
        // The label still holds the last position, so it supplies the study time reported for
        // lastvedioid.
        String currentime=te_currenttime.getText().toString();
        long duration = parseTime(currentime);
        if (isstart){
            getAddStudyRecording(duration);
        }

    }

    /**
     * Set in setPlayCourse from the lesson's isDBHave flag; true means a local copy is looked up
     * first.
     */
    private boolean isDBHAVE = false;  //判断是否存在了数据库 中的url
    /**
     * Returns the external-storage path built from the last finished download whose URL matches,
     * or an empty string when none matches.
     */
    private String getHavaDBAddress(String url){
        String address="";
        List<DownloadTask> totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i=0;i<totalTask.size();i++){
            DownLoadChildBean childBean= (DownLoadChildBean) totalTask.get(i).progress.extra1;
            if (childBean.getUrl().equals(url)){
                // The stored folder and file name are joined directly to the storage root, so they
                // must carry their own separators.
                address= Environment.getExternalStorageDirectory().toString()+childBean.getFolderAddress()+childBean.getPlayName();
            }
        }
        return address;
    }


    /**
     * Enters landscape fullscreen, shows the lock and gesture layers and hides the comment bar;
     * online it also closes the cache bar.
     */
    private void setFull() {

        img_iskey.setVisibility(View.VISIBLE);
        rl_allgetstory.setVisibility(View.VISIBLE);
        line_ping_down.setVisibility(View.GONE);
        if (path==null || path.equals("")){
            setBottomLineVisorGone(false);
        }

        isfull = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        //大小
        WindowManager systemService = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        //获取vediiew的布局参数
        RelativeLayout.LayoutParams layoutParams;
         // For live class tags or offline type 2 the cover image's params are taken, and the same
         // params object is then given to the video view and img_bofang.
         if (classtag==2 || courseType == 2){
             layoutParams =  (RelativeLayout.LayoutParams) img_courseimg.getLayoutParams();
         }else{
             layoutParams =   (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
         }
        //横屏时宽高互换
        layoutParams.height = screenWidth ;
        layoutParams.width = screenHeigh;

        mVideoView.setLayoutParams(layoutParams);
        img_bofang.setLayoutParams(layoutParams);
    }

    /**
     * Leaves fullscreen: unlocks, hides the gesture layer, restores the comment and cache bars and
     * picks a fixed player height for portrait.
     */
    private void setVertical() {
        img_iskey.setVisibility(View.GONE);
        if (islock){
            islock=false;
            img_iskey.setBackgroundResource(R.mipmap.sd_kai);
        }
        rl_allgetstory.setVisibility(View.GONE);
        if (isReadBuy){
            line_ping_down.setVisibility(View.VISIBLE);
        }
        // Restores the cache bar to the state it had before fullscreen, as recorded in isshow.
        setBottomLineVisorGone(isshow);
        ViewGroup.LayoutParams linearParams;
          if (classtag==2){
              linearParams = img_courseimg.getLayoutParams(); //取控件当前的布局参数
          }else{
              linearParams = mVideoView.getLayoutParams(); //取控件当前的布局参数
          }

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Read before the portrait request below, so it is the height of the current landscape
        // display and becomes the portrait player width.
        int height_02 = display.getHeight();                               // 获取屏幕高度
        display.getWidth();
        Log.i(TAG, "height_heng="+height_02);
        // Heights of 720 or less give 440 px, up to 1000 give 460 px, and 1080 or more give 620
        // px; heights from 1001 to 1079 keep the current params.
        if(height_02 <= 720){
            linearParams.height =440;
            linearParams.width = height_02;
            mVideoView.setLayoutParams(linearParams);

        }else if(height_02 >= 720 && height_02 <= 1000){
            linearParams.height =460;
            linearParams.width = height_02;
            mVideoView.setLayoutParams(linearParams);
        }else if(height_02 >= 1080){
            Log.i("xiaoqiang", "1080==");
            linearParams.height =620;
            linearParams.width = height_02;
            mVideoView.setLayoutParams(linearParams);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isfull = false;

    }

    /**
     * Called after everything was selected: the flag turns false so the next tap clears, and the
     * label shows the can_all string.
     */
    public void setAllSelectTextViewText() {
        isSelectAll = false;
        mTextViewAllSelect.setText(mContext.getResources().getString(R.string.can_all));
    }

    /**
     * Called after everything was cleared: the flag turns true so the next tap selects everything.
     */
    public void setNoAllSelectTextViewText() {
        isSelectAll = true;
        mTextViewAllSelect.setText("全选");
    }

    /**
     * Shows or hides the cache bar and the fragment's save checkboxes; both paths clear the
     * current selection.
     */
    private void setBottomLineVisorGone(boolean isShowBottom) {

        isshow = isShowBottom;
        if(isShowBottom){
            // The list is expanded before the checkboxes appear, so every lesson can be selected.
            directoryFragment.expListExpand();
            directoryFragment.setShowSaveCheck(true);

            directoryFragment.setOkIsVisible();
            directoryFragment.setListCheckFalse(false);//将选中   回复为未选中
            mTextViewAllSelect.setText("全选");
            isSelectAll = true;
            mLineBottomSave.setVisibility(View.VISIBLE);
            bottomIsShow = true;
        }else {
            directoryFragment.setShowSaveCheck(false);
            directoryFragment.setOkIsVisible();
            directoryFragment.setListCheckFalse(false);//将选中   回复为未选中
            mLineBottomSave.setVisibility(View.GONE);
            bottomIsShow = false;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isfull){
                if (path!=null && !path.equals("")){//若为离线播放 关闭
                    Intent intent = getIntent();
                    setResult(5, intent);
                    finish();
                }else{
                    setVertical();
                }
                return false;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }



    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                   if (mLineBottomSave.getVisibility()==View.VISIBLE){    //保存页显示
                           setBottomLineVisorGone(false);
                   }else{  //关闭页面
                       Intent intent = getIntent();
                       setResult(5, intent);
                       finish();
                   }
                return true;
        }
        return super.onKeyDown( keyCode, event) ;
    }


}
