/*
 * Builds the user-center screen from several independent HTTP requests: profile, membership,
 * coupon count, points, cloud balance and reward cash. initView injects the views, and
 * initDataAfter fires every request. Each callback parses its JSON and writes straight into its
 * own views. A broadcast receiver for the "action" intent reloads only the figure tied to the
 * sender named in its "data" extra. Pull-to-refresh reruns the whole set through a Handler after
 * one second. Row clicks reach widgetClick, which opens the matching screen; returning from the
 * profile screen (request code 5) reloads the profile.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.configure.ConfigEnvironmental;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.starteacher.activity.BecomeTeacherActivity;
import com.zenlador.main.activity.utils.LogUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.RefreshableView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：用户中心
 */

public class MineActivity extends BaseActivity implements RefreshableView.RefreshListener {


    /**
     * These fields are filled by x.view().inject in initView from the matching layout ids and are
     * null before that, so every use below assumes initView has already run.
     */
    @ViewInject(R.id.img_userhead)
    private ImageView img_userhead;
    @ViewInject(R.id.te_user_nickname)
    private TextView te_user_nickname;
    @ViewInject(R.id.te_user_level)
    private TextView te_user_level;
    @ViewInject(R.id.te_account_num)
    private TextView te_account_num;


    /**
     * Its refresh listener is this activity, and only getUserInfo's callbacks call finishRefresh,
     * so the pull animation ends with the profile request alone.
     */
    @ViewInject(R.id.pull_to_refresh)
    private RefreshableView pull_to_refresh;//下拉更新

    @ViewInject(R.id.te_jifen)
    private TextView te_jifen;
    @ViewInject(R.id.te_yunmoney)
    private TextView te_yunmoney;
    @ViewInject(R.id.te_coupon)
    private TextView te_coupon;
    @ViewInject(R.id.te_reward)
    private TextView te_reward;


    @ViewInject(R.id.rl_coupon)
    private RelativeLayout rl_coupon;
    @ViewInject(R.id.rl_jifen)
    private RelativeLayout rl_jifen;
    @ViewInject(R.id.rl_yunmoney)
    private RelativeLayout rl_yunmoney;
    @ViewInject(R.id.rl_reward)
    private RelativeLayout rl_reward;
    @ViewInject(R.id.ll_set)
    private LinearLayout ll_set;

    @ViewInject(R.id.te_membername)
    private TextView te_membername;

    @ViewInject(R.id.line_mine)
    private LinearLayout line_mine;
    @ViewInject(R.id.line_my_information)
    private LinearLayout line_my_information;
    @ViewInject(R.id.line_my_teacher)
    private LinearLayout line_my_teacher;
    @ViewInject(R.id.line_my_member)
    private LinearLayout line_my_member;

    @ViewInject(R.id.line_my_vip)
    private LinearLayout line_my_vip;
    @ViewInject(R.id.line_mysee_history)
    private LinearLayout line_mysee_history;
    @ViewInject(R.id.line_my_download)
    private LinearLayout line_my_download;

    @ViewInject(R.id.line_my_heart)
    private LinearLayout line_my_heart;
    @ViewInject(R.id.line_my_interest)
    private LinearLayout line_my_interest;
    @ViewInject(R.id.line_my_coupleback)
    private LinearLayout line_my_coupleback;

    @ViewInject(R.id.line_my_msg)
    private LinearLayout line_my_msg;
    @ViewInject(R.id.line_my_order)
    private LinearLayout line_my_order;
    @ViewInject(R.id.line_my_grade)
    private LinearLayout line_my_grade;
    @ViewInject(R.id.line_my_qiandao)
    private LinearLayout line_my_qiandao;
    @ViewInject(R.id.line_my_share)
    private LinearLayout line_my_share;
    @ViewInject(R.id.iv_invite)
    private ImageView iv_invite;


    @ViewInject(R.id.img_go_my)
    private ImageView img_go_my;


