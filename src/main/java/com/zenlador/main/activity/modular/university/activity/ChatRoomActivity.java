/*
 * Runs a group chat screen. It reads the group id and member count from the launching intent,
 * builds the message list, adapter and ChatPresenter, then fetches group info over HTTP and only
 * then starts the presenter. History and live messages come back through the two showMessage
 * callbacks. MessageFactory turns each TIMMessage into a Message; live, gift and receipt kinds are
 * kept out of the list, and receipt messages only lower the unread count stored on matching
 * entries. Text, image, photo, video and voice input from ChatInput all end in
 * presenter.sendMessage. A one-second countdown shared through recLen, timer, isOutTime and
 * isEndSendVoice auto-sends a voice recording when it runs out.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.InterfaceBase.ChangeVoiceMessage;
import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.modular.university.model.AttentChat;
import com.zenlador.main.activity.modular.university.model.CrashMessageBean;
import com.zenlador.main.activity.modular.university.model.GroupInformationBean;
import com.zenlador.main.activity.modular.university.model.LibraryMessageBean;
import com.zenlador.main.activity.modular.university.model.MsgNoReadBean;
import com.zenlador.main.activity.tencent.ChatInput;
import com.zenlador.main.activity.tencent.ChatPresenter;
import com.zenlador.main.activity.tencent.ChatView;
import com.zenlador.main.activity.tencent.CrashMessage;
import com.zenlador.main.activity.tencent.FileUtil;
import com.zenlador.main.activity.tencent.GiftMessage;
import com.zenlador.main.activity.tencent.GroupSystemMessage;
import com.zenlador.main.activity.tencent.ImageMessage;
import com.zenlador.main.activity.tencent.ImagePreviewActivity;
import com.zenlador.main.activity.tencent.InterLiveMessage;
import com.zenlador.main.activity.tencent.LiveMessage;
import com.zenlador.main.activity.tencent.MediaUtil;
import com.zenlador.main.activity.tencent.Message;
import com.zenlador.main.activity.tencent.MessageFactory;
import com.zenlador.main.activity.tencent.PeopleQuitLiveMessage;
import com.zenlador.main.activity.tencent.RecorderUtil;
import com.zenlador.main.activity.tencent.TemplateTitle;
import com.zenlador.main.activity.tencent.TextMessage;
import com.zenlador.main.activity.tencent.VideoMessage;
import com.zenlador.main.activity.tencent.VoiceMessage;
import com.zenlador.main.activity.tencent.VoiceSendingView;
import com.zenlador.main.activity.utils.FileUtils;
import com.zenlador.main.activity.utils.Util;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ChatView so the presenter and ChatInput can call back into the screen, and
 * ChangeVoiceMessage so a voice message can hand over the animation it is playing.
 */
public class ChatRoomActivity extends BaseActivity implements ChatView, ChangeVoiceMessage {
    private ChatPresenter presenter;
    private TemplateTitle mTemplateTitle;
    private TemplateTitle title;
    private ChatInput input;
    public PullToRefreshListView listView;
    private ChatAdapter adapter;
    /**
     * The same list instance is passed to both the presenter and the adapter, so any add, insert
     * or clear here is exactly what the adapter draws; the oldest message sits at index 0.
     */
    private List<Message> messageList = new ArrayList<>();
    private VoiceSendingView voiceSendingView;
    public static String CompanyID;
    public static String GroupName; //群组名称
    public static String Logo; //群头像
    public static String Name;
    String NickName;
    LibraryMessageBean libraryMessageBean;
    public static int collageID;
    private GroupInformationBean mGroupInformationBean;
    /**
     * Set from the intent's "GROUPID" extra, and 0 when it is absent. It is used as a string for
     * the IM conversation and as an int for the HTTP request. Because it is static, opening
     * another room overwrites it.
     */
    public static int groupid;
    private static final String LIVETYPE = "2";
    boolean isStartTalkGroup;
    /**
     * Member count minus one for the current user, and -1 when the extra is absent. For example,
     * "peopleCount" 5 gives 4. It is the starting unread count on each new message and the base
     * that receipts subtract from.
     */
    public static int personCount;

