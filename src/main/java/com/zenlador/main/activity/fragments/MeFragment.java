/*
 * Builds the account screen: it binds the profile, balance and menu views, fetches user data over
 * several HTTP helpers and opens a separate activity for each tapped row. getUserInfo writes the
 * whole profile into shared preferences and then calls refresh. refresh reads those values back
 * and fills the header, the masked phone number and the teacher badge, so the views show cached
 * data until a request returns. onFragmentResume starts further independent requests for VIP
 * status, coupon count, member info, cash and balances; each callback writes its own text view,
 * and they can finish in any order. A scroll listener fades the toolbar in as the content scrolls
 * and reports a dark or light state through an optional OnDarkChangeListener, while a live flag in
 * the profile triggers getUserLive to fetch a signed publish address.
 */
package com.zenlador.main.activity.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseTDialog;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseLazyFragment;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.cslistener.OnDarkChangeListener;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.csviews.MyScrollView;
import com.zenlador.main.activity.fragments.contract.MeContract;
import com.zenlador.main.activity.fragments.presenter.MePresenter;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.activity.InviteActivity;
import com.zenlador.main.activity.modular.mine.activity.InviteFriendsActivity;
import com.zenlador.main.activity.modular.mine.activity.MyAttentionActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCouplebackActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCouponActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCourseSeenActivity;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadActivity;
import com.zenlador.main.activity.modular.mine.activity.MyInformationActivity;
import com.zenlador.main.activity.modular.mine.activity.MyJiFenActivity;
import com.zenlador.main.activity.modular.mine.activity.MyLevelActivity;
import com.zenlador.main.activity.modular.mine.activity.MyMessageActivity;
import com.zenlador.main.activity.modular.mine.activity.MyOrderActivity;
import com.zenlador.main.activity.modular.mine.activity.MyRewardActivity;
import com.zenlador.main.activity.modular.mine.activity.MyYunMoneyActivity;
import com.zenlador.main.activity.modular.mine.activity.QianDaoActivity;
import com.zenlador.main.activity.modular.mine.activity.TeacherWebActivity;
import com.zenlador.main.activity.modular.mine.activity.UserSetActivity;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.starteacher.activity.BecomeTeacherActivity;
import com.zenlador.main.activity.utils.AppUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view of the Me contract, so MePresenter can deliver getUserVipSuccess. It is also
 * the single click listener for every row registered in initView, and onClick dispatches on the
 * view id.
 */
public class MeFragment extends BaseLazyFragment<MePresenter> implements MeContract.View, View.OnClickListener {
    /**
     * The live API and message socket hosts; the server setting points them elsewhere.
     */
    public static String liveHost = "http://live.example";
    public static String socketHost = "ws://203.0.113.10:11380";
    /**
     * Public and static, and reassigned to the hosts above on every refresh().
     */
    public static String liveIp = liveHost;
    public static String socketIp = socketHost;
    private ImageView img_userhead;
    private LinearLayout line_mine;
    private RelativeLayout line_my_vip;
    private LinearLayout line_my_information;
    private LinearLayout line_my_teacher;
    private LinearLayout line_my_member;
    private LinearLayout line_my_order;
    private LinearLayout line_my_msg;
    private LinearLayout line_mysee_history;
    private LinearLayout line_my_download;
    private LinearLayout line_my_grade;
    private LinearLayout line_my_qiandao;
    private LinearLayout line_my_share;
    private LinearLayout line_my_heart;
    private LinearLayout line_my_interest;
    private LinearLayout line_my_coupleback;
    private LinearLayout ll_kefu;
    private ImageView img_go_my;
    private TextView te_reward; //奖励
    private TextView te_yunmoney; //云币
    private TextView te_coupon;  //优惠券
    private TextView te_jifen;   //积分
    private TextView te_user_nickname;
    private TextView te_user_level;
    private TextView te_account_num;
    private RelativeLayout rl_reward,rl_yunmoney,rl_coupon,rl_jifen;
    private TextView te_membername;
    private LinearLayout ll_set;
    Toolbar me_toolbar;
    TextView me_title;
    MyScrollView me_scorll;
    private String user_name; // 用户名称,用来传递给webview分享
    /**
     * Holds whichever member name was set last, by getUserVipSuccess or by getUserMemberInfo,
     * since both callbacks write it and the same text view.
     */
    private String membername;
    /**
     * Copied from preferences in refresh. Zero means the profile has no teacher id, and the value
     * is sent as teacherID to the three teacher web pages in onClick.
     */
    private int teacher_id;
    LinearLayout line_teacher_content,linear_teacherh5;
    LinearLayout line_order_manger;
    LinearLayout line_myearning;
    private ImageView iv_invite;
    @Override
    protected int getContentView() {
        return R.layout.fragment_me;
    }
    @Override
    protected void setPresenter() {
        // Assigns the presenter that onFragmentResume later uses for getUserVip; the fragment
        // needs it before any resume.
        presenter = MePresenter.getPresenter();
    }

