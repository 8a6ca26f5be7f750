/*
 * An Android activity for watching a group live stream. It plays the stream in a video view, lays
 * scrolling bullet comments over it, shows the host's avatar, viewer count and reward total, and
 * lets the viewer send comments, send gifts, change display settings and share to WeChat. On
 * creation it fires HTTP requests whose Results callbacks chain further work: the user-info reply
 * triggers a join announcement, and the play-info reply supplies the stream URL and publisher id
 * before start() begins playback, loads room details and opens a WebSocket. Room details and later
 * socket binary messages refresh the same header views and the shared mListDaShang ranking, and
 * each details reply also fetches share data. Timers drive a 16-tick free-gift cooldown and a
 * 10-second socket heartbeat, and onDestroy cancels both.
 */
package com.zenlador.qiye.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.bean.GiftBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.BalanceRechargeActivity;
import com.zenlador.qiye.adapter.Adapter_Gift_PopUpWindow;
import com.zenlador.qiye.adapter.RecycleViewAdapterUserHard;
import com.zenlador.qiye.bean.LiveDeatilsBean;
import com.zenlador.qiye.bean.RewardSortBean;
import com.zenlador.qiye.gift.GiftShowManager;
import com.zenlador.qiye.gift.GiftVo;
import com.zenlador.qiye.qunzhibo.AdapterListViewDaShang;
import com.zenlador.qiye.utils.GzipUtils;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.tencent.IM.InitBusiness;
import com.zenlador.tencent.IM.TlsBusiness;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DES;
import com.zenlador.utils.GlideRoundTransform;
import com.zenlador.utils.LiveDeatilsBeanRank;
import com.zenlador.utils.LogUtils;
import com.zenlador.utils.Util;
import com.zenlador.view.CustomTextView;
import com.zenlador.view.CustomVideoView;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
 * Activity that also acts as its own listener for button clicks, for check changes inside the
 * settings popup and for touches on the main layout, so those events all arrive in onClick,
 * onCheckedChanged and onTouch below.
 */
public class WatchingZhibo extends BaseAvtivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        View.OnTouchListener {
    /**
     * Share popup, built on the first share click and then reused for every later click, unlike
     * the gift, settings and reward popups, which showPopUpWindow recreates on each open.
     */
    private PopupWindow popupWindowfenxiang = null;
    /**
     * Kept as a field so anonymous callbacks, adapters and popups inside this class can use the
     * activity as their Context.
     */
    private Context mContext = this;

    // 来看直播，弹出的popWindow里面的gridview
    private GridView mGirdViewPopUpGift;
    // 来看直播，弹出的popWindow
    private PopupWindow mPopUpWindowGift;
    // 底部按钮的布局
    private RelativeLayout mRelativeLayoutBottomButton;
    private PopupWindow mPopUpWindowSetting;
    // 礼物按钮，弹出 popupWindow
    private ImageView mImageViewGift;
    // 分享
    private ImageView mImageViewShare;
    // 设置按钮，弹出 popupWindow
    private ImageView mImageViewSetting;
    // 当直播按钮，关闭 当前 activity
    private ImageView mImageViewClose;
    // 设置里面是否显示弹幕
    private CheckBox mCheckBoxDanmu;
    // 来看直播 里面 控制清晰度的单选按钮(流畅)
    private RadioButton mRadioButtonLiuChang;
    // 来看直播 里面 控制清晰度的单选按钮(普清)
    private RadioButton mRadioButtonPuQing;
    // 出现弹幕的布局，
    private RelativeLayout mRelativeLayoutSendDanmu;
    // 发送弹幕按钮，显示输入框，输入要发送弹幕的文字
    private ImageView mImageViewSendDanmu;
    // 看直播时，弹幕的控件
    public static DanmakuView mDanmaWatch;
    // 定义跑马灯
    public static CustomTextView mCustomTextViewPaoMa;
    /**
     * Configuration built in initDanmu and read by addDanmaku; it is static together with
     * mDanmaWatch so that addDanmaku, itself static, can reach both without an instance.
     */
    public static DanmakuContext danmakuContext_watch;
    /**
     * Parser whose parse() yields an empty Danmakus set, so the comment layer starts blank and
     * shows only what addDanmaku pushes at runtime.
     */
    public static BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    public static boolean isAnonymityWatch = false;
    // 是否显示弹幕
    private boolean isNoShowDanmaku = false;
    // 是否显示 流畅模式
    private boolean isLiuchang = false;
    // 是否显示 普清模式
    private boolean isPuqing = true;
    // 下拉刷新列表
    private PullToRefreshListView mPullListView;
    // 弹出页面打赏的列表
    private ListView mListViewDaShang;
    // 一个适配器
    private Adapter_Gift_PopUpWindow adapterGiftPopUp;
    // 打赏适配器
    private AdapterListViewDaShang adapterDaShang;
    // 打赏倒计时
    private TextView mTextViewGiftTimer;
    // 礼物列表的数据
    private List<GiftBean> mListPopUpGift = new ArrayList<GiftBean>();
    // 打赏里面的头像名字
    private TextView mTextViewDaShangName;
    // 打赏里面的数据 金额
    private TextView mTextViewDaShangMoney;
    // 排序里面的数据
    private List<LiveDeatilsBean> mListDaShang = new ArrayList<LiveDeatilsBean>();
    // 主播排序
    private List<RewardSortBean> rewardSortBeanList = new ArrayList<RewardSortBean>();
    // 弹出页面打赏的popupWindow
    private PopupWindow mPopupWindow_dashang;
    // 关闭弹出的popWindow框
    private ImageView mImageViewDashangClose;
    /**
     * Measured size of the gift popup content, written each time showPopUpWindow(GIFT) runs and
     * used in onClick to centre that popup horizontally on the gift button and place it directly
     * above it.
     */
    int popupWidth;
    int popupHeight;
    // 控件在屏幕上的位置
    private int[] location;
    // 发送弹幕编辑框
    private EditText editText;
    // 回显弹幕的listview
    public static ListView lv;
    // 发送按钮
    private Button button;
    // 设置打赏栏目的头像
    private ImageView mImageViewDaShangHard;
    // 设置打赏栏目的金额
    private TextView mTextViewMoneyreWard;
    // 打赏用户头像的适配器
    private RecycleViewAdapterUserHard adapterUserHard;
    /**
     * Pattern for the reward list's last-updated label; formatDateTime applies it to the current
     * time in setLastUpdateTime.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    // 播放直播视频
    CustomVideoView videoView;
    // 播放直播的url
    String uRL;
    String liveName;
    private static final String TAG = "WatchingZhibo";
    // 礼物事件的流水号
    private String liuShui;
    /**
     * Balance text set by CurMoney: the server value divided by 100 and formatted with two
     * decimals; null until that reply arrives.
     */
    private String mBalance;
    // 打赏
    private static final String DASHANG = "打赏";
    // 直播的类型，1，代表的是课程直播，2，代表是公开课
    private static final String LIVETYPE = "2";
    // 礼物
    private static final String GIFT = "礼物";
    // 设置
    private static final String SETTING = "设置";
    /**
     * Key handed to DES.encrypt when getDESContent builds the encrypted socket payload.
     */
    private static final String KEY = "CHANGEME";
    /**
     * Value placed under "type" in the JSON payload built by getDESContent, next to the group id
     * under "data".
     */
    private static final int SOCKETWATCHTYPE = 1;
    private String nickname;
    private String realName;
    /**
     * One WebSocket connection for the activity's lifetime: connect() opens it from start(),
     * sendSocketMessage writes to it, and onDestroy disconnects it.
     */
    private WebSocketConnection mSocket = new WebSocketConnection();
    // 是否开下直播 提示
    TextView tishi;
    // 判断用户此礼物是否可以点击
    private boolean isCanClickItem = true;
    // 礼物倒计时的定时器
    private Timer timerGift;
    // 倒计时变量
    private int recLenGift = 16;
    // 用户的id
    private String userId;
    // 用户的头像
    private String userHard;
    public static final String PEOPLEROOMIN = "进入直播";
    /**
     * Stream id from the room details reply; the paid-gift request and getRewardSort both pass it,
     * so they rely on liveDetails having answered first and see null before that.
     */
    private String mStream;
    private String zhuBoliveName;
    // 主播头像
    private String whoLiveUserHard;

