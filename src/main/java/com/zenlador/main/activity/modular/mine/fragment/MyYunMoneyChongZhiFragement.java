/*
 * Loads the first ten records from InterfaceUrl.getClouldList for the user and shows them in a
 * plain list, without paging or pull-to-refresh. doBusiness requests page index and builds a new
 * adapter from each non-empty response. An empty response replaces the list with img_quexing.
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
import com.zenlador.main.activity.modular.mine.adapter.MyYunMoneyChongZhiAdapter;
import com.zenlador.main.activity.modular.mine.model.MyYunMoneyChongZhiBean;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 云币充值
 */

public class MyYunMoneyChongZhiFragement extends BaseFragment {
    private ImageView img_quexing;
    private ListView lv_yunbi_jilu;
    /**
     * The page requested; nothing in this class changes it, so each request asks for page 1 with a
     * size of 10.
     */
    private int index = 1;
    private LoadingDialog dialog;

    public static MyYunMoneyChongZhiFragement newInstance() {
        return new MyYunMoneyChongZhiFragement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragement_myyunbi;
    }

    @Override
    public void initView(View view) {
        img_quexing = view.findViewById(R.id.img_quexing);
        lv_yunbi_jilu = view.findViewById(R.id.lv_yunbi_jilu);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The dialog is kept in a field and dismissed on both success and error.
        dialog = new LoadingDialog(mContext);

        HttpXUtils3Manager.getHttpRequest(getContext(),
                InterfaceUrl.getClouldList(ExampleApplication.sharedPreferences.readUserId(), 1, index, 10), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String string) {
                        dialog.dissmiss();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String data = jsonObject.getJSONArray("result").toString();
                            List<MyYunMoneyChongZhiBean> list = JSON.parseArray(data, MyYunMoneyChongZhiBean.class);

                            if (list != null && list.size() > 0) {
                                // A new adapter is built from this response's list alone, so
                                // earlier results are replaced, not appended.
                                MyYunMoneyChongZhiAdapter adapter = new MyYunMoneyChongZhiAdapter(getContext(), list);
                                lv_yunbi_jilu.setAdapter(adapter);
                            } else {
                                // An empty or missing result hides the list and shows img_quexing.
                                img_quexing.setVisibility(View.VISIBLE);
                                lv_yunbi_jilu.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged, so the list keeps whatever it showed
                            // before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On error only the dialog is closed; no message is shown and the list is
                        // left as it was.
                        dialog.dissmiss();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
    }
}
