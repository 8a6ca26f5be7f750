/*
 * Shows the signed-in user's level screen by running two independent GET requests once the views
 * are bound: one fills the five level thresholds, four progress bars, badge icons and
 * current-level text, and the other lists the first ten experience records. Views are bound by
 * xUtils injection in initView, and both request callbacks write to those views, so injection must
 * happen before initDataAfter runs. The header's back arrow closes the screen. The experience
 * label opens a text description screen, and the history icon opens the paged detail screen.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.annotation.TargetApi;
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
import com.zenlador.main.activity.modular.mine.adapter.MyLevelAdapter;
import com.zenlador.main.activity.modular.mine.model.MyLevelBean;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.view.SpringYellowProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyLevelActivity extends BaseActivity {


    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.te_experience)
    private TextView te_experience;
    @ViewInject(R.id.img_history)
    private ImageView img_history;
    @ViewInject(R.id.te_level1)
    private TextView te_level1;
    @ViewInject(R.id.te_level2)
    private TextView te_level2;
    @ViewInject(R.id.te_level3)
    private TextView te_level3;
    @ViewInject(R.id.te_level4)
    private TextView te_level4;
    @ViewInject(R.id.te_level5)
    private TextView te_level5;
    @ViewInject(R.id.te_user_level)
    private TextView te_user_level;
    @ViewInject(R.id.te_distance_experience)
    private TextView te_distance_experience;
    @ViewInject(R.id.te_current_experience)
    private TextView te_current_experience;
    @ViewInject(R.id.pro_level1)
    private SpringYellowProgressView pro_level1;
    @ViewInject(R.id.pro_level2)
    private SpringYellowProgressView pro_level2;
    @ViewInject(R.id.pro_level3)
    private SpringYellowProgressView pro_level3;
    @ViewInject(R.id.pro_level4)
    private SpringYellowProgressView pro_level4;
    @ViewInject(R.id.img_level1)
    private ImageView img_level1;
    @ViewInject(R.id.img_level2)
    private ImageView img_level2;
    @ViewInject(R.id.img_level3)
    private ImageView img_level3;
    @ViewInject(R.id.img_level4)
    private ImageView img_level4;
    @ViewInject(R.id.img_level5)
    private ImageView img_level5;
    @ViewInject(R.id.img_quexing)
    private ImageView img_quexing;

    @ViewInject(R.id.lv_level_detail)
    private ListView lv_level_detail;
    @ViewInject(R.id.img_level_logo)
    private ImageView img_level_logo;
    /**
     * Holds the records from the latest getJiFen response; a successful parse replaces the whole
     * list rather than appending to it.
     */
    private List<MyLevelBean> levelBeen = new ArrayList<>();

    @Override
    public int bindLayout() {
       return R.layout.activity_my_level;
    }

    @Override
    public View bindView() {
       return null;
    }

    @Override
    public void initView(View view){
        // Fills every @ViewInject field; te_title below and the listeners in setListener would hit
        // null fields if this ran later.
        x.view().inject(this);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        te_title.setText("我的等级");
    }

    @Override
    public void initDataAfter() {
        // The two requests are not chained, so their responses may arrive in either order; each
        // callback touches only its own views.
        getRankInfo();
        getJiFen();
    }

    /**
     *  修改状态栏字体颜色
     * @param dark
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void changeStatusBarTextColor(boolean dark) {
        // Runs only on API levels above 23; passing true sets the light-status-bar flag so the
        // bar's icons draw dark, and passing false resets the flags to visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public void setListener(){
        imageview_finish.setOnClickListener(this);
        te_experience.setOnClickListener(this);
        img_history.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                this.finish();
                break;
            case R.id.te_experience:
                // Passes the label's current text as the title and texttype 1 to the description
                // screen.
                Intent intent = new Intent(this, TextDescriptionActivity.class);
                intent.putExtra("title", te_experience.getText().toString());
                intent.putExtra("texttype", 1);
                startActivity(intent);
                break;
            case R.id.img_history:
                // The detail screen pages through all records, while this screen only loads page 1
                // of ten.
                Intent intent2=new Intent(MyLevelActivity.this,MyLevelDetailActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Collects the rank thresholds as strings in response order; getRankInfo only appends to it
     * and reads indexes 0 to 4.
     */
    private List<String> levellist = new ArrayList<>();

    //初始化经验数值
    private void getRankInfo()  {

        // Request is keyed by the user id from shared preferences; onSuccess reads diffexperience,
        // ranklist and experiencenum from the "result" object.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getRankInfo(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    json = json.getJSONObject("result");
                    //离下级经验
                    int diffexperience = json.getInt("diffexperience");
                    //等级列表
                    JSONArray ranklist = json.getJSONArray("ranklist");
                    //当前经验值
                    int experiencenum = json.getInt("experiencenum");

                    te_current_experience.setText("当前经验值："+experiencenum);
                    te_distance_experience.setText("距离下级："+diffexperience);

                    // Needs at least five entries, since indexes 0 to 4 are parsed below; the
                    // thresholds are used as ascending values.
                    if(ranklist.length()>0){
                        for (int i=0;i<ranklist.length();i++){
                            levellist.add(ranklist.get(i).toString());
                        }
                        //字符转化为int
                        int lv1=Integer.parseInt(levellist.get(0));
                        int lv2=Integer.parseInt(levellist.get(1));
                        int lv3=Integer.parseInt(levellist.get(2));
                        int lv4=Integer.parseInt(levellist.get(3));
                        int lv5=Integer.parseInt(levellist.get(4));

                        //等级顶部
                        te_level1.setText("LV1("+lv1+")");
                        te_level2.setText("LV2("+lv2+")");
                        te_level3.setText("LV3("+lv3+")");
                        te_level4.setText("LV4("+lv4+")");
                        te_level5.setText("LV5("+lv5+")");

                        //最大值进度
                        pro_level1.setMaxCount(lv2-lv1);
                        pro_level2.setMaxCount(lv3-lv2);
                        pro_level3.setMaxCount(lv4-lv3);
                        pro_level4.setMaxCount(lv5-lv4);
                        //当前进度
                        if(experiencenum>=lv1){
                            img_level1.setBackgroundResource(R.mipmap.v1_little);
                            int jindu=experiencenum-lv1;
                            if(jindu>0){ //大于lv1
                                pro_level1.setCurrentCount(jindu);
                            }
                            img_level_logo.setBackgroundResource(R.mipmap.v1);
                            te_user_level.setText("我的当前等级：LV1");
                        }
                        // At an exact threshold, such as 300, this block sees jindu 0 and skips
                        // its bars, but the LV2 block has already filled the first two bars to 100
                        // and 200.
                        if(experiencenum>=lv2){
                            img_level1.setBackgroundResource(R.mipmap.v1_little);
                            img_level2.setBackgroundResource(R.mipmap.v2_little);
                            int jindu=experiencenum-lv2;
                            if(jindu>0){ //大于lv2
                                pro_level1.setCurrentCount(lv2-lv1);
                                pro_level2.setCurrentCount(jindu);
                            }
                            img_level_logo.setBackgroundResource(R.mipmap.v2);
                            te_user_level.setText("我的当前等级：LV2");
                        }
                        if(experiencenum>=lv3){
                            img_level1.setBackgroundResource(R.mipmap.v1_little);
                            img_level2.setBackgroundResource(R.mipmap.v2_little);
                            img_level3.setBackgroundResource(R.mipmap.v3_little);
                            int jindu=experiencenum-lv3;
                            if(jindu>0){ //大于lv3
                                pro_level1.setCurrentCount(lv2-lv1);
                                pro_level2.setCurrentCount(lv3-lv2);
                                pro_level3.setCurrentCount(jindu);
                            }
                            img_level_logo.setBackgroundResource(R.mipmap.v3);
                            te_user_level.setText("我的当前等级：LV3");
                        }
                        if(experiencenum>=lv4){
                            img_level1.setBackgroundResource(R.mipmap.v1_little);
                            img_level2.setBackgroundResource(R.mipmap.v2_little);
                            img_level3.setBackgroundResource(R.mipmap.v3_little);
                            img_level4.setBackgroundResource(R.mipmap.v4_little);
                            int jindu=experiencenum-lv4;
                            if(jindu>0){ //大于lv4
                                pro_level1.setCurrentCount(lv2-lv1);
                                pro_level2.setCurrentCount(lv3-lv2);
                                pro_level3.setCurrentCount(lv4-lv3);
                                pro_level4.setCurrentCount(jindu);
                            }
                            te_user_level.setText("我的当前等级：LV4");
                            img_level_logo.setBackgroundResource(R.mipmap.v4);
                        }
                        // Highest block: it marks all five badges and, when its jindu is positive,
                        // sets all four bars to their maxima.
                        if(experiencenum>=lv5){
                            img_level1.setBackgroundResource(R.mipmap.v1_little);
                            img_level2.setBackgroundResource(R.mipmap.v2_little);
                            img_level3.setBackgroundResource(R.mipmap.v3_little);
                            img_level4.setBackgroundResource(R.mipmap.v4_little);
                            img_level5.setBackgroundResource(R.mipmap.v5_little);
                            int jindu=experiencenum-lv3;
                            if(jindu>0){
                                pro_level1.setCurrentCount(lv2-lv1);
                                pro_level2.setCurrentCount(lv3-lv2);
                                pro_level3.setCurrentCount(lv4-lv3);
                                pro_level4.setCurrentCount(lv5-lv4);
                            }
                            te_user_level.setText("我的当前等级：LV5");
                            img_level_logo.setBackgroundResource(R.mipmap.v5);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // Every failure of this request shows the same network-quality toast, whatever
                // errorNo holds.
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {

            }
        });
    }



    //记录
    private void getJiFen() {
        // Paired with closeDialog in onFinished, which runs after both success and error, so the
        // loading dialog is always dismissed.
        showLoading();
        // Always requests page 1 with ten items; later pages are only reachable from the detail
        // screen.
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.GetuserinfoList("Userexperience",
                ExampleApplication.sharedPreferences.readUserId(), 1,10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultRf = jsonObject.getJSONArray("result").toString();
                    levelBeen = JSON.parseArray(resultRf, MyLevelBean.class);

                    // An empty result shows the placeholder image and hides the list in its place.
                    if (levelBeen != null && levelBeen.size() > 0) {
                        MyLevelAdapter adapter = new MyLevelAdapter(MyLevelActivity.this, levelBeen);
                        lv_level_detail.setAdapter(adapter);
                    } else {
                        img_quexing.setVisibility(View.VISIBLE);
                        lv_level_detail.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // A non-zero error number shows the server's own message, and zero falls back to
                // the generic network toast.
                if (errorNo!=0){
                    ToastUtils.showToast(strMsg);
                } else {
                    ToastUtils.showToast("当前网络质量不佳");
                }
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });

    }

}
