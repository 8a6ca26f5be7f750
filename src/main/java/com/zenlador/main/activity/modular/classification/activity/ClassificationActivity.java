/*
 * Hosts a two-pane category browser. A left fragment is placed first, and when it reports its data
 * ready through onFragmentDataOk, the activity builds a right fragment from the left bean's
 * dictionaries. After that, it swaps in a new right fragment each time the left fragment calls
 * onFragmentInteraction. A loading dialog is opened before the left fragment is added and closed
 * once the right pane has been attempted. The launch extra "type" controls the close button, and
 * "classTag" is passed into every right fragment.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.classification.fragment.ClassificationLeftFragment;
import com.zenlador.main.activity.modular.classification.fragment.ClassificationRightFragment;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;

public class ClassificationActivity extends BaseActivity implements ClassificationLeftFragment.OnFragmentInteractionListener, ClassificationLeftFragment.onFragmentDataOkListener {
    /**
     * Created once in initView and reused, so initRightFragment reads its bean from the same
     * instance that was placed in fragment_left.
     */
    private ClassificationLeftFragment leftFragment;
    private ImageView imageview_finish;
    private int type=0;//页面用途标记
    //用于标记，课程分类,筛选用
    private String classtag = "";

    private Toolbar myToolabr;
    private LinearLayout linear_guess;

    @Override
    public int bindLayout() {
        CsUtil.e("ClassificationActivity  胜任地图页面创建");
        return R.layout.activity_classification;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        changeStatusBarTextColor(true);
        myToolabr = (Toolbar) view.findViewById(R.id.toolabr_home);
        setOrChangeTranslucentColor(myToolabr,null,getResources().getColor(R.color.F2));

        imageview_finish = (ImageView) view.findViewById(R.id.imageview_finish);
        leftFragment = new ClassificationLeftFragment();
        linear_guess = (LinearLayout) view.findViewById(R.id.linear_guess);
        // Tapping the guess row opens MyLikeActivity with type 2.
        linear_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassificationActivity.this, MyLikeActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化左侧fragment布局
     */
    private void initLeftFragment() {
        // The dialog opened here is closed in initRightFragment, which runs after the left
        // fragment reports its data.
        showLoading();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_left, leftFragment);
        ft.commit();
    }

    /**
     * 获取启动activity之间传递的数据
     */
    private void initdata() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);

        // Type 1 keeps classtag at its initial empty string; any other type reads classTag, which
        // is null when that extra is absent. Types 2 and 3 show the close button and other types
        // hide it.
        if (type == 1) {
            myToolabr.setVisibility(View.VISIBLE);
        } else {
            myToolabr.setVisibility(View.VISIBLE);
            classtag = intent.getStringExtra("classTag");
            if(type==3){
                imageview_finish.setVisibility(View.VISIBLE);
            }else if(type==2){
                imageview_finish.setVisibility(View.VISIBLE);
            }else{
                imageview_finish.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initDataAfter() {
        // commit() only schedules the transaction, so initdata still runs before the left fragment
        // is attached, and classtag is set before any right fragment is built from it.
        initLeftFragment();
        initdata();
    }

    /**
     * Each failed null check just skips building the pane, while closeDialog runs in every case,
     * so the loading dialog does not stay open.
     */
    private void initRightFragment() {
        if (leftFragment != null) {
            ClassificationLeftBean leftBean = leftFragment.getLeftBean();
            if (leftBean != null) {
                if (leftBean.getDictionarys() != null) {
                    // The dictionaries are serialized to JSON text because newInstance takes a
                    // string argument.
                    ClassificationRightFragment rightFragment = ClassificationRightFragment.newInstance(JSON.toJSONString(leftBean.getDictionarys()), classtag);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.framelayout_right, rightFragment);
                    ft.commit();
                }
            }
        }
        closeDialog();
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentInteraction(String beanNext) {
        // replace() discards the previous right fragment, so only the latest selection is shown.
        ClassificationRightFragment rightFragment = ClassificationRightFragment.newInstance(beanNext, classtag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.framelayout_right, rightFragment);
        ft.commit();
    }

    @Override
    public void onFragmentDataOk() {
        initRightFragment();
    }
    private void changeStatusBarTextColor(boolean isBlack) { //android6.0以后可以对状态栏文字颜色和图标进行修改
        // The test is strictly greater than M, so on API 23 itself the status bar is left
        // untouched and only 24 and later switch. setSystemUiVisibility replaces all flags with
        // the single one given.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏白色字体
            }
        }
    }
}