    /**
     * Page of the reward ranking; reset to 1 whenever the ranking popup opens, closes or is pulled
     * down, and incremented for each scroll-to-bottom load in onPullUpToRefresh.
     */
    private int page = 1;// 更新数据集的页码

    /**
     * Sets up the window and the chat session, then starts the user-info and play-info requests;
     * their callbacks carry the rest of the start-up, so name, stream and publisher fields stay
     * null until the replies arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen hides the status bar over the video, and keep-screen-on stops the device
        // sleeping while the viewer only watches.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ExampleApplication.addActivity(this);
        setContentView(R.layout.watchzhibo);
        // The getUserIinfo reply stores the viewer's names, avatar path and id, then calls
        // peopleRoom to announce the join.
        getUserIinfo(ExampleApplication.MySharedPreferences.readUSER_ID());
        // The getzhiboplay reply supplies uRL and publishId and then calls start(), which uses
        // videoView and tishi that initview assigns further down.
        GetZhiboPlay();
        TIMManager.getInstance().disableStorage();// 不存储消息
        TIMManager.getInstance().disableRecentContact();
        // 初始化消息读取
        MessageEvent.getInstance(getApplicationContext());
        // Chat identity for the IM login below; the account type and app id are passed as strings
        // and the identifier is the stored user id.
        TIMUser user = new TIMUser();
        // 设置腾讯云账号类型
        user.setAccountType(String.valueOf(6231));
        //设置腾讯云AppId
        user.setAppIdAt3rd(String.valueOf(1400011024));
        // 设置登录人帐号
        user.setIdentifier(ExampleApplication.MySharedPreferences.readUSER_ID());
        // The loading dialog opened here is closed by the liveDetails UI update once room details
        // arrive; the login callbacks below only log, so a failed chat login is not shown to the
        // user.
        LoadingDialog.show(mContext);
        // 登录腾讯聊天服务器
        TIMManager.getInstance().login(1400012031, user, ConstantValue.ssigmimi, new TIMCallBack() {

            @Override
            public void onError(int i, String s) {
                Log.d("11111111111", "onError: " + s);
            }

            @Override
            public void onSuccess() {
                Log.d("22222222222", "onSuccess: okokok");
            }
        });

        Log.i("WatchingZhibo", "----->>>onCreate: " + ExampleApplication.MySharedPreferences.readUSER_ID());
        // init binds the bottom buttons and starts the IM helpers, initview binds the remaining
        // views and prepares the comment layer, and initData loads the gift list and balance.
        init();
        initview();
        initData();

    }


    /**
     * Two independent requests; the gift list fills mListPopUpGift, which the gift popup's adapter
     * wraps each time the popup is opened.
     */
    private void initData() {
        // 获取礼物列表
        getGiftList();
        // 获取用户余额
        getBalance();
    }

    /**
     * Requests the balance for the stored user id; CurMoney handles the reply.
     */
    public void getBalance() {
        new KeChengHttpUtils(
                this,
                HttpUrls.CurMoney(ExampleApplication.MySharedPreferences.readUSER_ID()),
                CurMoney, "正在获取余额信息,请稍后...").postZsyHttp(null);
    }


    // 获取礼物列表
    private void getGiftList() {
        // The reply is parsed by giftResule; the gift popup shows whatever that handler has
        // appended by the moment it is opened.
        new KeChengHttpUtils(mContext,
                HttpUrls.GetLiveRewardGiftList(),
                giftResule, "").postZsyHttp(null);
    }

    /**
     * 获取余额的使用指示器 弹出时加载进度条
     */
    Results CurMoney = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // Only code 0 updates mBalance. The value is divided by 100 and formatted with
                // "##0.00", so "1234" becomes "12.34" and "5" becomes "0.05"; any other code shows
                // a toast and leaves the old value.
                if (code == 0) {
                    // 格式化为两位小数
                    DecimalFormat df2 = new DecimalFormat("##0.00");
                    // 将获取到的余额除以100 实现小数点左移动

                    mBalance = df2.format(Double.parseDouble(object
                            .getString("data")) / 100);
                } else {
                    Util.showToast(mContext, "余额获取失败，请重试。。。。");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {

        }
    };


    // 获取礼物列表
    Results giftResule = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // Gifts are appended without clearing the list first. Icon path and ID use
                // optString, so a missing key yields an empty string, while a missing GiftName or
                // Price throws and ends the loop, keeping the gifts parsed before it.
                if (code == 0) {
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        GiftBean giftBean = new GiftBean();
                        giftBean.setGiftIconPath(jsonObject.optString("GiftIconPath"));
                        giftBean.setID(jsonObject.optString("ID"));
                        giftBean.setGiftName(jsonObject.getString("GiftName"));
                        giftBean.setPrice(jsonObject.getString("Price"));
                        mListPopUpGift.add(giftBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Util.showToast(mContext, "连接异常，请重试");
        }
    };


