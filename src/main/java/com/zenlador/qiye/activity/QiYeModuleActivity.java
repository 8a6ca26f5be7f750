/*
 * Shows the user's company page: the company name, a one-group expandable tree of its departments,
 * and a list of chat groups that opens a chat room. onCreate issues the company and group
 * requests, starts the cloud-messaging SDK, and then binds views. initView also requests an IM
 * signature. Each HTTP response is handled by a Results field: GetUserCompany stores the company
 * ID and chains the department request to xiugaibumen, while GroupbyUserID fills `list`. The
 * signature handler logs in to TIM and then registers vendor push. Pull-to-refresh clears `list`
 * and `child` and repeats the company and group requests.
 */
package com.zenlador.qiye.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.pushagent.PushManager;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.adapter.QiYeItemAdapter;
import com.zenlador.qiye.adapter.QunZunItemAdapter;
import com.zenlador.qiye.bean.ChildItem;
import com.zenlador.qiye.bean.QunZunBean;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.tencent.IM.InitBusiness;
import com.zenlador.tencent.IM.TlsBusiness;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.Util;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiYeModuleActivity extends BaseAvtivity implements View.OnClickListener {

    /**
     * Set in onCreate so other code can reach the live activity; each new instance overwrites it
     * and nothing here clears it.
     */
    public static QiYeModuleActivity instance = null;

    ImageView iv_back, iv_erweima, iv_tianjia;
    RelativeLayout iv_add;
    RelativeLayout rl_list_item1;
    /**
     * Company ID taken from the GetUserCompany response; it stays null until that succeeds, and
     * the add-group branch of onClick checks it before opening the group creator.
     */
    String id;

    // 群组
    ImageView iv_pull_back, iv_pull_down;

    ListView lv_qunzu;
    // 公司ID
    String CompanyID;

    private QiYeItemAdapter myAdapter;
    private List<String> groupData;
    private Map<Integer, List<ChildItem>> childData;
    private QunZunItemAdapter mQunZunItemAdapter;

    private ExpandableListView expandList;

    // 定义一个常量
    final int CONTEXT_MENU_GROUP_DELETE = 0;
    final int CONTEXT_MENU_GROUP_RENAME = 1;
    final int CONTEXT_MENU_CHILD_EDIT = 2;
    final int CONTEXT_MENU_CHILD_DELETE = 3;

    TextView tv_name;
    RelativeLayout name_click;
    JSONObject object;
    String creatby;
    String xinxi;
    // 刷新
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Department rows shared by every department response; the handler only appends, so the
     * refresh runnable clears it first to avoid duplicates.
     */
    List<ChildItem> child = new ArrayList<ChildItem>();

    String parentid = "";

    private List<QunZunBean> list = new ArrayList<QunZunBean>();
    private List<TIMMessage> lastMsgs;

    // 群组聊天
    private TIMConversation conversation = new TIMConversation();
    String ssig;
    /**
     * The command arguments are read once, when the field is initialized from a newly constructed
     * message. cmdArg1 is null unless that message carries at least one argument, and the
     * push-token step after login depends on it.
     */
    private MiPushCommandMessage message = new MiPushCommandMessage();
    List<String> arguments = message.getCommandArguments();
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
            .get(0) : null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiye_module);
        instance = this;
        ExampleApplication.addActivity(QiYeModuleActivity.this);
        // Dismissed by the group handler on success or error, and by the department handler on
        // success.
        LoadingDialog.show(this);

        // 执行网络数据请求。

        // 获取用户所在的公司ID，
        GetUserCompany(ExampleApplication.MySharedPreferences.readUSER_ID());
        // 获取群组
        GroupbyUserID(ExampleApplication.MySharedPreferences.readUSER_ID());
        // 腾讯
        init();
        initView();

        // Both positions index childData, which holds only key 0. The department's ID and title go
        // to QiyeJiagouPop, and this screen is then closed.
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(QiYeModuleActivity.this,
                        QiyeJiagouPop.class);
                intent.putExtra("DeptID", childData.get(groupPosition)
                        .get(childPosition).getID());
                intent.putExtra("bumenname", childData.get(groupPosition)
                        .get(childPosition).getTitle());
                startActivity(intent);
                finish();
                return true;
            }
        });

    }

    // 获取群组
    Results GroupbyUserID = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // data is read before code is checked, so a response with no data array jumps to
                // the catch and skips the dismiss below.
                JSONArray data = object.getJSONArray("data");
                if (code == 0) {

                    // Each record becomes one QunZunBean appended to list. A missing key makes
                    // getString throw, which abandons the rest of the array and the adapter setup.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        String GroupID = jsonObject.getString("GroupID");
                        String Name = jsonObject.getString("Name");
                        CompanyID = jsonObject.getString("CompanyID");
                        String CreatedBy = jsonObject.getString("CreatedBy");
                        String CreatedOn = jsonObject.getString("CreatedOn");
                        String Hot = jsonObject.getString("Hot");
                        String Logo = jsonObject.getString("Logo");
                        String Notice = jsonObject.getString("Notice");
                        String IsTop = jsonObject.getString("IsTop");
                        String UnIntrude = jsonObject.getString("UnIntrude");

                        QunZunBean bean = new QunZunBean();
                        bean.setGroupID(GroupID);
                        bean.setName(Name);
                        bean.setCompanyID(CompanyID);
                        bean.setCreatedBy(CreatedBy);
                        bean.setCreatedOn(CreatedOn);
                        bean.setHot(Hot);
                        bean.setLogo(Logo);
                        bean.setNotice(Notice);
                        bean.setIsTop(IsTop);
                        bean.setUnIntrude(UnIntrude);
                        list.add(bean);

                    }

                    // A new adapter is built over the same list instance on each success, which is
                    // why refresh clears list beforehand.
                    mQunZunItemAdapter = new QunZunItemAdapter(
                            QiYeModuleActivity.this, list);
                    lv_qunzu.setAdapter(mQunZunItemAdapter);
                }
                LoadingDialog.dismiss(QiYeModuleActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {
            LoadingDialog.dismiss(QiYeModuleActivity.this);
            Util.showToast(QiYeModuleActivity.this, "网络连接失败");
        }
    };

    private void GroupbyUserID(String UserID) {
        try {
            KeChengHttpUtils http = new KeChengHttpUtils(this,
                    QiyeUrls.GroupbyUserID(UserID), GroupbyUserID, "");
            Log.d("77777777777777777777", QiyeUrls.GroupbyUserID(UserID));
            http.postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 3.得到UserGetCompany

    Results GetUserCompany = new Results() {

        @Override
        public void Successful(String succ) {
            // 得到id
            Log.i("tag", succ);
            try {

                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // Only code 0 with a company object fills in the name. Any other code, a parse
                // failure, or a request exception shows the create-company prompt instead.
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    if (data.toString() == null
                            || data.toString().equals("null")) {
                        tv_name.setText("请点击右上角加号创建公司");
                    } else {
                        Log.i("8888888", data.toString() + "000000000000");
                        // Storing id enables the add-group button, and hiding the add icon and
                        // wiring name_click happen only once a company exists.
                        id = data.getString("ID");
                        iv_tianjia.setVisibility(View.INVISIBLE);
                        String name = data.getString("Name");
                        creatby = data.getString("CreatedBy");
                        // Shares the creator value through a static field so that other screens
                        // can read it.
                        ConstantValue.isCreat = creatby;
                        name_click.setOnClickListener(QiYeModuleActivity.this);
                        tv_name.setText(name);
                        // 调用请求部门接口
                        GetBumen(id);

                    }
                } else {
                    tv_name.setText("请点击右上角加号创建公司");
                }

            } catch (Exception e) {
                e.printStackTrace();
                tv_name.setText("请点击右上角加号创建公司");
            }
        }

        // A failed company request changes nothing here, so the name view keeps whatever text it
        // already had.
        @Override
        public void Error(String error) {

        }
    };

    private void GetUserCompany(String readUSER_ID) {
        try {
            KeChengHttpUtils http = new KeChengHttpUtils(this,
                    QiyeUrls.GetUserCompany(readUSER_ID), GetUserCompany, "");

            http.postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
            tv_name.setText("请点击右上角加号创建公司");
        }
    }

    // 2.获取部门
    private void GetBumen(String id) {
        // Builds the URL from the company id and parentid; the response is handled by xiugaibumen.
        try {
            KeChengHttpUtils http = new KeChengHttpUtils(this,
                    QiyeUrls.GetUserBumen(id, parentid), xiugaibumen, "");

            http.postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    Results xiugaibumen = new Results() {

        @Override
        public void Successful(String succ) {
            xinxi = succ;
            Log.i("tagxiugaibumen", succ);
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                if (code == 0) {
                    JSONArray data = object.getJSONArray("data");
                    // Each entry yields ChildItem(Dept.Name, PersonCount, Dept.ID, company id).
                    // For example, {PersonCount:"3", Dept:{Name:"A", ID:"7"}} becomes
                    // ChildItem("A", "3", "7", id).
                    for (int i = 0; i < data.length(); i++) {
                        // 得到人数
                        String count = data.getJSONObject(i).getString(
                                "PersonCount");
                        // 得到部门
                        String bumenname = data.getJSONObject(i)
                                .getJSONObject("Dept").getString("Name");
                        // 得到部门的id编号
                        String ID = data.getJSONObject(i).getJSONObject("Dept")
                                .getString("ID");

                        ChildItem childItem1 = new ChildItem(bumenname, count,
                                ID, id);
                        child.add(childItem1);

                    }

                    // 数据初始化
                    groupData = new ArrayList<String>();
                    groupData.add("组织架构");

                    childData = new HashMap<Integer, List<ChildItem>>();
                    childData.put(0, child);

                    // 创建自定义的ExpandableListAdapter实例
                    myAdapter = new QiYeItemAdapter(QiYeModuleActivity.this,
                            groupData, childData);
                    // Passing null removes the default expand indicator.
                    expandList.setGroupIndicator(null);
                    // 为ExpandableListView设置选项适配器
                    expandList.setAdapter(myAdapter);
                    // 3设置ExpandableListView上下文菜单,为每一项绑定内容
                    registerForContextMenu(expandList);

                }
                LoadingDialog.dismiss(QiYeModuleActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {

        }
    };

    private void initView() {
        // 注意必须设置监听
        {
            mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh_home);
            mRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // The refresh runnable is posted on a Handler created in the callback, so it runs on
            // the UI thread 3000 ms later. Refreshing stops as soon as the requests are issued,
            // not when their responses arrive.
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists must be emptied here because the response handlers append
                            // to them.
                            list.clear();
                            child.clear();
                            // 获取用户所在的公司ID，
                            GetUserCompany(ExampleApplication.MySharedPreferences
                                    .readUSER_ID());
                            // 获取群组
                            GroupbyUserID(ExampleApplication.MySharedPreferences
                                    .readUSER_ID());
                            mRefreshLayout.setRefreshing(false);
                        }
                    }, 3000);
                }
            });
        }
        iv_pull_back = (ImageView) findViewById(R.id.iv_pull_back);
        iv_pull_down = (ImageView) findViewById(R.id.iv_pull_down);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        iv_erweima.setOnClickListener(this);
        iv_tianjia = (ImageView) findViewById(R.id.iv_tianjia);
        iv_tianjia.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        iv_add = (RelativeLayout) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        rl_list_item1 = (RelativeLayout) findViewById(R.id.rl_list_item1);
        rl_list_item1.setOnClickListener(this);

        lv_qunzu = (ListView) findViewById(R.id.lv_qunzu);

        // 点击跳转到聊天界面
        lv_qunzu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // arg2 is the row position. The adapter exists once the group response has filled
                // the list, so there are rows to click only after that.
                QunZunBean bean = (QunZunBean) mQunZunItemAdapter
                        .getItem(arg2);
                String GroupID = bean.getGroupID();
                String Name = bean.getName();
                CompanyID = bean.getCompanyID();
                String Logo = bean.getLogo();
                String Notice = bean.getNotice();
                String IsTop = bean.getIsTop();

                startActivity(new Intent(QiYeModuleActivity.this,
                        ChatRoomActivity.class).putExtra("CompanyID", CompanyID)
                        .putExtra("GroupID", GroupID).putExtra("Name", Name)
                        .putExtra("Logo", Logo).putExtra("Notice", Notice)
                        .putExtra("IsTop", IsTop));

            }
        });

        expandList = (ExpandableListView) findViewById(R.id.expandlist);
        name_click = (RelativeLayout) findViewById(R.id.name_click);

        // Starts the signature request whose handler performs the IM login. The offline-push
        // settings below are applied locally, then fetched back and applied again when the fetch
        // succeeds.
        UserLogin(ExampleApplication.MySharedPreferences.readUSER_ID());
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);    //打开离线推送
        // The group-message sound is an android.resource URI built from this package name and a
        // fixed numeric resource ID.
        settings.setGroupMsgRemindSound(Uri.parse("android.resource://" + getPackageName() + "/2131034114"));
        //群消息声音
        TIMManager.getInstance().configOfflinePushSettings(settings);
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                TIMManager.getInstance().configOfflinePushSettings(timOfflinePushSettings);
            }
        });

    }

    Results gettlssig = new Results() {

        @Override
        public void Successful(String succ) {
            Log.i("ssig", succ);
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                if (code == 0) {
                    // On code 0 the data string is the user signature. It is kept in ssig and
                    // shared through ConstantValue before the login uses it.
                    ssig = object.getString("data");
                    ConstantValue.ssigmimi=ssig;
                    loginIm(ExampleApplication.MySharedPreferences.readUSER_ID(),
                            ssig, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    Log.i("succss","no123");
                                    Util.showToast(QiYeModuleActivity.this, "登录失败");


                                }

                                @Override
                                public void onSuccess() {

                                    Log.i("succss","ok123");
                                    String deviceMan = Build.MANUFACTURER;
                                    // Push registration runs only after a successful login and is
                                    // chosen by the device manufacturer string. The Mi client
                                    // registers only when shouldMiInit finds this process is the
                                    // main one.
                                    if (deviceMan.equals("Xiaomi") && shouldMiInit()) {
                                        MiPushClient.registerPush(getApplicationContext(), ConstantValue.MIPUSH_APPID, ConstantValue.MIPUSH_APPKEY);
                                    } else if (deviceMan.equals("HUAWEI")) {
                                        PushManager.requestToken(getApplicationContext());
                                    }


                                    Log.d("refreshed token", "refreshed token: " + cmdArg1);

                                    // 设置厂商token
                                    if (!TextUtils.isEmpty(cmdArg1)) {
                                        TIMOfflinePushToken param = new TIMOfflinePushToken();
                                        param.setToken(cmdArg1);
                                        param.setBussid(Long.parseLong(ConstantValue.Bassid));
                                        TIMManager.getInstance().setOfflinePushToken(param);
                                    }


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
     * Posts to the signature URL for this user; the result is parsed by gettlssig.
     */
    private void UserLogin(String readUSER_ID) {
        try {
            KeChengHttpUtils http = new KeChengHttpUtils(this,
                    QiyeUrls.GetTlsSig(readUSER_ID), gettlssig, "");
            http.postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only if the running-process list has an entry whose pid matches this process
     * and whose name equals the package name, that is, only in the app's main process.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing, and never invokes the callback, when either the identifier or the signature is
     * null. Otherwise it builds a TIMUser with a fixed account type and app ID and passes it to
     * TIMManager.login along with the signature.
     */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {

        if (identify != null && userSig != null) {
            TIMUser user = new TIMUser();
            user.setAccountType(String.valueOf(6231));
            user.setAppIdAt3rd(String.valueOf(1400011024));
            user.setIdentifier(identify);
            /**
             * 用户身份登录方法
             * 获取到UserSig就可以调用用户登录方法，进行鉴权操作，代码如下：
             */
            TIMManager.getInstance().login(1400011024, user, userSig, callBack);
        }


    }

    /**
     * InitBusiness is started before TlsBusiness is initialized, and both receive the application
     * context rather than the activity.
     */
    private void init() {
// 初始化云通信
        Log.i("one", "111111");
        InitBusiness.start(this.getApplicationContext(), 4);
        Log.i("two", "222222");
        TlsBusiness.init(this.getApplicationContext());
        Log.i("three", "33333");

    }

    /**
     * Every branch that starts another screen also finishes this activity. tv_name is registered
     * as a listener but has no case of its own, so its clicks reach default.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_back:
                QiYeModuleActivity.this.finish();
                break;
            case R.id.iv_erweima:
                Intent openCameraIntent = new Intent(this,
                        CaptureActivity.class);

                startActivity(openCameraIntent);
                QiYeModuleActivity.this.finish();

                break;
            case R.id.iv_add:
                try {

                    // Creating a group requires the company ID from GetUserCompany; without it
                    // only a toast is shown.
                    if (id == null || id.equals("")) {
                        Util.showToast(this, "请先创建或加入公司");
                    } else {
                        Intent intent = new Intent(QiYeModuleActivity.this,
                                ChuangjianQunZu.class)
                                .putExtra("CompanyID", id);
                        startActivity(intent);
                        QiYeModuleActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast(this, "请先创建或加入公司");
                }

                break;
            case R.id.iv_tianjia:
                startActivity(new Intent(QiYeModuleActivity.this,
                        ChuangjinaGongSi.class));

                QiYeModuleActivity.this.finish();
                break;
            case R.id.name_click:
                Intent it = new Intent(this, QiyeMain.class);
                startActivity(it);
                QiYeModuleActivity.this.finish();
                break;
            case R.id.rl_list_item1:
                // iv_pull_back's visibility is the toggle state. When it is invisible, the arrow
                // is shown and the group list is collapsed with GONE; otherwise the arrows swap
                // and the list is shown again.
                if (iv_pull_back.getVisibility() == View.INVISIBLE) {
                    iv_pull_back.setVisibility(View.VISIBLE);
                    iv_pull_down.setVisibility(View.INVISIBLE);
                    lv_qunzu.setVisibility(View.GONE);

                } else {
                    iv_pull_back.setVisibility(View.INVISIBLE);
                    iv_pull_down.setVisibility(View.VISIBLE);
                    lv_qunzu.setVisibility(View.VISIBLE);

                }

                break;
            default:
                break;
        }

    }

}
