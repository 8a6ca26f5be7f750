/*
 * Loads one page of records (page index, size 10) from the same list endpoint with type 2 and
 * shows them in a plain ListView. Each non-empty response gets a fresh MyYunMoneyPayAdapter, while
 * an empty one hides the list and shows the empty-state image. There is no paging or refresh
 * handling.
 */
package com.zenlador.main.activity.modular.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyYunMoneyPayAdapter;
import com.zenlador.main.activity.modular.mine.model.MyYunMoneyPayBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyYunMoneyPayFragement extends BaseFragment {

    private ListView lv_yunbi_jilu;
    private List<MyYunMoneyPayBean> list = new ArrayList<>();
    /**
     * Page number sent with the request. Nothing in this class changes it, so it stays 1.
     */
    private int index = 1;
    private ImageView img_quexing;

    public static MyYunMoneyPayFragement newInstance() {
        return new MyYunMoneyPayFragement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is inherited from BaseFragment and set once the fragment is created.
        mContext = getContext();
    }

    @Override
    public void initView(View view) {
        img_quexing = (ImageView) view.findViewById(R.id.img_quexing);
        lv_yunbi_jilu = (ListView) view.findViewById(R.id.lv_yunbi_jilu);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Requests the stored user id's list with type 2, page index and page size 10.
        HttpXUtils3Manager.getHttpRequest(getContext(), InterfaceUrl.getClouldList(ExampleApplication.sharedPreferences.readUserId(), 2, index, 10), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray_results = jsonObject.getJSONArray("result");
                            // This local list shadows the field, so the adapter is built only from
                            // the parsed page.
                            List<MyYunMoneyPayBean> list = JSON.parseArray(jsonArray_results.toString(), MyYunMoneyPayBean.class);
                            if (list != null && list.size() > 0) {
                                // A new adapter replaces any earlier one, so the list shows only
                                // the latest response.
                                MyYunMoneyPayAdapter adapter = new MyYunMoneyPayAdapter(getContext(), list);
                                lv_yunbi_jilu.setAdapter(adapter);
                            } else {
                                // An empty result hides the list and shows the image. Nothing here
                                // makes the list visible again.
                                img_quexing.setVisibility(View.VISIBLE);
                                lv_yunbi_jilu.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragement_myyunbi;
    }

    @Override
    public void widgetClick(View v) {

    }

}
