/*
 * Fills a course's introduction tab with the teacher's profile, the course and teacher
 * descriptions, the teacher's follow state and a web page for the class type. initView reads the
 * teacher ID, course description and class type from the arguments, configures the page WebView
 * and loads it. doBusiness then starts two independent requests: one sets the follow button, the
 * other fills the teacher views and the two HTML description views. Tapping the follow button
 * sends the follow request and relabels the button from the server's boolean reply.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceFragment extends BaseFragment {
    private ImageView mArrowImageView;
    private WebView mIntroduceTV;
    private RelativeLayout mArrowRL;
    private WebView wVsrl;
    private ImageView mTeacherIcon;
    private TextView mTeacherName;
    private TextView mTeacherTitle;

    /**
     * Used to build the follow-check URL, the follow URL and the teacher-data URL, so it must be
     * set before doBusiness runs.
     */
    private String classTeacherID;
    private TextView mTeacherTag;
    /**
     * HTML shown in mKeChengDescrib once the teacher data request succeeds.
     */
    private String classDescription;
    private TextView mTeacherAttention;
    private WebView mKeChengDescrib;
    private ImageView img_icon;
    /**
     * Appended as the classTypeId query value of the teacher page URL.
     */
    private String classType;
    private String courseid;

    public IntroduceFragment() {
    }

    public static IntroduceFragment newInstance(int index) {
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putInt("position", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        CsUtil.e("IntroduceFragment  视频介绍页面创建");
        return R.layout.fragment_kecheng_introduce;
    }

    @Override
    public void initView(View view) {
        img_icon = (ImageView) view.findViewById(R.id.img_icon);
        // initView expects the arguments to carry the keys "classTeacherID", "classDescription",
        // "ClassType" and "CourseID", matched case for case.
        classTeacherID = getArguments().getString("classTeacherID");
        classDescription = getArguments().getString("classDescription");
        classType = getArguments().getString("ClassType");
        courseid = getArguments().getString("CourseID");
        mArrowRL = (RelativeLayout) view.findViewById(R.id.rl_arrow);
        mArrowImageView = (ImageView) view.findViewById(R.id.iv_arrow);
        mIntroduceTV = (WebView) view.findViewById(R.id.tv_introduce);
        wVsrl = (WebView) view.findViewById(R.id.wv_srl);
        mTeacherIcon = (ImageView) view.findViewById(R.id.teacher_icon);
        mTeacherName = (TextView) view.findViewById(R.id.teacher_name);
        mTeacherTitle = (TextView) view.findViewById(R.id.teacher_title);
        mTeacherTag = (TextView) view.findViewById(R.id.tv_tag);
        mKeChengDescrib = (WebView) view.findViewById(R.id.tv_kecheng_describ);
        mTeacherAttention = (TextView) view.findViewById(R.id.te_attention);
        // The fragment itself is the click listener, and widgetClick switches on these two view
        // IDs.
        mArrowRL.setOnClickListener(this);
        mTeacherAttention.setOnClickListener(this);
        //讲师风采

        String grpcttvod = "https://learning.example/co_teacher/static/page.html?classTypeId=" + classType;

        // These settings apply only to wVsrl; the two description WebViews keep their default
        // settings apart from text encoding.
        WebSettings webSettings = wVsrl.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        // 缩放操作
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // 其他细节操作
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage
        // 1024 * 1024 * 10 is 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10); // 设置缓冲大小，10Mb
        // Together with setLoadWithOverviewMode, the page is laid out at its own viewport width
        // and zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口


        // Loaded after every setting above is applied, so the first load already runs with
        // JavaScript and DOM storage enabled.
        wVsrl.loadUrl(grpcttvod);

    }

    @Override
    public void doBusiness(Context mContext) {
        // Both requests run asynchronously and either may finish first; each one updates different
        // views.
        getIsAttentTecher();
        getTeacherDate();
    }

    private void getIsAttentTecher() {
        CsUtil.e("IntroduceFragment  获取是否关注");
        // Uses the stored user ID and the teacher ID, with no extra parameters.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.checkFowollTeacher(ExampleApplication.sharedPreferences.readUserId(), classTeacherID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String jsonObject) {
                CsUtil.e("IntroduceFragment  获取是否关注成功");
                try {
                    JSONObject jsonObj = new JSONObject(jsonObject);
                    // getBoolean throws JSONException if "result" is missing or not a boolean; the
                    // catch below then leaves the button unchanged.
                    boolean isContion = jsonObj.getBoolean("result");
                    mTeacherAttention.setSelected(!isContion);
                    // Followed shows "已关注" with the button unselected; not followed shows "关注导师"
                    // with it selected.
                    if (isContion) {
                        mTeacherAttention.setText("已关注");
                        mTeacherAttention.setSelected(false);
                    } else {
                        mTeacherAttention.setText("关注导师");
                        mTeacherAttention.setSelected(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String msg) {
                CsUtil.e("IntroduceFragment  获取是否失败");
                // On failure the button is only unselected and its text is left alone.
                mTeacherAttention.setSelected(false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getTeacherDate() {
        CsUtil.e("IntroduceFragment  获取导师数据");
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTeacherDateById(classTeacherID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String jsonObject) {
                CsUtil.e("IntroduceFragment  获取导师数据成功");
                JSONObject JSonObj = null;
                try {
                    JSonObj = new JSONObject(jsonObject);
                    // The teacher fields sit under "result"; that object is re-serialised and
                    // handed to fastjson.
                    String result = JSonObj.getJSONObject("result").toString();
                    ColumnClassBean model = JSON.parseObject(result, ColumnClassBean.class);
                    GlideDownLoadImage.getInstance().loadCircleImage(getActivity(), model.getTeacherPic(), mTeacherIcon);
                    mTeacherName.setText(model.getTeacherName() + "");
                    mTeacherTitle.setText(model.getTitle() + "");
                    // 仅非企业导师显示关注按钮
                    if (model.getEnterpriseID() == 0) {
                        mTeacherAttention.setVisibility(View.VISIBLE);
                    } else {
                        mTeacherAttention.setVisibility(View.GONE);
                    }
                    // Each type name is wrapped in # marks with a space before it, then the
                    // leading space is trimmed. Types "A" and "B" give " #A# #B#", which becomes
                    // "#A# #B#".
                    if (model.getTeacherType() != null && model.getTeacherType().size() > 0) {
                        String teacherTag = "";
                        for (int i = 0; i < model.getTeacherType().size(); i++) {
                            teacherTag = teacherTag + " #" + model.getTeacherType().get(i).getTypename() + "#";
                        }
                        mTeacherTag.setText(teacherTag.trim());
                    }
                    // The tag icon is shown only when at least one tag exists.
                    if (model.getTeacherType() == null || model.getTeacherType().size() == 0) {
                        img_icon.setVisibility(View.GONE);
                    } else {
                        img_icon.setVisibility(View.VISIBLE);
                    }
                    mKeChengDescrib.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
                    // The course description comes from the arguments, not from this response, but
                    // is rendered only after this request succeeds.
                    mKeChengDescrib.loadDataWithBaseURL(null, classDescription, "text/html", "UTF-8", null);


                    mIntroduceTV.getSettings().setDefaultTextEncodingName("utf-8");
                    // The teacher's own description is rendered as HTML with no base URL.
                    mIntroduceTV.loadDataWithBaseURL(null, model.getDescription() , "text/html", "UTF-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String msg) {
                // Failure is only logged, and the teacher views stay empty.
                CsUtil.e("IntroduceFragment  获取导师数据失败");
            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    public void widgetClick(View v) {
        // Taps on the arrow row only read its selected state; taps on the follow button send the
        // follow request.
        switch (v.getId()) {
            case R.id.rl_arrow:
                boolean selected = mArrowImageView.isSelected();
                break;
            case R.id.te_attention:
                addAttention();
        }
    }

    private void addAttention() {
        // The reply's boolean is taken as the follow state after the call. True shows "已关注" and
        // unselects the button; false shows "已取消" and "关注导师" and selects it.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetFollowTeacher(ExampleApplication.sharedPreferences.readUserId(), classTeacherID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String jsonObject) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonObject);
                    boolean isContion = jsonObj.getBoolean("result");
                    mTeacherAttention.setSelected(!isContion);
                    if (isContion) {
                        ToastUtils.showToast("已关注");
                        mTeacherAttention.setText("已关注");
                    } else {
                        ToastUtils.showToast("已取消");
                        mTeacherAttention.setText("关注导师");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setTecherDescription(String description) {

    }

}