    //视频
    public static TextView mTextViewLiveTitle;
    public static RelativeLayout rl_tishi_zhibo;
    private Timer timer;
    private Handler handler = new Handler();
    private RecorderUtil recorder = new RecorderUtil();
    private AnimationDrawable frameAnimatio;
    /**
     * Filled asynchronously by getmyName with this user's name card in the group; it keeps its old
     * value when that lookup fails.
     */
    public static String nacard;
    /**
     * Assigned in initView and never cleared here; the static permission checks and getInstance
     * read it.
     */
    public static ChatRoomActivity instance;
    public  boolean isFirstInter=true;
    public RelativeLayout rl_video;
    public boolean isVideoOpen=false;
    public ProgressBar progress;
    public boolean isDownOk=false;
    private final int RECLEM = 61;
    /**
     * Seconds left in the voice countdown. Every path that cancels the timer resets it to 61.
     */
    private int recLen = 61;
    /**
     * Set by the countdown when it has already sent the recording itself, so endSendVoice does not
     * send it a second time.
     */
    private boolean isOutTime = false;
    /**
     * When false, a countdown that reaches zero does nothing; cancelSendVoice and the send paths
     * set it false, and endSendVoice always sets it back to true.
     */
    private boolean isEndSendVoice = true;
    private boolean isFirst = true;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int GROUPSETTING = 10;
    private static final int ISLIVE = 1;
    private static final int REQUEST_CODE_PERMISSION_MULTI = 100;
    public static int REQUEST_USER_CODE_CLICK = 11;
    private TIMConversationType type;
    private Context mContext;
    public String VideoPath;
    public MediaPlayer mp;
    public String direction = "";

    private TIMConversation conversation;
    public String MemberId;  //当前用户id
    private static final int IMAGE_PREVIEW = 400;
    private Uri fileUri;
    private String mFileName;
    private String mFilePath;
    /**
     * onActivityResult tests this code before the other request codes.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    File mfile;
    /**
     * Number of messages kept from the last history batch; it sets the scroll position after older
     * messages are loaded.
     */
    int newMsgNum = 0;
    private long noReadMsgCount;

