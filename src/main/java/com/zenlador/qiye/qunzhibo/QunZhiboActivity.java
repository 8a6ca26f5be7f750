/*
 * Runs the broadcaster's screen for a group live stream: it captures the camera through the media
 * recorder SDK, pushes it to the address passed in the Intent, and keeps the overlays current
 * (viewer count, reward total, top-tipper avatars, scrolling comments and gifts). onCreate sets
 * things up in a fixed order: IM login, the user-info request, view lookup and the web socket,
 * then the recorder and its settings map, which the surface callback later passes to prepare.
 * Starting a broadcast asks the server first and pushes the stream only when it answers with code
 * 0. Stopping sends an end-live request and a system message to the group. Live figures come both
 * from a one-off detail request and from gzip-compressed web-socket frames, and both refill the
 * same shared list.
 */
package com.zenlador.qiye.qunzhibo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.alibaba.livecloud.event.AlivcEventSubscriber;
import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.alibaba.livecloud.live.AlivcMediaRecorderFactory;
import com.alibaba.livecloud.live.AlivcRecordReporter;
import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.alibaba.livecloud.model.AlivcWatermark;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.activity.ChatRoomActivity;
import com.zenlador.qiye.adapter.AdapterGridViewHard;
import com.zenlador.qiye.adapter.RecycleViewAdapterUserHard;
import com.zenlador.qiye.bean.LiveDeatilsBean;
import com.zenlador.qiye.bean.RewardSortBean;
import com.zenlador.qiye.gift.GiftShowManager;
import com.zenlador.qiye.utils.GzipUtils;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.tencent.IM.InitBusiness;
import com.zenlador.tencent.IM.TlsBusiness;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DES;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.GlideRoundTransform;
import com.zenlador.utils.LiveDeatilsBeanRank;
import com.zenlador.utils.LogUtils;
import com.zenlador.utils.Screen;
import com.zenlador.utils.Util;
import com.zenlador.view.CustomTextView;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener. onClick and onCheckedChanged dispatch
 * on view ids, so any view wired with setOnClickListener(this) or setOnCheckedChangeListener(this)
 * needs a matching case or it is ignored.
 */
