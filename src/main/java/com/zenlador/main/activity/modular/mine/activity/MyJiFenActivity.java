/*
 * Shows the signed-in user's total and a short record list for the "Userscore" category, and sends
 * taps on its controls to other pages. initDataAfter starts two separate HTTP requests. One writes
 * the integer "result" into te_jifen_size. The other parses the "result" array into MyJiFenBean
 * objects and either binds them to the ListView or swaps the list for the placeholder image. The
 * two responses update different views, so their arrival order does not matter.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyJiFenAdapter;
import com.zenlador.main.activity.modular.mine.model.MyJiFenBean;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的积分页面
 */
public class MyJiFenActivity extends BaseActivity {
    /**
     * Every field annotated with ViewInject stays null until x.view().inject(this) runs in
     * initView.
     */
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;						/** 返回 */
    @ViewInject(R.id.te_title)
    private TextView te_title;								/** 标题 */
    @ViewInject(R.id.te_jifen_size)
    private TextView te_jifen_size;							/** 积分总数 */
    @ViewInject(R.id.lv_jifen_detail)
    private ListView lv_jifen_detail;						/** 积分明细列表 */
    @ViewInject(R.id.img_history)
    private ImageView img_history;							/** 积分历史 */
    @ViewInject(R.id.te_jifen_experience)
    private TextView te_jifen_experience;					/** 积分体验 */
    @ViewInject(R.id.img_quexing)
    private ImageView img_quexing;							/** 缺省图 */
    /**
     * Each successful list response replaces this reference instead of appending to it.
     */
    private List<MyJiFenBean> jiFenlist = new ArrayList<>();/** 积分列表集合 */

    @Override
    public void initView(View view) {
        // Injection must run first, because te_title and the other annotated views are null until
        // it does and the setText below would throw.
        x.view().inject(this);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        //设置标题
        te_title.setText("我的积分");
    }
    @Override
    public void initDataAfter() {
        // The two requests are independent, and only getJiFen shows the loading dialog, so the
        // total may still be empty when the dialog closes.
        getJiFen();
        GetUserInfoSize("Userscore");
    }
    /**
     * 设置状态栏字体颜色
     */
    private void changeStatusBarTextColor(boolean isBlack) {
        // The check is strictly greater than M, so API 23 itself is skipped. Setting the flag
        // replaces all other system UI visibility flags on the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                //设置状态栏黑色字体
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //恢复状态栏白色字体
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        img_history.setOnClickListener(this);
        te_jifen_experience.setOnClickListener(this);
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_my_ji_fen;
    }
    @Override
    public View bindView() {
        return null;
    }
    @Override
    public void widgetClick(View v) {
        // Only the three views registered in setListener lead here, and any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.img_history://历史积分
                startActivity(new Intent(MyJiFenActivity.this,MyJiFenDetailActivity.class));
                break;
            case R.id.te_jifen_experience://积分体验
                Intent intent = new Intent(this,TextDescriptionActivity.class);
                // The description page gets this label's current text as its title, and the fixed
                // code 10 under "texttype".
                intent.putExtra("title",te_jifen_experience.getText().toString());
                intent.putExtra("texttype",10);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取用户积分信息总数
     */
    private void GetUserInfoSize(String classbame) {
        // The URL is built from the category name and the stored user id. A network error shows a
        // toast, while a malformed body is only logged and leaves the total unchanged.
        HttpXUtils3Manager.getHttpRequest(MyJiFenActivity.this, InterfaceUrl.Getuserinfo(classbame, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when "result" is missing or not numeric, and the
                    // label then keeps its layout text. For example, {"result":35} shows "35".
                    int result1 = jsonObject.getInt("result");
                    te_jifen_size.setText(result1+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取积分列表详情
     */
    private void getJiFen() {
        showLoading();
        // Only page 1 with page size 10 is requested here, and the paged history is left to
        // MyJiFenDetailActivity.
        HttpXUtils3Manager.getHttpRequest(MyJiFenActivity.this, InterfaceUrl.GetuserinfoList("Userscore", ExampleApplication.sharedPreferences.readUserId(), 1, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String result1 = jsonObject.getJSONArray("result").toString();
                    // Any exception here, including a missing "result" array, is caught below and
                    // leaves both the list and the placeholder untouched.
                    jiFenlist = JSON.parseArray(result1, MyJiFenBean.class);
                    // A null or empty result hides the list and shows the placeholder image in its
                    // place.
                    if (jiFenlist!=null && jiFenlist.size()>0) {
                        MyJiFenAdapter jiFenAdapter = new MyJiFenAdapter(MyJiFenActivity.this,jiFenlist);
                        lv_jifen_detail.setAdapter(jiFenAdapter);
                    }else {
                        img_quexing.setVisibility(View.VISIBLE);
                        lv_jifen_detail.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {
                // Runs after success and after failure, so the dialog opened by showLoading is
                // always closed.
                closeDialog();
            }
        });
    }
}