    /**
     * Read once, when the activity is constructed. getUserInfo and GetCouponSize use this cached
     * value, while getUsercash and the member-share link read the preference again, and the member
     * and size requests use ConstantManager.USERID instead.
     */
    private String userid = ExampleApplication.sharedPreferences.readUserId();
    /**
     * Set by getUserInfo and passed to InviteActivity; it stays null until a profile response has
     * been parsed up to its nickname.
     */
    private String username;
    private String membername;
    /**
     * Replaced on every getUserInfo call; a callback dismisses whichever dialog the field holds
     * when that callback runs.
     */
    private LoadingDialog dialog;
    /**
     * Type keys for GetUserInfoSize, one request each, in this order.
     */
    private String[] typebyte = new String[]{
            "Userscore", "Cloudaccount"
    };


    @Override
    public int bindLayout() {
        return R.layout.activity_mine;
    }


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        // Injection must come before the listener calls below, which would otherwise dereference
        // null fields.
        x.view().inject(this);

        // The share row is hidden here even though setListener still attaches its click listener,
        // so its branch in widgetClick cannot be reached while it stays GONE.
        line_my_share.setVisibility(View.GONE);
        pull_to_refresh.setRefreshListener(this);
        // ll_set is the only row whose listener is attached here; every other row gets its
        // listener in setListener.
        ll_set.setOnClickListener(this);
    }

    @Override
    public void initDataAfter() {
        // Each loader updates a separate set of views, so the order of these calls does not change
        // what finally appears.
        getUserInfo();
        getUserMemberInfo();
        GetCouponSize();
        // Sends one request per key, first Userscore, then Cloudaccount.
        for (int i = 0; i < typebyte.length; i++) {
            GetUserInfoSize(typebyte[i]);
        }
        getUsercash();
        // A new receiver is registered each time this method runs, and it matches only the action
        // string "action".
        MyReceiver receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Maps the sender name in the "data" extra to a single reload; any other value, or no extra at
     * all, does nothing.
     */
    class MyReceiver extends BroadcastReceiver {

        public MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // The literal is on the left, so a missing extra (null) fails every comparison instead
            // of throwing.
            if ("RechargeYunBiActivity".equals(data)) {
                GetUserInfoSize("Cloudaccount");
            } else if ("BuyMemberActivity".equals(data)) {
                getUserMemberInfo();
            } else if ("CourseVideoPlayerActivity".equals(data)) {
                GetUserInfoSize("Userscore");
            } else if ("InviteActivity".equals(data)) {
                getUsercash();
            }
        }
    }

    private void getUsercash() {
        // Asks for the Usercash list, page 1 with size 10000. The user id is read again here and
        // turned into a String with + "", so a null id would become the text "null".
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.GetuserinfoList("Usercash", ExampleApplication.sharedPreferences.readUserId() + "", 1, 10000), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject objresult = obj.getJSONObject("result");
                    // allmoney is taken as hundredths of the shown amount; a missing key or wrong
                    // type throws and leaves te_reward as it was.
                    int allmoney = objresult.getInt("allmoney");
                    // The remainder is kept, so an allmoney of 12345 is shown as "123.45" and 500
                    // as "5".
                    te_reward.setText(new java.math.BigDecimal(allmoney).movePointLeft(2).stripTrailingZeros().toPlainString());
                } catch (Exception e) {
                    // Catches Exception rather than only JSONException, so the BigDecimal
                    // formatting cannot throw out of the callback either.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getUserInfo() {
        // A fresh dialog is created for every call, including each pull-to-refresh and each return
        // from the profile screen.
        dialog = new LoadingDialog(this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetUserInfo(userid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the dialog closes even when the JSON turns out to
                // be malformed.
                dialog.dissmiss();
                try {
                    LogUtils.i("result", result);
                    JSONObject obj = new JSONObject(result);
                    JSONObject objresult = obj.getJSONObject("result");
                    username = objresult.getString("UserNickName");
                    String userhead = objresult.getString("UserHeadPic");
                    // The value of ID is discarded, but getString still throws when the key is
                    // absent, which skips every view update below.
                    objresult.getString("ID");
                    int userlevel = objresult.getInt("UserGrade");
                    // All five keys must be present; a missing one throws before any view is set,
                    // though username may already have been overwritten by then.
                    String userPhone = objresult.getString("UserPhone");

                    te_user_level.setText("LV" + userlevel);
                    te_user_nickname.setText(username);
                    // 手机号中间四位打码
                    if (userPhone.length() >= 7) {
                        String jiamiphone = userPhone.substring(0, 3) + "****" + userPhone.substring(7, userPhone.length());
                        te_account_num.setText(jiamiphone);
                    } else {
                        te_account_num.setText(userPhone);
                    }
                    GlideDownLoadImage.getInstance().loadCircleImage(MineActivity.this, userhead, img_userhead);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a successful response whether or not parsing worked, so a bad payload
                // still ends the pull animation.
                pull_to_refresh.finishRefresh();
            }

            @Override
            public void onError(int code, String message) {
                dialog.dissmiss();
                // The error path also ends the refresh and closes the dialog, so neither is left
                // showing after a network failure.
                pull_to_refresh.finishRefresh();
                ToastUtils.showToast("网络连接失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getUserMemberInfo() {
        // Identifies the user by ConstantManager.USERID, with a fixed first argument of 2, not by
        // the cached userid field.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetMemberInfo(2, ConstantManager.USERID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject resultobj = obj.getJSONObject("result");
                    String ismem = resultobj.getString("ismem");
                    membername = resultobj.getString("memname");
                    te_membername.setText(membername);
                    // "1" marks a member: the VIP row is shown and line_mine gets no top padding.
                    // Any other value hides the row and sets a 20-pixel top padding.
                    if (ismem.equals("1")) {
                        line_my_vip.setVisibility(View.VISIBLE);
                        line_mine.setPadding(0, 0, 0, 0);
                    } else {
                        line_my_vip.setVisibility(View.GONE);
                        line_mine.setPadding(0, 20, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void GetUserInfoSize(final String type) {
        // The response's result is a bare integer, and the type captured by the closure decides
        // which view receives it.
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.Getuserinfo(type, ConstantManager.USERID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int typesize = obj.getInt("result");

                    if (type.equals("Userscore")) {
                        te_jifen.setText(typesize + "");
                    } else if (type.equals("Cloudaccount")) {
                        // Integer division drops the remainder: 250 is shown as "2" and 99 as "0".
                        te_yunmoney.setText(typesize / 100 + "");
                    } else if (type.equals("Usercash")) {
                        // Shows the raw integer, unlike getUsercash, which formats allmoney as a
                        // decimal amount.
                        te_reward.setText(typesize + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                // One toast per failed type, so when both keys fail two toasts appear.
                ToastUtils.showToast("网络连接失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void GetCouponSize() {
        // Logs the same URL that is requested on the next line, built from the cached userid and
        // "1".
        LogUtils.i("size", InterfaceUrl.GetCouponSize(userid, "1"));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCouponSize(userid, "1"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // result must be an integer here; any other shape throws and leaves te_coupon
                    // as it was.
                    int size = obj.getInt("result");
                    te_coupon.setText(size + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void setListener() {
        // Every row uses this activity as its click listener; widgetClick tells the rows apart by
        // view id.
        line_mine.setOnClickListener(this);
        line_my_information.setOnClickListener(this);
        line_my_teacher.setOnClickListener(this);
        line_my_member.setOnClickListener(this);
        line_my_order.setOnClickListener(this);
        line_my_msg.setOnClickListener(this);
        line_mysee_history.setOnClickListener(this);
        line_my_download.setOnClickListener(this);
        line_my_grade.setOnClickListener(this);
        line_my_qiandao.setOnClickListener(this);
        line_my_share.setOnClickListener(this);
        line_my_heart.setOnClickListener(this);
        line_my_interest.setOnClickListener(this);
        line_my_coupleback.setOnClickListener(this);
        rl_reward.setOnClickListener(this);
        rl_yunmoney.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_jifen.setOnClickListener(this);
        iv_invite.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Shared by most cases, while a few build their own local Intent; an id that matches no
        // case opens nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.line_mine:
                Intent intent2 = new Intent(this, MyInformationActivity.class);
                // Request code 5 ties this launch to onActivityResult, which reloads the profile
                // when this screen comes back; the information row uses the same code.
                startActivityForResult(intent2, 5);
                break;
            case R.id.rl_reward: //我的打赏
                Intent rewardintent = new Intent(this, MyRewardActivity.class);
                startActivity(rewardintent);
                break;
            case R.id.rl_yunmoney: //我的云币
                Intent yunintent = new Intent(this, MyYunMoneyActivity.class);
                startActivity(yunintent);
                break;
            case R.id.rl_coupon: //我的会员券
                intent = new Intent(this, MyCouponActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_jifen://我的积分
                Intent jifenintent = new Intent(this, MyJiFenActivity.class);
                startActivity(jifenintent);
                break;
            case R.id.iv_invite://邀请函
                Intent inviteIntent = new Intent(this, InviteActivity.class);
                // Passes the nickname as it stands now, which is null if the profile has not been
                // parsed yet.
                inviteIntent.putExtra("tag", true);
                inviteIntent.putExtra("Username", username);
                startActivity(inviteIntent);
                break;
            case R.id.line_my_information://我的资料
                Intent intent2_2 = new Intent(this, MyInformationActivity.class);
                startActivityForResult(intent2_2, 5);
                break;
            case R.id.line_my_member://会员分享
                intent = new Intent(this, WebActivity.class);
                // The UID is the stored user id read at click time, appended to the configured pay
                // path.
                intent.putExtra("url", ConfigEnvironmental.intefacePayPath + "/Share/Vip/Open" + "?UID=" + ExampleApplication.sharedPreferences.readUserId());
                intent.putExtra("titles", "会员分享");
                startActivity(intent);
                break;
            case R.id.line_my_teacher://成为名师
                intent = new Intent(this, BecomeTeacherActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_order://我的订单
                intent = new Intent(this, MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_msg://我的消息
                intent = new Intent(this, MyMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.line_mysee_history://学习记录
                intent = new Intent(this, MyCourseSeenActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_download://离线管理
                intent = new Intent(this, MyDownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_grade://我的会员等级
                intent = new Intent(this, MyLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_qiandao://签到
                intent = new Intent(this, QianDaoActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_share:
                intent = new Intent(this, InviteFriendsActivity.class);
                startActivity(intent);
                break;

            case R.id.line_my_heart://我关注的老师
                intent = new Intent(this, MyAttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_interest://我的兴趣
                intent = new Intent(this, MyLikeActivity.class);
                startActivity(intent);
                break;
            case R.id.line_my_coupleback: //问题反馈
                Intent fankuiintent = new Intent(this, MyCouplebackActivity.class);
                startActivity(fankuiintent);
                break;
            case R.id.ll_set: //设置
                intent = new Intent(this, UserSetActivity.class);
                startActivity(intent);
                break;


        }
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity. handleMessage ignores the message contents and reruns every loader.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getUserInfo();
            getUsercash();
            getUserMemberInfo();
            GetCouponSize();
            for (int i = 0; i < typebyte.length; i++) {
                GetUserInfoSize(typebyte[i]);
            }
        }
    };

    @Override
    public void onRefresh(RefreshableView view) {

        // Each pull queues one message, so several pulls within a second each trigger the full set
        // of requests.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return from request 5, including a cancelled one,
        // reloads the profile.
        if (requestCode == 5) {
            try {
                // The try only covers exceptions thrown while sending the request; failures in the
                // response are handled inside getUserInfo's callback.
                getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
