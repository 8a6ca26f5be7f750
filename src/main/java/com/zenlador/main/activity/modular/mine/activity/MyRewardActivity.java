/*
 * Shows the user's total earnings and a list of reward entries fetched once in initDataAfter, with
 * links to a history screen and a text description. initView injects the views and styles the
 * bars. initDataAfter opens a loading dialog and requests the Usercash list for the signed-in
 * user. The callback fills the total and either the list adapter or the empty-state image, and
 * onFinished dismisses the dialog.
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
import com.zenlador.main.activity.modular.mine.adapter.MyRewardMainAdapter;
import com.zenlador.main.activity.modular.mine.model.MyJiangLi;
import com.zenlador.main.activity.modular.mine.model.MyRewardBean;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *我的收益
 */

public class MyRewardActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.img_history)
    private ImageView img_history;

    @ViewInject(R.id.img_quexing)
    private ImageView img_quexing;

    @ViewInject(R.id.te_reward_size)
    private TextView te_reward_size;

    @ViewInject(R.id.te_experience)
    private TextView te_experience;

    @ViewInject(R.id.lv_reward_detail)
    private ListView lv_reward_detail;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    private List<MyRewardBean>  rewardBeanList=new ArrayList<>();

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_reward;
    }

    @Override
    public void initView(View view) {

        x.view().inject(this);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                getResources().getColor(R.color.F2));
        te_title.setText("我的收益");
    }

    @Override
    public void initDataAfter() {
        // Declared final so the callback can reach it; it is dismissed in onFinished rather than
        // in the success or error branch.
        final LoadingDialog dialog=new LoadingDialog(MyRewardActivity.this);
        // The arguments to GetuserinfoList are passed as given, with the stored user id turned
        // into a string.
        HttpXUtils3Manager.getHttpRequest(MyRewardActivity.this, InterfaceUrl.GetuserinfoList
                ("Usercash",""+ ExampleApplication.sharedPreferences.readUserId(),1,10000),
                null, new XUtils3Callback() {
            @Override
            public void onSuccess(String t) {
           try {

               JSONObject json=new JSONObject(t);
               JSONObject  jsonResult=json.getJSONObject("result");
               int  allMoney=jsonResult.getInt("allmoney");
               // The remainder is kept: an allmoney of 250 shows as 2.5, and 500 as 5.
               te_reward_size.setText(new BigDecimal(allMoney).movePointLeft(2).stripTrailingZeros().toPlainString());
               // fastjson turns the infos array into MyJiangLi objects; a missing infos key throws
               // and skips the list update, though the total above is already set.
               List<MyJiangLi>  myJiangLi= JSON.parseArray(jsonResult.getJSONArray("infos").toString(),MyJiangLi.class);
               // A null or empty list shows the empty-state image and hides the list; otherwise
               // the image keeps its layout visibility.
               if(myJiangLi==null || myJiangLi.size() <= 0 ){
                   img_quexing.setVisibility(View.VISIBLE);
                   lv_reward_detail.setVisibility(View.GONE);
               }else{
                   MyRewardMainAdapter adapter=new MyRewardMainAdapter(MyRewardActivity.this,myJiangLi);
                   lv_reward_detail.setAdapter(adapter);
               }

           }catch (Exception e){
               e.printStackTrace();
           }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onFinished() {
              // Closes the dialog opened at the start of initDataAfter.
              dialog.dissmiss();
            }
        });
    }


    private void changeStatusBarTextColor(boolean isBlack) {
        // SDK_INT greater than 23 limits this to API 24 and up; below that the status bar is left
        // alone.
        if (Build.VERSION.SDK_INT > 23) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置白底黑字
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复
            }
        }
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        img_history.setOnClickListener(this);
        te_experience.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
            finish();
            break;
            case R.id.img_history:
                // Opens the history screen with no extras.
                startActivity(new Intent(MyRewardActivity.this,MyRewardDetailActivity.class));
            break;
            case R.id.te_experience:
                Intent  mintent=new Intent(MyRewardActivity.this,TextDescriptionActivity.class);
                // The link's current text becomes the next screen's title, so changing
                // te_experience's text changes that title; texttype 5 is passed unchanged.
                mintent.putExtra("title", te_experience.getText().toString());
                mintent.putExtra("texttype", 5);
                startActivity(mintent);
            break;
        }
    }
}