    /**
     * Optional receiver of the dark or light toolbar state. It stays null until
     * setOnDarkChangeListener is called, and every notification checks for null first.
     */
    OnDarkChangeListener listener;
    /**
     * True once the scroll offset passes the toolbar's bottom edge. It is kept in a field so
     * onFragmentResume can resend the last state to the listener.
     */
    boolean isDrak=false;
    @Override
    protected void initView(View view) {
        me_toolbar = (Toolbar)view. findViewById(R.id.me_toolbar);
        me_title  = (TextView)view. findViewById(R.id.me_title);
        me_scorll=(MyScrollView)view.findViewById(R.id.me_scorll);
        // Ties the toolbar's background alpha to the scroll offset. Within the toolbar height the
        // background fades from clear to opaque light grey, and past that height it switches to a
        // solid colour and the state counts as dark.
        me_scorll.addOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollView, int oldTop) {
                // Uses the toolbar's bottom edge as the scroll distance over which the fade runs,
                // so the fade ends exactly when the content has moved past the toolbar.
                int height=me_toolbar.getBottom();
                if (scrollView<=height){
                    // Maps the offset to an 8-bit alpha. For example, a height of 200 and an
                    // offset of 50 give 0.25, and 0.25 times 255 truncates to 63.
                    float alpha=(float)scrollView/height;
                    int alpahInt=(int)(alpha*255);
                    me_toolbar.setBackgroundColor(Color.argb(alpahInt,247,247,247));
                    // While the toolbar is partly scrolled, the title takes the darker colour
                    // resource so it stays readable on the lightening background.
                    me_title.setTextColor(getResources().getColor(R.color.all_3));
                    if (scrollView<=0){
                        // At the very top, or with a negative overscroll offset, the title is
                        // white, which suits a transparent toolbar over the header.
                        me_title.setTextColor(Color.argb(255,255,255,255));
                    }
                    isDrak=false;
                }else {
                    // Past the toolbar height the title colour is not touched, so it keeps the
                    // colour set by the last partial-scroll pass.
                    me_toolbar.setBackgroundResource(R.color.hui_7);
                    isDrak=true;
                }
                if (listener!=null){
                    listener.onDarkChange(isDrak);
                }
            }
        });
        img_userhead=(ImageView) view.findViewById(R.id.img_userhead);
        line_mine=(LinearLayout)view.findViewById(R.id.line_mine);

        te_user_nickname=(TextView) view.findViewById(R.id.te_user_nickname);
        te_user_level=(TextView) view.findViewById(R.id.te_user_level);
        te_account_num=(TextView) view.findViewById(R.id.te_account_num);
        line_my_vip=(RelativeLayout) view.findViewById(R.id.line_my_vip);
        img_go_my=(ImageView) view.findViewById(R.id.img_go_my);

        te_reward=(TextView)view.findViewById(R.id.te_reward);
        te_yunmoney=(TextView)view.findViewById(R.id.te_yunmoney);
        te_coupon=(TextView) view.findViewById(R.id.te_coupon);
        te_jifen=(TextView) view.findViewById(R.id.te_jifen);

        te_membername=(TextView) view.findViewById(R.id.te_membername);

        ll_set=(LinearLayout)view.findViewById(R.id.ll_set);
        rl_reward=(RelativeLayout)view.findViewById(R.id.rl_reward);
        rl_yunmoney=(RelativeLayout)view.findViewById(R.id.rl_yunmoney);
        rl_coupon=(RelativeLayout)view.findViewById(R.id.rl_coupon);
        rl_jifen=(RelativeLayout)view.findViewById(R.id.rl_jifen);

        line_my_information=(LinearLayout)view.findViewById(R.id.line_my_information);
        line_my_teacher=(LinearLayout)view.findViewById(R.id.line_my_teacher);
        line_my_member=(LinearLayout)view.findViewById(R.id.line_my_member);
        line_my_order=(LinearLayout)view.findViewById(R.id.line_my_order);
        line_my_msg=(LinearLayout)view.findViewById(R.id.line_my_msg);
        line_mysee_history=(LinearLayout)view.findViewById(R.id.line_mysee_history);
        line_my_download=(LinearLayout)view.findViewById(R.id.line_my_download);
        line_my_grade=(LinearLayout)view.findViewById(R.id.line_my_grade);
        iv_invite=(ImageView)view.findViewById(R.id.iv_invite);
        line_my_qiandao=(LinearLayout)view.findViewById(R.id.line_my_qiandao);
        line_my_share=(LinearLayout)view.findViewById(R.id.line_my_share);
        line_my_heart=(LinearLayout)view.findViewById(R.id.line_my_heart);
        line_my_interest=(LinearLayout)view.findViewById(R.id.line_my_interest);
        line_teacher_content=(LinearLayout)view.findViewById(R.id.line_teacher_content);
        line_order_manger=(LinearLayout)view.findViewById(R.id.line_order_manger);
        line_myearning=(LinearLayout)view.findViewById(R.id.line_myearning);
        linear_teacherh5=(LinearLayout)view.findViewById(R.id.linear_teacherh5);
        line_my_coupleback=(LinearLayout)view.findViewById(R.id.line_my_coupleback);
        ll_kefu=(LinearLayout)view.findViewById(R.id.ll_kefu);
        // imgGrade is declared further down the class but bound here with the other views; refresh
        // depends on it being non-null.
        imgGrade=(ImageView)view. findViewById(R.id.img_grade);
        // Every row uses the fragment as its listener, so adding a row means registering it here
        // and adding a case to onClick.
        line_myearning.setOnClickListener(this);
        line_order_manger.setOnClickListener(this);
        line_teacher_content.setOnClickListener(this);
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
        ll_kefu.setOnClickListener(this);
        rl_reward.setOnClickListener(this);
        rl_yunmoney.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_jifen.setOnClickListener(this);
        iv_invite.setOnClickListener(this);
        line_my_share.setVisibility(View.GONE);
        ll_set.setOnClickListener(this);
    }
    @Override
    public void onFragmentFirst() {
        super.onFragmentFirst();
        // The full profile request runs from this hook. The resume hook only reloads partial data
        // and redraws from the values cached in preferences.
        getUserInfo();
    }
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Resends the last dark state so the listener gets the current toolbar state whenever this
        // hook runs, not only after a scroll.
        if (listener!=null){
            listener.onDarkChange(isDrak);
        }
        // stLive is false until getUserInfo has stored the profile flag, so resumes before that
        // response skip the live request.
        if (stLive){
            getUserLive();
        }
        // These requests run independently and in parallel, and each callback writes only its own
        // views. Note that te_reward gets its text from getUsercash, not from GetUserInfoSize.
        presenter.getUserVip();
        GetCouponSize();
        getUserMemberInfo();
        getUsercash();
        GetUserInfoSize("Cloudaccount");
        GetUserInfoSize("Userscore");
        // Runs at once from the cached preferences, before any of the requests above can return,
        // so the header shows stored data right away.
        refresh();
    }
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }
    /**
     * Written only by getUserLive from a successful response, and left unchanged when a request
     * fails or returns another state.
     */
    String live_id;
    String publishurl;
    public void getUserLive(){
        // The millisecond timestamp goes into the parameters before signing, so each request
        // carries a fresh signed time value.
        String t = System.currentTimeMillis()+"";
        HashMap<String, String> params = new HashMap<>();
        params.put("appId","my_app_id");
        params.put("t", t);
        // The sign is computed from the map before it is added, so it covers only appId and t.
        // getParams then turns all three entries into the query string.
        params.put("sign", AppUtils.getSign(params));
        // Uses liveIp, which refresh resets to liveHost, so the request goes to whatever host the
        // field holds at call time.
        String url = liveIp + "/api/live/publishUrl" + AppUtils.getParams(params);
        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int status, String description, String message, JSONObject jsonObject, JSONArray array) {
                try{
                    JSONObject analysis = new JSONObject(response);
                    // Only a state of "ok" with a publishURL object updates the fields. Any other
                    // state leaves the earlier values in place.
                    if ("ok".equals(analysis.optString("state"))){
                        JSONObject publishJson = analysis.optJSONObject("publishURL");
                        if (publishJson!=null){
                            String stream  = publishJson.optString("stream");
                            live_id = publishJson.optString("live_id");
                            publishurl = publishJson.optString("publishurl");
                        }
                    }
                }catch(JSONException ex){

                }

            }

            @Override
            public void onError(Request request, Exception e) {
                CsUtil.e("获取直播地址失败:"+e.getMessage());
            }
        });
    }

    /**
     * 请求服务器，获取本地存储的基本数据
     */
    public void getUserInfo() {
        // The loading dialog opened here is closed in both callbacks, so every outcome of the
        // request dismisses it.
        showLoading();
        OkUtil.getAsyn(InterfaceUrl.GetUserInfo(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                showToast(CsUtil.getString(R.string.netnone));
            }

            @Override
            public void onResponse(String response, int status, String description, String message, JSONObject jsonObject, JSONArray array) {
                closeDialog();
                // Only status 200 is parsed. When the result object is missing, nothing is stored
                // and refresh is not called.
                if (status == 200) {
                    JSONObject userinfo = jsonObject.optJSONObject("result");
                    if (userinfo != null) {
                        String UserNickName = userinfo.optString("UserNickName");
                        String UserHeadPic = userinfo.optString("UserHeadPic");
                        String ID = userinfo.optString("ID");
                        String UserGrade = userinfo.optString("UserGrade");
                        String UserPhone = userinfo.optString("UserPhone");
                        // optInt returns 0 when a key is missing or not a number. A missing
                        // teacherId is therefore stored as 0, which hides the teacher views in
                        // refresh.
                        int UserSex = userinfo.optInt("UserSex");

                        String UserBirthday = userinfo.optString("UserBirthday");
                        String UserEmail = userinfo.optString("UserEmail");
                        String UserCity = userinfo.optString("UserCity");
                        String UserIndustry = userinfo.optString("UserIndustry");
                        int teacherId = userinfo.optInt("teacherId");
                        int teacherGrade = userinfo.optInt("teacherGrade");

                        int UserCash = userinfo.optInt("UserCash");
                        int UserCloud = userinfo.optInt("UserCloud");
                        int UserScore = userinfo.optInt("UserScore");

                        // Stores the live flag for later resumes and also fetches the live address
                        // right away when the flag is set.
                        stLive = userinfo.optBoolean("stLive");
                        if (stLive){
                            getUserLive();
                        }

                        // All values are written to preferences before refresh runs, because
                        // refresh reads them back from there rather than from this response.
                        SharedpUtil.putString(KeyBean.user_id, ID);
                        SharedpUtil.putInt(KeyBean.user_sex, UserSex);
                        SharedpUtil.putString(KeyBean.user_name, UserNickName);
                        SharedpUtil.putString(KeyBean.user_header, UserHeadPic);
                        SharedpUtil.putString(KeyBean.user_level, UserGrade);

                        SharedpUtil.putString(KeyBean.user_mobile, UserPhone);
                        SharedpUtil.putString(KeyBean.user_birthday, UserBirthday);
                        SharedpUtil.putString(KeyBean.user_email, UserEmail);
                        SharedpUtil.putString(KeyBean.user_city, UserCity);
                        SharedpUtil.putString(KeyBean.user_industry, UserIndustry);

                        SharedpUtil.putInt(KeyBean.user_reward, UserCash);
                        SharedpUtil.putInt(KeyBean.user_cloud, UserCloud);
                        SharedpUtil.putInt(KeyBean.user_score, UserScore);

                        SharedpUtil.putInt(KeyBean.teacher_id, teacherId);
                        SharedpUtil.putInt(KeyBean.teacher_level, teacherGrade);

                        refresh();
                    }
                } else {
                    // For any other status a toast is shown only when the server sent a non-empty
                    // description; otherwise the failure is silent.
                    if (!TextUtils.isEmpty(description))
                        showToast(description);
                }
            }
        });
    }
    public void refresh() {//刷新数据
        // Callbacks can land after the fragment has left its activity. Returning here keeps the
        // Glide load and getResources-based work below from running without an activity.
        if (getActivity() == null) return;
        String user_id = SharedpUtil.getString(KeyBean.user_id, "");
        user_name = SharedpUtil.getString(KeyBean.user_name, "");
        String user_header = SharedpUtil.getString(KeyBean.user_header, "");
        String user_level = SharedpUtil.getString(KeyBean.user_level, "");

        String user_mobile = SharedpUtil.getString(KeyBean.user_mobile, "");
        int user_reward = SharedpUtil.getInt(KeyBean.user_reward, 0);
        int user_cloud = SharedpUtil.getInt(KeyBean.user_cloud, 0);
        int user_score = SharedpUtil.getInt(KeyBean.user_score, 0);

        // Read again on each refresh, so the teacher page intents in onClick always use the last
        // cached teacher id.
        teacher_id = SharedpUtil.getInt(KeyBean.teacher_id, 0);
        int teacher_level = SharedpUtil.getInt(KeyBean.teacher_level, 0);

        te_user_nickname.setText(user_name);
        // Resets both public static endpoints to the hosts on every refresh. Any value assigned
        // to them elsewhere lasts only until the next refresh.
        liveIp = liveHost;
        socketIp = socketHost;
        GlideDownLoadImage.getInstance().loadCircleImage(getActivity(),user_header,img_userhead);//加头像
        // An empty stored level shows as just "LV".
        te_user_level.setText("LV"+user_level);

        // 手机号中间四位打码显示
        if (!TextUtils.isEmpty(user_mobile)&&user_mobile.length()>10){
            String newNum=user_mobile.substring(0,3)+"****"+user_mobile.substring(7, user_mobile.length());
            te_account_num.setText(newNum);
        }

        // Both views are hidden first and then shown only for a non-zero teacher id, so a stale
        // badge from an earlier refresh cannot stay on screen.
        imgGrade.setVisibility(View.GONE);
        linear_teacherh5.setVisibility(View.GONE);
        if (teacher_id != 0) {
            linear_teacherh5.setVisibility(View.VISIBLE);
            imgGrade.setVisibility(View.VISIBLE);
            // Levels 2 to 5 each have their own badge image. Level 1, 0 and any other value fall
            // through to the first badge.
            if (teacher_level==2){
                imgGrade.setImageResource(R.mipmap.yunxuedaoshiv2);
            }else if (teacher_level==3){
                imgGrade.setImageResource(R.mipmap.daoshi3);
            }else if (teacher_level==4){
                imgGrade.setImageResource(R.mipmap.daoshi4);
            }else if (teacher_level==5){
                imgGrade.setImageResource(R.mipmap.daoshi5);
            }else {
                imgGrade.setImageResource(R.mipmap.daoshi1);
            }
        }
    }
    @Override
    public void getUserVipSuccess(JSONObject jsonObject) {
        // A missing ismem reads as an empty string and hides the VIP row. The padding is set to
        // zero in both branches, so only the visibility depends on membership.
        if (jsonObject.optString("ismem").equals("1")) {
            line_my_vip.setVisibility(View.VISIBLE);
            line_mine.setPadding(0, 0, 0, 0);
        } else {
            line_my_vip.setVisibility(View.GONE);
            line_mine.setPadding(0, 0, 0, 0);
        }
        membername = jsonObject.optString("memname");
        te_membername.setText(membername);
    }
    /**
     * The listener is stored but not notified right away; it gets the first state on the next
     * scroll or resume.
     */
    public void setOnDarkChangeListener(OnDarkChangeListener listener){
        this.listener=listener;
    }
    /**
     * Set only from the profile in getUserInfo and read by onFragmentResume to decide whether to
     * fetch the live address.
     */
    boolean stLive=false;
    @Override
    public void onClick(View v) {
        // Views whose id has no case here do nothing when clicked.
        switch (v.getId()) {
            case R.id.rl_coupon:
                startActivity(new Intent(getContext(), MyCouponActivity.class));
                break;
            case R.id.rl_jifen:
                startActivity(new Intent(getContext(), MyJiFenActivity.class));
                break;
            case R.id.rl_reward:
                startActivity(new Intent(getContext(), MyRewardActivity.class));
                break;
            case R.id.rl_yunmoney:
                startActivity(new Intent(getContext(), MyYunMoneyActivity.class));
                break;
            // Both profile rows fall through to the same case and open the information screen with
            // request code 5.
            case R.id.line_mine://个人资料
            case R.id.line_my_information: //个人资料
                startActivityForResult(new Intent(getContext(), MyInformationActivity.class),5);
                break;
            case R.id.line_my_teacher://申请成为老师
                startActivity(new Intent(getContext(), BecomeTeacherActivity.class));
                break;
            case R.id.line_my_member://会员管理(购买VIP)
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The VIP page URL carries the stored user id and a PlatformType of 2 as query
                // parameters for the web page.
                intent.putExtra("url", InterfaceUrl.intefacePayPath+"/Share/Vip/Open?UID="+ ExampleApplication.sharedPreferences.readUserId()+"&PlatformType=2");
                intent.putExtra("titles", "我的VIP会员");
                startActivity(intent);
                break;
            case R.id.line_my_order://我的订单
                startActivity(new Intent(getContext(), MyOrderActivity.class));
                break;
            case R.id.line_my_msg: //我的消息
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.line_mysee_history://我的看过
                startActivity(new Intent(getContext(), MyCourseSeenActivity.class));
                break;
            case R.id.line_my_download: //我的下载
                startActivity(new Intent(getContext(), MyDownloadActivity.class));
                break;
            case R.id.line_my_grade://我的等级
                startActivity(new Intent(getContext(), MyLevelActivity.class));
                break;
            case R.id.line_my_qiandao://签到
                startActivity(new Intent(getContext(), QianDaoActivity.class));
                break;
            case R.id.line_my_share://我要邀请别人，邀请有奖
                startActivity(new Intent(getContext(), InviteFriendsActivity.class));
                break;
            case R.id.line_my_heart://我的关注
                startActivity(new Intent(getContext(), MyAttentionActivity.class));
                break;
            case R.id.line_my_interest://我喜欢的菜单
                // Opened for a result with request code 1234, unlike the plain startActivity calls
                // around it.
                startActivityForResult(new Intent(getContext(), MyLikeActivity.class),1234);
                break;
            case R.id.line_teacher_content://老师页面
                // The three teacher rows open the same web activity and differ only in the type
                // extra (1, 2 or 3), each with the cached teacher_id.
                startActivity(new Intent(getContext(), TeacherWebActivity.class).putExtra("teacherID",teacher_id).putExtra("type",1));
                break;
            case R.id.line_order_manger://订单管理
                startActivity(new Intent(getContext(), TeacherWebActivity.class).putExtra("teacherID",teacher_id).putExtra("type",2));
                break;
            case R.id.line_myearning://我的收益
                startActivity(new Intent(getContext(), TeacherWebActivity.class).putExtra("teacherID",teacher_id).putExtra("type",3));
                break;
            case R.id.line_my_coupleback://我要反馈
                startActivity(new Intent(getContext(), MyCouplebackActivity.class));
                break;
            case R.id.ll_kefu:
                // The dialog is declared final so both button listeners can dismiss it from inside
                // their anonymous classes.
                final BaseTDialog setdialog = new BaseTDialog(getContext());
                setdialog.setTextTv("“云学”想要打开“QQ”");
                setdialog.setLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View mview) {
                        // The left button only closes the dialog and does nothing else.
                        setdialog.dissmiss();

                    }
                }, "取消", "#666666");
                setdialog.setRight(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setdialog.dissmiss();
                        // 已安装QQ时打开客户端会话，否则打开网页版
                        if (AppUtils.isQQClientAvailable(getContext())){
                            Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789"));
                            // Each intent is checked before it starts, so a device with no handler
                            // shows a toast instead of startActivity throwing
                            // ActivityNotFoundException.
                            if (AppUtils.isValidIntent(getContext(), intent3)) {
                                startActivity(intent3);
                            } else {
                                ToastUtils.showToast("无效");
                            }
                        }else {
                            // Without the chat client installed, a web page for the same purpose
                            // is opened in a browser instead.
                            Intent intent2 = new Intent(Intent.ACTION_VIEW,Uri.parse("http://wpa.qq.com/msgrd?v=3&uin="+"987654321"+"&site=qq&menu=yes"));
                            if (AppUtils.isValidIntent(getContext(), intent2)) {
                                startActivity(intent2);
                            } else {
                                ToastUtils.showToast("无效");
                            }
                        }
                    }
                }, "允许", "#27a5df");
                setdialog.show();
                break;
            case R.id.ll_set:
                startActivity(new Intent(getContext(), UserSetActivity.class));
                break;
            case R.id.iv_invite:

                // The invite screen gets tag set to true and the user name cached by the last
                // refresh, which is empty if no profile has been stored yet.
                Intent inintent = new Intent(getContext(),InviteActivity.class);
                inintent.putExtra("tag",true);
                inintent.putExtra("Username",user_name);
                startActivity(inintent);
                break;
        }
    }
    ImageView imgGrade;

    /**
     * 获取会员信息
     */
    private void getUserMemberInfo() {
        // Requests member info for the stored user id, with 2 as the first argument.
        String url = InterfaceUrl.GetMemberInfo(2, ExampleApplication.sharedPreferences.readUserId());
        HttpXUtils3Manager.getHttpRequest(url, null, new XUtils3Callback()  {
            @Override
            public void onSuccess(String result) {
                try {
                    CsUtil.e("获取用户会员信息" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONObject and getString throw when a key is missing. The catch then
                    // leaves the VIP row and member name as they were, unlike the optString path
                    // in getUserVipSuccess.
                    JSONObject jsone = jsonObject.getJSONObject("result");
                    // Uses the same rule as getUserVipSuccess: only "1" shows the VIP row, and
                    // both branches reset the padding to zero.
                    if (jsone.getString("ismem").equals("1")) {
                        line_my_vip.setVisibility(View.VISIBLE);
                        line_mine.setPadding(0, 0, 0, 0);
                    } else {
                        line_my_vip.setVisibility(View.GONE);
                        line_mine.setPadding(0, 0, 0, 0);
                    }
                    membername = jsone.getString("memname");
                    te_membername.setText(membername);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
            }

            // Network errors are ignored here, so the screen keeps whatever member data it showed
            // before.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 获取用户的资料信息
     * "Usercash" 可用奖励/ "Userscore"  用户积分/ "Cloudaccount" 云币
     */

    private void GetUserInfoSize(final String type) {

        // type is final because the callback reads it to decide which text view receives the
        // number.
        String url = InterfaceUrl.Getuserinfo(type, ExampleApplication.sharedPreferences.readUserId());
        HttpXUtils3Manager.getHttpRequest(getContext(),url, null, new XUtils3Callback()  {
            @Override
            public void onSuccess(String result) {
                try {
                    CsUtil.e("获取用户的基本数据" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The whole result is read as one integer. A non-numeric or missing result
                    // throws, is caught, and leaves the text unchanged.
                    int size = jsonObject.getInt("result");
                    if (type.equals("Userscore")) {
                        te_jifen.setText(size + "");

                    } else if (type.equals("Cloudaccount")) {
                        // Integer division drops the remainder: 250 shows as "2" and 99 shows as
                        // "0". getUsercash, by contrast, keeps two decimals.
                        te_yunmoney.setText(size/100 + "");

                    } else if (type.equals("Usercash")) {
                        // Only reached when the type is "Usercash". onFragmentResume passes only
                        // the other two types, so te_reward there is written by getUsercash.
                        te_reward.setText(size + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int i, String s) {
                // Each failed call shows its own toast, so the two calls made on resume can show
                // two toasts together.
                ToastUtils.showToast("当前网络质量不佳");
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取当前的奖励数
     */
    private void getUsercash() {
        // Requests the cash list for the stored user id; the user id is turned into a string, and
        // 1 and 10000 are passed as the last two arguments.
        String url = InterfaceUrl.GetuserinfoList("Usercash", "" + ExampleApplication.sharedPreferences.readUserId(), 1, 10000);
        HttpXUtils3Manager.getHttpRequest(getContext(),url, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    CsUtil.e("获取奖励数" + result);
                    JSONObject jOb = new JSONObject(result);
                    JSONObject jsone = jOb.getJSONObject("result");
                    int membernum = jsone.getInt("allmoney");
                    // The remainder is kept, so an allmoney of 1999 shows as "19.99". Any
                    // exception, not only a JSON error, leaves the previous text.
                    te_reward.setText(new java.math.BigDecimal(membernum).movePointLeft(2).stripTrailingZeros().toPlainString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Errors are ignored, so te_reward keeps its earlier text when the request fails.
            @Override
            public void onError(int i, String s) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    private void GetCouponSize() {
        // Asks for the coupon count for the stored user id, with "1" passed as a string argument.
        String url = InterfaceUrl.GetCouponSize(ExampleApplication.sharedPreferences.readUserId(), "" + 1);
        HttpXUtils3Manager.getHttpRequest(url, null, new XUtils3Callback()  {
            @Override
            public void onSuccess(String result) {
                try {
                    CsUtil.e("获取优惠券数" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The count is shown as returned, without scaling, unlike the cloud balance
                    // and the cash total.
                    int size = jsonObject.getInt("result");
                    te_coupon.setText(size + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {
            }
            // Failures are silent, and the coupon count keeps the value from the last successful
            // call.
            @Override
            public void onError(int i, String s) {
            }
        });
    }
}
