/*
 * Lists an enterprise's employees who are not yet activated. initView takes the enterprise id from
 * the "CUID" extra, and initDataAfter passes it to getCompanyNotActivatedPeoples. That method
 * fetches the list, turns each object of the response's "result" array into a NojihuoBean built
 * from "NickName" and "Job", appends it to list, and shows the list through NojihuoAdapter. A
 * loading indicator covers the request and is closed on a parsed success or on a network error.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.NojihuoAdapter;
import com.zenlador.main.activity.modular.university.model.NojihuoBean;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述  未激活员工列表
 */

public class NoJihouMenberActivity extends BaseActivity{

    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.mylistview_no_jihuo)    private ListView mylistview_no_jihuo;
    /**
     * Entries are only ever appended; getCompanyNotActivatedPeoples does not clear the list before
     * adding a fresh response.
     */
    List<NojihuoBean> list = new ArrayList<NojihuoBean>();
    private int cuid;

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @Override
    public int bindLayout() {
        return R.layout.activity_no_jihou_menber;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        //沉浸
        Toolbar toolbarLinear = (Toolbar) findViewById(R.id.toolbar_title_text);
        ImageView imageV = null;
        int color = getResources().getColor(R.color.black);
        setOrChangeTranslucentColor(toolbarLinear, imageV, color);
        te_title.setText("未激活员工");
        // Defaults to -1 when the extra is missing, and that value goes unchecked into the request
        // URL.
        cuid = getIntent().getIntExtra("CUID",-1);
    }

    @Override
    public void initDataAfter() {
        // Uses the cuid read in initView to start the single network load for this screen.
        getCompanyNotActivatedPeoples(cuid);

    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                finish();
                break;
        }
    }
    //获取企业未激活员工
    public  void getCompanyNotActivatedPeoples(int CUID) {
        // Matched by closeDialog in both the success and error callbacks.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyNotActivatedPeoples(CUID),null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray1 = json.getJSONArray("result");
                    NojihuoBean enterpriseMenberListEntity = null;
                    // An empty array sets no adapter at all, so the list view keeps whatever it
                    // had, and the dialog is still closed.
                    if (jsonArray1.length() > 0) {
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject jsonCompanys1 = jsonArray1.getJSONObject(k);
                            // getString throws JSONException when a key is missing; the catch
                            // below then skips closeDialog, leaving the indicator up.
                            String NickName = jsonCompanys1.getString("NickName");//昵称
                            String Job = jsonCompanys1.getString("Job");//职位
                            enterpriseMenberListEntity = new NojihuoBean(NickName,Job);
                            list.add(enterpriseMenberListEntity);
                            // A new adapter is made for every item, and each one wraps the same
                            // growing list, so after three items the third adapter shows all
                            // three.
                            NojihuoAdapter adapter = new NojihuoAdapter(NoJihouMenberActivity.this, list);
                            mylistview_no_jihuo.setAdapter(adapter);
                        }
                    }
                    closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
                // A network failure shows only a toast; entries already in list stay as they are.
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
