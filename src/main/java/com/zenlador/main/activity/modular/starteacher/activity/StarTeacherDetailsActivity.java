/*
 * Shows one teacher's profile page: header details, a follow button, a share action and a tabbed
 * pager of teacher sections. The teacher id comes from the launching intent. initDataAfter starts
 * two independent requests, the follow-state check and the profile request. When the profile
 * arrives it fills the header, builds the share data and then requests the tab list, which builds
 * the fragments and installs the pager adapter. The follow button's text is the shared follow
 * state: both follow responses write it, and widgetClick reads it to decide whether to ask for
 * confirmation. onRestart repeats the follow check.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.starteacher.adapter.TeacherDetailsViewPagerAdapter;
import com.zenlador.main.activity.modular.starteacher.fragment.CourseFragment;
import com.zenlador.main.activity.modular.starteacher.fragment.IntroduceFragment;
import com.zenlador.main.activity.modular.starteacher.fragment.LiveFragment;
import com.zenlador.main.activity.modular.starteacher.fragment.ProjectFragment;
import com.zenlador.main.activity.modular.starteacher.model.TeacherInFoBean;
import com.zenlador.main.activity.modular.starteacher.model.TeacherPageBean;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.AttentionDialog;
import com.zenlador.main.activity.widget.dialog.ShareBottomDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarTeacherDetailsActivity extends BaseActivity {

    /**
     * Pager pages, rebuilt by initFragmentData and handed to TeacherDetailsViewPagerAdapter
     * together with title.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    /**
     * Tab descriptors from the teacher-power request; its size also picks the indicator width and
     * the offscreen page limit.
     */
    private List<TeacherPageBean> title=new ArrayList<>();
    private ImageView mImageViewHeard;
    private TextView mTextViewTeacherName;
    private TextView mTextViewTeacherIntroduce;
    private TextView mTextViewLabel;
    private Button mButtonGuanZhu;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Taken from the "teacherId" extra; appended to every request URL and to the share link, and
     * passed to the course and project fragments.
     */
    private int teacherId;
    private TeacherInFoBean inFoBean;
    private ShareBean shareBean;
    /**
     * Built as "#name#" per teacher type; it starts empty, so an empty value after the loop means
     * the teacher has no types.
     */
    private String lable="";
    /**
     * Description kept from the profile response so the introduce fragment can receive it; it is
     * set before getTitleData is issued.
     */
    private String intro;
    /**
     * Kept as a field so the follow request's success path can dismiss the confirmation dialog.
     */
    private AttentionDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_star_teacher_details;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        // A missing extras bundle throws on the null dereference, which is caught and finishes the
        // activity; a bundle without the key gives 0 instead.
        getIntentData();
        changeStatusBarTextColor(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_share);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.F2));
        ImageView share_lishi = (ImageView) findViewById(R.id.img_share_lishi);
        // The history icon is hidden, so the share icon is the only active toolbar action.
        share_lishi.setVisibility(View.GONE);
        ImageView share_icon = (ImageView) findViewById(R.id.img_share_icon);
        // Clicks on this icon, the follow button and the back image are handled by id in
        // widgetClick.
        share_icon.setOnClickListener(this);
        mImageViewHeard = (ImageView) findViewById(R.id.iv_teacher_heard);
        mTextViewTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        mTextViewTeacherIntroduce = (TextView) findViewById(R.id.tv_teacher_introduce);
        mTextViewLabel = (TextView) findViewById(R.id.tv_teacher_label);
        mButtonGuanZhu = (Button) findViewById(R.id.bt_teacher_details);
        mButtonGuanZhu.setOnClickListener(this);
        mTabLayout = (TabLayout) findViewById(R.id.tl_teacher_details);
        ImageView imageView=(ImageView)findViewById(R.id.imageview_finish);
        imageView.setOnClickListener(this);
        TextView teTitle=(TextView)findViewById(R.id.te_title);
        teTitle.setText("导师");
        mViewPager = (ViewPager) findViewById(R.id.vp_teacher_details);
    }

    /**
     * Only acts above API level M, where the light-status-bar flag gives dark status icons on the
     * light toolbar. Each call replaces the whole system UI visibility flag set.
     */
    private void changeStatusBarTextColor(boolean isBlack) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Reads the teacher id; an absent bundle ends the activity rather than loading a page for an
     * unknown teacher.
     */
    public void getIntentData(){
        Bundle bundle=this.getIntent().getExtras();
        try {
            teacherId =bundle.getInt("teacherId");
        }catch (Exception e){
            finish();
        }
    }

    /**
     * Child 0 of a TabLayout is its tab strip LinearLayout. This adds vertical dividers between
     * tabs and 42dp top and bottom padding, then binds the tabs to the pager.
     */
    private void setTabLayoutDivider() {
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        linearLayout.setPadding(0, ScreenUtils.dip2px(this, 42), 0, ScreenUtils.dip2px(this, 42));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initDataAfter() {
        // The two requests do not depend on each other, so their responses may arrive in either
        // order.
        checkTeacherFowllowState();
        initTeacherData();
    }

    /**
     * 初始验证是否关注导师
     *
     */
    private void checkTeacherFowllowState() {
        // The check URL combines the stored user id with the teacher id.
        String teacherUrl = InterfaceUrl.checkFowollTeacher(ExampleApplication.sharedPreferences.readUserId(),  teacherId+"");

        HttpXUtils3Manager.getHttpRequest(teacherUrl, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject whole = new JSONObject(result);
                    // optBoolean yields false when "result" is missing or not a boolean, so such
                    // replies show the not-followed style.
                    boolean isFollow = whole.optBoolean("result");
                    if (isFollow) {
                        // This exact text is what widgetClick compares to detect the followed
                        // state.
                        mButtonGuanZhu.setText("已关注");
                        mButtonGuanZhu.setBackgroundResource(R.drawable.button_noguanzhu_background);
                    } else {
                        mButtonGuanZhu.setText("关注导师");
                        mButtonGuanZhu.setBackgroundResource(R.drawable.button_guanzhu_background);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the button keeps whatever text and background it already has.
            @Override
            public void onError(int errorCode, String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     *动态获取TableLayout表头
     */
    private void getTitleData(){
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetTeacherPower(teacherId+""),null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    String title2 = object.getJSONArray("result").toString();
                    // Replaces the whole title list with the parsed tab descriptors.
                    title = JSON.parseArray(title2,TeacherPageBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing threw, in which case the previous title list is used (an
                // empty list before any success).
                initFragmentData(title);
            }

            @Override
            public void onError(int errorCode, String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }



    /**
     *初始化导师数据
     */
    private void initTeacherData() {
        // The loading indicator is closed by closeDialog in both onError and onFinished.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(mContext,InterfaceUrl.getTeacherDateById(teacherId+""), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String object1=object.getJSONObject("result").toString();
                    inFoBean=new TeacherInFoBean();
                    // The freshly created bean is immediately replaced by the parse result.
                    inFoBean= JSON.parseObject(object1,TeacherInFoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning here skips the header, the share data and the tab request, so no
                    // tabs are built for a malformed reply.
                    return;
                }
                mTextViewTeacherName.setText(inFoBean.getTeacherName());//名字
                mTextViewTeacherIntroduce.setText(inFoBean.getTitle());//导师的介绍，简历
                intro=inFoBean.getDescription();
                GlideDownLoadImage.getInstance().loadCircleImage(StarTeacherDetailsActivity.this,inFoBean.getTeacherPic(), mImageViewHeard);
                List<TeacherInFoBean.TeacherTypeBean> teacherType =inFoBean.getTeacherType();
                // For example, types "A" and "B" give "#A##B#".
                for(int i=0;i<teacherType.size();i++){
                    lable=lable+"#"+teacherType.get(i).getTypename()+"#";
                }
                if (TextUtils.isEmpty(lable)) {
                    // INVISIBLE rather than GONE keeps the label's space in the layout.
                    mTextViewLabel.setVisibility(View.INVISIBLE);
                } else {
                    mTextViewLabel.setText(lable);
                    mTextViewLabel.setVisibility(View.VISIBLE);
                }
                // Share data first and tabs last: the tab request is only started after the
                // profile, including intro, has been stored.
                setShareBean(inFoBean);
                getTitleData();
            }

            @Override
            public void onError(int errorCode, String error) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    private void setShareBean(TeacherInFoBean inFoBean){
        // Share link settings are read from a JSON array cached in shared preferences.
        String list =  ExampleApplication.sharedPreferences.getShare();
        shareBean=new ShareBean();//分享数据的获取
        shareBean.setText(inFoBean.getDescription());
        shareBean.setTitle(inFoBean.getTeacherName());
        shareBean.setImgUrl(inFoBean.getTeacherPic());
        shareBean.setId(inFoBean.getID());
        shareBean.setType(1);
        // Each entry whose TKey is "Setup:Domain:Teacher" sets the link to its description plus
        // the teacher id; for example a description "P" and id 12 give "P12". With several matches
        // the last one wins, and with none the link stays unset.
        List<ShareUrlBean> shareUrlList = JSON.parseArray(list, ShareUrlBean.class);
        for (int i = 0; i < shareUrlList.size(); i++) {
            if (shareUrlList.get(i).getTKey().equals("Setup:Domain:Teacher")) {
                shareBean.setTargetUrl(shareUrlList.get(i).getDescription()+teacherId);
            }
        }
    }

    /**
     * Sets the tab indicator margin from the tab count: 4 tabs use 30, 3 tabs use 45, and any
     * other count uses 75. The offscreen limit equals the tab count, so every page stays alive
     * once created.
     */
    private void setViewPagerAdapter() {
        TeacherDetailsViewPagerAdapter adapter=new TeacherDetailsViewPagerAdapter(getSupportFragmentManager(),fragmentList,title);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        if(title.size()==4){
            ScreenUtils.setIndicator(this, mTabLayout, 30, 30);
        }else if(title.size()==3){
            ScreenUtils.setIndicator(this, mTabLayout, 45, 45);
        }else{
            ScreenUtils.setIndicator(this, mTabLayout, 75, 75);
        }
        mViewPager.setOffscreenPageLimit(title.size());
    }


    /**
     * 添加Fragment
     * 0导师介绍，1视频课程，2直播课程，3精品案例
     */
    private void initFragmentData(List<TeacherPageBean> list) {
        // Clearing first keeps a repeated call from appending a second set of pages.
        fragmentList.clear();
        for (int i=0;i<list.size();i++){//判断有哪几个滑页
            // Entries with an empty id are skipped, and ids other than "0" to "3" match no case,
            // so no page is added for them.
            if(!list.get(i).getTeacherpowerid().isEmpty()){
                switch (list.get(i).getTeacherpowerid()){
                    case "0":
                        IntroduceFragment introduceFragment=new IntroduceFragment();
                        Bundle bundle=new Bundle();
                        // The introduce page gets the profile description stored when the profile
                        // arrived.
                        bundle.putString("intro",intro);
                        introduceFragment.setArguments(bundle);
                        fragmentList.add(introduceFragment);
                        break;
                    case "1":
                        CourseFragment courseFragment = new CourseFragment();
                        Bundle bundles = new Bundle();
                        bundles.putInt("teacherId",teacherId);
                        courseFragment.setArguments(bundles);
                        fragmentList.add(courseFragment);
                        break;
                    case "2":
                        LiveFragment liveFragment=new LiveFragment();
                        // The live page is created without arguments, unlike the other pages.
                        fragmentList.add(liveFragment);
                        break;
                    case "3":
                        ProjectFragment projectFragment=new ProjectFragment();
                        Bundle bundle2=new Bundle();
                        bundle2.putInt("teacherId",teacherId);
                        projectFragment.setArguments(bundle2);
                        fragmentList.add(projectFragment);
                        break;
                }
            }
        }
        setViewPagerAdapter();
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_teacher_details:
                // When already followed, a confirmation dialog is shown first; otherwise the
                // follow request is sent directly.
                if (mButtonGuanZhu.getText().equals("已关注")) {
                    dialog = new AttentionDialog.Builder(mContext)
                            .cancelTouchout(false)
                            .view(R.layout.attention_detail_dialog)
                            .style(R.style.Dialog)
                            .heightdp(106)
                            .widthdp(271)
                            .addViewOnclick(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the dialog and sends no request.
                                    dialog.dismiss();
                                }
                            })
                            .addViewOnclick(R.id.but_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming sends the request; the dialog is closed later
                                    // from the request's success path.
                                    followTeacher();
                                }
                            })
                            .build();
                    dialog.show();
                } else {
                    followTeacher();
                }
                break;
            case R.id.img_share_icon:
                // Sharing does nothing until the profile response has built shareBean.
                if (shareBean ==null) {
                    return;
                }
                shareAction();
                break;
            case R.id.imageview_finish:
                finish();
                break;
        }
    }

    private void shareAction() {
        new ShareBottomDialog(StarTeacherDetailsActivity.this, shareBean);
    }


    /**
     * 关注导师
     */
    private void followTeacher() {
        showLoading();
        // The URL combines the stored user id with the teacher id; the reply's boolean sets the
        // new button state.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetFollowTeacher(ExampleApplication.sharedPreferences.readUserId(), teacherId+""), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject whole = new JSONObject(result);
                    boolean isFollow = whole.optBoolean("result");
                    // The rendering matches the initial check, so the button text stays usable as
                    // the follow state.
                    if (isFollow) {
                        mButtonGuanZhu.setText("已关注");
                        mButtonGuanZhu.setBackgroundResource(R.drawable.button_noguanzhu_background);
                    } else {
                        mButtonGuanZhu.setText("关注导师");
                        mButtonGuanZhu.setBackgroundResource(R.drawable.button_guanzhu_background);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // dialog is null when the user followed without confirmation. It is closed only
                // when the request succeeds.
                if(dialog!=null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMShare SDK so share flows started from
        // ShareBottomDialog can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks the follow state whenever the activity returns from stopped, so the button
        // matches the server.
        checkTeacherFowllowState();
    }
}