    @Override
    public int bindLayout() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.qiye_chat_room;
    }

    @Override
    public void initView(View view) {

        mTemplateTitle = (TemplateTitle) findViewById(R.id.chat_title);
        Intent intent = getIntent();
        // Missing extras fall back to the getXxxExtra defaults; any exception is only printed, so
        // the screen still opens with whatever was read before it.
        try {
            MemberId = intent.getStringExtra("MEMBERID");
            personCount = intent.getIntExtra("peopleCount", 0) - 1;
            groupid = intent.getIntExtra("GROUPID", 0);
            isStartTalkGroup = intent.getBooleanExtra("isStartTalkGroup", false);
            direction = intent.getStringExtra("direction");
            libraryMessageBean = (LibraryMessageBean) intent.getSerializableExtra("libraryMessageBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before anything else, so getInstance and the static permission checks can reach this
        // screen.
        instance = this;
        mContext = this;

        // Must run before GroupbyUserID, because that HTTP callback uses title and presenter,
        // which are created here.
        initView();
        getmyName();
        GroupbyUserID();
        mTemplateTitle.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatRoomActivity.this, GroupInfoActivity.class);
                startActivity(intent);

            }
        });

        // Asks for microphone and camera together when the screen opens; if the system wants a
        // rationale, the listener below shows the library's own dialog for it.
        registerP();
        setListviewListner(listView.getRefreshableView());
    }

    private void registerP() {
        //注册权限相关
        AndPermission.with(this)
                .requestCode(100)
                .permission(Permission.MICROPHONE, Permission.CAMERA)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(ChatRoomActivity.this, rationale).show();
                    }
                })
                .start();

    }

    private void getmyName() {
        // Looks up this user's profile in the group, using the numeric group id as a string;
        // errors are ignored.
        TIMGroupManagerExt.getInstance().getSelfInfo(groupid + "", new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                Log.i("fdsfdsf", timGroupSelfInfo.getNameCard());
                nacard = timGroupSelfInfo.getNameCard();
            }
        });
    }

    public void setMediaPlayer(MediaPlayer mp) {
        this.mp = mp;
    }


    private void GroupbyUserID() {
        // On success it parses the JSON into GroupInformationBean, fills the static group fields
        // and the title, then starts the presenter. Errors are ignored, so presenter.start is
        // never called from here on failure.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getGroupInfo(groupid, MemberId), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("获取群信息" + result);
                mGroupInformationBean = JSON.parseObject(result, GroupInformationBean.class);
                GroupName = mGroupInformationBean.getResult().getGroupName();
                Logo = mGroupInformationBean.getResult().getLogo();
                NickName = mGroupInformationBean.getResult().getNickName();
                collageID = mGroupInformationBean.getResult().getCUID();

                int MemberNum = mGroupInformationBean.getResult().getMemberNum();
                title.setTitleText(GroupName);
                presenter.start(); //原始初始化要在获取完群信息后运行
                // Hands the group name, the user's nickname and the member count to the presenter
                // once the presenter has started.
                presenter.setChatRoomMessage(GroupName, NickName, MemberNum);

            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //启动相机前需要判断相机权限
    public static boolean checkCAMERA() {
        // Reads the static instance, so a screen must have run initView first. If the check
        // throws, the exception is swallowed and the method still returns true; only an explicit
        // denial shows the toast and returns false.
        boolean isHasAccess = true;
        try {
            if (PermissionChecker.checkCallingOrSelfPermission(instance,
                    Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                CsUtil.e("do not have CAMERA permission, please check");
                Util.showToast(instance, "请在应用权限内手动给予摄像头权限");
                isHasAccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return isHasAccess;
    }

    /**
     * Same pattern as checkCAMERA, for RECORD_AUDIO: a denial gives a toast and false, and an
     * exception still yields true.
     */
    public static boolean checkAUDIO() {
        boolean isHasAccess = true;
        try {
            if (PermissionChecker.checkCallingOrSelfPermission(instance,
                    Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED) {
                CsUtil.e("do not have AudioRecord permission, please check");
                Util.showToast(instance, "请在应用权限内手动给予本地录音权限");
                isHasAccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return isHasAccess;
    }


    private void initView() {
        // Computed before the presenter exists, straight from the IM conversation; the result is
        // stored and logged.
        noReadMsgCount = getNoReadMsgCount();
        Log.i("noReadMsgCount", "initView: " + noReadMsgCount);


        rl_video = (RelativeLayout
                ) findViewById(R.id.rl_video);
        progress = (ProgressBar) findViewById(R.id.progress);

// setChatView(this) is how the input panel calls sendText, sendImage, startSendVoice and the other
// ChatView methods below.
input=(ChatInput)findViewById(R.id.input_panel);

        input.requestFocus();
        input.setChatView(this);
        input.setFragmentManager(getSupportFragmentManager());

        rl_tishi_zhibo = (RelativeLayout) findViewById(R.id.rl_tishi_zhibo);
        mTextViewLiveTitle = (TextView) findViewById(R.id.textview_live_title);

        listView = (PullToRefreshListView) findViewById(R.id.list);
        // With normal transcript mode, the list follows new rows only when it is already scrolled
        // to the bottom.
        listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        String groupID = groupid + "";
        //初始化groupid传入用户的群ID
        this.presenter = new ChatPresenter(this, groupID, TIMConversationType.Group, messageList, isStartTalkGroup);
        this.title = (TemplateTitle) findViewById(R.id.chat_title);

        this.adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView.setAdapter(adapter);
        // No timer exists yet at this point, so the only effect is resetting recLen to 61.
        cancelTimer();
        adapter.notifyDataSetChanged();

        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the list collapses the input panel. Returning false lets the list
                // still scroll and handle clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        input.setInputMode(ChatInput.InputMode.NONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        registerForContextMenu(listView.getRefreshableView());

        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        listViewScrollUpSe();
        // Only pulling down at the top is allowed, and that loads older history.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("GroupSystem", "3");
                // Passes the oldest loaded message as the anchor for the next, older page, or null
                // when the list is empty.
                presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
            }
        });
    }

    /**
     * Looks up the platform's "status_bar_height" dimension; returns 0 when that resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initUnread() {

    }


    /**
     * Asks the IM SDK for the unread count N, fetches the last N messages and subtracts the ones
     * of hidden kinds. For example, 10 unread that include 2 gift and 1 receipt message give 7. If
     * the fetch returns null, the result is 0.
     */
    private long getNoReadMsgCount() {
        long unreadCount = 0;
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupid + "");
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);
        long noReadNum = conversationExt.getUnreadMessageNum();
        List<TIMMessage> timMessages = conversationExt.getLastMsgs(noReadNum);
        if (null != timMessages) {
            long removeMsgCont = 0;
            for (int i = 0; i < timMessages.size(); i++) {
                Message message = MessageFactory.getMessage(timMessages.get(i));
                if (message instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) message;
                    // Voice messages are hooked up even here, although this method only counts
                    // them.
                    voiceMessage.setChangeVoiceMessage(this);
                }
                if (message instanceof PeopleQuitLiveMessage) {
                    removeMsgCont++;
                    continue;
                }
                if (message instanceof GiftMessage) {
                    removeMsgCont++;
                    continue;
                }
                if (message instanceof InterLiveMessage) {
                    removeMsgCont++;
                    continue;
                }
                if (message instanceof LiveMessage) {
                    removeMsgCont++;
                    continue;
                }
                if (message instanceof CrashMessage) {
                    removeMsgCont++;
                    continue;
                }

            }
            unreadCount = noReadNum - removeMsgCont;
        }

        return unreadCount;
    }


    private void listViewScrollUpSe() {

        // The listener only logs positions and clears isFirst once the list has items.
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.i("onScroll", "firstVisibleItem---》》: " + firstVisibleItem);
                Log.i("onScroll", "visibleItemCount: " + visibleItemCount);
                Log.i("onScroll", "totalItemCount: " + totalItemCount);
                if (messageList.size() > 0 && isFirst) {
                    isFirst = false;
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the unsent text as the conversation draft, or clears the draft by passing null. It
        // then marks the conversation read and stops any audio playback.
        if (input.getText().length() > 0) {
            Message message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }

        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter, then pauses image requests bound to the application context.
        presenter.stop();
        Glide.with(ExampleApplication.getContext()).pauseRequests();
    }

    @Override
    public void showMessage(TIMMessage message) {

        if (message == null) {
            cancelTimer();
            adapter.notifyDataSetChanged();
        } else {
            Message mes = MessageFactory.getMessage(message);
            if (mes instanceof GroupSystemMessage) {
                GroupSystemMessage groupSystemMessage = (GroupSystemMessage) mes;
                String summary = groupSystemMessage.getSummary();

                CsUtil.e("summary" + summary);
                // A group system notice whose summary contains the current user id closes the
                // screen; the code below still runs for that message.
                if (summary.contains(ExampleApplication.sharedPreferences.readUserId())) {
                    finish();
                }
            }
            if (mes instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) mes;
                voiceMessage.setChangeVoiceMessage(this);
            }
            // These kinds never enter the list; a receipt only changes the unread count of the
            // message it refers to.
            if (mes instanceof PeopleQuitLiveMessage || mes instanceof GiftMessage
                    || mes instanceof InterLiveMessage || mes instanceof CrashMessage
                    || mes instanceof LiveMessage) {
                // 直播类与回执类消息不进入列表，回执只更新未读人数
                if (mes instanceof CrashMessage) {
                    CrashMessageBean crashMessageBean = ((CrashMessage) mes).getCrashMessageBean();
                    // Unread count equals others in the group minus readers. For example,
                    // personCount 4 and readCount 1 store "3" on the matching entry.
                    forReadCountListItem(crashMessageBean.getMsgID(), (personCount - crashMessageBean.getReadCount()) + "");
                }
            } else if (mes != null) {
                // The first entry gets null, and later ones get the previous last message, so
                // setHasTime can compare against the message shown just above.
                if (messageList.size() == 0) {
                    mes.setHasTime(null);
                } else {
                    mes.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }

                if (messageList.size() >= 0) {
                    cancelTimer();
                    // Each appended message starts with an unread bean of personCount; receipts
                    // later lower it through forReadCountListItem.
                    MsgNoReadBean mMloMsgNoReadBean = new MsgNoReadBean();
                    mMloMsgNoReadBean.setMsgId(message.getMsgId());
                    mMloMsgNoReadBean.setReadUserId(ExampleApplication.sharedPreferences.readUserId());
                    mMloMsgNoReadBean.setSenderUserId(message.getSender());
                    mMloMsgNoReadBean.setNoReadCount(personCount + "");
                    mMloMsgNoReadBean.setGroupId(groupid + "");
                    mes.setMsgNoReadBean(mMloMsgNoReadBean);
                    messageList.add(mes);
                    adapter.notifyDataSetChanged();
                }

                try {
                    // Jumps to the newest row; any exception is only printed.
                    listView.getRefreshableView().setSelection(adapter.getCount() - 1); //列表跳到底部
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            if (mes instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) mes;
            }
            // An InterLiveMessage is kept out of the list and also has remove called on it.
            if (mes instanceof InterLiveMessage) {
                mes.remove();

            }
        }

        // Ends the pull-to-refresh spinner on every path, including the null redraw.
        listView.onRefreshComplete();
    }


    @Override
    public void showMessage(List<TIMMessage> messages) {

        newMsgNum = 0;
        Log.i("showMessage", "showMessage: " + messages.size());

        for (int i = 0; i < messages.size(); ++i) {
            TIMMessage message = messages.get(i);

            Message mes = MessageFactory.getMessage(message);

            if (mes instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) mes;
                voiceMessage.setChangeVoiceMessage(this);
            }
            // Null or deleted messages are skipped. The voice hook above runs before this check,
            // so a skipped voice message is still hooked.
            if (mes == null || message.status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            if (mes instanceof PeopleQuitLiveMessage) {
                continue;
            } else if (mes instanceof GiftMessage) {
                continue;
            } else if (mes instanceof InterLiveMessage) {
                continue;
            } else if (mes instanceof LiveMessage) {
                continue;
            } else if (mes instanceof CrashMessage) {
                continue;
            } else if (mes instanceof PeopleQuitLiveMessage) {
                continue;
            }
            newMsgNum++;
            if (i != messages.size() - 1) {
                // Each message is compared with the next, older item in the batch for its time
                // header. The oldest item has none to compare with, so setHasTimes(true) is called
                // on it.
                mes.setHasTime(messages.get(i + 1));
            }
            if (i == messages.size() - 1) {
                mes.setHasTimes(true);
            }
            messageList.add(0, mes);

        }
        adapter.notifyDataSetChanged();
        if (messageList.size() > 0) {
            cancelTimer();
            // On the first load, the list jumps to the bottom. On later loads, it selects index
            // newMsgNum after 200 ms, so the row that was on top before stays in view; for
            // example, 20 older messages put the selection on row 20.
            if (isFirstInter) {
                adapter.notifyDataSetChanged();
                listView.getRefreshableView().setSelection(messageList.size() - 1);

            } else {
                listView.getRefreshableView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        listView.getRefreshableView().setSelection(newMsgNum);
                    }
                }, 200);
            }
            isFirstInter = false;
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Reuses the single-message path, so a sent message is appended with its own unread bean,
        // just like an incoming one.
        showMessage(message);
        Util.showToast(this, "发送成功");
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Entries are matched by unique id. Only code 80001 changes anything here: it puts a
        // description on the matching entry and redraws. Other codes leave the list as it is.
        long id = message.getMsgUniqueId();
        for (Message mes : messageList) {
            if (mes.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        mes.setDesc(getString(R.string.chat_content_bad));
                        cancelTimer();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }

    }

    @Override
    public void clearAllMessage() {
        // Empties the list that the presenter and the adapter both hold.
        messageList.clear();
    }

    @Override
    public void sendImage() {
        // The picked image returns through onActivityResult under IMAGE_STORE and then goes to the
        // preview screen.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_STORE);

    }

    @Override
    public void sendPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String state = Environment.getExternalStorageState();
        // Only runs when external storage is mounted; otherwise it just logs and no camera is
        // opened.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.init();
            mFilePath = FileUtils.getFileDir() + File.separator;
            File path = new File(mFilePath);
            if (!path.exists()) {
                path.mkdirs();
            }

            // The name comes from the current time in milliseconds, so each capture gets its own
            // file; a leftover file with that name is deleted first.
            mFileName = System.currentTimeMillis() + ".jpg";
            mfile = new File(path, mFileName);

            if (mfile.exists()) {
                mfile.delete();
            }

            fileUri = Uri.fromFile(mfile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // "content://"
                fileUri = FileProvider.getUriForFile(this, "com.zenlador.main.activity.fileprovider", mfile); // "file://" ---> "content://"
            }
            takePicture(this, fileUri, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

        } else {
            Log.e("main", "sdcard not exists");
        }

    }

    /**
     * With EXTRA_OUTPUT set, the camera app writes the full image to the given URI, and the result
     * intent is not needed to find it.
     */
    public static void takePicture(Activity act, Uri outputFileUri, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void sendText() {
        // Text that is blank after trimming is refused with a toast.
        if (input.getText().toString().trim().equals("")) {
            Util.showToast(this, "发送内容不可为空");
        } else {

            // Each mentioned ID is appended to the text between marker characters. For example,
            // IDs 7 and 9 append "〆7曱9曱" after the typed text.
            if (input.getAttentIDList() != null && input.getAttentIDList().size() > 0) {
                String atText = "〆";
                for (int i = 0; i < input.getAttentIDList().size(); i++) {
                    atText = atText + input.getAttentIDList().get(i).getID() + "曱";
                }
                input.getText().append(atText);
            }
            Message message = new TextMessage(input.getText());
            presenter.sendMessage(message.getMessage());
            // The input is cleared only after the message has been handed to the presenter.
            input.setText("");
        }
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void sendLibrary() {

    }

    @Override
    public void sending() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void startSendVoice() {

        // Shows the recording overlay and starts a timer whose first tick runs at once and then
        // once a second. It starts recording, stops any voice animation (reset to frame 0) and
        // stops audio playback.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        isOutTime = false;
        timer = new Timer();
        timer.schedule(new validBtnTask(), 0, 1000);

        recLen = 61;
        recorder.startRecording();
        if (null != frameAnimatio) {
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
        }
        MediaUtil.getInstance().stop();

    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // A recording shorter than 2 is only refused with a toast. Otherwise it is sent, unless
        // the countdown already sent it (isOutTime).
        if (recorder.getTimeInterval() < 2) {

            recLen = 61;
            isEndSendVoice = false;
            cancelTimer();
            Util.showToast(this, getResources().getString(R.string.chat_audio_too_short));
        } else if (isOutTime == false && isEndSendVoice && recorder.getTimeInterval() > 1) {
            isOutTime = false;
            cancelTimer();
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath(), this);
            presenter.sendMessage(message.getMessage());
            isEndSendVoice = false;
        }
        // Set back to true on every path, ready for the next recording.
        isEndSendVoice = true;
    }

    // 录音倒计时，到时自动发送语音
    private class validBtnTask extends TimerTask {
        @Override
        public void run() {
            recLen--;
            if (recLen == 0 && isEndSendVoice) {
                recLen = 61;
                isOutTime = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        voiceSendingView.release();
                        voiceSendingView.setVisibility(View.GONE);
                        recorder.stopRecording();
                        Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath(), ChatRoomActivity.this);
                        presenter.sendMessage(message.getMessage());
                        isEndSendVoice = false;
                        cancelTimer();
                    }
                });
                // Set right after posting the send to the UI thread; the timer is also cancelled
                // from this thread.
                isEndSendVoice = true;
                cancelTimer();
            } else if (recLen < 0){
                cancelTimer();
            }

        }
    }

    /**
     * Cancels and drops the timer, and always resets recLen to 61. showMessage and
     * onSendMessageFail call it too, so a message arriving during a recording ends the countdown.
     */
    private void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            recLen = 61;
        } catch (Exception e) {
            Util.showToast(mContext, "计时器取消异常异常");
        }
    }

    @Override
    public void sendVideo(String path) {
        // Wraps the given file path in a VideoMessage and sends it through the presenter.
        Message message = new VideoMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {

        // Stops recording without sending. With isEndSendVoice false and the timer cancelled, no
        // auto-send can follow.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        recLen = 61;
        isEndSendVoice = false;
        cancelTimer();
    }

    @Override
    public void startLive() {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the draft text after whatever is already in the input.
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void locationList() {
        // Scrolls to the last row; used when another component asks the list to show the newest
        // message.
        listView.getRefreshableView().setSelection(messageList.size() - 1);
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {

        // Entries are not removed here; a matching locator only causes a redraw, so the adapter
        // can draw the revoked state.
        for (Message message : messageList) {
            TIMMessageExt ext = new TIMMessageExt(message.getMessage());
            if (ext.checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is read from mfile's file path, not from fileUri, because on newer
        // Android versions fileUri is a content URI.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (fileUri != null) {

                    showImagePreview(Uri.fromFile(mfile).getPath());

                }
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK && data != null) {
                // The picked content URI is turned into a file path; a null path is dropped by
                // showImagePreview.
                showImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // The preview returns the chosen path and the "isOri" flag. Missing or empty files
                // are refused, and so are files over 10 * 1024 * 1024 = 10485760 bytes.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    if (file.length() > 10 * 1024 * 1024) {
                        Util.showToast(this, getString(R.string.chat_file_too_large));
                    } else {
                        Message message = new ImageMessage(path, isOri);
                        presenter.sendMessage(message.getMessage());
                    }
                } else {
                    Util.showToast(this, getString(R.string.chat_file_not_exist));
                }
            }
        } else if (requestCode == GROUPSETTING) {  //是10时
            // Any result code other than 8 from that screen closes the chat.
            if (resultCode != 8) {
                finish();
            }
        } else if (requestCode == REQUEST_USER_CODE_CLICK) {
            // A picked member becomes an attached mention; with no data returned, a plain "@" is
            // typed instead.
            if (data != null) {
                AttentChat attentChat = (AttentChat) data.getSerializableExtra("AttentChat");
                if (attentChat != null) {
                    input.setAttent(attentChat);
                }
            } else {
                input.addEditText("@");
            }

        }

    }

    /**
     * 显示图片预览
     */
    private void showImagePreview(String path) {
        // A null path does nothing; otherwise the path is sent to the preview screen, whose answer
        // comes back under IMAGE_PREVIEW.
        if (path == null) return;

        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    private void showImagePreview(Uri path) {
        if (path == null) return;

        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path.toString());
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open video overlay and releases its MediaPlayer. When the screen
        // was opened with direction "OfflineFush", Back starts MainActivity and is consumed
        // without finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isVideoOpen) {
                isVideoOpen = false;
                rl_video.setVisibility(View.GONE);
                if (mp != null) {
                    Log.i("onKeyDown", "onKeyDown:release ");
                    mp.release();
                    mp = null;
                }
                return true;
            } else if (direction != null && direction.equals("OfflineFush")) {
                startActivity(new Intent(this, MainActivity.class));
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the title from the static GroupName, which may have been filled while the
        // screen was stopped.
        title.setTitleText(GroupName);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void changeVoiceMessage(AnimationDrawable animation) {
        // Kept so startSendVoice can stop the voice animation that is playing.
        frameAnimatio = animation;
    }

    /**
     * Returns the screen that last ran initView; onDestroy does not clear it.
     */
    public static ChatRoomActivity getInstance() {

        return instance;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Scans every entry and updates each one whose unread bean has this message id; entries
     * without a bean are skipped, and one redraw follows.
     */
    private void forReadCountListItem(String msgId, String noReadCount) {
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            MsgNoReadBean msgNoReadBean = message.getMsgNoReadBean();

            if (msgNoReadBean != null && msgId.equals(msgNoReadBean.getMsgId())) {
                msgNoReadBean.setNoReadCount(noReadCount);
            }

        }
        adapter.notifyDataSetChanged();
    }
}