public class QunZhiboActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "QunZhiboActivity"; // Log标签

    /**
     * Assigned only here, so it stays false. onCreate reads it twice: to choose the requested
     * orientation and to choose a display-rotation of 90 or 0.
     */
    private boolean screenOrientation = false;     // true 横屏模式 ; false 竖屏模式
    /**
     * Only seeds the camera-facing entry of mConfigure. After a switch, onSwitchCamera writes the
     * new facing straight into the map and never updates this field.
     */
    private int cameraFrontFacing = 1;        // 0 后置摄像头 ; 1 前置摄像头
    private int resolution = 3;

    /**
     * The four bitrates are kept in Kbps and multiplied by 1000 when put into mConfigure, so 500
     * becomes 500000 bps. The defaults are ordered min 300 <= initial 400 <= best 500 <= max 800.
     */
    private int bestBitrate = 500;       // 最佳视频码率,单位Kbps
    private int minBitrate = 300;        // 最小视频码率,单位Kbps
    private int maxBitrate = 800;        // 最大视频码率,单位Kbps
    private int initBitrate = 400;       // 初始视频码率,单位Kbps
    private int frameRate = 25;         // 帧率 保持为25即可
    /**
     * Built once with zero padding and site values, and handed to the recorder only through the
     * watermark key of mConfigure.
     */
    private AlivcWatermark mWatermark = new AlivcWatermark.Builder().paddingY(0).site(0).build();

    /**
     * Created in onCreate and released in onDestroy. onResume and onPause subscribe, unsubscribe
     * and reset it, so every method that touches it assumes onCreate has already run.
     */
    private AlivcMediaRecorder mMediaRecorder; //视频录制器
    /**
     * Push address from the "zhibourl" Intent extra. startStream pushes to it, and onSessionAttach
     * pushes to it again only while it is non-empty.
     */
    String zhibourl; // 直播地址
    private AlivcRecordReporter mRecordReporter; // 视频录制状态
    private SurfaceView mCameraPreviewView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed. onResume re-prepares the recorder
     * only while a live surface exists, so a resume without a visible preview does not prepare
     * against a dead surface.
     */
    private Surface mPreviewSurface;
    /**
     * Doubles as the start/stop button. Its text swaps between START_STRING and STOP_STRING, and
     * it is hidden while a push runs and shown again by stopStream.
     */
    private TextView mShootingText;
    private boolean mAutoStart;
    private boolean showDanmaku;

    /**
     * These controls live in the settings popup and are looked up again each time
     * showPopUpWindow(SETING) inflates it. They are null until that popup has been built once.
     */
    private CheckBox mFlashView;
    private CheckBox mSwitchCameraView; // 切换摄像头 点击事件
    private CheckBox mCheckBoxBeauty;

    private CheckBox mCheckBoxDanmuShow;

    public static final String URL = "url";

    /**
     * Public and static, so it always points at the overlay of the most recently created instance.
     * It is built over mLineLayoutGift in initView and released in onDestroy.
     */
    public static GiftShowManager giftManagerCam;
    /**
     * Looked up in onCreate after initView. Being static, it is replaced by each new instance of
     * this activity.
     */
    public static ListView lv;

    private Context mContext = this;
    /**
     * Decides whether the shoot button stops or starts. StartZhibo copies isRecording into it only
     * after the server accepts, so a failed startRecord leaves it false and the next tap tries
     * again. The stop paths clear it by hand, because stopStream does not.
     */
    boolean mRecording = false;

    /**
     * Has the same value 1 as PERMISSION_REQUEST_CAMERA_AUDIOREC, which is the code the request is
     * made with. That is why onRequestPermissionsResult's case matches the camera/audio request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Static, so addDanmaku can be called with no activity reference. The view is volatile, so a
     * null written by onDestroy or onBackPressed is seen by any thread that then calls addDanmaku,
     * which checks both fields first.
     */
    public static DanmakuContext danmakuContext;
    public static volatile DanmakuView sv_danmaku;
    /**
     * startPreview keeps polling until this turns true. It is set directly below API 23, by
     * permissionCheck when both permissions are already granted, or by onRequestPermissionsResult.
     */
    private boolean mHasPermission = false;
    /**
     * These flags mirror the settings popup's controls. Each rebuild of the popup restores its
     * checked states from them, because the popup views are recreated every time.
     */
    private boolean isMeiYan = false;
    private boolean isAnonymity = false;
    private boolean isNoShowDanmaku = false;
    private boolean isfalsh = false;
    private boolean isPostposition = false;
    private boolean isLiuchang = false;
    private boolean isPuqing = true;

    private ImageView mImageViewEndZhiBo;
    private ImageView mImageViewSetting;
    private ImageView mImageViewShare;
    private ImageView mImageViewZhuBoHard;
    private RecyclerView mRecycleViewUserHard;

    private LinearLayout mLineLayoutIntert; // 网络显示
    private TextView mTextViewZhuBoName; // 主播昵称
    private TextView mTextViewPeopleNum; // 观看人数
    private TextView mTextViewIntert; // 网速
    private LinearLayout mLineLayoutGift; // 礼物

    /**
     * Bound to the same view id as mTextViewDaShangZong, so the reward-total label is also the
     * control that opens the ranking popup.
     */
    private TextView mTextViewDaShangRanking; // 排行
    private TextView mTextViewDaShangZong; // 礼赏总额
    private TextView mTextViewDaShangName; // 打赏榜 昵称
    private ImageView mImageViewDaShangHard; // 打赏榜 头像
    private ImageView mImageViewDashangClose; // 打赏 关闭
    private ListView mListViewDaShang;
    /**
     * Both popups are constructed anew on every showPopUpWindow call. Their child views and
     * listeners are therefore fresh each time, and the fields only keep the latest instance.
     */
    private PopupWindow mPopupWindow_setting;
    private PopupWindow mPopupWindow_dashang;

    private RadioButton mRadioButtonLiuchang;
    private RadioButton mRadioButtonPuQing;
    private RadioGroup radioGroupzhubo;

    /**
     * Created only when a first page of the ranking arrives. Later pages only notify it, so a
     * first-page load must come before any follow-up page.
     */
    AdapterListViewDaShang adapterDaShang;
    private AdapterGridViewHard adapterGridViewHard;
    private RecycleViewAdapterUserHard adapterUserHard;

    private static final String KEY = "YOUR_DES_KEY";
    /**
     * One connection per activity, opened by connect() in onCreate and disconnected in onDestroy.
     */
    private WebSocketConnection mSocket = new WebSocketConnection();
    /**
     * Created when the socket opens and sends "-" every 10 s. It is cancelled when any binary
     * frame arrives, and again in onDestroy if still set.
     */
    private Timer heartBeatTimer;
    private TimerTask heartBeatTask;
    /**
     * Live-type value sent with both the startLive and liveForDetails requests.
     */
    private static final String QUNLIVETYPE = "2";

    private Handler mMainHandler = new Handler();
    /**
     * Shared by detailsLive and the socket handler. Each clears, refills and sorts it with
     * LiveDeatilsBeanRank, then posts a UI update that hands this same list object to
     * adapterUserHard.
     */
    private List<LiveDeatilsBean> listLiveDeatils = new ArrayList<>();
    /**
     * Accumulates pages of the reward ranking. It is cleared and page reset to 1 whenever the
     * popup opens, closes or is pulled down, so only pull-up appends to it.
     */
    private List<RewardSortBean> rewardSortBeanList = new ArrayList<>();
    /**
     * 1-based page index for getRewardSort. A pull-up increments it before requesting.
     */
    int page = 1;
    private PullToRefreshListView mPullListView;
    /**
     * Label format for the pull list's last-refresh text. A refresh at 14:05 on 3 March reads
     * "03-03 14:05".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Read by rewardSort when a response arrives. True builds a new adapter over the list, and
     * false only notifies the existing one, so it reflects whichever request was made last.
     */
    boolean isfirstpage = true;
    /**
     * Built on the first share tap and reused for later taps.
     */
    private PopupWindow popupWindowfenxiang = null;
    /**
     * 设置
     */
    private static final String SETING = "设置";
    /**
     * 打赏
     */
    private static final String DASHANG = "打赏";

    /**
     * 用户名、头像
     */
    private String nickname, realName, userHard;

    /**
     * 直播详情：主播头像、直播名称、推流名
     */
    String userHardImg;
    /**
     * Filled from the live-detail response, and used for the broadcaster label when non-empty.
     */
    String liveName;
    /**
     * Stream name from the live-detail response. getRewardSort sends it, so until detailsLive has
     * succeeded the ranking request carries the field's initial null.
     */
    private String stream;

    /**
     * 微信分享
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Recreated and re-registered on every wechatShare call.
     */
    private IWXAPI api;
    /**
     * Share title, description, image and link. The MyQrCode callback fills them in, and sharing
     * before that arrives sends their initial values.
     */
    String Title = "";
    String Desc = "";
    String ImgUrl = "";
    String LinkUrl = "";

    /**
     * Static and first copied from ChatRoomActivity.GroupID when the class loads. initData then
     * overwrites it with the "groupid" Intent extra, which is null if the extra is absent. The
     * socket handler compares incoming keys against it.
     */
    public static String groupid = ChatRoomActivity.GroupID;
    private static final String START_STRING = "开始直播";
    private static final String STOP_STRING = "停止直播";

    /**
     * Delay in milliseconds between startPreview retries while permission is pending.
     */
    private static final int PERMISSION_DELAY = 100;
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 0x1;
    /**
     * Camera and microphone are requested together, and startPreview waits until both are granted.
     */
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Last surface size reported by surfaceChanged. onSingleTapUp divides by these to turn a tap
     * into 0..1 focus coordinates, and ignores taps while either is 0.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    /**
     * Settings passed to every prepare call. onSwitchCamera rewrites camera-facing here, so a
     * later re-prepare in onResume or startPreview keeps the chosen camera.
     */
    private Map<String, Object> mConfigure = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.camera_activity);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runtime permissions exist only from API 23. Older devices granted them at install, so
        // the flag can be set directly.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionCheck();
        } else {
            mHasPermission = true;
        }

        ExampleApplication.addActivity(this);
        // initData starts the user-info request and reads groupid and zhibourl. Its callback later
        // writes to views that initView looks up on the next line, and connect's handler compares
        // against the groupid read here.
        init();
        initData();
        initView();
        connect();
        Log.i(TAG, "--------onCreate: "+ groupid + "---userid"+ ExampleApplication.MySharedPreferences.readUSER_ID());
        lv = (ListView) findViewById(R.id.lv);
        // 跑马灯 初始化
        mTextViewPaoMadeng = (CustomTextView) findViewById(R.id.textview_cam_paomadeng);
        paoMaDeng("     ");

        // 方向
        setRequestedOrientation(screenOrientation ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 视频预览
        mCameraPreviewView = (SurfaceView) findViewById(R.id.camera_preview);
        // The surface callback is what calls startPreview. Registering it here, before the surface
        // exists, means the first surfaceCreated is not missed.
        mCameraPreviewView.getHolder().addCallback(_CameraSurfaceCallback);

        // 视频录制
        mMediaRecorder = AlivcMediaRecorderFactory.createMediaRecorder();
        mMediaRecorder.init(this);
        // The same flag that the beauty checkbox adds and removes, and that startPreview and
        // onSwitchCamera re-add when the camera facing is 1.
        mMediaRecorder.addFlag(1);
        mRecordReporter = mMediaRecorder.getRecordReporter();   // 设置录制状态
        mMediaRecorder.setOnRecordStatusListener(mRecordStatusListener);        // 设置录制状态监听
        mMediaRecorder.setOnNetworkStatusListener(mOnNetworkStatusListener);
        mMediaRecorder.setOnRecordErrorListener(mOnErrorListener);

        // 录制参数，码率单位换算为bps
        mConfigure.put("camera-facing", cameraFrontFacing);
        mConfigure.put("max-zoom-level", 3);
        mConfigure.put("output-resolution", resolution);
        // With the defaults, max becomes 800 * 1000 = 800000 bps, best 500000, min 300000 and
        // initial 400000.
        mConfigure.put("max-video-bitrate", maxBitrate * 1000);
        mConfigure.put("best-bitrate", bestBitrate * 1000);
        mConfigure.put("min-video-bitrate", minBitrate * 1000);
        mConfigure.put("initial-video-bitrate", initBitrate * 1000);
        // The rotation follows the same orientation choice made above, giving 90 for landscape and
        // 0 for portrait.
        mConfigure.put("display-rotation", screenOrientation ? 90 : 0);
        mConfigure.put("exposure-compensation", -1);
        mConfigure.put("watermark", mWatermark);
        mConfigure.put("frame-rate", frameRate);
        // Given directly in bps, unlike the video bitrates above, which are converted from Kbps.
        mConfigure.put("audio-bitrate", 96000);
    }

    private void permissionCheck() {
        boolean hasPermission = true;
        // Checks every permission without stopping early. If either one is missing, both are
        // requested, and mHasPermission stays false until the result callback.
        for (String permission : permissionManifest) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }

        if (!hasPermission) {
            ActivityCompat.requestPermissions(this, permissionManifest, PERMISSION_REQUEST_CAMERA_AUDIOREC);
        } else {
            mHasPermission = true;
        }
    }

    private void initView() {
        // onCreate looks this view up again after initView, so both assignments refer to the same
        // view.
        mCameraPreviewView = (SurfaceView) findViewById(R.id.camera_preview);

        mShootingText = (TextView) findViewById(R.id.click_to_shoot);
        mShootingText.setOnClickListener(this);

        mRecycleViewUserHard = (RecyclerView) findViewById(R.id.recycleview_userhard);
        mRecycleViewUserHard.setHasFixedSize(true);
        // A single horizontal row, so the tipper avatars scroll sideways.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecycleViewUserHard.setLayoutManager(manager);

        mImageViewEndZhiBo = (ImageView) findViewById(R.id.imageview_cam_close);
        mImageViewEndZhiBo.setOnClickListener(this);

        mImageViewSetting = (ImageView) findViewById(R.id.imageview_cam_setting);
        mImageViewSetting.setOnClickListener(this);

        mImageViewShare = (ImageView) findViewById(R.id.imageview_cam_share);
        mImageViewShare.setOnClickListener(this);

        mTextViewDaShangRanking = (TextView) findViewById(R.id.textview_cam_moneyreward);
        mTextViewDaShangRanking.setOnClickListener(this);



        mImageViewZhuBoHard = (ImageView) findViewById(R.id.imageview_cam_myhand);
        mTextViewZhuBoName = (TextView) findViewById(R.id.textview_cam_wholive);
        mTextViewPeopleNum = (TextView) findViewById(R.id.textview_cam_peopleNum);
        // Same id as mTextViewDaShangRanking. The total-reward text and the ranking popup trigger
        // are therefore one view.
        mTextViewDaShangZong = (TextView) findViewById(R.id.textview_cam_moneyreward);
        downLoadImage = new DownLoadImage(this);

        mTextViewIntert = (TextView) findViewById(R.id.textview_cam_interent);
        mLineLayoutIntert = (LinearLayout) findViewById(R.id.linelayout_cam_moneyreward);

        mLineLayoutGift = (LinearLayout) findViewById(R.id.linelayout_cam_gift);
        // dashang  gride_view
        adapterGridViewHard = new AdapterGridViewHard(mContext);
        giftManagerCam = new GiftShowManager(mContext, mLineLayoutGift);
        // Starts the gift overlay right away. Gifts later posted through the static giftManagerCam
        // appear inside mLineLayoutGift.
        giftManagerCam.showGift();

        // Created here but attached to the RecyclerView only when detailsLive's response is shown.
        adapterUserHard = new RecycleViewAdapterUserHard(mContext);
        initDanmu();
    }

    private void initData() {
        getUserIinfo(ExampleApplication.MySharedPreferences.readUSER_ID());
        Intent intent = getIntent();
        // Replaces the value inherited from ChatRoomActivity.GroupID. If the extra is missing, the
        // field becomes null.
        groupid = intent.getStringExtra("groupid");
        zhibourl = intent.getStringExtra("zhibourl");
        Log.i(TAG, "---->>>initData: " +zhibourl);
    }

    private void initDanmu() {
        // 设置最大显示行数
        sv_danmaku = (DanmakuView) findViewById(R.id.sv_danmaku);
        sv_danmaku.enableDanmakuDrawingCache(false);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Caps right-to-left scrolling comments at 4 rows on screen.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(4, true);

        // The view only starts drawing once prepared() is called back, so comments added before
        // that are queued by the view rather than drawn.
        sv_danmaku.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                // 初始化完毕
                showDanmaku = true;
                sv_danmaku.start();
            }
        });

        danmakuContext = DanmakuContext.create();
        danmakuContext.setScaleTextSize(0.8f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        // The parser yields an empty collection, so the view starts blank and every comment comes
        // later through addDanmaku.
        sv_danmaku.prepare(parser, danmakuContext);
    }

    // 添加消息
    public static void addDanmaku(String content, boolean withBorder) {
        // Silently drops the message when the view has not been set up yet or has already been
        // released by onDestroy or onBackPressed.
        if (danmakuContext == null || sv_danmaku == null) {
            return;
        }
        // 滚动弹幕
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        // The text size is 25sp converted to pixels for this device, for example 69 px at a
        // scaledDensity of 2.75.
        danmaku.textSize = sp2px(25);
        danmaku.textColor = Color.WHITE;
        // Stamped with the view's current playback time, so the comment starts scrolling at once
        // instead of waiting for a later time.
        danmaku.setTime(sv_danmaku.getCurrentTime());
        if (withBorder) {
            // Only bordered comments get a green outline. Others keep the factory default.
            danmaku.borderColor = Color.GREEN;
        }
        sv_danmaku.addDanmaku(danmaku);
    }
    // sp转px的方法。
    public static int sp2px(float spValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: with a scaledDensity of
        // 2.75, 25sp gives 68.75 + 0.5 = 69.25, which becomes 69.
        final float fontScale = ExampleApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Shared by every instance and hands back an empty Danmakus, so nothing is preloaded from a
     * file or stream.
     */
    public static BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * 跑马灯
     */
    public static CustomTextView mTextViewPaoMadeng;

    /**
     * Sets the text, measures it against the window, and starts the scroll. onCreate calls it with
     * spaces, so the marquee starts blank until real text is passed.
     */
    public void paoMaDeng(String msg) {
        mTextViewPaoMadeng.setText(msg);
        mTextViewPaoMadeng.init(getWindowManager());
        mTextViewPaoMadeng.startScroll();
        mTextViewPaoMadeng.setEnabled(false);
    }


    private void init(){
        //TIMManager的配置方法要在login之前调用
        TIMManager.getInstance().disableStorage();
        TIMManager.getInstance().disableRecentContact();
        // Both disable calls above and this setup must come before the login below.
        MessageEvent.getInstance(getApplicationContext());
        TIMUser user = new TIMUser();
        //腾讯云id
        user.setAccountType(String.valueOf(6231));
        user.setAppIdAt3rd(String.valueOf(1400011024));
        user.setIdentifier(ExampleApplication.MySharedPreferences.readUSER_ID());
        // The login result is only logged. Nothing in this class waits on it or retries if it
        // fails.
        TIMManager.getInstance().login(1400012031, user, ConstantValue.ssigmimi, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d("11111111111", "onError: " + desc);
            }
            @Override
            public void onSuccess() {
                Log.d("22222222222", "onSuccess: okokok");
            }
        });
    }

    public void getUserIinfo(String id) {
        try {
            // The response goes to the getUserIinfo callback. Any exception thrown while building
            // or sending the request is printed and swallowed, leaving the name and avatar unset.
            new KeChengHttpUtils(this, HttpUrls.getUserIinfo(id), getUserIinfo, "").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inintdata() {
        Log.i("one", "111111");
        InitBusiness.start(getApplicationContext(), 4);
        Log.i("two", "222222");
        TlsBusiness.init(getApplicationContext());
        Log.i("three", "33333");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPreviewSurface != null) {
            // Runs only when the surface survived the pause. Otherwise surfaceCreated will call
            // startPreview, which prepares the recorder itself.
            mMediaRecorder.prepare(mConfigure, mPreviewSurface); // 部分配置需要Surface创建完成后才能设置,故第二次初始化Recorder
            Log.d("AlivcMediaRecorder", " onResume==== isRecording ="+isRecording+"=====");

        }
        // 监听各类事件
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(9, mBitrateDownRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(8, mBitrateUpRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(1, mAudioCaptureSuccRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(7, mDataDiscardRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(4, mInitDoneRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(3, mVideoEncoderSuccRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(18, mVideoEncoderFailedRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(24, mVideoEncodeFrameFailedRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(25, mAudioEncodeFrameFailedRes));
        mMediaRecorder.subscribeEvent(new AlivcEventSubscriber(16, mAudioCaptureOpenFailedRes));

        // 弹幕
        if (sv_danmaku != null && sv_danmaku.isPrepared() && sv_danmaku.isPaused()) {
            sv_danmaku.resume();
        }
    }

    private void SendZhiboMessage(String string) {
        try {
            // Posts a system message to the current group. The reply is only logged by
            // sendzhibomessage, and request errors are printed.
            new KeChengHttpUtils(this, QiyeUrls.SendSystemMessageToGroup(groupid, string), sendzhibomessage, "").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the group system-message reply. A code of 0 is logged as sent and any other code as
     * a send error, and parse failures are printed and dropped.
     */
    Results sendzhibomessage = new Results() {
        @Override
        public void Successful(String succ) {
            Log.i("tagxiugai", succ);
            try {
                JSONObject jsonObject = new JSONObject(succ);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    Log.i("messagess", "系统消息已发");
                } else {
                    Log.i("messagess", "系统消息发送错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // isRecording is left true here. When the session is rebuilt after resume, onSessionAttach
        // sees it and restarts the push to the same zhibourl.
        if (isRecording) {
            mMediaRecorder.stopRecord();
        }
        // 取消事件
        mMediaRecorder.unSubscribeEvent(9);
        mMediaRecorder.unSubscribeEvent(8);
        mMediaRecorder.unSubscribeEvent(1);
        mMediaRecorder.unSubscribeEvent(7);
        mMediaRecorder.unSubscribeEvent(4);
        mMediaRecorder.unSubscribeEvent(3);
        mMediaRecorder.unSubscribeEvent(18);
        mMediaRecorder.unSubscribeEvent(24);
        mMediaRecorder.unSubscribeEvent(25);
        mMediaRecorder.unSubscribeEvent(16);

        // Reset comes after unsubscribing. The recorder is then prepared again by onResume if the
        // surface survived, or by startPreview once it is recreated.
        mMediaRecorder.reset();

        // 弹幕
        if (sv_danmaku != null && sv_danmaku.isPrepared()) {
            //动画停止
            sv_danmaku.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Released first. Everything after this concerns handlers, timers, views and network state
        // that do not need the recorder.
        mMediaRecorder.release();

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }

        // cancelTimer also nulls the timer, so a second call is harmless.
        if (heartBeatTimer != null) {
            cancelTimer();
        }
        giftManagerCam.release();

        if (sv_danmaku != null) {
            sv_danmaku.release();
            sv_danmaku = null;
        }
        mSocket.disconnect();
        // An end-live request goes out on every destroy, on top of the one stopStream already sent
        // when the user confirmed leaving.
        getEndLive(ExampleApplication.MySharedPreferences.readUSER_ID());
        closeFlash();
    }

    private void startPreview(final SurfaceHolder holder) {
        if (!mHasPermission) {
            // 权限未授予时延迟重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPreview(holder);
                }
            }, PERMISSION_DELAY);
        } else {
            // Prepares with the surface stored by surfaceCreated. The preview size comes from the
            // measured view and is then corrected by surfaceChanged with the real surface size.
            mMediaRecorder.prepare(mConfigure, mPreviewSurface);
            mMediaRecorder.setPreviewSize(mCameraPreviewView.getMeasuredWidth(), mCameraPreviewView.getMeasuredHeight());
            // camera-facing is stored as an Integer. Front facing (1) re-adds flag 1, because the
            // recorder is re-prepared after a reset.
            if((Integer)mConfigure.get("camera-facing") == 1) {
                mMediaRecorder.addFlag(1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean hasPermission = true;
                // Each denied camera or microphone entry shows its own toast and leaves the result
                // false. A denied permission outside these two gets toastTip 0 and does not count.
                // Example: camera granted and audio denied gives one toast and mHasPermission
                // false.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        int toastTip = 0;
                        if (Manifest.permission.CAMERA.equals(permissions[i])) {
                            toastTip = R.string.no_camera_permission;
                        } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                            toastTip = R.string.no_record_audio_permission;
                        }

                        if (toastTip != 0) {
                            ToastUtils.showToast(QunZhiboActivity.this, toastTip);
                            hasPermission = false;
                        }
                    }
                }
                mHasPermission = hasPermission;
                break;
            default:
                break;
        }
    }

    AlertDialog illegalArgumentDialog = null;
    public void showIllegalArgumentDialog(String message) {
        // One dialog is created lazily and reused. Its OK button just dismisses it.
        if (illegalArgumentDialog == null) {
            illegalArgumentDialog = new AlertDialog.Builder(QunZhiboActivity.this)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            illegalArgumentDialog.dismiss();
                        }
                    })
                    .setTitle("提示")
                    .create();
        }
        // Dismissing first means a dialog already on screen is replaced with the new message
        // rather than stacked.
        illegalArgumentDialog.dismiss();
        illegalArgumentDialog.setMessage(message);
        illegalArgumentDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the end-live confirmation instead of closing directly. The method returns
        // true for every key code, so all key-down events stop here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackoffClick();
                isfirstpage = true;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (sv_danmaku != null) {
            sv_danmaku.release();
            sv_danmaku = null;
        }
    }

    private void startStream() {
        try {
            // If starting the push throws, a toast is shown and none of the state below changes,
            // so isRecording stays false.
            mMediaRecorder.startRecord(zhibourl);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mContext, "开启直播失败");
            return;
        }
        // Marked only after startRecord returned normally. onSessionAttach, onPause and
        // StartZhibo's mRecording copy all read this.
        isRecording = true;
        mShootingText.setText(STOP_STRING);
        mShootingText.postInvalidate();
        Log.i(TAG, "startStream: " + realName);
        // The display name prefers realName, then nickname, and otherwise uses a generic message.
        // The string "null" is tested because org.json's getString turns a JSON null into that
        // text. Only the realName branch skips the success toast.
        if (realName != null && !realName.equals("null")) {
            SendZhiboMessage("直播消息-" + realName + "开始直播啦");
            mShootingText.setVisibility(View.GONE);
            mCameraPreviewView.setVisibility(View.VISIBLE);
            LogUtils.i("realName", realName + "");
        } else if (nickname != null && !nickname.equals("null")) {
            Util.showToast(mContext, "开启直播成功");
            SendZhiboMessage("直播消息-" + nickname + "开始直播啦");
            mShootingText.setVisibility(View.GONE);
            mCameraPreviewView.setVisibility(View.VISIBLE);
            LogUtils.i("nickname", nickname);
        } else {
            Util.showToast(mContext, "开启直播成功");
            SendZhiboMessage("直播消息-开始直播啦");
            mShootingText.setVisibility(View.GONE);
            mCameraPreviewView.setVisibility(View.VISIBLE);
            LogUtils.i("nickname", nickname);
        }
        LogUtils.i(TAG, "----------->>>.startStream: " + groupid);
    }

    private void getLiveDatile() {
        try {
            // Fetches the group's live details. The reply is handled by detailsLive, and request
            // errors are printed.
            new KeChengHttpUtils(this, QiyeUrls.liveForDetails(QUNLIVETYPE, groupid), detailsLive, "").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the detail reply, refills and sorts listLiveDeatils, and then updates the avatar,
     * viewer count, reward total, name and tipper row on the UI thread. Any JSONException abandons
     * the whole update and leaves the views as they were.
     */
    Results detailsLive = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject jsonObject = new JSONObject(succ);
                Log.i(TAG, "--------------->>>Successful: " +succ);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONObject object = jsonObject.optJSONObject("data");
                    userHardImg = object.getString("LiveUserHeadImg");
                    // Both are read as strings. RewardMoney is parsed to a Double for the division
                    // below.
                    final String peopleNum = object.getString("WatchLiveCount") + "";
                    String rewardMoney = object.getString("RewardMoney") + "";

                    final Double money = Double.valueOf(rewardMoney);
                    liveName = object.getString("LiveName");
                    stream = object.getString("Stream");

                    // Cleared right before refilling, so the tipper row shows only this reply's
                    // entries, in LiveDeatilsBeanRank order.
                    JSONArray arr = object.getJSONArray("UserRewardSort");
                    listLiveDeatils.clear();
                    for (int k = 0; k < arr.length(); k++) {
                        JSONObject jsonObject2 = arr.optJSONObject(k);
                        LiveDeatilsBean bean = new LiveDeatilsBean();
                        bean.setHeadImg(jsonObject2.getString("HeadImg"));
                        bean.setRewardMoney(jsonObject2.getInt("RewardMoney"));
                        bean.setUserId(jsonObject2.getString("UserID"));
                        listLiveDeatils.add(bean);
                    }

                    Collections.sort(listLiveDeatils, new LiveDeatilsBeanRank());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (userHardImg != null && !userHardImg.equals("") && !userHardImg.equals("null")) {
                                Glide.with(mContext).load(ConstantValue.USER_HEARD + userHardImg).transform(new GlideRoundTransform(mContext, 10)).into(mImageViewZhuBoHard);
                            }
                            mTextViewPeopleNum.setText(peopleNum + "人正在观看");
                            // The total is divided by 100 and truncated: a RewardMoney of 12345
                            // shows as 123.
                            mTextViewDaShangZong.setText("礼赏￥" + (int) (money / 100));
                            if (liveName != null && !liveName.equals("")) {
                                mTextViewZhuBoName.setText(liveName);
                            } else {
                                // Falls back to "EXA" followed by the stored user id when the live
                                // has no name.
                                mTextViewZhuBoName.setText("EXA" + ExampleApplication.MySharedPreferences.readUSER_ID());
                            }
                            adapterUserHard.setList(listLiveDeatils);
                            // The adapter is attached here on every detail reply. The socket
                            // handler later only calls setList and notify on it.
                            mRecycleViewUserHard.setAdapter(adapterUserHard);
                            adapterUserHard.notifyDataSetChanged();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {

        }
    };

    /**
     * 去除重复元素
     *
     * @param list
     */
    public static void removeDuplicate(List list) {
        // Keeps the first occurrence of each element according to equals. The inner loop walks
        // from the end, so removing index j never shifts an index it still has to visit. Example:
        // [a, b, a, c, b] becomes [a, b, c].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
    }

    private void getEndLive(String userid) {

        // Tells the server this user's live has ended. Its callback ignores both success and
        // error, and calling it twice simply sends two requests.
        KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(this, QiyeUrls.endLive(userid), endLive, "");
        keChengHttpUtils.postZsyHttp(null);
    }

    Results endLive = new Results() {
        @Override
        public void Successful(String succ) {
        }

        @Override
        public void Error(String error) {
        }
    };

    private void stopStream() {
        // Stops pushing, clears isRecording so onSessionAttach will not restart the push, informs
        // the server, restores the start button and posts a closing message to the group.
        // mRecording is left for the caller to clear.
        mMediaRecorder.stopRecord();
        isRecording = false;
        getEndLive(ExampleApplication.MySharedPreferences.readUSER_ID());
        mShootingText.setText(START_STRING);
        mShootingText.postInvalidate();
        SendZhiboMessage("直播已关闭");
        mShootingText.setVisibility(View.VISIBLE);
    }

    private void onSwitchCamera() {
        // switchCamera returns the new facing. Both branches store it in mConfigure and re-add
        // flag 1 when it is 1, and the checkbox state only sets isPostposition for restoring the
        // popup later.
        int currFacing = mMediaRecorder.switchCamera();
        if (mSwitchCameraView.isChecked()) {
            isPostposition = true;
            if(currFacing == 1){
                mMediaRecorder.addFlag(1);
            }
            mConfigure.put("camera-facing", currFacing);
        } else {
            isPostposition = false;
            if(currFacing == 1){
                mMediaRecorder.addFlag(1);
            }
            mConfigure.put("camera-facing", currFacing);
        }
    }


    private void onFlashClick() {
        // Checked adds flag 8 and unchecked removes it through closeFlash. Both record the state
        // in isfalsh so the next popup can restore the checkbox.
        if (mFlashView.isChecked()) {
            try {
                isfalsh = true;
                Log.i("tag", "~~~~~~~~~~~打开闪光灯~~~~~~~~~~~");
                mMediaRecorder.addFlag(8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!mFlashView.isChecked()) {
            closeFlash();
        }
    }

    private void closeFlash() {
        try {
            isfalsh = false;
            Log.i("tag", "~~~~~~~~~~~关闭闪光灯~~~~~~~~~~~");
            mMediaRecorder.removeFlag(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True from a successful startRecord until stopStream. onPause reads it to stop the push, and
     * onSessionAttach reads it to resume the push after a rebuilt session.
     */
    private boolean isRecording = false;

    private void onBackoffClick() {
        // Cancel does nothing. Confirming shows the share button, sets MessageEvent.flag, stops
        // the stream and closes the activity.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("结束直播?")
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mImageViewShare.setVisibility(View.VISIBLE);
                                MessageEvent.flag = true;
                                stopStream();
                                mRecording = false;
                                QunZhiboActivity.this.finish();
                            }
                        }).show();
    }

    private void onShootClick() {
        // mRecording rather than isRecording decides the toggle, so a start the server accepted
        // but startRecord failed still counts as not recording.
        if (mRecording) {
            stopStream();
            mRecording = false;
        } else {
            StartZhibo();
        }
    }

    private void StartZhibo() {
        // Asks the server to open a live for this user and group. The push only starts when the
        // server answers with code "0", and a network failure is ignored.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                QiyeUrls.startLive(ExampleApplication.MySharedPreferences.readUSER_ID(), QUNLIVETYPE, groupid),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String succ = responseInfo.result;
                            JSONObject object = new JSONObject(succ);
                            // getString also accepts a numeric code and turns 0 into "0". Code
                            // "-1" is logged as an unknown user, and any other code as a group
                            // that is already live.
                            String code = object.getString("code");
                            if (code.equals("0")) {
                                startStream();
                                // Copies the outcome of startStream, which stays false if
                                // startRecord threw.
                                mRecording = isRecording;
                            } else if (code.equals("-1")) {
                                Log.i("sss", "用户不存在");
                            } else {
                                Log.i("sss", "群正在直播");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_shoot:
                onShootClick();
                break;
            // Opens the ranking popup and restarts paging. The popup is rebuilt, the list is
            // cleared, page and isfirstpage go back to the first page, page 1 is requested, and
            // the popup is shown centred over the window.
            case R.id.textview_cam_moneyreward:
                showPopUpWindow(DASHANG);
                rewardSortBeanList.clear();
                page = 1;
                isfirstpage = true;
                getRewardSort(1);
                View rootView = getWindow().getDecorView();
                mPopupWindow_dashang.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.imageview_cam_setting:
                // The settings popup is rebuilt each time, which restores its controls from the
                // is* flags before it is shown.
                showPopUpWindow(SETING);
                mPopupWindow_setting.showAtLocation(mImageViewSetting, Gravity.CENTER, 0, 0);

                break;
            case R.id.imageview_cam_close:
                stopLive();
                break;
            case R.id.imageview_cam_share:
                // The share popup is built once. A tap anywhere on its root dismisses it, and the
                // two rows dismiss it and share to a chat session (0) or the timeline (1).
                if (popupWindowfenxiang == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.popuwindow_fenxiang, null);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (popupWindowfenxiang.isShowing()) {
                                popupWindowfenxiang.dismiss();
                            }
                        }
                    });
                    LinearLayout ln_fenxiang_wx = (LinearLayout) view.findViewById(R.id.ln_fenxiang_wx);
                    ln_fenxiang_wx.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            Log.e("share", "3");
                            if (popupWindowfenxiang.isShowing()) {
                                popupWindowfenxiang.dismiss();
                            }
                            wechatShare(0);
                        }
                    });
                    LinearLayout ln_fenxiang_pyq = (LinearLayout) view.findViewById(R.id.ln_fenxiang_pyq);
                    ln_fenxiang_pyq.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Log.e("share", "4");
                            if (popupWindowfenxiang.isShowing()) {
                                popupWindowfenxiang.dismiss();
                            }
                            wechatShare(1);
                        }
                    });

                    popupWindowfenxiang = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The later empty BitmapDrawable is the background that stays set. A non-null
                // background together with outside-touchable lets a tap outside the popup dismiss
                // it.
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                popupWindowfenxiang.setBackgroundDrawable(dw);

                popupWindowfenxiang.setFocusable(false);
                popupWindowfenxiang.setOutsideTouchable(true);
                popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());
                popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);
                popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.imageview_dashang_close:
                // Closing the ranking also resets paging, so the next opening starts again from
                // page 1.
                mPopupWindow_dashang.dismiss();
                rewardSortBeanList.clear();
                page = 1;
                isfirstpage = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_cam:
                // Each branch reads the control itself rather than isChecked.
                onSwitchCamera();
                break;
            case R.id.checkbox_cam_fresh:
                onFlashClick();
                break;
            case R.id.checkbox_cam_beauty_zhubo:
                if (mCheckBoxBeauty.isChecked()) {
                    // 开启美颜功能
                    isMeiYan = true;
                    mMediaRecorder.addFlag(1);
                } else {
                    isMeiYan = false;
                    mMediaRecorder.removeFlag(1);
                }
                break;
            case R.id.checkbox_cam_showdanmu_zhubo:
                // Checking the box hides the comments and unchecking shows them again.
                // isNoShowDanmaku keeps the state for the next popup.
                if (mCheckBoxDanmuShow.isChecked()) {
                    sv_danmaku.hide();
                    isNoShowDanmaku = true;
                } else {
                    sv_danmaku.show();
                    isNoShowDanmaku = false;
                }
                break;
            case R.id.button_cam_liuchang_zhubo:
                // Radio buttons also report being unchecked, so each branch acts only when its own
                // button became checked. Otherwise a switch would fire both toasts.
                if (mRadioButtonLiuchang.isChecked()) {
                    isLiuchang = true;
                    isPuqing = false;
                    Util.showToast(mContext, "降低码率吧");
                }
                break;
            case R.id.button_cam_puqing_zhubo:
                if (mRadioButtonPuQing.isChecked()) {
                    Util.showToast(mContext, "标准码率");
                    isLiuchang = false;
                    isPuqing = true;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 退出直播
     */
    private void stopLive() {
        // Works like onBackoffClick but also turns the flash off. It leaves MessageEvent.flag and
        // mRecording untouched before finishing.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认退出直播?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mImageViewShare.setVisibility(View.VISIBLE);
                        stopStream();
                        closeFlash();
                        QunZhiboActivity.this.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }

    /**
     * 定制 popupWindow
     * @param TAG 设置 或 打赏
     */
    private void showPopUpWindow(String TAG) {
        // The switch uses the SETING and DASHANG constants. Any other tag builds nothing and
        // leaves both popup fields unchanged.
        switch (TAG) {
            case SETING: // 底部 设置
                View contentView_setting = LayoutInflater.from(mContext).inflate(R.layout.setting_cam_zhubo, null);
                mPopupWindow_setting = new PopupWindow(mContext);
                mPopupWindow_setting.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                mPopupWindow_setting.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                mPopupWindow_setting.setFocusable(true);     // 取得焦点
                mPopupWindow_setting.setContentView(contentView_setting);
                // 切换摄像头
                mSwitchCameraView = (CheckBox) contentView_setting.findViewById(R.id.switch_cam);
                if (isPostposition) {
                    mSwitchCameraView.setChecked(true);
                } else {
                    mSwitchCameraView.setChecked(false);
                }
                mSwitchCameraView.setOnCheckedChangeListener(this);
                // 弹幕开启
                mCheckBoxDanmuShow = (CheckBox) contentView_setting.findViewById(R.id.checkbox_cam_showdanmu_zhubo);
                if (!isNoShowDanmaku) {
                    mCheckBoxDanmuShow.setChecked(false);
                } else mCheckBoxDanmuShow.setChecked(true);
                mCheckBoxDanmuShow.setOnCheckedChangeListener(this);
                // 美颜打开
                mCheckBoxBeauty = (CheckBox) contentView_setting.findViewById(R.id.checkbox_cam_beauty_zhubo);
                if (isMeiYan) {
                    mCheckBoxBeauty.setChecked(true);
                } else mCheckBoxBeauty.setChecked(false);
                mCheckBoxBeauty.setOnCheckedChangeListener(this);
                // 流畅 普清
                radioGroupzhubo = (RadioGroup) contentView_setting.findViewById(R.id.radioGroup_setting_zhubo);
                mRadioButtonLiuchang = (RadioButton) contentView_setting.findViewById(R.id.button_cam_liuchang_zhubo);
                if(isLiuchang){
                    mRadioButtonLiuchang.setChecked(true);
                }else{
                    mRadioButtonLiuchang.setChecked(false);
                }

                mRadioButtonLiuchang.setOnCheckedChangeListener(this);
                mRadioButtonPuQing = (RadioButton) contentView_setting.findViewById(R.id.button_cam_puqing_zhubo);
                if(isPuqing){
                    mRadioButtonPuQing.setChecked(true);
                }else{
                    mRadioButtonPuQing.setChecked(false);
                }
                mRadioButtonPuQing.setOnCheckedChangeListener(this);

                // 闪光灯
                mFlashView = (CheckBox) contentView_setting.findViewById(R.id.checkbox_cam_fresh);
                if(isfalsh){
                    mFlashView.setChecked(true);
                }else{
                    mFlashView.setChecked(false);
                }
                mFlashView.setOnCheckedChangeListener(this);

                break;

            case DASHANG: // 底部 打赏
                View contentView_dashang = LayoutInflater.from(mContext).inflate(R.layout.dashang_bang_popup_xin, null);
                Screen mScreen = new Screen(this);
                // The constructor size is the screen minus the status bar. The setWidth and
                // setHeight calls that follow replace it with MATCH_PARENT for both sides.
                mPopupWindow_dashang = new PopupWindow(contentView_dashang, mScreen.getWidth(), mScreen.getHeight() - getStatusBarHeight(), true);
                mPopupWindow_dashang.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                mPopupWindow_dashang.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                // A background drawable together with focusable lets back and outside taps dismiss
                // the popup.
                mPopupWindow_dashang.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow_dashang.setFocusable(true);
                mPopupWindow_dashang.setContentView(contentView_dashang);

                mImageViewDaShangHard = (ImageView) contentView_dashang.findViewById(R.id.imageview_dashang_head);
                mImageViewDashangClose = (ImageView) contentView_dashang.findViewById(R.id.imageview_dashang_close);
                mImageViewDashangClose.setOnClickListener(this);
                mTextViewDaShangName = (TextView) contentView_dashang.findViewById(R.id.textview_dashang_name);
                mListViewDaShang = (ListView) contentView_dashang.findViewById(R.id.listview_dashang);
                // userHard is set by the user-info reply. Until that arrives, the path is built
                // from the field's initial null.
                Glide.with(mContext).load(ConstantValue.USER_HEARD + userHard).transform(new GlideRoundTransform(mContext, 90)).into(mImageViewDaShangHard);

                // The same name preference as elsewhere: realName, then nickname, then "EXA" plus
                // the user id. Here the empty string is excluded as well.
                if (realName != null && !realName.equals("null") && !realName.equals("")) {
                    mTextViewDaShangName.setText(realName + "的直播间");
                } else if (nickname != null && !nickname.equals("null") && !nickname.equals("")) {
                    mTextViewDaShangName.setText(nickname + "的直播间");
                } else {
                    mTextViewDaShangName.setText("EXA" + ExampleApplication.MySharedPreferences.readUSER_ID() + "的直播间");
                }

                mPullListView = (PullToRefreshListView) contentView_dashang.findViewById(R.id.da_plist);
                // The pull-up gesture is off. More pages load when the list is scrolled to its
                // end, which calls onPullUpToRefresh.
                mPullListView.setPullLoadEnabled(false);
                mPullListView.setScrollLoadEnabled(true);
                mListViewDaShang = mPullListView.getRefreshableView();
                mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                        isfirstpage = true;
                        rewardSortBeanList.clear();
                        page = 1;
                        getRewardSort(page);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The page number rises before the request. Because isfirstpage is false,
                        // the reply is appended and the existing adapter is only notified.
                        page++;
                        isfirstpage = false;
                        getRewardSort(page);
                    }
                });
                setLastUpdateTime();

                break;
            default:
                break;
        }
    }

    /**
     * 获取打赏榜
     */
    private void getRewardSort(int pager) {
        try {
            // The loading dialog stays up until rewardSort's success or error path dismisses it.
            // If the request throws here, the exception is swallowed.
            LoadingDialog.show(this);
            new KeChengHttpUtils(mContext, QiyeUrls.getRewardSort(stream, pager), rewardSort, "").postZsyHttp(null);
        } catch (Exception e) {

        }
    }

    /**
     * Handles a ranking page. Page one appends straight to the shared list, and later pages are
     * parsed into a temporary list first. A parse error partway through a later page therefore
     * adds nothing from that page.
     */
    Results rewardSort = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject jsonObject = new JSONObject(succ);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (isfirstpage) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RewardSortBean sortBean = new RewardSortBean();
                            JSONObject object = jsonArray.getJSONObject(i);
                            sortBean.setHeadImg(object.getString("HeadImg"));
                            sortBean.setNickName(object.getString("NickName"));
                            sortBean.setRealName(object.getString("RealName"));
                            sortBean.setUserID(object.getString("UserID"));
                            sortBean.setRewardMoney(object.getInt("RewardMoney"));
                            rewardSortBeanList.add(sortBean);
                        }
                    } else {
                        List<RewardSortBean> list = new ArrayList<RewardSortBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RewardSortBean sortBean = new RewardSortBean();
                            JSONObject object = jsonArray.getJSONObject(i);
                            sortBean.setHeadImg(object.getString("HeadImg"));
                            sortBean.setNickName(object.getString("NickName"));
                            sortBean.setRealName(object.getString("RealName"));
                            sortBean.setUserID(object.getString("UserID"));
                            sortBean.setRewardMoney(object.getInt("RewardMoney"));
                            list.add(sortBean);
                        }
                        for (int i = 0; i < list.size(); i++) {
                            rewardSortBeanList.add(list.get(i));
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A first page gets a new adapter over the shared list. Later pages
                            // rely on that adapter already being attached.
                            if (isfirstpage) {
                                adapterDaShang = new AdapterListViewDaShang(mContext, rewardSortBeanList);
                                mListViewDaShang.setAdapter(adapterDaShang);
                            } else {
                                adapterDaShang.notifyDataSetChanged();
                            }
                        }
                    });

                } else {
                    LoadingDialog.dismiss(QunZhiboActivity.this);
                }
                // Runs after both branches, so on a non-zero code the dialog is dismissed twice.
                // The pull list is marked done either way.
                LoadingDialog.dismiss(QunZhiboActivity.this);
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                // Always reports that more data exists, so scrolling to the end keeps requesting
                // further pages.
                mPullListView.setHasMoreData(true);
                setLastUpdateTime();
            } catch (JSONException j) {
                j.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            LoadingDialog.dismiss(QunZhiboActivity.this);
        }
    };

    /**
     * 设置刷新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time yields no label text. Any other value is formatted with mDateFormat in the
        // device's time zone.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the system's status_bar_height dimension by name. It returns 0 when the resource
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 微信分享
     */
    public void wechatShare(int flag) {

        // The API object is created and registered on every share, using the app id from
        // ConstantValue.
        api = WXAPIFactory.createWXAPI(ExampleApplication.getContext(), ConstantValue.WECHAT);
        api.registerApp(ConstantValue.WECHAT);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = LinkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = Title;
        msg.description = Desc;
        Bitmap thumb = BitmapFactory.decodeResource(ExampleApplication.getContext().getResources(), R.drawable.shihualogo_new);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, keeping ids distinct
        // between shares.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag 0 shares to a chat session. Any other value shares to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Stores nickname, realName and avatar, shows zeroed counters until live data arrives, and
     * then chains the MyQrCode request. A non-zero code shows a failure toast, and a network error
     * shows a connection toast.
     */
    Results getUserIinfo = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");

                if (code == 0) {
                    JSONObject object1 = object.getJSONObject("data");
                    nickname = object1.getString("NickName");
                    realName = object1.getString("RealName");
                    userHard = object1.getString("HeadImageURL");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (realName != null && !realName.equals("") && !realName.equals("null")) {
                                mTextViewZhuBoName.setText(realName);
                            } else {
                                mTextViewZhuBoName.setText("EXA" + ExampleApplication.MySharedPreferences.readUSER_ID());
                            }
                            Glide.with(mContext).load(ConstantValue.USER_HEARD + userHard).transform(new GlideRoundTransform(mContext, 10)).into(mImageViewZhuBoHard);
                            // Placeholders. They are overwritten by detailsLive or by socket
                            // frames once real figures arrive.
                            mTextViewPeopleNum.setText("0人正在观看");
                            mTextViewDaShangZong.setText("礼赏 ￥0");
                        }
                    });
                    MyQrCode(ExampleApplication.MySharedPreferences.readUSER_ID());
                } else {
                    Util.showToast(QunZhiboActivity.this, "获取个人信息失败");
                }
            } catch (JSONException j) {
                j.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Util.showToast(QunZhiboActivity.this, "网络连接失败");
        }
    };

    public void MyQrCode(String id) {
        try {
            // The text argument is the waiting message shown while the request runs.
            new KeChengHttpUtils(this, HttpUrls.MyQrCode(id), MyQrCode, "正在获取请求数据,请稍后...").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Results MyQrCode = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // data is parsed as a JSON object before the code is checked. A non-zero reply
                // whose data is plain text throws here and is only printed, so its toast is never
                // shown.
                JSONObject dataObject = new JSONObject(object.getString("data"));
                // The share title uses realName when meaningful, and otherwise "EXA" plus the user
                // id.
                if (realName != null && !realName.equals("") && !realName.equals("null")) {
                    Title = realName + "正在示例网校直播";
                } else {
                    Title = "EXA" + ExampleApplication.MySharedPreferences.readUSER_ID() + "正在示例网校直播";
                }
                Desc = "简介:示例网校，一种全新的学习方式";
                ImgUrl = dataObject.getString("ImgUrl");
                LinkUrl = "http://cdn.example/help/share_app.html";
                Log.i("tag", dataObject.getString("QrCode"));
                if (code != 0) {
                    Util.showToast(QunZhiboActivity.this, object.getString("data"));
                }
            } catch (JSONException j) {
                j.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Util.showToast(QunZhiboActivity.this, "网络连接失败");
        }
    };

    private void startHeartBeatThread() {
        heartBeatTimer = new Timer();
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                sendMessage("-");
            }
        };
        // Java Timer runs on its own thread. The first "-" goes out 10 000 ms after the socket
        // opens, then one every 10 000 ms.
        heartBeatTimer.schedule(heartBeatTask, 10 * 1000, 10 * 1000);
    }

    private void sendMessage(String msg) {
        try {
            // Send failures are printed and swallowed, so a closed socket does not stop the timer.
            mSocket.sendTextMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDESString() {
        String str = null;
        try {
            JSONObject object = new JSONObject();
            object.put("type", 1);
            object.put("data", groupid);
            // Builds the JSON {"type":1,"data":groupid} and DES-encrypts it. It returns null if
            // building or encrypting fails.
            str = DES.encrypt(object.toString(), "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private void cancelTimer() {
        // Nulling the field lets onDestroy's check and later calls see that no timer is running.
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }



    private void connect() {
        Log.i(TAG, "ws connect....");
        try {
            // The handler's callbacks drive the heartbeat and the live figures. Binary frames
            // carry gzip-compressed JSON, and text frames are only logged.
            mSocket.connect(ConstantValue.WEBSOCKETSERVER, new WebSocketHandler() {
                @Override
                public void onOpen() {
                    Log.i(TAG, "Status:Connect to " + ConstantValue.WEBSOCKETSERVER);
                    startHeartBeatThread();
                }

                @Override
                public void onRawTextMessage(byte[] payload) {
                    Log.i(TAG, "-----》》》onBinaryMessage: " + payload.toString());
                    super.onRawTextMessage(payload);
                }

                @Override
                public void onBinaryMessage(byte[] payload) {
                    super.onBinaryMessage(payload);
                    // The frame is decompressed to a JSON string. The first binary frame of any
                    // kind also cancels the heartbeat.
                    String succ = GzipUtils.unCompress(payload);
                    cancelTimer();
                    try {
                        JSONObject jsonObject = new JSONObject(succ);
                        int code = jsonObject.getInt("code");
                        // Code -1 shows "not live", and code 0 carries live figures. 1000 replaces
                        // the shared socket server address for later connects, and 1001 and 1002
                        // are only logged.
                        if (code == -1) {
                            Toast.makeText(mContext, "未直播", Toast.LENGTH_SHORT).show();
                        } else if (code == 0) {

                            final String id = jsonObject.getString("key");
                            // Frames for other groups are ignored, so only this group's figures
                            // update the overlays.
                            if (groupid.equals(id)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                final String liveName2 = data.getString("LiveName");
                                final String peopleNum = data.getString("WatchLiveCount");
                                final String rewardMoney = data.getString("RewardMoney");
                                final Double money_web = Double.valueOf(rewardMoney);
                                JSONArray userRewardSort = data.getJSONArray("UserRewardSort");
                                // The same clear, refill and sort cycle as detailsLive, so
                                // whichever reply arrives last decides the tipper row.
                                listLiveDeatils.clear();
                                for (int i = 0; i < userRewardSort.length(); i++) {
                                    JSONObject object = userRewardSort.getJSONObject(i);
                                    LiveDeatilsBean bean = new LiveDeatilsBean();
                                    bean.setUserId(object.getString("UserID"));
                                    bean.setHeadImg(object.getString("HeadImg"));
                                    bean.setRewardMoney(object.getInt("RewardMoney"));
                                    listLiveDeatils.add(bean);
                                }
                                Log.i(TAG, "--->>>onBinaryMessage: " + listLiveDeatils.size());
                                Collections.sort(listLiveDeatils, new LiveDeatilsBeanRank());

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTextViewPeopleNum.setText(peopleNum + "人正在观看");
                                        if (!liveName2.equals("null") && liveName2 != null && !liveName2.equals("")) {
                                            mTextViewZhuBoName.setText(liveName2);
                                        } else {
                                            mTextViewZhuBoName.setText("EXA" + ExampleApplication.MySharedPreferences.readUSER_ID());
                                        }
                                        // The same division by 100 as detailsLive, truncated: a
                                        // RewardMoney of 250 shows as 2.
                                        mTextViewDaShangZong.setText("礼赏￥" + (int) (money_web / 100));
                                        adapterUserHard.setList(listLiveDeatils);
                                        adapterUserHard.notifyDataSetChanged();
                                        Log.i(TAG, "--->>run: " + listLiveDeatils.size());
                                    }
                                });
                            }
                        } else if (code == 1000) {
                            // Stored in the shared ConstantValue field, so it affects connect
                            // calls made after this point.
                            ConstantValue.WEBSOCKETSERVER = jsonObject.getString("data");
                        } else if (code == 1001) {
                            Log.i(TAG, "onTextMessage: 数据过长");
                        } else if (code == 1002) {
                            Log.i(TAG, "onTextMessage: 数据未加密");
                        }
                    } catch (JSONException j) {
                        j.printStackTrace();
                    }
                }

                @Override
                public void onTextMessage(String payload) {
                    Log.i(TAG, "---------->>>onTextMessage: " + payload);
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.i(TAG, "----->>>onTextMessage: " + code);
                }
            });


        } catch (WebSocketException e) {
            e.printStackTrace();
        }


    }

    /**
     * 礼物 图片异步
     */
    private DownLoadImage downLoadImage;

    /**
     * 录制状态监听
     */
    private OnRecordStatusListener mRecordStatusListener = new OnRecordStatusListener() {
        @Override
        public void onDeviceAttach() {
        }

        @Override
        public void onDeviceAttachFailed(int camera) {
        }

        // Called when the recorder session is set up. If a push was running before a pause or
        // surface loss, it restarts to the same address, and it then focuses on the centre point
        // (0.5, 0.5).
        @Override
        public void onSessionAttach() {
            // 成功创建会话
            if (isRecording && !TextUtils.isEmpty(zhibourl)) {
                mMediaRecorder.startRecord(zhibourl);
            }
            mMediaRecorder.focusing(0.5f, 0.5f); // 取中心区域对焦
        }

        @Override
        public void onSessionDetach() {
        }

        @Override
        public void onDeviceDetach() {
        }
        // Only logs and toasts. No other setting is changed in response.
        @Override
        public void onIllegalOutputResolution() {
            Log.d(TAG, "selected illegal output resolution");
            ToastUtils.showToast(QunZhiboActivity.this, R.string.illegal_output_resolution);

        }

    };

    /**
     * 网络状态改变监听
     */
    private OnNetworkStatusListener mOnNetworkStatusListener = new OnNetworkStatusListener() {
        // Shows the network banner with a fixed "<30" figure rather than a measured rate.
        // onNetworkFree hides it again.
        @Override
        public void onNetworkBusy() {
            Log.d("network_status", "==== on network busy ====");
            mLineLayoutIntert.setVisibility(View.VISIBLE);
            String interent = "<30";
            mTextViewIntert.setText("网络上传异常 当前" + interent + "kb/s");
        }

        @Override
        public void onNetworkFree() {
            Log.d("network_status", "===== on network free ====");
            mLineLayoutIntert.setVisibility(View.GONE);
        }

        /**
         * 网络连接状态回调
         */
        @Override
        public void onConnectionStatusChange(int status) {
            Log.d(TAG, "ffmpeg Live stream connection status-->" + status);
            switch (status) {
                case 1:
                    //推流连接
                    ToastUtils.showToast(QunZhiboActivity.this, "Start live stream connection!");
                    Log.d(TAG, "Start live stream connection!");
                    // isout starts true and is cleared here. So only the first connection of this
                    // activity fetches live details and sends a "-" over the socket.
                    if (isout) {

                        getLiveDatile();
                        isout = false;
                        sendMessage("-");
                    }
                    // The share button stays hidden while the push is connected. The stop and exit
                    // paths make it visible again.
                    mImageViewShare.setVisibility(View.GONE);
                    break;
                case 2:
                    //直播成功
                    Log.d(TAG, "Live stream connection is established!");
                    break;
                case 4:
                    //直播断开
                    Log.d(TAG, "Live stream connection is closed!");
                    // On a closed connection, a dialog is shown whose two buttons only dismiss it.
                    new AlertDialog.Builder(QunZhiboActivity.this)
                            .setTitle("Title")
                            .setMessage("Dialog content.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onNetworkReconnectFailed() {
            // Stops the push and shows the reconnect-failure dialog. isRecording is not cleared,
            // so a later onSessionAttach would start the push again.
            Log.d(TAG, "Reconnect timeout, not adapt to living");
            ToastUtils.showToast(QunZhiboActivity.this, "长时间重连失败，已不适合直播，请退出");
            //停推流
            mMediaRecorder.stopRecord();
            showIllegalArgumentDialog("网络重连失败");
            return false;
        }

    };

    /**
     * 错误监听
     */
    private OnLiveRecordErrorListener mOnErrorListener = new OnLiveRecordErrorListener() {
        @Override
        public void onError(int error) {
            Log.d(TAG, "Live stream connection error-->" + error);
            // -22 shows a dialog and then falls through to the toast. The other listed codes only
            // toast, and any other code is just logged.
            switch (error) {
                case -22:
                    // 先弹窗，再继续走下面的错误提示
                    showIllegalArgumentDialog("-22错误产生");
                case -110:
                case -104:
                case -101:
                case -32:
                case -12:
                case -5:
                    ToastUtils.showToast(QunZhiboActivity.this, "Live stream connection error-->" + error);
                    break;
                default:
                    break;
            }
        }
    };


    private AlivcEventResponse mBitrateUpRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            // The bundle reports the bitrate before and after the change under "pre-bitrate" and
            // "curr-bitrate".
            Bundle bundle = event.getBundle();
            int previousBitrate = bundle.getInt("pre-bitrate");
            int currentBitrate = bundle.getInt("curr-bitrate");

            Log.d(TAG, "event->up bitrate, previous bitrate is " + previousBitrate + "current bitrate is " + currentBitrate);
            ToastUtils.showToast(QunZhiboActivity.this, "event->up bitrate, previous bitrate is " + previousBitrate + "current bitrate is " + currentBitrate);
        }

    };

    private AlivcEventResponse mBitrateDownRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Bundle bundle = event.getBundle();
            int previousBitrate = bundle.getInt("pre-bitrate");
            int currentBitrate = bundle.getInt("curr-bitrate");

            Log.d(TAG, "event->down bitrate, previous bitrate is " + previousBitrate + "current bitrate is " + currentBitrate);
            ToastUtils.showToast(QunZhiboActivity.this, "event->down bitrate, previous bitrate is " + previousBitrate + "current bitrate is " + currentBitrate);
        }
    };

    private AlivcEventResponse mAudioCaptureSuccRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Log.d(TAG, "event->audio recorder start success");
            ToastUtils.showToast(QunZhiboActivity.this, "event->audio recorder start success");
        }
    };

    private AlivcEventResponse mVideoEncoderSuccRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Log.d(TAG, "event->video encoder start success");
            ToastUtils.showToast(QunZhiboActivity.this, "event->video encoder start success");
        }
    };

    private AlivcEventResponse mVideoEncoderFailedRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Log.d(TAG, "event->video encoder start failed");
            ToastUtils.showToast(QunZhiboActivity.this, "event->video encoder start failed");
        }
    };

    private AlivcEventResponse mVideoEncodeFrameFailedRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Log.d(TAG, "event->video encode frame failed");
            ToastUtils.showToast(QunZhiboActivity.this, "event->video encode frame failed");
        }
    };

    private AlivcEventResponse mInitDoneRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Log.d(TAG, "event->live recorder initialize completely");
            ToastUtils.showToast(QunZhiboActivity.this, "event->live recorder initialize completely");
        }
    };

    private AlivcEventResponse mDataDiscardRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            // Stays 0 when the event carries no bundle, so the message then reports 0 frames.
            int frames = 0;
            Bundle bundle = event.getBundle();
            if (bundle != null) {
                frames = bundle.getInt("discard-frames");
            }

            Log.d(TAG, "event->data discard, the frames num is " + frames);

            ToastUtils.showToast(QunZhiboActivity.this, "event->data discard, the frames num is " + frames);
        }
    };

    private AlivcEventResponse mAudioCaptureOpenFailedRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Log.d(TAG, "event-> audio capture device open failed");

            ToastUtils.showToast(QunZhiboActivity.this, "event-> audio capture device open failed");
        }
    };

    private AlivcEventResponse mAudioEncodeFrameFailedRes = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            Log.d(TAG, "event-> audio encode frame failed");

            ToastUtils.showToast(QunZhiboActivity.this, "event-> audio encode frame failed");
        }
    };

    private final SurfaceHolder.Callback _CameraSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Keeps the screen on while this surface is shown, in addition to the window flag set
            // in onCreate.
            holder.setKeepScreenOn(true);
            // Stored before startPreview, which prepares the recorder with this field rather than
            // with the holder.
            mPreviewSurface = holder.getSurface();
            startPreview(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Passes the real surface size to the recorder and keeps it for tap-to-focus.
            mMediaRecorder.setPreviewSize(width, height);
            mPreviewWidth = width;
            mPreviewHeight = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared first, so an onResume arriving while no surface exists skips prepare. The
            // recorder is then stopped and reset, and isRecording is kept.
            mPreviewSurface = null;
            mMediaRecorder.stopRecord();
            mMediaRecorder.reset();
        }
    };

    private GestureDetector.OnGestureListener mGestureDetector
            = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // The check guards the division until surfaceChanged has run. A tap at (540, 960) on a
            // 1080x1920 preview focuses at (0.5, 0.5).
            if (mPreviewWidth > 0 && mPreviewHeight > 0) {
                float focusX = e.getX() / mPreviewWidth;
                float focusY = e.getY() / mPreviewHeight;

                mMediaRecorder.focusing(focusX, focusY);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener
            = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // ScaleGestureDetector reports the scale change since the previous event, so each call
            // passes that step to setZoom rather than a running total.
            mMediaRecorder.setZoom(detector.getScaleFactor());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on delivering onScale for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };
    /**
     * True until the first "stream connection started" status. It guards the one-time detail fetch
     * in onConnectionStatusChange.
     */
    private  boolean isout = true;

}