    // 当有人进入间时，发送房间信息
    Results peopleIn = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);

                int code = object.getInt("code");
                // Code 0 means the server accepted the join text; the socket then receives the
                // encrypted room payload from getDESContent.
                if (code == 0) {
                    // 使用 socket 发送一个加密的json格式的字符串
                    sendSocketMessage(getDESContent());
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
    // 获取直播接口的播放方式
    Results getzhiboplay = new Results() {

        @Override
        public void Successful(String succ) {
            Log.i("tagzhibourlplay", succ);
            try {
                JSONObject object=new JSONObject(succ);
                int code=object.getInt("code");
                if (code==0){

                    // Playback uses LiveUrl2; LiveUrl1 is read and not kept, yet its absence still
                    // throws and skips start(). publishId is kept for the paid-gift request.
                    JSONObject dataobject=object.getJSONObject("data");
                    dataobject.getString("LiveUrl1");
                    uRL=dataobject.getString("LiveUrl2");
                    publishId=dataobject.getString("PublishUserID");

                    // Reached only for code 0 with all keys present; any other outcome leaves the
                    // video idle and the loading dialog open.
                    start();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {

        }
    };
    /**
     * Publisher id from the play-info reply, sent with each paid gift; null until getzhiboplay
     * succeeds.
     */
    private String publishId;


    // 获取用户信息
    Results getUserIinfo = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // All four keys must be present: a JSONException from any of them skips
                // peopleRoom, so no join message goes out.
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    nickname = data.getString("NickName");
                    realName = data.getString("RealName");
                    userHard = data.getString("HeadImageURL");
                    userId = data.getString("ID");
                    peopleRoom();
                } else {
                    Util.showToast(WatchingZhibo.this, "获取个人信息失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Util.showToast(WatchingZhibo.this, "获取个人信息失败");
        }
    };

    /**
     * Chooses the name in the join announcement: realName unless it is null, empty or the text
     * "null"; else nickname unless null or empty; else "YXY" followed by the stored user id. The
     * text begins with the same label as PEOPLEROOMIN.
     */
    private void peopleRoom() {
        if (realName != null && !realName.equals("") && !realName.equals("null")) {
            getPeopleIn("进入直播-欢迎" + realName + "进入直播间");
        } else if (nickname != null && !nickname.equals("")) {
            getPeopleIn("进入直播-欢迎" + nickname + "进入直播间");
        } else {
            getPeopleIn("进入直播-欢迎YXY" + ExampleApplication.MySharedPreferences.readUSER_ID() + "进入直播间");
        }
    }

    // 获取 用户信息的网络请求
    public void getUserIinfo(String id) {
        try {
            new KeChengHttpUtils(this, HttpUrls.getUserIinfo(id), getUserIinfo,
                    "").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 当有人进入直播间时，推送消息
    private void getPeopleIn(String string) {
        // The group comes from ChatRoomActivity.GroupID, a static field that must already hold
        // this room's id, as it must for every group request in this class.
        new KeChengHttpUtils(mContext, QiyeUrls.SendSystemMessageToGroup(ChatRoomActivity.GroupID, string), peopleIn, "").postZsyHttp(null);
    }

    // 获取直播接口的播放方式
    private void GetZhiboPlay() {
        try {
            // LIVETYPE "2" and the group id select the stream whose play info is fetched;
            // getzhiboplay handles the reply.
            new KeChengHttpUtils(this, QiyeUrls.GetGroupLivePlayInfo(LIVETYPE, ChatRoomActivity.GroupID), getzhiboplay, "").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        LogUtils.i("one", "111111");
        // IM helpers start before any click listener is registered, so they are running by the
        // time the viewer can send a comment.
        InitBusiness.start(getApplicationContext(), 4);
        LogUtils.i("two", "222222");
        TlsBusiness.init(getApplicationContext());
        LogUtils.i("three", "33333");


        // 发送弹幕button
        mImageViewSendDanmu = (ImageView) findViewById(R.id.imageview_watch_danma);
        mImageViewSendDanmu.setOnClickListener(this);
        // 分享
        mImageViewShare = (ImageView) findViewById(R.id.imageview_watch_share);
        mImageViewShare.setOnClickListener(this);
        // 打开礼物的popupWindow
        mImageViewGift = (ImageView) findViewById(R.id.imageview_watch_gift);
        mImageViewGift.setOnClickListener(this);
        // 打开popupWindow 设置里面有弹幕开关，流畅与普清的选择
        mImageViewSetting = (ImageView) findViewById(R.id.imageview_watch_setting);
        mImageViewSetting.setOnClickListener(this);
        // 关闭当前直播
        mImageViewClose = (ImageView) findViewById(R.id.imageview_watch_close);
        mImageViewClose.setOnClickListener(this);

        // The reward total label doubles as the button that opens the reward ranking popup in
        // onClick.
        mTextViewMoneyreWard = (TextView) findViewById(R.id.textview_watch_moneyreward);
        mTextViewMoneyreWard.setOnClickListener(this);
    }

    /**
     * Runs from getzhiboplay once uRL is set; it needs videoView and tishi from initview and
     * triggers the room details request and the socket connection.
     */
    private void start() {
        // Returning true marks every player error as handled, so the platform's default error
        // dialog is not shown and the view just stops.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                return true;
            }
        });
        videoView.setVideoPath(uRL);
        LogUtils.i("asdasdasdasd", "------>>>>start: "+uRL);
        // The hint is hidden only if the view is already playing at this point, which is checked
        // before start() is called below.
        if (videoView.isPlaying()) {
            tishi.setVisibility(View.GONE);
        }
        videoView.start();
        // Room details and the socket follow playback, so mStream, the host header and the ranking
        // fill in after the video starts loading.
        getLiveDetails();
        connect();
        // 心跳包，没有意义。但是为了防止长时间的没有任何数据交互socket断开。
        sendSocketMessage("-");
    }

    @Override
    public void initview() {
        // The video view also takes clicks; onClick uses them to bring back the bottom bar and
        // hide the comment input.
        videoView = (CustomVideoView) findViewById(R.id.videoView_02);

        videoView.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editText);
        lv = (ListView) findViewById(R.id.lv);
        tishi = (TextView) findViewById(R.id.tishi);

        // 发送弹幕的layout
        mRelativeLayoutSendDanmu = (RelativeLayout) findViewById(R.id.relativeLayout_watch_sendDanma);
        mRelativeLayoutBottomButton = (RelativeLayout) findViewById(R.id.relativeLayout_bottom_button);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        mLineLayoutGiftShow = (LinearLayout) findViewById(R.id.linelayout_watch_giftshow);
        // The manager gets the layout that gift animations appear in; it is public static, so it
        // can be reached without an instance, and onDestroy releases it.
        giftManger = new GiftShowManager(mContext, mLineLayoutGiftShow);
        giftManger.showGift();
        mImageViewWatchHard = (ImageView) findViewById(R.id.imageview_cam_myhand);

        mTextViewWatchWhoLive = (TextView) findViewById(R.id.textview_cam_wholive);
        mTextViewWatchPeopleNum = (TextView) findViewById(R.id.textview_cam_peopleNum);

        mCustomTextViewPaoMa = (CustomTextView) findViewById(R.id.textview_watch_paomadeng);

        mRecycleViewUserHard = (RecyclerView) findViewById(R.id.recycleview_userhard);
        mRecycleViewUserHard.setHasFixedSize(true);
        // One span with horizontal orientation gives a single sideways-scrolling row of
        // reward-giver avatars.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecycleViewUserHard.setLayoutManager(manager);
        mRelativeLayoutWatchMain = (RelativeLayout) findViewById(R.id.relativeLayout_watch_main);
        // Touches on the main layout reach onTouch, which closes the comment input and the soft
        // keyboard.
        mRelativeLayoutWatchMain.setOnTouchListener(this);
        // The adapter is created here but attached to the RecyclerView only when liveDetails first
        // answers.
        adapterUserHard = new RecycleViewAdapterUserHard(mContext);

        // Starts the marquee with blank text so it is initialised and scrolling before any real
        // text is set.
        paoMaDengWatch("   ");

        // Must run after the views above are bound because addDanmaku and the lifecycle methods
        // read mDanmaWatch, which initDanmu assigns.
        initDanmu();
    }

    // 主播头像
    private ImageView mImageViewWatchHard;
    // 主播姓名
    private TextView mTextViewWatchWhoLive;
    // 观看人数
    private TextView mTextViewWatchPeopleNum;
    // 打赏用户头像列表
    private RecyclerView mRecycleViewUserHard;
    private LinearLayout mLineLayoutGiftShow;
    // 判断当其中输入框的时候，点击其他区域 取消软件盘显示
    private RelativeLayout mRelativeLayoutWatchMain;
    public static GiftShowManager giftManger;

    /**
     * 初始化 弹幕
     */
    private void initDanmu() {
        mDanmaWatch = (DanmakuView) findViewById(R.id.dammaku_watch);
        mDanmaWatch.enableDanmakuDrawingCache(true);

        // 设置最大行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Right-to-left scrolling comments are limited to five rows.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // Entries for left-to-right scrolling and bottom-fixed comments, handed to
        // preventOverlapping together with the line limits below.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);

        mDanmaWatch.setCallback(new DrawHandler.Callback() {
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
                // Drawing starts only when prepare() reports completion through this callback, not
                // directly after the prepare call.
                mDanmaWatch.start();
            }
        });

        // The context must exist before prepare() below and before any addDanmaku call, which
        // returns early while it is null.
        danmakuContext_watch = DanmakuContext.create();
        danmakuContext_watch.setScaleTextSize(0.8f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // Prepares with the empty parser; prepared() above then starts the view.
        mDanmaWatch.prepare(parser, danmakuContext_watch);
    }

    /**
     * 看直播跑马灯
     *
     * @param msg
     */
    public void paoMaDengWatch(String msg) {
        // Called from initview with placeholder spaces; each call sets the text, re-runs init with
        // the window manager and restarts scrolling on the same view, then disables it.
        mCustomTextViewPaoMa.setText(msg);
        mCustomTextViewPaoMa.init(getWindowManager());
        mCustomTextViewPaoMa.startScroll();
        mCustomTextViewPaoMa.setEnabled(false);
    }

    /**
     * 添加有颜色的弹幕
     * int color：弹幕的颜色
     */
    public static void addDanmaku(String content, boolean withBorder, int color) {
        // Returns without effect before initDanmu has run and after destoryDanma has cleared
        // mDanmaWatch, so comments arriving once the screen closes are dropped.
        if (mDanmaWatch == null || danmakuContext_watch == null) {
            return;
        }
        // Every comment added here scrolls right to left, which is the type the five-row limit
        // applies to.
        BaseDanmaku danmaku = danmakuContext_watch.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        // 25 sp converted to pixels with sp2px, so the size follows the device's font scale.
        danmaku.textSize = sp2px(25);
        danmaku.textColor = color;
        // Time stamp set to the view's current time so the comment appears at once instead of
        // being scheduled for later or skipped as past.
        danmaku.setTime(mDanmaWatch.getCurrentTime());
        if (withBorder) {
            danmaku.borderColor = Color.GREEN;
        }
        mDanmaWatch.addDanmaku(danmaku);
    }

    /**
     * Multiplies by the scaled density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 25 sp at density 3.0 gives 75.5, cast to 75; at 2.75 it gives 69.25, cast to 69.
     */
    public static int sp2px(float spValue) {
        final float fontScale = ExampleApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取房间详情
     */
    private void getLiveDetails() {
        // Fetches host, viewer count, reward total and ranking for this group; liveDetails handles
        // the reply and, on success, also triggers the share-data request MyQrCode.
        new KeChengHttpUtils(mContext,
                QiyeUrls.liveForDetails(LIVETYPE, ChatRoomActivity.GroupID),
                liveDetails, "").postZsyHttp(null);
    }


    // 房间信息回调的数据
    Results liveDetails = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                // optInt returns 0 when "code" is missing, so a reply without it is treated as
                // success.
                int code = object.optInt("code");
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    whoLiveUserHard = data.getString("LiveUserHeadImg");

                    // 直播的stream
                    mStream = data.getString("Stream");

                    // Viewer count is kept as text and shown unchanged with a suffix.
                    String liveWatchPeopleNum = data.getString("WatchLiveCount");

                    // Reward total in the server's units; the UI divides by 100 and truncates, so
                    // 2599 shows as "礼赏￥25" and 99 as "礼赏￥0".
                    Double money = Double.valueOf(data.getString("RewardMoney"));

                    zhuBoliveName = data.getString("LiveName");

                    JSONArray userRewardSort = data.getJSONArray("UserRewardSort");
                    // Cleared before refilling so each reply replaces the ranking; the socket
                    // handler clears and refills the same list, and the avatar adapter holds it.
                    mListDaShang.clear();
                    for (int i = 0; i < userRewardSort.length(); i++) {
                        JSONObject jsonObject = userRewardSort.getJSONObject(i);
                        LiveDeatilsBean bean = new LiveDeatilsBean();
                        bean.setHeadImg(jsonObject.getString("HeadImg"));
                        bean.setRewardMoney(jsonObject.getInt("RewardMoney"));
                        bean.setUserId(jsonObject.getString("UserID"));
                        mListDaShang.add(bean);
                    }
                    // Sorted with LiveDeatilsBeanRank before display; the same comparator orders
                    // the list in the socket handler.
                    Collections.sort(mListDaShang, new LiveDeatilsBeanRank());
                    // 获取主播头像以及主播姓名以及多少人看直播以及获取的打赏金额
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 加载主播头像
                            if (whoLiveUserHard.equals("") ||
                                    whoLiveUserHard == null ||
                                    whoLiveUserHard.equals("null")) {
                                Glide.with(ExampleApplication.getContext())
                                        .load(ConstantValue.USER_HEARD + "/HeadImg/HeadSculpture.png")
                                        .transform(new GlideRoundTransform(mContext, 10))
                                        .into(mImageViewWatchHard);
                            } else {
                                Glide.with(ExampleApplication.getContext())
                                        .load(ConstantValue.USER_HEARD + whoLiveUserHard)
                                        .transform(new GlideRoundTransform(mContext, 10))
                                        .into(mImageViewWatchHard);
                            }
                            // The view updates run on the UI thread, while parsing and list
                            // filling happen in the callback before this Runnable is posted.
                            mTextViewWatchPeopleNum.setText(liveWatchPeopleNum + "人正在观看");
                            mTextViewMoneyreWard.setText("礼赏￥" + (int) (money / 100));
                            mTextViewWatchWhoLive.setText(zhuBoliveName);
                            // The adapter receives the shared list and is attached and refreshed
                            // on every reply.
                            adapterUserHard.setList(mListDaShang);
                            mRecycleViewUserHard.setAdapter(adapterUserHard);
                            adapterUserHard.notifyDataSetChanged();
                            // Closes the loading dialog opened in onCreate; if room details never
                            // succeed, it stays open.
                            LoadingDialog.dismiss(mContext);
                        }
                    });

                    // 获取分享直播所需的数据
                    MyQrCode(ExampleApplication.MySharedPreferences.readUSER_ID());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {

        }
    };

    // 给服务器发送礼物信息
    public void sendGiftMessage(String string) {
        // Posts the gift text to the group through the same system-message endpoint as the join
        // announcement; giftSendMessage handles the reply.
        new KeChengHttpUtils(mContext,
                QiyeUrls.SendSystemMessageToGroup(ChatRoomActivity.GroupID,
                        string), giftSendMessage, "")
                .postZsyHttp(null);
    }

    // 给服务器发送礼物信息回调
    Results giftSendMessage = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // On acceptance the encrypted room payload is written to the socket, as after the
                // join announcement.
                if (code == 0) {
                    // 使用 socket 发送一个加密的json格式的字符串
                    sendSocketMessage(getDESContent());
                    Log.i("messagess", "系统消息已发");
                } else {
                    Log.i("messagess", "---->>>送礼物啦啦啦啦啦啦系统消息发送错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {

        }
    };

    // 发送弹幕消息
    private void mySendMessage() {
        // Group conversation for the current room id, used to send the typed text as a chat
        // message.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, ChatRoomActivity.GroupID);//获取会话扩展实例
        TIMMessage msg = new TIMMessage();//消息对象
        TIMTextElem elem = new TIMTextElem();//消息element
        String string = editText.getText().toString().trim();
        // Input is trimmed first, so whitespace-only text also counts as empty and is rejected
        // with a toast.
        if (string.equals("")) {
            Util.showToast(this, "发送内容不能为空");
            return;
        } else {
            // The comment appears locally in gold before the send result is known.
            addDanmaku(string, false, getResources().getColor(R.color.goldyellow));
            elem.setText(string);
        }
        // A nonzero return from addElement stops the method and nothing is sent.
        if (msg.addElement(elem) != 0) {//将elem添加到消息
            Log.d("添加消息", "addElement failed");
            return;
        } else {
            //发送消息
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                    Log.d("发送消息111111", "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    // On success the sent message is passed to MessageEvent and the input is
                    // cleared; after a failure the text stays in the box for another try.
                    MessageEvent.getInstance(WatchingZhibo.this).onNewMessage(msg);
                    editText.setText("");
                    Log.e("发送消息222222", "SendMsg ok");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Restarts the video each time the screen comes back to the foreground.
        super.onResume();
        LogUtils.i("xiaoqiang", "正在播放");
        videoView.start();
        // Portrait is requested again on every resume when the current request differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Resumes the comment layer only if it exists, is prepared and is paused, which onPause
        // causes.
        if (mDanmaWatch != null && mDanmaWatch.isPrepared() && mDanmaWatch.isPaused()) {
            mDanmaWatch.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the comment layer only if it is prepared; before preparation, or after
        // destoryDanma, nothing happens.
        if (mDanmaWatch != null && mDanmaWatch.isPrepared()) {
            mDanmaWatch.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down playback, the comment layer, both timers, the gift manager and the socket
        // after the superclass call.
        super.onDestroy();
        videoView.stopPlayback();
        destoryDanma();
        cancelTimerSocket();
        cancelTimerGift();
        giftManger.release();
        mSocket.disconnect();
    }

    /**
     * Nulls the field after release, so the lifecycle checks and addDanmaku skip it; the null
     * check lets onKeyDown and onDestroy both call this.
     */
    private void destoryDanma() {
        if (mDanmaWatch != null) {
            mDanmaWatch.release();
            mDanmaWatch = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //如果是返回键,关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets MessageEvent's static flag before closing when the back key is pressed.
            MessageEvent.slag = true;
            finish();
            // Releases the comment layer at once rather than waiting for onDestroy.
            destoryDanma();
            isfirstpage = true;
        }
        // The back key is still passed to the superclass after the screen has begun closing.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Visibilities are captured before the switch, so the toggle case decides from the state
        // before any change.
        int visibilityBottom = mRelativeLayoutBottomButton.getVisibility();
        int visibilitySend = mRelativeLayoutSendDanmu.getVisibility();

        switch (v.getId()) {

            case R.id.videoView_02:
                mRelativeLayoutBottomButton.setVisibility(View.VISIBLE);
                mRelativeLayoutSendDanmu.setVisibility(View.GONE);
                break;

            // 弹幕输入框
            case R.id.imageview_watch_danma:
                // With the bottom bar shown and the input hidden, the input bar replaces the
                // bottom bar; any other combination restores the bottom bar and hides the input.
                if (visibilityBottom == View.VISIBLE && visibilitySend == View.GONE) {
                    mRelativeLayoutBottomButton.setVisibility(View.GONE);
                    mRelativeLayoutSendDanmu.setGravity(Gravity.END);
                    mRelativeLayoutSendDanmu.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayoutSendDanmu.setGravity(Gravity.END);
                    mRelativeLayoutBottomButton.setVisibility(View.VISIBLE);
                    mRelativeLayoutSendDanmu.setVisibility(View.GONE);
                }
                break;
            //分享接口
            case R.id.imageview_watch_share:
                // The share layout and its listeners are built only on the first share click.
                if (null == popupWindowfenxiang) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(
                            R.layout.popuwindow_fenxiang, null);
                    // 点击layout消失
                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The listeners refer to popupWindowfenxiang, which is assigned below
                            // before the popup can be shown.
                            if (popupWindowfenxiang.isShowing()) {
                                popupWindowfenxiang.dismiss();
                            }
                        }
                    });
                    //微信
                    LinearLayout ln_fenxiang_wx = (LinearLayout) layout
                            .findViewById(R.id.ln_fenxiang_wx);
                    ln_fenxiang_wx.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Log.e("zsy", "3");
                            if (popupWindowfenxiang.isShowing()) {
                                popupWindowfenxiang.dismiss();
                            }
                            // Flag 0 shares to a WeChat chat.
                            wechatShare(0);
                        }

                    });
                    //微信朋友圈
                    LinearLayout ln_fenxiang_pyq = (LinearLayout) layout
                            .findViewById(R.id.ln_fenxiang_pyq);
                    ln_fenxiang_pyq.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Log.e("zsy", "4");
                            if (popupWindowfenxiang.isShowing()) {
                                popupWindowfenxiang.dismiss();
                            }
                            // Flag 1 shares to the timeline; wechatShare sends any nonzero flag
                            // there.
                            wechatShare(1);
                        }

                    });
                    popupWindowfenxiang = new PopupWindow(layout,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // 利用layout调用PopUpWindow
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                // The translucent drawable set here is replaced by the second
                // setBackgroundDrawable call below, which is the one in effect when the popup
                // shows.
                popupWindowfenxiang.setBackgroundDrawable(dw);
                popupWindowfenxiang.setFocusable(false);
                popupWindowfenxiang.setOutsideTouchable(true);

                popupWindowfenxiang
                        .setBackgroundDrawable(new BitmapDrawable());
                popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);
                // Shown along the bottom of the window that contains the clicked share button.
                popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.imageview_watch_gift:
                // showPopUpWindow(GIFT) creates the popup, measures popupWidth and popupHeight and
                // allocates location, all of which the next two lines need.
                showPopUpWindow(GIFT);
                v.getLocationOnScreen(location);
                // Gravity 0 means the offsets are plain screen coordinates: a button at x 600 and
                // width 80 with a 1080-wide popup gives 600 + 40 - 540 = 100, and y is the
                // button's top minus the popup height, so the popup sits just above it.
                mPopUpWindowGift.showAtLocation(v, 0,
                        location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                break;
            case R.id.imageview_watch_setting:
                showPopUpWindow(SETTING);
                mPopUpWindowSetting.showAtLocation(mImageViewSetting, Gravity.CENTER, 0, 0);
                break;
            case R.id.imageview_watch_close:
                closeLive();
                break;
            case R.id.textview_watch_moneyreward:
                // Opening the ranking resets the list, the page and the first-page flag before
                // requesting page 1, so the reply builds a fresh adapter.
                showPopUpWindow(DASHANG);
                rewardSortBeanList.clear();
                page = 1;
                isfirstpage = true;
                getRewardSort(1);
                View rootView = getWindow().getDecorView();
                mPopupWindow_dashang.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            // 打赏部分:关闭按钮
            case R.id.imageview_dashang_close:
                // Closing resets the same state as opening, so the next open starts again from
                // page 1.
                mPopupWindow_dashang.dismiss();
                rewardSortBeanList.clear();
                page = 1;
                isfirstpage = true;
                break;
            // 发送弹幕button
            case R.id.button:
                mySendMessage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_watch_danmu:
                // Checked means hide the comments; isNoShowDanmaku records it so a rebuilt
                // settings popup restores the box.
                if (mCheckBoxDanmu.isChecked()) {
                    isNoShowDanmaku = true;
                    // 设置不显示弹幕
                    mDanmaWatch.hide();

                } else if (!mCheckBoxDanmu.isChecked()) {
                    isNoShowDanmaku = false;
                    // 设置显示弹幕
                    mDanmaWatch.show();
                }
                break;
            case R.id.radiobutton_watch_liuchang:
                // The quality radios only record the choice in isLiuchang and isPuqing and show a
                // toast; those flags are read back when the settings popup is rebuilt.
                if (mRadioButtonLiuChang.isChecked()) {
                    isLiuchang = true;
                    isPuqing = false;
                    Util.showToast(mContext, "流畅");
                }
                break;
            case R.id.radiobutton_watch_puqing:
                if (mRadioButtonPuQing.isChecked()) {
                    isLiuchang = false;
                    isPuqing = true;
                    Util.showToast(mContext, "普清");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns what hideSoftInputFromWindow reports: true, consuming the touch, only when a
        // keyboard was actually hidden; otherwise false, so the touch continues to other handlers.
        boolean flag = false;
        switch (v.getId()) {
            case R.id.relativeLayout_watch_main:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mRelativeLayoutSendDanmu.setVisibility(View.GONE);
                mRelativeLayoutBottomButton.setVisibility(View.VISIBLE);
                flag = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
        return flag;
    }

    // 关闭直播
    private void closeLive() {
        // Finishes only after the viewer confirms; the cancel button does nothing and the dialog
        // closes.
        new AlertDialog.Builder(WatchingZhibo.this).setTitle("提示")
                .setMessage("确认退出直播?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Heartbeat task created in startHeartBeatThread together with heartBeatTimer.
     */
    private TimerTask heartBeatTask;

    /**
     * Resets the countdown to 16 even when no timer is running, so each new free-gift countdown
     * starts from the same value.
     */
    private void cancelTimerGift() {
        if (timerGift != null) {
            timerGift.cancel();
            timerGift = null;
        }
        recLenGift = 16;
    }

    // 此处pop弹出框用的的是动态加载布局
    private void showPopUpWindow(String TAG) {
        // Each call inflates fresh content and creates a new PopupWindow for the given section,
        // replacing any earlier instance held in the matching field.
        switch (TAG) {
            case GIFT:
                // 获取popUpWindow窗口的布局
                View contentViewGift = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_watch_gift, null);
                // 创建一个popupWindow
                mPopUpWindowGift = new PopupWindow(mContext);
                // 设置popupWindow的宽和高 此时这个popupWindow显示的位置跟popupWindow加载的布局内容有关,要特别设置popupWindow显示的高度，如果不设置，默认为填充窗体
                mPopUpWindowGift.setWidth(LayoutParams.MATCH_PARENT);
                // 设置popupWindow的高度 。为WRAP_CONTENT,去进行包装具体高度。此时popupWindow根据其加载布局Layout的实际高度去展开
                mPopUpWindowGift.setHeight(LayoutParams.WRAP_CONTENT);
                // 设置popupWindow获取焦点
                mPopUpWindowGift.setFocusable(true);
                // 设置popupWindow加载的布局
                mPopUpWindowGift.setContentView(contentViewGift);
                // 设置点击popupWindow外的区域的时候，popupWindow消失
                mPopUpWindowGift.setOutsideTouchable(true);
                // 设置popUpWindow的背景
                mPopUpWindowGift.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_background));
                // The adapter wraps the gift list filled by giftResule.
                adapterGiftPopUp = new Adapter_Gift_PopUpWindow(mContext, mListPopUpGift);
                mGirdViewPopUpGift = (GridView) contentViewGift.findViewById(R.id.girdview_popup_watch_gift);
                mGirdViewPopUpGift.setAdapter(adapterGiftPopUp);
                mGirdViewPopUpGift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        GiftBean item = adapterGiftPopUp.getItem(position);
                        // 1.礼物name
                        // 2.礼物图片
                        // 3.发送礼物数量
                        // 4.礼物Id
                        GiftVo giftVo = new GiftVo();
                        giftVo.setGiftName(item.getGiftName());
                        giftVo.setGiftImg(item.getGiftIconPath());
                        // A tap always sends exactly one gift.
                        giftVo.setNum(1);
                        giftVo.setGiftId(item.getID());
                        // Display name follows realName, then nickname, then "YXY" plus the stored
                        // user id; here each name is skipped when null, empty or the text "null".
                        if (realName != null && !realName.equals("null") && !realName.equals("")) {
                            giftVo.setNickName(realName);
                        } else if (nickname != null && !nickname.equals("null") && !nickname.equals("")) {
                            giftVo.setNickName(nickname);
                        } else {
                            giftVo.setNickName("YXY" + ExampleApplication.MySharedPreferences.readUSER_ID());
                        }

                        giftVo.setUserHard(userHard);
                        giftVo.setUserId(userId);

                        // The server price divided by 100: "500" gives 5.0. The request below
                        // multiplies by 100 again, sending 500.0.
                        Double price = Double.valueOf(item.getPrice()) / 100;

                        // 判断是否是0元礼物
                        if (position == 0 && !isCanClickItem) {
                            Util.showToast(mContext, "15秒只能赠送一次，请稍后。。");
                        }
                        // The first grid position is treated as the free gift: it is rate limited
                        // through isCanClickItem and sent without calling the reward endpoint.
                        if (position == 0 && isCanClickItem) {// 此时是 0元礼物
                            {
                                recLenGift = 16;
                                // cancelTimerGift drops any earlier timer and resets recLenGift to
                                // 16, so only one countdown runs at a time.
                                cancelTimerGift();
                                timerGift = new Timer();
                                // The tapped cell turns grey until TimerTaskGift clears it when
                                // the count reaches zero.
                                view.setBackgroundColor(getResources().getColor(R.color.gainsboro));
                                isCanClickItem = false;
                                // First tick after one second, then one tick per second, each
                                // posted to the UI thread by TimerTaskGift.
                                timerGift.schedule(new TimerTaskGift(), 1000, 1000);
                            }
                            // The gift text joins fields with dashes: a label, sender name, avatar
                            // URL, user id, gift name, gift image, gift id and count 1.
                            if (realName != null && !realName.equals("") && !realName.equals("null")) {
                                sendGiftMessage("礼物消息-" + realName + "-" + ConstantValue.USER_HEARD + userHard + "-" + userId + "-" + (giftVo.getGiftName() + "-" + giftVo.getGiftImg() + "-" + item.getID() + "-" + "1"));
                            } else if (nickname != null && !nickname.equals("") && !nickname.equals("null")) {
                                sendGiftMessage("礼物消息-" + nickname + "-" + ConstantValue.USER_HEARD + userHard + "-" + userId + "-" + (giftVo.getGiftName() + "-" + giftVo.getGiftImg() + "-" + item.getID() + "-" + "1"));
                            } else {
                                sendGiftMessage("礼物消息-YXY" + ExampleApplication.MySharedPreferences.readUSER_ID() + "-" + ConstantValue.USER_HEARD + userHard + "-" + userId + "-" + (giftVo.getGiftName() + "-" + giftVo.getGiftImg() + "-" + item.getID() + "-" + "1"));
                            }

                        } else {
                            // 付费礼物，先请求打赏接口
                            liuShui = ("SH" + new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date()));
                            // A serial for this payment: "SH" plus the current time; SSSS pads
                            // milliseconds to four digits, so 7 ms ends in "0007".
                            HttpUtils httpUtils = new HttpUtils();
                            Log.i("-------->>>", "---------->>>onItemClick: " + HttpUrls.AddLiveReward(ExampleApplication.MySharedPreferences.readUSER_ID(),
                                    item.getID(), "" + price, liuShui, publishId, LIVETYPE, mStream, "2", ChatRoomActivity.GroupID));
                            // Posts the reward with user id, gift id, amount, serial, publisher
                            // id, live type, stream, the constant "2" and the group id; the
                            // announcement is sent only from this request's success path.
                            httpUtils.send(HttpRequest.HttpMethod.POST,
                                    HttpUrls.AddLiveReward(ExampleApplication.MySharedPreferences.readUSER_ID(),
                                            item.getID(), "" + (price * 100), liuShui, publishId, LIVETYPE, mStream, "2", ChatRoomActivity.GroupID), new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            String result = responseInfo.result;
                                            try {
                                                JSONObject object = new JSONObject(result);
                                                int code = object.getInt("code");
                                                // Code 0 shows success and announces the gift, -2
                                                // offers a dialog that opens the recharge screen,
                                                // and other codes or network failures leave no
                                                // message.
                                                if (code == 0) {
                                                    Util.showToast(WatchingZhibo.this, "打赏成功");
                                                    // 给服务器发送礼物消息
                                                    if (realName != null && !realName.equals("null") && !realName.equals("")) {
                                                        sendGiftMessage("礼物消息-" + realName + "-" + ConstantValue.USER_HEARD + userHard + "-" + userId + "-" + (giftVo.getGiftName() + "-" + giftVo.getGiftImg() + "-" + item.getID() + "-" + "1"));
                                                    } else if (nickname != null && !nickname.equals("null") && !nickname.equals("")) {
                                                        sendGiftMessage("礼物消息-" + nickname + "-" + ConstantValue.USER_HEARD + userHard + "-" + userId + "-" + (giftVo.getGiftName() + "-" + giftVo.getGiftImg() + "-" + item.getID() + "-" + "1"));
                                                    } else {
                                                        sendGiftMessage("礼物消息-YXY" + ExampleApplication.MySharedPreferences.readUSER_ID() + "-" + ConstantValue.USER_HEARD + userHard + "-" + userId + "-" + (giftVo.getGiftName() + "-" + giftVo.getGiftImg() + "-" + item.getID() + "-" + "1"));
                                                    }
                                                } else if (code == -2) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                    builder.setTitle("提示");
                                                    builder.setMessage("余额不足请您充值");
                                                    builder.setNegativeButton("取消", null);
                                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            startActivity(new Intent(mContext, BalanceRechargeActivity.class));
                                                        }
                                                    });
                                                    builder.show();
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

                    }
                });
                // 测量出加载布局View的宽高，用于popWindow显示相对于固定View的位置。
                contentViewGift.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Measuring with UNSPECIFIED gives the content's natural size, which the popup
                // with WRAP_CONTENT height then takes.
                popupWidth = contentViewGift.getMeasuredWidth();
                popupHeight = contentViewGift.getMeasuredHeight();
                // onClick writes the gift button's screen position into this array, so the GIFT
                // branch must run before each use.
                location = new int[2];
                break;
            case SETTING:
                // 获取popUpWindow窗口的布局
                View contentViewSetting = LayoutInflater.from(mContext).inflate(R.layout.setting_watch_client, null);
                // 创建一个popupWindow
                mPopUpWindowSetting = new PopupWindow(mContext);
                // 设置popupWindow的宽和高 此时这个popupWindow显示的位置跟popupWindow加载的布局内容有关,要特别设置popupWindow显示的高度，如果不设置，默认为填充窗体
                mPopUpWindowSetting.setWidth(LayoutParams.MATCH_PARENT);
                // 设置popupWindow的高度 。为WRAP_CONTENT,去进行包装具体高度。此时popupWindow根据其加载布局Layout的实际高度去展开
                mPopUpWindowSetting.setHeight(LayoutParams.WRAP_CONTENT);
                // 设置popupWindow获取焦点
                mPopUpWindowSetting.setFocusable(true);
                // 设置点击popupWindow外的区域的时候，popupWindow消失
                mPopUpWindowSetting.setOutsideTouchable(true);
                // 设置popupWindow加载的布局
                mPopUpWindowSetting.setContentView(contentViewSetting);
                // States are restored before the listeners are attached, so these setChecked calls
                // do not trigger onCheckedChanged.
                mCheckBoxDanmu = (CheckBox) contentViewSetting.findViewById(R.id.checkbox_watch_danmu);
                if (isNoShowDanmaku == true) {
                    mCheckBoxDanmu.setChecked(true);
                } else {
                    mCheckBoxDanmu.setChecked(false);
                }
                mCheckBoxDanmu.setOnCheckedChangeListener(this);
                mRadioButtonLiuChang = (RadioButton) contentViewSetting.findViewById(R.id.radiobutton_watch_liuchang);
                if (isLiuchang == true) {
                    mRadioButtonLiuChang.setChecked(true);
                } else {
                    mRadioButtonLiuChang.setChecked(false);
                }
                mRadioButtonLiuChang.setOnCheckedChangeListener(this);
                mRadioButtonPuQing = (RadioButton) contentViewSetting.findViewById(R.id.radiobutton_watch_puqing);
                if (isPuqing == true) {
                    mRadioButtonPuQing.setChecked(true);
                } else {
                    mRadioButtonPuQing.setChecked(false);
                }
                mRadioButtonPuQing.setOnCheckedChangeListener(this);
                break;
            case DASHANG:
                // 获取popUpWindow窗口的布局
                View contentView_dashang = LayoutInflater.from(mContext).inflate(R.layout.dashang_bang_popup_xin, null);

                // Full-window popup for the ranking; it is closed through its close button, which
                // routes to onClick.
                mPopupWindow_dashang = new PopupWindow(mContext);
                // 设置popupWindow的宽和高 此时这个popupWindow显示的位置跟popupWindow加载的布局内容有关,要特别设置popupWindow显示的高度，如果不设置，默认为填充窗体
                mPopupWindow_dashang.setWidth(LayoutParams.MATCH_PARENT);
                // 设置popupWindow的高度
                mPopupWindow_dashang.setHeight(LayoutParams.MATCH_PARENT);
                // 设置popupWindow获取焦点
                mPopupWindow_dashang.setFocusable(true);
                // 设置popupWindow加载的布局
                mPopupWindow_dashang.setContentView(contentView_dashang);
                // The host avatar comes from whoLiveUserHard, which liveDetails sets; before that
                // reply the path ends in "null".
                mImageViewDaShangHard = (ImageView) contentView_dashang.findViewById(R.id.imageview_dashang_head);
                // 获取主播头像
                Glide.with(mContext)
                        .load(ConstantValue.USER_HEARD + whoLiveUserHard)
                        .transform(new GlideRoundTransform(mContext, 90))
                        .into(mImageViewDaShangHard);
                mTextViewDaShangName = (TextView) contentView_dashang.findViewById(R.id.textview_dashang_name);
                // 获取主播姓名
                if (zhuBoliveName == null || "".equals(zhuBoliveName)) {
                    mTextViewDaShangName.setText("YXY" + ExampleApplication.MySharedPreferences.readUSER_ID() + "的直播间");
                } else {
                    mTextViewDaShangName.setText(zhuBoliveName + "的直播间");
                }
                mImageViewDashangClose = (ImageView) contentView_dashang.findViewById(R.id.imageview_dashang_close);
                // 设置按钮事件，关闭popupWindow窗口
                mImageViewDashangClose.setOnClickListener(this);
                mListViewDaShang = (ListView) contentView_dashang.findViewById(R.id.listview_dashang);

                // 下拉刷新列表
                mPullListView = (PullToRefreshListView) contentView_dashang.findViewById(R.id.da_plist);
                // 设置 PullToRefresh 禁用上拉刷新功能
                mPullListView.setPullLoadEnabled(false);
                // 设置 PullToRefresh 启用 上滑到底时自动加载模式
                mPullListView.setScrollLoadEnabled(true);
                // The ListView inside the pull-to-refresh view replaces the earlier lookup;
                // rewardSort attaches adapters to this one.
                mListViewDaShang = mPullListView.getRefreshableView();
                // 设置 PullToRefresh 下拉刷新 监听器
                mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull down restarts from page 1 and marks the reply as a first page, so
                        // the list is rebuilt.
                        isfirstpage = true;
                        rewardSortBeanList.clear();
                        page = 1;
                        getRewardSort(page);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Loading at the bottom asks for the next page and marks the reply as an
                        // append.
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
     * Read by rewardSort when a reply arrives to choose between building a new adapter and
     * appending to the existing one.
     */
    boolean isfirstpage = true;


    // 获取列表集合
    private void getRewardSort(int pager) {
        // Requests a ranking page for mStream; exceptions from building or sending the request are
        // swallowed.
        try {
            new KeChengHttpUtils(mContext,
                    QiyeUrls.getRewardSort(mStream, pager),
                    rewardSort, "").postZsyHttp(null);
        } catch (Exception e) {
        }
    }

    // 获取列表回显
    Results rewardSort = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject jsonObject = new JSONObject(succ);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Both branches parse the same five keys; a first page adds rows directly,
                    // while later pages collect into a temporary list before appending it.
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
                        List<RewardSortBean> list = new ArrayList<>();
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
                            // A first page gets a new adapter; later pages only notify the adapter
                            // made by an earlier first page.
                            if (isfirstpage) {
                                adapterDaShang = new AdapterListViewDaShang(mContext, rewardSortBeanList);
                                mListViewDaShang.setAdapter(adapterDaShang);
                            } else {
                                adapterDaShang.notifyDataSetChanged();
                            }
                        }
                    });

                }
                // Both refresh indicators finish and more data is always reported, even for a
                // nonzero code, so each scroll to the bottom requests another page.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                mPullListView.setHasMoreData(true);
                setLastUpdateTime();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {

        }
    };

    /**
     * Returns an empty string for 0, otherwise the time formatted with mDateFormat.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Stamps the pull list's label with the current time; called when the ranking popup is built
     * and after each successful parse.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Share fields filled by MyQrCode; wechatShare reads them, so a share before that reply sends
     * empty title, text and link.
     */
    String Title = "";
    String Desc = "";
    String ImgUrl = "";
    String LinkUrl = "";
    /**
     * The API instance is recreated and registered on every share.
     */
    private IWXAPI api;

    /**
     * 微信分享：flag 为 0 分享给微信好友，否则分享到朋友圈
     */
    public void wechatShare(int flag) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(ExampleApplication.getContext(),
                ConstantValue.WECHAT);

        // 将该app注册到微信
        api.registerApp(ConstantValue.WECHAT);
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared item is a web page pointing at LinkUrl, with Title and Desc from MyQrCode.
        webpage.webpageUrl = LinkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = Title;
        msg.description = Desc;
        Bitmap bitmap = BitmapFactory.decodeResource(ExampleApplication.getContext().getResources(),
                R.drawable.shihualogo_new);

        // The thumbnail is always the bundled logo, not the ImgUrl from MyQrCode.
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 selects a chat and any other value the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

    }

    /**
     * Downloads the whole resource into memory through 1 KB buffers and decodes it; returns null
     * on IOException, and decodeByteArray also yields null for data that is not an image. The
     * blocking read must not run on the main thread.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read in each
     * pass.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    // 网络请求----我的二维码
    public void MyQrCode(String id) {
        try {
            new KeChengHttpUtils(this, HttpUrls.MyQrCode(id), MyQrCode,
                    "正在获取请求数据,请稍后...").postZsyHttp(null);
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
                JSONObject dataObject = new JSONObject(object.getString("data"));
                // The title uses zhuBoliveName, which liveDetails sets before it calls MyQrCode.
                Title = zhuBoliveName + "正在云学堂直播";
                Desc = "简介:云学堂，一种全新的学习方式";
                ImgUrl = dataObject.getString("ImgUrl");
                LinkUrl = "http://cdn.example/help/app.html";
                Log.i("tag", dataObject.getString("QrCode"));
                // The data field is parsed as JSON before the code check, so the toast for a
                // nonzero code appears only when data is still valid JSON.
                if (code != 0) {
                    Util.showToast(WatchingZhibo.this, object.getString("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {
            Util.showToast(WatchingZhibo.this, "网络连接失败");
        }
    };

    /**
     * Creates a new Timer for each call; the first "-" goes out after 10 seconds and then every 10
     * seconds. Each binary message cancels the old timer first and calls this again, so the
     * heartbeat only fires after 10 seconds without a message.
     */
    private void startHeartBeatThread() {
        heartBeatTimer = new Timer();
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                sendSocketMessage("-");
            }
        };
        heartBeatTimer.schedule(heartBeatTask, 10000L, 10000L);
    }

    /**
     * Sends the text as given; errors are logged and not rethrown, so a failed write is silent for
     * the caller.
     */
    private void sendSocketMessage(String msg) {
        try {
            getDESContent();
            mSocket.sendTextMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"type":1,"data":group id}, encrypts it with DES and KEY, and returns the result; any
     * failure returns an empty string.
     */
    private String getDESContent() {
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", SOCKETWATCHTYPE);
            jsonObject.put("data", ChatRoomActivity.GroupID);
            String desContent = jsonObject.toString();
            s = DES.encrypt(desContent, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private Timer heartBeatTimer;

    /**
     * Cancels and drops the heartbeat timer; a later startHeartBeatThread creates a new one.
     */
    private void cancelTimerSocket() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    /**
     * Runs on the Timer's own thread and posts its work to the UI thread, because it changes
     * views.
     */
    private class TimerTaskGift extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Ticks that arrive after the count reaches zero do nothing.
                    if (recLenGift > 0) {
                        try {
                            // Always the first grid cell, the free gift, which is the only item
                            // this countdown covers.
                            View childAt = mGirdViewPopUpGift.getChildAt(0);

                            childAt.setBackgroundColor(getResources().getColor(R.color.gainsboro));
                            // 是否显示 礼物的倒计时
                            mTextViewGiftTimer = (TextView) childAt.findViewById(R.id.textview_timer_watch_grid_item);
                            mTextViewGiftTimer.setVisibility(View.VISIBLE);
                            // Decremented before display, so the 16 ticks show 15 down to 0, about
                            // 16 seconds after the tap.
                            recLenGift--;
                            mTextViewGiftTimer.setText(recLenGift + "");
                            mTextViewGiftTimer.invalidate();
                            // At zero the gift becomes tappable again, the timer text and grey
                            // background are cleared, and cancelTimerGift stops the timer and
                            // resets the count to 16.
                            if (recLenGift == 0) {
                                isCanClickItem = true;
                                mTextViewGiftTimer.setVisibility(View.GONE);
                                childAt.setBackgroundColor(getResources().getColor(R.color.transparent));
                                cancelTimerGift();
                            }
                        } catch (Exception e) {
                            Log.e("try catch", "打赏礼物掌声报异常");
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the socket to the configured server; rejected connect attempts are only logged.
     */
    private void connect() {
        Log.i(TAG, "ws connect....");
        try {
            mSocket.connect(ConstantValue.WEBSOCKETSERVER, new WebSocketHandler() {
                @Override
                public void onOpen() {
                    Log.i(TAG, "Status:" + "Connect to " + ConstantValue.WEBSOCKETSERVER);
                }

                @Override
                public void onBinaryMessage(byte[] payload) {
                    super.onBinaryMessage(payload);
                    // Binary frames carry gzip-compressed JSON, which GzipUtils turns back into a
                    // string.
                    String succ = GzipUtils.unCompress(payload);
                    Log.i(TAG, "onBinaryMessage: " + succ);
                    // 收到消息后重新开始心跳计时
                    cancelTimerSocket();
                    try {

                        JSONObject jsonObject = new JSONObject(succ);
                        // Code -1 shows "not live"; code 0 carries fresh room data; other codes
                        // only restart the heartbeat.
                        int code = jsonObject.getInt("code");
                        // 未直播
                        if (code == -1) {
                            Toast.makeText(mContext, "未直播", Toast.LENGTH_SHORT).show();
                        }
                        // 已经直播中。获取到直播信息就可以
                        else if (code == 0) {
                            String id = jsonObject.getString("key");
                            JSONObject data = jsonObject.getJSONObject("data");

                            // Updates apply only when the message key equals this room's group id.
                            if (ChatRoomActivity.GroupID.equals(id)) {
                                String liveName = data.getString("LiveName");
                                final String peopleNum = data.getString("WatchLiveCount");
                                final String rewardMoney = data.getString("RewardMoney");

                                // Converted and shown the same way as in liveDetails: the amount
                                // divided by 100 and truncated.
                                final Double money = Double.valueOf(rewardMoney);

                                JSONArray userRewardSort = data.getJSONArray("UserRewardSort");
                                mListDaShang.clear();
                                for (int i = 0; i < userRewardSort.length(); i++) {
                                    JSONObject object = userRewardSort.getJSONObject(i);
                                    LiveDeatilsBean bean = new LiveDeatilsBean();
                                    bean.setUserId(object.getString("UserID"));
                                    bean.setRewardMoney(object.getInt("RewardMoney"));
                                    bean.setHeadImg(object.getString("HeadImg"));
                                    mListDaShang.add(bean);
                                }
                                // 集合 排序
                                Collections.sort(mListDaShang, new LiveDeatilsBeanRank());
                                // Refreshes the header and avatar row; the adapter is attached to
                                // the RecyclerView only by liveDetails.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTextViewWatchPeopleNum.setText(peopleNum + "人正在观看");
                                        mTextViewWatchWhoLive.setText(liveName);
                                        mTextViewMoneyreWard.setText("礼赏￥" + (int) (money / 100));
                                        adapterUserHard.setList(mListDaShang);
                                        adapterUserHard.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every binary message, including parse failures, so the heartbeat
                    // always restarts.
                    startHeartBeatThread();
                }

                @Override
                public void onTextMessage(String payload) {
                    Log.i(TAG, payload);
                }

                // A closed socket is only logged and not reopened.
                @Override
                public void onClose(int code, String reason) {
                    Log.i(TAG, "----->>>onTextMessage: " + code);
                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }
}
