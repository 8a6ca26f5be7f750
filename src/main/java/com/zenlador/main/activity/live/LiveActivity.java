/*
 * Runs the broadcaster's side of a live show: a camera preview with an optional beauty filter, a
 * stream published through MediaStreamingManager to the URL passed in the intent, and live
 * comments and viewer counts. onCreate builds the profile, the camera setting, the views and the
 * manager in that order. Tapping start calls startLive, whose "ok" reply sets isOpen, starts
 * streaming on a worker thread and loads comment history. That history reply then opens the
 * WebSocket used for status frames, heartbeats and incoming comments. Streaming state callbacks
 * drive the status text, heartbeats, retries and restarts, while comments2 and lastId are shared
 * by the socket parser, the history loader and the comment adapters.
 */
package com.zenlador.main.activity.live;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.csviews.CameraPreviewFrameView;
import com.zenlador.main.activity.fragments.MeFragment;
import com.zenlador.main.activity.utils.AppUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主播推流页面：预览、推流、评论列表与观看人数。
 */
public class LiveActivity extends BaseActivity
        implements  StreamingSessionListener, StreamingStateChangedListener, StreamingPreviewCallback
        , CameraPreviewFrameView.Listener, SurfaceTextureCallback ,View.OnClickListener{
    /**
     * Used as the name of the HandlerThread created for picture streaming.
     */
    private static final String TAG = "LiveActivity";

    @ViewInject(R.id.live_surface)
    CameraPreviewFrameView live_surface;
    @ViewInject(R.id.live_close)
    TextView live_close;
    @ViewInject(R.id.live_mirror)
    TextView live_mirror;
    @ViewInject(R.id.live_back)
    TextView live_back;
    @ViewInject(R.id.live_comment)
    TextView live_comment;
    @ViewInject(R.id.live_pic)
    TextView live_pic;
    @ViewInject(R.id.main_statuTop)
    View main_statuTop;
    @ViewInject(R.id.live_people)
    ImageView live_people;
    @ViewInject(R.id.live_smart)
    SmartRefreshLayout live_smart;
    @ViewInject(R.id.live_beaut)
    TextView live_beaut;
    @ViewInject(R.id.live_beaut_open)
    TextView live_beaut_open;
    @ViewInject(R.id.beaut_face)
    SeekBar beaut_face;
    @ViewInject(R.id.beaut_white)
    SeekBar beaut_white;
    @ViewInject(R.id.beaut_red)
    SeekBar beaut_red;
    @ViewInject(R.id.live_comments1)
    RecyclerView live_comments1;
    @ViewInject(R.id.live_comments2)
    RecyclerView live_comments2;
    @ViewInject(R.id.live_miss)
    LinearLayout live_miss;
    @ViewInject(R.id.live_comment2ll)
    LinearLayout live_comment2ll;
    @ViewInject(R.id.live_beautll)
    LinearLayout live_beautll;
    @ViewInject(R.id.live_reset)
    TextView live_reset;
    @ViewInject(R.id.live_count)
    TextView live_count;
    @ViewInject(R.id.live_left)
    LinearLayout live_left;
    @ViewInject(R.id.live_right)
    LinearLayout live_right;
    @ViewInject(R.id.live_middle)
    LinearLayout live_middle;
    @ViewInject(R.id.live_start)
    TextView live_start;
    @ViewInject(R.id.live_statu)
    TextView live_statu;
    @ViewInject(R.id.live_avatar)
    ImageView live_avatar;
    @ViewInject(R.id.live_name)
    TextView live_name;
    @ViewInject(R.id.live_owner)
    LinearLayout live_owner;
    @ViewInject(R.id.live_watch)
    TextView live_watch;

    /**
     * Torch state, flipped on a worker thread after the light is switched; setTorchEnabled then
     * relabels the torch button from it.
     */
    private boolean mIsTorchOn = false;
    private boolean mIsNeedMute = false;
    /**
     * Last zoom sent to the camera, clamped to 0..mMaxZoom in onZoomValueChanged; mMaxZoom is read
     * in the READY state and stays 0 until then.
     */
    private int mCurrentZoom = 0;
    private int mMaxZoom = 0;
    /**
     * Index into the device's cameras, seeded from isBack as 0 or 1 and advanced modulo the camera
     * count by Switcher.
     */
    private int mCurrentCamFacingIndex;
    private Button mEncodingOrientationSwitcherBtn;
    /**
     * mFBO serves the surface-texture callbacks. The three runnables are each posted 100 ms after
     * a button tap, with any pending copy removed first, so quick repeated taps run them once.
     */
    private FBO mFBO = new FBO();
    private ScreenShooter mScreenShooter = new ScreenShooter();
    private Switcher mSwitcher = new Switcher();
    private EncodingOrientationSwitcher mEncodingOrientationSwitcher = new EncodingOrientationSwitcher();
    private Button mTorchBtn;
    private Button mMuteButton;

    private Button mCaptureFrameBtn;
    /**
     * True while the SDK sends a still picture instead of the camera; camera switching, mirroring,
     * torch, capture and orientation clicks return early while it is set.
     */
    private boolean mIsPictureStreaming = false;
    private ImageSwitcher mImageSwitcher;
    /**
     * Handler on the HandlerThread that ImageSwitcher reposts itself on; its looper is quit when
     * picture streaming is turned off or when normalPause runs.
     */
    private Handler mHandler;

    /**
     * A single profile object used by initProfile, by the streaming manager and by
     * EncodingOrientationSwitcher, which edits it and pushes it back with setStreamingProfile.
     */
    StreamingProfile mProfile = new StreamingProfile();

    /**
     * Set by EncodingOrientationSwitcher just before it stops streaming, so the SHUTDOWN that
     * follows restarts the stream once instead of showing the ended text.
     */
    boolean mOrientationChanged = false;
    /**
     * Camera id 0 is treated as back: the flag picks the first camera id in
     * buildCameraStreamingSetting and is refreshed from each CAMERA_SWITCHED state.
     */
    boolean isBack = false;
    /**
     * Starts false, so the activity opens in landscape and the encoder uses LAND until the
     * orientation switcher flips it.
     */
    boolean isPortarit = false;
    /**
     * Beauty filter flag; its value at creation also decides in initStreamingManager whether the
     * surface-texture callback, and so mFBO, is attached.
     */
    boolean isFace = true;
    /**
     * Set on READY and cleared by normalPause; taps and zoom reach the camera only while it is
     * true.
     */
    boolean mIsReady = false;
    boolean isMirror = false;


    /**
     * comments1 holds at most the four newest comments for CommentAdapter1. comments2 is the full
     * list behind live_comments1 (via adapter2) and the expanded panel live_comments2 (via
     * adapter3). Changes to comments2 in this class are made on the UI thread, where those
     * adapters read it while binding.
     */
    ArrayList<JSONObject> comments1 = new ArrayList<>();
    ArrayList<JSONObject> comments2 = new ArrayList<>();
    CommentAdapter1 adapter1 = new CommentAdapter1();
    CommentAdapter2 adapter2 = new CommentAdapter2();
    CommentAdapter3 adapter3 = new CommentAdapter3();
    /**
     * Query values for getComment1; page stays 1 in this class, and end_id carries the current
     * lastId.
     */
    int page = 1;
    int pageSize = 1000;
    /**
     * Read from the "id" intent extra in initProfile and sent with every backend call and every
     * socket frame.
     */
    String live_id;
    /**
     * True whenever there is no usable socket: at start, after the first open is cancelled, after
     * a failure or DISCONNECTED, and after any status other than 1 is sent. While it is set,
     * sendMessage drops frames and sendHeart tries to reconnect.
     */
    boolean isCancel = true;
    WebSocket webSocket;
    /**
     * Time of the last socket creation; webSocket() refuses another attempt within 4000 ms of it.
     */
    long lastCreateTime = 0;
    /**
     * True from a successful startLive until a successful stopLive; it gates streaming restarts,
     * the IOERROR retry, socket creation and the close confirmation.
     */
    boolean isOpen = false;
    /**
     * isGet keeps getComment1 from overlapping itself; isError marks a failed fetch that has not
     * yet reached the failCount limit.
     */
    boolean isGet = false;
    boolean isError = false;
    /**
     * Set by normalPause. The next READY clears it and restarts streaming, and while it is set a
     * SHUTDOWN leaves the status text alone.
     */
    boolean isPause = false;
    /**
     * The first socket that opens is cancelled at once; only later connections send the start
     * status.
     */
    boolean isFirstSocket = true;
    /**
     * Highest comment id accepted so far. parseMessage, getComment1 and CommentAdapter1.refresh
     * all skip ids that are not above it, which keeps repeats out of comments2.
     */
    int lastId = 0;
    /**
     * Latest viewer count and the last one written to live_watch; parseWatch skips the UI update
     * when they match.
     */
    int watch = 0;
    int lastWatch = 0;
    /**
     * Consecutive comment-fetch failures; from the third one on, the socket is opened without
     * history.
     */
    int failCount = 0;
    /**
     * Cleared on PREPARING. The first STREAMING after that shows the owner panel, and later
     * STREAMING states send heartbeats instead.
     */
    boolean isShowOwner = false;
    /**
     * The orientation is requested before the layout is set, and views are injected before
     * anything reads them. initView must run before initStreamingManager, which reads the beauty
     * sliders, and mCameraStreamingSetting must exist before prepare uses it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setRequestedOrientation(isPortarit ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_live);
        // xUtils fills the @ViewInject fields here; every later step reads those views.
        x.view().inject(this);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        initProfile();
        mCameraStreamingSetting = buildCameraStreamingSetting();
        // Matches the camera id chosen in buildCameraStreamingSetting, so Switcher's first step
        // moves to the other camera.
        mCurrentCamFacingIndex = isBack ? 0 : 1;
        initView();
        initStreamingManager();
    }

    /**
     * 设置初始化的参数
     */
    public void initProfile() {
        // Encoding orientation follows isPortarit at creation, and the video and audio presets are
        // taken from LiveConfig tables by fixed index.
        mProfile.setEncodingSizeLevel(1);
        mProfile.setEncodingOrientation(
                isPortarit ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
        mProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY);
        mProfile.setAdaptiveBitrateEnable(true);
        mProfile.setFpsControllerEnable(true);
        mProfile.setYuvFilterMode(StreamingProfile.YuvFilterMode.None);
        mProfile.setVideoQuality(LiveConfig.VIDEO_QUALITY[4]);
        mProfile.setAudioQuality(LiveConfig.AUDIO_QUALITY[3]);

        //设置dns管理器
        mProfile.setDnsManager(getMyDnsManager()).setStreamStatusConfig(
                // 设置直播过程中的码率和网络状态变换间隔为 3s
                new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(
                        new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000)); //设置发送缓冲区

        //quic不可用
        mProfile.setQuicEnable(false);

        // Both extras come from the launching intent. If setPublishUrl rejects the URL, the error
        // is only logged and creation carries on.
        live_id = getIntent().getStringExtra("id");
        String url = getIntent().getStringExtra("url");
        try {
            mProfile.setPublishUrl(url);
        } catch (URISyntaxException e) {
            CsUtil.e("设置地址出错：" + e.getMessage());
        }
    }

    /**
     * normalPause runs before destroy, so the picture-stream looper is quit and the manager paused
     * before it is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        normalPause();
        mMediaStreamingManager.destroy();
    }

    /**
     * Shows the preview again after onPause hid it; any exception thrown by resume is caught and
     * dropped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        live_surface.setVisibility(View.VISIBLE);
        try {
            mMediaStreamingManager.resume();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // Hides the preview and sends status 3. As with any status other than 1, the socket is
        // then closed once it is sent. The streamer is paused until the READY that follows
        // onResume.
        super.onPause();
        live_surface.setVisibility(View.GONE);
        sendMessage(webSocket,3,"直播暂停");
        normalPause();
    }

    /**
     * Called from onPause and onDestroy. Clearing mIsReady stops tap focus and zoom. isPause makes
     * the next READY restart the stream and makes SHUTDOWN skip the ended text. The picture-stream
     * looper is quit before the manager is paused.
     */
    private void normalPause() {
        mIsReady = false;
        isPause = true;
        mIsPictureStreaming = false;
        if (mHandler != null) {
            mHandler.getLooper().quit();
        }
        // 用于 app 切换后台，或者断网，来电等异常时
        mMediaStreamingManager.pause();
    }

    /**
     * Back goes through over(), so a running live asks for confirmation instead of closing.
     */
    @Override
    public void onBackPressed() {
        over();
    }
    /**
     * While the live is open, only the dialog's yes path calls stopLive, and that call finishes
     * the activity only after the server answers "ok". When no live is open, the activity finishes
     * at once.
     */
    public void over(){
        if (isOpen){
            showNoYes("","直播即将关闭\n是否继续","结束直播", new OnDialogClickListener() {
                @Override
                public void onDialogClick(boolean isYes) {
                    if (isYes){
                        stopLive();
                    }
                }
            });
        }else{
            finish();
        }
    }

    /**
     * Builds a resolver chain in array order: a Resolver at a fixed address, then DnspodFree, then
     * the system default. If building the first one throws, its slot stays null and the exception
     * is only printed.
     */
    private static DnsManager getMyDnsManager() {
        DnspodFree dnspodFree = new DnspodFree();
        IResolver r0 = AndroidDnsServer.defaultResolver();
        Resolver resolver = null;
        try {
            resolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{resolver, dnspodFree, r0});
    }

    private CameraStreamingSetting mCameraStreamingSetting;

    /**
     * The camera id follows isBack. Built-in beauty starts on when isFace is set, with all three
     * levels at 0.5, and the filter type is chosen to match. Both front-camera mirror flags start
     * off; live_mirror changes mirroring later through the manager.
     */
    private CameraStreamingSetting buildCameraStreamingSetting() {
        CameraStreamingSetting setting = new CameraStreamingSetting();
        // 直播过程中当前使用前置还是后置camera
        setting.setCameraId(isBack ? 0 : 1)
                .setCameraPrvSizeLevel(LiveConfig.PREVIEW_SIZE_LEVEL_2[1]).setCameraPrvSizeRatio(LiveConfig.PREVIEW_SIZE_RATIO_2[1])
                // 设置相机聚焦模式
                .setFocusMode("auto")
                // 设置相机是否保持连续聚焦模式
                .setContinuousFocusModeEnabled(true)
                // 前置摄像头预览翻转
                .setFrontCameraPreviewMirror(false)
                // 前置摄像头推流翻转
                .setFrontCameraMirror(false)
                .setRecordingHint(false)
                // 设置重设聚焦区域的延迟，设置为3000ms=3s
                .setResetTouchFocusDelayInMs(3000)
                // 设置美颜
                .setBuiltInFaceBeautyEnabled(isFace)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 0.5f, 0.5f));
        if (isFace) {
            setting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        } else {
            setting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        }
        return setting;
    }

    private MediaStreamingManager mMediaStreamingManager;
    /**
     * Creates the manager on live_surface and prepares it with the camera setting and profile;
     * buildWatermarkSetting returns null, so no watermark is used. Session, state and
     * preview-frame events are routed to this activity. Finally the three slider positions are
     * copied into the beauty setting, so a progress of 50 gives 0.5.
     */
    protected void initStreamingManager() {
        mMediaStreamingManager = new MediaStreamingManager(this, live_surface, AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC);
        // ImageSwitcher sets this same drawable again each second while picture streaming is on.
        mProfile.setPictureStreamingResourceId(R.drawable.pause_publish);
        mMediaStreamingManager.prepare(mCameraStreamingSetting, null, buildWatermarkSetting(), mProfile);
        mMediaStreamingManager.setAutoRefreshOverlay(true);

        // 美颜设置
        if (isFace) {
            // Registered only when beauty is on at creation; toggling isFace later changes the
            // filter type but does not add or remove this callback.
            mMediaStreamingManager.setSurfaceTextureCallback(this);
        }

        live_surface.setListener(this);
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamingStateListener(this);
        CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();
        fbSetting.beautyLevel = beaut_face.getProgress() / 100f;
        fbSetting.whiten = beaut_white.getProgress() / 100f;
        fbSetting.redden = beaut_red.getProgress() / 100f;
        mMediaStreamingManager.updateFaceBeautySetting(fbSetting);
    }
    /**
     * Callers in this class ignore the returned flag.
     */
    protected boolean startStreaming() {
        return mMediaStreamingManager.startStreaming();
    }

    protected boolean stopStreaming() {
        return mMediaStreamingManager.stopStreaming();
    }
    /**
     * Opens the status socket on a background thread. It returns early when no live is open, when
     * a socket exists that is not cancelled, or within 4000 ms of the last attempt: calls at 0 ms
     * and 3000 ms create one socket, and a call at 4500 ms creates another. It is called after
     * comment history loads and from sendHeart when the socket is missing.
     */
    public void webSocket(){
        if (!isOpen){
            // A live ended before its first socket has none yet.
            if (webSocket != null) {
                webSocket.request();
            }
            return ;
        }
        // 重复创建
        if (webSocket!=null&&!isCancel){
            return ;
        }
        long currentTime = System.currentTimeMillis();
        if ((currentTime-lastCreateTime)<4000){
            return;
        }
        CsUtil.e("Socket:初始化");
        // Stamped before the thread starts, so rapid calls are throttled even while a connection
        // is still pending.
        lastCreateTime = currentTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder()
                        .url(MeFragment.socketIp + "/message?liveid="+live_id)
                        .build();
                WebSocketListener socketListener = new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        CsUtil.e("Socket:连接成功");
                        // 第一次连接
                        if (isFirstSocket) {
                            isFirstSocket = false;
                            LiveActivity.this.webSocket.cancel();
                            isCancel = true;
                            return;
                        }
                        // The socket is marked usable before the start frame, because sendMessage
                        // drops anything while isCancel is true.
                        isCancel = false;
                        isError = false;
                        sendMessage(LiveActivity.this.webSocket, 1, "直播开始");
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        CsUtil.e("Socket 信息:"+text);
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // Parsed on the UI thread, which binds the comment lists it changes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // JSONTokener accepts a single object or an array; only the
                                    // first element of an array is parsed.
                                    Object json = new JSONTokener(text).nextValue();
                                    if (json instanceof JSONObject) {
                                        parseMessage((JSONObject)json);
                                    }else if(json instanceof JSONArray){
                                        JSONArray array = (JSONArray) json;
                                        if (array!=null&&array.length()>0){
                                            parseMessage(array.optJSONObject(0));
                                        }
                                    }
                                } catch (Exception e) {
                                    CsUtil.e("Socket 解析错误:"+e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        CsUtil.e("Socket 信息二进制"+bytes);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        CsUtil.e("Socket:连接关闭中");
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        CsUtil.e("Socket:连接已关闭");
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        CsUtil.e("Socket:连接失败");
                        // Cancelling and flagging the socket lets the next sendHeart start a new
                        // one, subject to the 4000 ms throttle.
                        webSocket.cancel();
                        isCancel = true;
                    }

                };
                // Assigned on the worker thread; until this line runs, the field still holds the
                // previous socket or null.
                webSocket = client.newWebSocket(request, socketListener);
            }
        }).start();
    }
    //发送直播状态
    public void sendMessage(WebSocket webSocket,int status, String msg) {
        // Frames carry type 2, liveId, status and msg; the statuses sent in this class are 1 when
        // the socket opens, 2 when the live stops and 3 on pause. A JSON error also marks the
        // socket as unusable.
        if (isCancel){
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type",2);
            object.put("liveId",live_id);
            object.put("status",status);
            object.put("msg",msg);
            webSocket.send(object.toString());
            if (status!=1){
                if (webSocket!=null){
                    webSocket.close(1000, null);
                }
                isCancel = true;
            }
            CsUtil.e("发送"+msg+"成功");
        } catch (JSONException e) {
            isCancel = true;
            CsUtil.e("发送"+msg+"失败");
        }
    }
    //发送心跳
    public void sendHeart() {
        // A heartbeat is type -1 with liveId and an empty msg, sent on each STREAMING state after
        // the first. When there is no usable socket it calls webSocket() instead, so heartbeats
        // also serve as the reconnect trigger.
        if (webSocket == null || isCancel) {
            webSocket();
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type",-1);
            object.put("liveId",live_id);
            object.put("msg","");
            webSocket.send(object.toString());
            CsUtil.e("发送心跳成功");
        } catch (JSONException e) {
            CsUtil.e("发送心跳失败");
            isCancel = true;
        }
    }
    // 解析消息
    public void parseMessage(JSONObject object) {
        // Type 1 carries a msContent array of comments and type 0 a viewer count in num; other
        // types are ignored. A comment with status 3 removes that id from comments2, searching
        // from the end and stopping at the first match. Any other status appends commentType 0
        // comments whose id is above lastId: with lastId 20 and incoming ids 21, 19, 22, ids 21
        // and 22 are added and lastId ends at 22.
        if (object==null){
            return ;
        }
        // 获取评论
        int type = object.optInt("type");
        if (type==1){
            JSONArray array = object.optJSONArray("msContent");
            CsUtil.e("Socket 解析信息:"+array.length());
            if (array==null||array.length()<=0){
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject comment = array.optJSONObject(i);
                int id = comment.optInt("id");
                int commentType = comment.optInt("commentType");
                int status = comment.optInt("status");
                if (status==3) {
                    // 删除
                    for (int j = comments2.size(); j > 0; j--) {
                        if (id == comments2.get(j - 1).optInt("id")) {
                            comments2.remove(j - 1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter2.notifyDataSetChanged();
                                    // While the user is holding the floating list, it is not
                                    // scrolled and the count text is not updated.
                                    if (!isTouch) {
                                        CsUtil.e("弹幕滚到底部删除");
                                        live_comments1.scrollToPosition(comments2.size()-1);
                                        live_count.setText("评论(" + comments2.size() + ")");
                                    }
                                }
                            });
                            break;
                        }
                    }
                }else {
                    CsUtil.e("Socket 解析信息:"+lastId+" id:"+id);
                    if (commentType == 0 && lastId < id) {
                        lastId = id;
                        comments2.add(comment);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter2.refresh();
                                if (!isTouch) {
                                    CsUtil.e("弹幕滚到底部及时");
                                    live_comments1.scrollToPosition(comments2.size()-1);
                                    live_count.setText("评论(" + comments2.size() + ")");
                                }
                            }
                        });
                    }
                }
            }
        }else if(type==0){
            watch = object.optInt("num");
            parseWatch(watch);
        }
    }
    /**
     * Counts above 10000 are shown in tenths of ten thousand with a "w": 12345 becomes 1.2345 and
     * then "1.2w人在看", while exactly 10000 stays "10000人在看". It is called from the UI thread and
     * from the fetch thread, so the text is posted with runOnUiThread. Because lastWatch starts at
     * 0, a count of 0 is never written.
     */
    public void parseWatch(int size){
        if (size==lastWatch){
            return;
        }
        String finalTempNum;
        if (size>10000){
            DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
            String tempNum = decimalFormat.format(size/10000f);
            finalTempNum = tempNum+"w人在看";
        }else{
            finalTempNum = size+"人在看";
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                live_watch.setText(finalTempNum);
            }
        });
        lastWatch = size;
    }
    /**
     * 开始直播
     */
    public void startLive() {

        // Makes a signed GET request. live_id, appId and t (current milliseconds) are signed by
        // AppUtils.getSign before sign is added, so the signature does not cover itself, and all
        // four go into the query. On an "ok" state the live is marked open, the start and people
        // views are hidden, the comment toggle and list are shown, streaming starts and history
        // loads. Other replies and parse errors only close the loading dialog.
        String timer = System.currentTimeMillis() + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("appId", "my_app_id");
        map.put("t", timer);
        String sign = AppUtils.getSign(map);
        map.put("sign", sign);

        showLoading();

        String url = MeFragment.liveIp + "/api/live/startLive" + AppUtils.getParams(map);

        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int code, String msg, String info, JSONObject json1, JSONArray array) {
                closeDialog();
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    if (json != null && "ok".equals(json.optString("state"))) {
                        isOpen = true;
                        live_start.setVisibility(View.GONE);
                        live_people.setVisibility(View.GONE);
                        live_comment.setVisibility(View.VISIBLE);
                        live_comment.setSelected(true);
                        live_count.setVisibility(View.VISIBLE);
                        live_comments1.setVisibility(View.VISIBLE);
                        startStreamingInternal();
                        getComment1();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                closeDialog();
                showToast("当前网络质量不佳");
            }
        });
    }
    /**
     * 结束直播
     */
    public void stopLive() {

        // Signed the same way as startLive. On "ok", isOpen is cleared first so later streaming
        // events no longer restart anything, then status 2 is sent, streaming stops and the
        // activity finishes. Any other reply leaves the live running and shows a toast.
        String timer = System.currentTimeMillis() + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("appId", "my_app_id");
        map.put("t", timer);
        String sign = AppUtils.getSign(map);
        map.put("sign", sign);

        showLoading();

        String url = MeFragment.liveIp + "/api/live/stopLive" + AppUtils.getParams(map);

        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int code, String msg, String info, JSONObject json1, JSONArray array) {
                closeDialog();
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    if (json != null && "ok".equals(json.optString("state"))) {
                        isOpen = false;
                        sendMessage(webSocket,2,"直播结束");
                        stopStreamingInternal();
                        finish();
                    } else {
                        showToast("服务器数据异常");
                    }
                } catch (Exception e) {
                    showToast("服务器网络不佳");
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                closeDialog();
                showToast("当前网络质量不佳");
            }
        });
    }
    /**
     * Loads up to pageSize comments with end_id set to lastId, plus the viewer count; the reply is
     * parsed on a new thread, and after any "ok" reply the socket is opened on the UI thread. The
     * list is walked from last to first, keeping commentType 0 entries above lastId and raising
     * lastId as it goes: ids [9, 8, 7] are visited as 7, 8, 9 and all kept, while [7, 8, 9] visits
     * 9 first and then rejects 8 and 7.
     */
    public void getComment1() {
        if (isGet) {
            return;
        }
        isGet = true;
        String timer = System.currentTimeMillis() + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        map.put("live_id", live_id);
        map.put("end_id", lastId + "");
        map.put("appId", "my_app_id");
        map.put("t", timer);
        String sign = AppUtils.getSign(map);
        map.put("sign", sign);

        String url = MeFragment.liveIp + "/api/live/getAppCommonList" + AppUtils.getParams(map);

        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(final String response, int code, String arg1, String arg2, JSONObject json, JSONArray array) {
                // failCount counts consecutive failures and is reset by any reply.
                failCount = 0;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                        }
                        if (json != null && "ok".equals(json.optString("state"))) {
                            JSONObject data = json.optJSONObject("result");
                            if (data != null) {
                                watch = data.optInt("viewCount");
                                parseWatch(watch);
                                JSONArray comments = data.optJSONArray("list");
                                boolean success = false;
                                // Added to comments2 on the UI thread, which binds it.
                                final ArrayList<JSONObject> loaded = new ArrayList<>();
                                if (comments != null && comments.length() > 0) {
                                    for (int j = comments.length(); j > 0; j--) {
                                        JSONObject comment = comments.optJSONObject(j - 1);
                                        if (comment != null) {
                                            int id = comment.optInt("id");
                                            int commentType = comment.optInt("commentType");
                                            if (commentType == 0 && lastId < id) {
                                                lastId = id;
                                                loaded.add(comment);
                                                success = true;
                                            }

                                        }
                                    }
                                    if (success) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                comments2.addAll(loaded);
                                                adapter2.refresh();
                                            }
                                        });
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webSocket();
                                }
                            });
                        }
                    }
                }).start();
                // Cleared as soon as the parse thread starts, not when it finishes.
                isGet = false;
                isError = false;
            }

            @Override
            public void onError(com.squareup.okhttp.Request arg0, Exception arg1) {
                isGet = false;
                failCount++;
                showToast("当前网络质量不佳");
                // Failures one and two set isError. The third and later ones open the socket
                // anyway, so live comments still arrive without history.
                if (failCount>2) {
                    isError = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webSocket();
                        }
                    });
                }else{
                    isError = true;
                }
            }
        });
    }
    /**
     * One handler covers the activity's own controls; clicks on ids not listed here do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_close:
                over();
                break;
            case R.id.live_back:
                if (isPictureStreaming()) {
                    return;
                }
                //镜头切换
                live_back.removeCallbacks(mSwitcher);
                // Posted 100 ms later after any pending copy is removed, so several taps inside
                // that window switch the camera once.
                live_back.postDelayed(mSwitcher, 100);
                break;
            case R.id.live_mirror:
                if (isPictureStreaming()) {
                    return;
                }
                isMirror = !isMirror;
                mMediaStreamingManager.setEncodingMirror(isMirror);
                mMediaStreamingManager.setPreviewMirror(isMirror);
                break;
            case R.id.live_pic:
                // The picture-stream frame rate is set to 10 before the toggle.
                mProfile.setPictureStreamingFps(10f);
                togglePictureStreaming();
                break;
            case R.id.live_count:
                // The expanded panel opens only when there is at least one comment; it hides the
                // left column and jumps to the newest entry.
                if (comments2.size() > 0) {
                    live_left.setVisibility(View.INVISIBLE);
                    live_miss.setVisibility(View.VISIBLE);
                    live_comment2ll.setVisibility(View.VISIBLE);
                    adapter3.refresh();
                    live_comments2.scrollToPosition(comments2.size() - 1);
                }
                break;
            case R.id.live_comment:
                // The toggle shows and hides the floating list and the count together.
                live_comment.setSelected(!live_comment.isSelected());
                if (live_comment.isSelected()) {
                    live_count.setVisibility(View.VISIBLE);
                    live_comments1.setVisibility(View.VISIBLE);
                } else {
                    live_count.setVisibility(View.GONE);
                    live_comments1.setVisibility(View.GONE);
                }
                break;
            case R.id.live_beaut_open:
                // After the filter changes, the sliders reset to 50 or 0. Each setProgress that
                // changes a value fires seekListener, which pushes 0.5 or 0 into the beauty
                // setting, and the sliders and reset button are disabled while beauty is off.
                isFace = !isFace;
                live_beaut_open.setSelected(isFace);
                mMediaStreamingManager.setVideoFilterType(isFace ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                if (isFace){
                    beaut_face.setProgress(50);
                    beaut_white.setProgress(50);
                    beaut_red.setProgress(50);
                }else{
                    beaut_face.setProgress(0);
                    beaut_white.setProgress(0);
                    beaut_red.setProgress(0);
                }
                beaut_face.setEnabled(isFace);
                beaut_white.setEnabled(isFace);
                beaut_red.setEnabled(isFace);
                live_reset.setEnabled(isFace);
                break;
            case R.id.live_beaut:
                live_right.setVisibility(View.INVISIBLE);
                live_miss.setVisibility(View.VISIBLE);
                live_beautll.setVisibility(View.VISIBLE);
                break;
            // live_miss is the backdrop for both overlays; tapping it closes both and restores the
            // side columns.
            case R.id.live_miss:
                live_miss.setVisibility(View.GONE);
                live_comment2ll.setVisibility(View.INVISIBLE);
                live_beautll.setVisibility(View.INVISIBLE);
                live_left.setVisibility(View.VISIBLE);
                live_right.setVisibility(View.VISIBLE);
                break;
            case R.id.live_reset:
                beaut_face.setProgress(50);
                beaut_white.setProgress(50);
                beaut_red.setProgress(50);
                break;
            case R.id.live_start:
                startLive();
                break;
        }
    }



    /**
     * Does nothing unless the live is open; otherwise startStreaming runs on a new thread for each
     * call and its result is dropped. It is reached from startLive, from READY after a pause, from
     * the IOERROR retry, from SHUTDOWN after an orientation change and from
     * onRestartStreamingHandled.
     */
    protected void startStreamingInternal() {
        if (isOpen) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startStreaming();
                }
            }).start();
        }
    }
    /**
     * Runs on the caller's thread; its callers are stopLive's reply and
     * EncodingOrientationSwitcher.
     */
    protected void stopStreamingInternal() {
        stopStreaming();
    }

    // 切换图片推流（暂离状态），开启时定时刷新推流图片
    private void togglePictureStreaming() {
        // The flag flips only if the SDK accepted the toggle. Turning it on starts a new
        // HandlerThread each time and runs ImageSwitcher after 1000 ms; turning it off quits that
        // looper, which ends the loop.
        if (!mMediaStreamingManager.togglePictureStreaming()) {
            showToast("切换暂离状态失败");
            CsUtil.e("切换图片流失败");
            return;
        }
        CsUtil.e("切换图片流");
        mIsPictureStreaming = !mIsPictureStreaming;
        if (mIsPictureStreaming) {
            if (mImageSwitcher == null) {
                mImageSwitcher = new ImageSwitcher();
            }
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
            mHandler.postDelayed(mImageSwitcher, 1000);
        } else if (mHandler != null) {
            mHandler.getLooper().quit();
        }
    }

    /**
     * The restart goes through startStreamingInternal, so nothing happens once isOpen is false.
     */
    @Override
    public boolean onRestartStreamingHandled(int i) {
        // 断网重连的时候需要调用这些方法
        startStreamingInternal();
        return true;
    }

    /*
     * 选取合适的预览尺寸，返回 null 时使用默认尺寸
     */
    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        if (list != null) {
            StreamingProfile.VideoEncodingSize ideaRes = mProfile.getVideoEncodingSize(LiveConfig.PREVIEW_SIZE_RATIO_2[1]);
            Iterator<Camera.Size> itr = list.iterator();
            Camera.Size size = null;
            while (itr.hasNext()) {
                size = itr.next();
                if (size.width >= ideaRes.width && size.height >= ideaRes.height) {
                    break;
                }
            }
        }
        return null;
    }

    /*
     * 遍历各个状态，此处可进行 UI 方面的调整
     */
    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        // View changes are posted with runOnUiThread, while flags and SDK calls run on whichever
        // thread delivers the state. isOpen, isPause, isShowOwner and mOrientationChanged decide
        // whether a state restarts streaming, sends a heartbeat or only updates the status text.
        switch (state) {
            case PREPARING:
                isShowOwner = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        live_statu.setText("初始化...");
                    }
                });
                CsUtil.e("初始化");
                break;
            case CONNECTING: //开始连接
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        live_statu.setText("连接中...");
                    }
                });

                CsUtil.e("连接中");
                break;
            case READY://初始化完成，未开始推流
                mIsReady = true;
                // A READY that follows normalPause restarts streaming here; startStreamingInternal
                // still does nothing unless the live is open.
                if (isPause) {
                    isPause = false;
                    startStreamingInternal();
                }
                CsUtil.e("准备");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        live_statu.setText("直播即将开始");
                        live_close.setText("关闭直播");
                    }
                });
                //获取最大的变焦区间
                mMaxZoom = mMediaStreamingManager.getMaxZoom();
                break;
            case STREAMING: //开始传输媒体数据
                CsUtil.e("STREAMING isError:" + isError + " isCancel:" + isCancel);
                if (!isShowOwner) {
                    isShowOwner = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            live_owner.setVisibility(View.VISIBLE);
                            live_statu.setText("正在直播中...");
                            live_close.setText("结束直播");
                        }
                    });
                } else {
                    // Each STREAMING after the first sends a heartbeat, or reopens the socket when
                    // there is none.
                    sendHeart();
                }
                break;
            case IOERROR: //网络出错时，直播中则延迟重新推流
                CsUtil.e("报错" + extra);
                if (isOpen) {
                    // The retry is posted 2000 ms later on the main looper; isOpen is checked now
                    // and again inside startStreamingInternal when the retry fires.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    startStreamingInternal();
                                }
                            }, 2000
                    );
                }
                break;
            case SHUTDOWN:  //已关闭
                CsUtil.e("关闭");
                if (mOrientationChanged) {
                    mOrientationChanged = false;
                    startStreamingInternal();
                } else {
                    if (isPause) {
                        // A shutdown caused by a pause keeps the current status text; this return
                        // leaves the whole method.
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            live_statu.setText("直播已经结束");
                            live_close.setText("关闭直播");
                        }
                    });

                }
                break;
            case INVALID_STREAMING_URL:
                CsUtil.e("无效的流地址：" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                CsUtil.e("未授权的流地址：" + extra);
                break;
            case UNKNOWN: //未知错误
                CsUtil.e("未知错误");
                break;
            case OPEN_CAMERA_FAIL:
                CsUtil.e("打开摄像头失败：" + extra);
                break;
            case DISCONNECTED:
                CsUtil.e("断开连接");
                // Dropping the socket lets a later heartbeat reconnect once streaming resumes.
                if (webSocket != null) {
                    webSocket.cancel();
                    isCancel = true;
                }
                break;
            case CAMERA_SWITCHED:
                // 切换摄像头后重新应用镜像设置
                if (null != extra) {
                    CsUtil.e("当前摄像头：" + extra);
                    // An extra reading "0" means camera id 0, treated as back; both mirror flags
                    // are pushed again so the switched camera follows isMirror.
                    isBack = "0".equals(extra.toString());
                    mMediaStreamingManager.setPreviewMirror(isMirror);
                    mMediaStreamingManager.setEncodingMirror(isMirror);
                }
                break;
            case TORCH_INFO:
                if (null != extra) {
                    // Here extra is a Boolean, and the torch button's visibility follows it.
                    final boolean isSupportedTorch = (Boolean) extra;
                    CsUtil.e("是否支持闪光灯：" + isSupportedTorch);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSupportedTorch) {
                                mTorchBtn.setVisibility(View.VISIBLE);
                            } else {
                                mTorchBtn.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returning null prepares the manager without a watermark.
     */
    private WatermarkSetting buildWatermarkSetting() {
        return null;
    }


    public void addFalse(){
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return 0;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        return false;
    }

    @Override
    protected void setPresenter() {
    }

    /**
     * Holder for expanded-panel rows, holding the avatar, name, time and content views, which are
     * looked up once per inflated row.
     */
    public class MyRecycleHolder3 extends RecyclerView.ViewHolder {
        LinearLayout itemClick;
        ImageView live_avatar;
        TextView live_name;
        TextView live_time;
        TextView live_content;

        public MyRecycleHolder3(int viewType, View view) {
            super(view);
            getholder(viewType, view);
        }

        public void getholder(int viewType, View view) {
            itemClick = (LinearLayout) view.findViewById(R.id.itemClick);
            live_avatar = (ImageView) view.findViewById(R.id.live_avatar);
            live_name = (TextView) view.findViewById(R.id.live_name);
            live_time = (TextView) view.findViewById(R.id.live_time);
            live_content = (TextView) view.findViewById(R.id.live_content);
        }
    }

    /**
     * Binds every entry of comments2 into live_comments2, the expanded comment panel.
     */
    public class CommentAdapter3 extends RecyclerView.Adapter<MyRecycleHolder3> {

        public void refresh() {
            notifyDataSetChanged();
            // Jumps to the newest comment when the panel is hidden or already at the bottom, so
            // someone reading older comments is not pulled away.
            if (live_comment2ll.getVisibility() == View.INVISIBLE || isSlideToBottom(live_comments2)) {
                CsUtil.e("评论滚到底部");
                live_comments2.scrollToPosition(comments2.size()-1);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public MyRecycleHolder3 onCreateViewHolder(ViewGroup arg0, int viewType) {
            View mView = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_comment1_list, arg0, false);
            return new MyRecycleHolder3(viewType, mView);

        }

        @Override
        public void onBindViewHolder(MyRecycleHolder3 arg0,
                                     final int arg1) {
            // Each row shows the comment's created, content and author values, and user_image is
            // loaded as a circular avatar.
            final JSONObject comment = comments2.get(arg1);
            arg0.live_time.setText(comment.optString("created"));
            arg0.live_content.setText(comment.optString("content"));
            GlideDownLoadImage.getInstance().loadCircleImage(comment.optString("user_image"), arg0.live_avatar);
            arg0.live_name.setText(comment.optString("author"));
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return comments2.size();
        }

    }
    /**
     * Does the same view lookups as MyRecycleHolder3, without being a RecyclerView holder.
     */
    public class CommentHolder1 {
        LinearLayout itemClick;
        ImageView live_avatar;
        TextView live_name;
        TextView live_time;
        TextView live_content;

        public CommentHolder1(View view) {
            itemClick = (LinearLayout) view.findViewById(R.id.itemClick);
            live_avatar = (ImageView) view.findViewById(R.id.live_avatar);
            live_name = (TextView) view.findViewById(R.id.live_name);
            live_time = (TextView) view.findViewById(R.id.live_time);
            live_content = (TextView) view.findViewById(R.id.live_content);
        }
    }
    /**
     * Holder for the floating list rows, which show only an avatar and the content.
     */
    public class MyRecycleHolder extends RecyclerView.ViewHolder {
        LinearLayout itemClick;
        ImageView live_avatar;
        TextView live_content;

        public MyRecycleHolder(int viewType, View view) {
            super(view);
            getholder(viewType, view);
        }

        public void getholder(int viewType, View view) {
            itemClick = (LinearLayout) view.findViewById(R.id.itemClick);
            live_avatar = (ImageView) view.findViewById(R.id.live_avatar);
            live_content = (TextView) view.findViewById(R.id.live_content);
        }
    }
    /**
     * Binds comments1, the window of the newest four comments.
     */
    public class CommentAdapter1 extends RecyclerView.Adapter<MyRecycleHolder> {
        public void refresh() {
            // Rebuilds the window only when the newest id in comments2 is above lastId, and raises
            // lastId to it. Entries are taken oldest to newest: with 6 comments, indexes 2, 3, 4
            // and 5; with 2 comments, indexes 0 and 1.
            if (comments2.size() > 0) {
                int id = comments2.get(comments2.size() - 1).optInt("id");
                if (lastId < id) {
                    lastId = id;
                    ArrayList<JSONObject> tempComment2s = new ArrayList<>();
                    // 只取最后四条
                    for (int i = 4 ; i >0; i--) {
                        if(comments2.size()>=(i)) {
                            tempComment2s.add(comments2.get(comments2.size() - (i)));
                        }
                    }
                    comments1.clear();
                    comments1.addAll(tempComment2s);
                    notifyDataSetChanged();
                    live_comments1.scrollToPosition(comments1.size()-1);
                }
            }
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public MyRecycleHolder onCreateViewHolder(ViewGroup arg0, int viewType) {
            View mView = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_comment2_list, arg0, false);
            return new MyRecycleHolder(viewType, mView);

        }


        @Override
        public void onBindViewHolder(MyRecycleHolder arg0, final int arg1) {
            final JSONObject comment = comments1.get(arg1);
            arg0.live_content.setText(comment.optString("content"));

            // With four rows, the first fades out over 1000 ms and the last fades in; with three
            // or fewer, only the last row fades in.
            if (arg1 == 0&&comments1.size()>3) {
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                arg0.itemClick.setAnimation(animation);
                animation.start();
            }else if(arg1==comments1.size()-1){

                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                arg0.itemClick.setAnimation(animation);
                animation.start();
            }
            GlideDownLoadImage.getInstance().loadCircleImage(comment.optString("user_image"),arg0.live_avatar);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return comments1.size();
        }

    }

    /**
     * Binds the full comments2 list into the floating list live_comments1.
     */
    public class CommentAdapter2 extends RecyclerView.Adapter<MyRecycleHolder> {

        public void refresh() {
            if (comments2.size() > 0) {
                // Refreshes the expanded panel first, so both lists show the same comments2.
                adapter3.refresh();
                notifyDataSetChanged();
                //滚动底部时更新消息
                if (isSlideToBottom(live_comments1)) {
                    CsUtil.e("弹幕滚到底部");
                    live_comments1.scrollToPosition(comments2.size()-1);
                }
                live_count.setText("评论(" + comments2.size() + ")");
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public MyRecycleHolder onCreateViewHolder(ViewGroup arg0, int viewType) {
            View mView = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_comment2_list, arg0, false);
            return new MyRecycleHolder(viewType, mView);

        }


        @Override
        public void onBindViewHolder(MyRecycleHolder arg0,
                                     final int arg1) {
            final JSONObject comment = comments2.get(arg1);
            arg0.live_content.setText(comment.optString("content"));
            if (arg1 == comments1.size() - 1) {

                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(1000);
                animation.setFillAfter(true);
                arg0.itemClick.setAnimation(animation);
                animation.start();
            }
            GlideDownLoadImage.getInstance().loadCircleImage(comment.optString("user_image"),arg0.live_avatar);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return comments2.size();
        }

    }
    /**
     * 初始化控件与监听
     */
    public void initView() {
        // Listeners wired here call mMediaStreamingManager, which initStreamingManager creates
        // right after this method, so the handlers work only once onCreate has finished.
        mMuteButton = (Button) findViewById(R.id.mute_btn);
        mTorchBtn = (Button) findViewById(R.id.torch_btn);
        mCaptureFrameBtn = (Button) findViewById(R.id.capture_btn);
        Button mPreviewMirrorBtn = (Button) findViewById(R.id.preview_mirror_btn);
        Button mEncodingMirrorBtn = (Button) findViewById(R.id.encoding_mirror_btn);
        Button mAddOverlayBtn = (Button) findViewById(R.id.add_overlay_btn);

        mMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsNeedMute = !mIsNeedMute;
                mMediaStreamingManager.mute(mIsNeedMute);
                updateMuteButtonText();
            }
        });

        mTorchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPictureStreaming()) {
                    return;
                }

                // The torch is switched on a new thread; the flag and the label change after the
                // switch, with the label set through setTorchEnabled on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsTorchOn) {
                            mMediaStreamingManager.turnLightOff();
                        } else {
                            mMediaStreamingManager.turnLightOn();
                        }
                        mIsTorchOn = !mIsTorchOn;
                        setTorchEnabled(mIsTorchOn);
                    }
                }).start();
            }
        });

        mCaptureFrameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPictureStreaming()) {
                    return;
                }

                mCaptureFrameBtn.removeCallbacks(mScreenShooter);
                mCaptureFrameBtn.postDelayed(mScreenShooter, 100);
            }
        });

        /*
         * Handles camera orientation switch.
         */
        mEncodingOrientationSwitcherBtn = (Button) findViewById(R.id.orientation_btn);
        mEncodingOrientationSwitcherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPictureStreaming()) {
                    return;
                }

                mEncodingOrientationSwitcherBtn.removeCallbacks(mEncodingOrientationSwitcher);
                mEncodingOrientationSwitcherBtn.postDelayed(mEncodingOrientationSwitcher, 100);
            }
        });

        /*
         * Handles facial beautification.
         */

        SeekBar beautyLevelSeekBar = (SeekBar) findViewById(R.id.beautyLevel_seekBar);
        // This one slider drives all three beauty values together: a progress of 30 sets level,
        // whiten and redden to 0.3.
        beautyLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();
                fbSetting.beautyLevel = progress / 100.0f;
                fbSetting.whiten = progress / 100.0f;
                fbSetting.redden = progress / 100.0f;
                mMediaStreamingManager.updateFaceBeautySetting(fbSetting);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The expanded panel uses adapter3, and the floating list below uses adapter2.
        live_comments2.setLayoutManager(new LinearLayoutManager(this));
        live_comments2.setAdapter(adapter3);

        updateMuteButtonText();
        updateOrientationBtnText();
        live_smart.setEnableHeaderTranslationContent(true);
        live_smart.setEnableLoadMore(false);
        live_smart.setEnableRefresh(false);
        // The comment toggle stays hidden until startLive succeeds and shows it.
        live_comment.setVisibility(View.GONE);
        live_pic.setVisibility(View.GONE);
        live_start.setOnClickListener(this);
        live_close.setOnClickListener(this);
        live_mirror.setOnClickListener(this);
        live_back.setOnClickListener(this);
        live_comment.setOnClickListener(this);
        live_pic.setOnClickListener(this);
        live_count.setOnClickListener(this);
        live_beaut.setOnClickListener(this);
        live_beaut_open.setOnClickListener(this);
        live_miss.setOnClickListener(this);
        live_beautll.setOnClickListener(this);
        live_reset.setOnClickListener(this);
        // All three beauty bars share seekListener.
        beaut_face.setOnSeekBarChangeListener(seekListener);
        beaut_white.setOnSeekBarChangeListener(seekListener);
        beaut_red.setOnSeekBarChangeListener(seekListener);
        live_beaut_open.setSelected(isFace);
        mCaptureFrameBtn.setText("截图");
        live_comments1.setLayoutManager(new LinearLayoutManager(this));
        // isTouch is true between down and up; returning false lets the list still get the touch
        // and scroll.
        live_comments1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouch = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouch = false;
                        break;
                }
                return false;
            }
        });
        live_comments1.setAdapter(adapter2);

        // 设置头像姓名
        String name = SharedpUtil.getString(KeyBean.user_name, "");
        String header = SharedpUtil.getString(KeyBean.user_header, "");
        live_name.setText(name);
        GlideDownLoadImage.getInstance().loadCircleImage(header, live_avatar);

    }
    /**
     * Static, so its value is shared by every instance of the activity and outlives this one.
     */
    static boolean isTouch = false;
    /**
     * Reads all three bars, whichever one moved: face 80, white 50 and red 20 push 0.8, 0.5 and
     * 0.2.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();
            fbSetting.beautyLevel = beaut_face.getProgress() / 100.0f;
            fbSetting.whiten = beaut_white.getProgress() / 100.0f;
            fbSetting.redden = beaut_red.getProgress() / 100.0f;
            mMediaStreamingManager.updateFaceBeautySetting(fbSetting);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Runs on mHandler's thread, setting the pause drawable and rescheduling itself every 1000 ms
     * until mIsPictureStreaming is false.
     */
    private class ImageSwitcher implements Runnable {
        @Override
        public void run() {
            if (!mIsPictureStreaming) {
                CsUtil.e("不是图片流");
                return;
            }
            mMediaStreamingManager.setPictureStreamingResourceId(R.drawable.pause_publish);

            if (mHandler != null && mIsPictureStreaming) {
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Called from the torch worker thread, so the text change is posted to the UI thread.
     */
    private void setTorchEnabled(final boolean isChecked) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = isChecked ? "闪光灯关" : "闪光灯开";
                mTorchBtn.setText(text);
            }
        });
    }

    /**
     * Writes only when external storage is mounted; otherwise nothing is written and no toast
     * appears. The file goes in the root of external storage, the stream is closed in finally even
     * if compress throws, and the full path is toasted on the UI thread.
     */
    private void saveToSDCard(String filename, Bitmap bmp) throws IOException {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), filename);
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
                bmp.recycle();
            } finally {
                if (bos != null) {
                    bos.close();
                }
            }

            final String info = "Save frame to:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LiveActivity.this, info, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Asks the manager for one frame and ignores a null result. The file name carries the current
     * milliseconds, and the write runs on a new thread.
     */
    private class ScreenShooter implements Runnable {
        @Override
        public void run() {
            final String filename = "PLStreaming_" + System.currentTimeMillis() + ".jpg";
            mMediaStreamingManager.captureFrame(100, 100, new FrameCapturedCallback() {
                private Bitmap bitmap;

                @Override
                public void onFrameCaptured(Bitmap bmp) {
                    if (bmp == null) {
                        return;
                    }
                    bitmap = bmp;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                saveToSDCard(filename, bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            }
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * The label names the orientation a tap switches to, not the current one.
     */
    private void updateOrientationBtnText() {
        if (isPortarit) {
            mEncodingOrientationSwitcherBtn.setText("横屏");
        } else {
            mEncodingOrientationSwitcherBtn.setText("竖屏");
        }
    }

    /**
     * The flag is set first so the SHUTDOWN caused by stopping restarts the stream. The profile is
     * updated and pushed before the stop, then the screen orientation changes and the manager is
     * told about it.
     */
    private class EncodingOrientationSwitcher implements Runnable {
        @Override
        public void run() {
            mOrientationChanged = true;

            isPortarit = !isPortarit;
            mProfile.setEncodingOrientation(isPortarit ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
            mMediaStreamingManager.setStreamingProfile(mProfile);

            stopStreamingInternal();

            setRequestedOrientation(isPortarit ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaStreamingManager.notifyActivityOrientationChanged();

            updateOrientationBtnText();
        }
    }

    /**
     * With two cameras and index 1, the next index is (1 + 1) % 2 = 0. That index is matched
     * against the ordinals of the back and front facing ids, and any other index maps to
     * CAMERA_FACING_3RD.
     */
    private class Switcher implements Runnable {
        @Override
        public void run() {
            mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            CsUtil.e("switchCamera:" + facingId);
            mMediaStreamingManager.switchCamera(facingId);
        }
    }

    /**
     * The label shows the action the next tap will take.
     */
    private void updateMuteButtonText() {
        if (mMuteButton != null) {
            String text = mIsNeedMute ? "非静音" : "静音";
            mMuteButton.setText(text);
        }
    }


    /**
     * Touch handler for an overlay view: a drag moves it, a drag that starts in its lower-right
     * region scales and rotates it, and a double tap removes it.
     */
    private class ViewTouchListener implements View.OnTouchListener {
        private float lastTouchRawY;
        private View mView;
        private float lastTouchRawX;
        private boolean scale;

        public ViewTouchListener(View owner) {
            this.mView = owner;
        }

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            // double click
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // A double tap takes the view out of the R.id.content frame and out of the
                // manager's overlays.
                FrameLayout parentFrameLayout = (FrameLayout) findViewById(R.id.content);
                parentFrameLayout.removeView(mView);
                mMediaStreamingManager.removeOverlay(mView);

                return true;
            }
        };

        final GestureDetector gestureDetector = new GestureDetector(LiveActivity.this, simpleOnGestureListener);


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (gestureDetector.onTouchEvent(event))
                return true;

            int action = event.getAction();
            float currentRawX = event.getRawX();
            float currentRawY = event.getRawY();
            float eventX = event.getX();
            float eventY = event.getY();

            if (action == MotionEvent.ACTION_DOWN) {
                // Integer arithmetic runs before the float conversion: width 200 and height 100
                // give 150 and 50, so a touch at (160, 60) scales and one at (100, 60) drags.
                final float xOffset = view.getWidth() * 3 / 4;
                final float yOffset = view.getHeight() * 2 / 4;
                boolean bx = eventX >= xOffset && eventX <= view.getWidth();
                boolean by = eventY >= yOffset && eventY <= view.getHeight();

                scale = (bx && by);
            }

            if (action == MotionEvent.ACTION_MOVE) {
                float xOffset = currentRawX - lastTouchRawX;
                float yOffset = currentRawY - lastTouchRawY;
                if (scale) {
                    float pivotX = view.getX() + view.getWidth() / 2.0f;
                    float pivotY = view.getY() + view.getHeight() / 2.0f;
                    double radians = Math.atan2((double) (currentRawY - pivotY), (double) (currentRawX - pivotX));
                    // The finger's angle from the view's centre, minus 45 degrees, so a finger on
                    // the lower-right diagonal leaves the rotation at 0.
                    view.setRotation((float) (radians * 180 / Math.PI) - 45);
                    if (currentRawX < pivotX) {
                        xOffset = -xOffset;
                    }
                    if (currentRawY < pivotY) {
                        yOffset = -yOffset;
                    }
                    // Movement away from the centre grows the view. At scale 1 with width 200 and
                    // height 100, moving 20 right and 10 down below and right of the pivot gives
                    // (1 + 0.1 + 1 + 0.1) / 2 = 1.1.
                    float factor = (view.getScaleX() + xOffset / view.getWidth() + view.getScaleY() + yOffset / view.getHeight()) / 2;
                    view.setScaleX(factor);
                    view.setScaleY(factor);
                } else {
                    view.setTranslationX(view.getTranslationX() + xOffset);
                    view.setTranslationY(view.getTranslationY() + yOffset);
                }
            }

            // Stored on every event, so each MOVE delta is measured from the previous event.
            lastTouchRawX = currentRawX;
            lastTouchRawY = currentRawY;
            return true;
        }
    }

    private boolean isPictureStreaming() {
        if (mIsPictureStreaming) {
            return true;
        }
        return mIsPictureStreaming;
    }

    @Override // CameraPreviewFrameView.Listener
    public boolean onSingleTapUp(MotionEvent e) {
        // Tap focus is forwarded only after READY.
        if (mIsReady) {
            mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            return true;
        }
        return false;
    }

    @Override // CameraPreviewFrameView.Listener
    public boolean onZoomValueChanged(float factor) {
        CsUtil.e("视图尺寸改变");
        if (mIsReady && mMediaStreamingManager.isZoomSupported()) {
            // The factor scales mMaxZoom and is clamped: with mMaxZoom 30, a factor of 0.5 gives
            // 15, 1.4 gives 42 and then 30, and a negative factor gives 0.
            mCurrentZoom = (int) (mMaxZoom * factor);
            mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
            mCurrentZoom = Math.max(0, mCurrentZoom);

            CsUtil.e("zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom);
            mMediaStreamingManager.setZoomValue(mCurrentZoom);
        }
        return false;
    }

    @Override // SurfaceTextureCallback
    public void onSurfaceCreated() {
        CsUtil.e("视图创建");
        // mFBO follows the SDK's surface: it is initialized on create, resized on change and
        // released on destroy.
        mFBO.initialize(this);
    }

    @Override // SurfaceTextureCallback
    public void onSurfaceChanged(int width, int height) {
        CsUtil.e("视图尺寸 width" + width + ",height:" + height);
        mFBO.updateSurfaceSize(width, height);
    }

    @Override // SurfaceTextureCallback
    public void onSurfaceDestroyed() {
        CsUtil.e("视图关闭");
        mFBO.release();
    }

    @Override // SurfaceTextureCallback
    public int onDrawFrame(int texId, int width, int height, float[] transformMatrix) {
        // Returns the texture id that mFBO produces for this frame.
        return mFBO.drawFrame(texId, width, height);
    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int i3, long l) {
        CsUtil.e("预览尺寸 width" + width + ",height:" + height);
        return true;
    }
    /**
     * 判断列表是否处于底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        // The list counts as at the bottom when extent plus offset reaches the range: a range of
        // 1000 with extent 400 and offset 600 returns true.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
}
