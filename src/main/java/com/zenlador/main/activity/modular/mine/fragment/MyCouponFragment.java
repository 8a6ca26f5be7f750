/*
 * Shows one of three coupon lists for the stored user, chosen by the tabIndex argument: 0 usable,
 * 1 used, 2 expired. initView starts the matching request, and its callback fills the list view
 * or, on an empty result, shows the rl_quesheng placeholder. doBusiness separately fetches the
 * number of usable coupons into a text view. Tapping the explanation text opens a description
 * screen titled with that text.
 */
package com.zenlador.main.activity.modular.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyCouponNoUseAdapter;
import com.zenlador.main.activity.modular.mine.adapter.MyCouponUseAdapter;
import com.zenlador.main.activity.modular.mine.model.MyCouponBean;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:MyCouponFragment
 * Description: 优惠券界面
 */

public class MyCouponFragment extends BaseFragment {

    private ListView mPullToListView;//优惠券列表
    private TextView mTextViewCanUseCoupon;//可用优惠券张数
    private MyCouponNoUseAdapter adapter;
    private MyCouponUseAdapter couponAdapter;
    /**
     * Each successful response replaces this list with the parsed one, so the clear() calls in
     * initView only matter before the first response.
     */
    private List<MyCouponBean> couponlist = new ArrayList<MyCouponBean>();
    /**
     * Read once when the fragment object is built, so a later change of user is not seen by this
     * instance.
     */
    private String userid = ExampleApplication.sharedPreferences.readUserId();
    private TextView mTextViewCouponExplain;
    private int tabIndex;
    private LoadingDialog dialog;
    private RelativeLayout rl_quesheng;

    /**
     * The tab index travels in the arguments bundle so onCreate can read it back under the same
     * "tabIndex" key.
     */
    public static MyCouponFragment newInstance(int tabIndex) {

        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Needs arguments set as in newInstance; a bundle without the key reads as 0, the usable
        // tab.
        tabIndex = getArguments().getInt("tabIndex");


    }

    @Override
    public int bindLayout() {
        return R.layout.fragement_mycoupon_main;
    }

    @Override
    public void initView(View view) {

        // The usable-count row is made visible only on tab 0 and hidden on tabs 1 and 2.
        RelativeLayout relativecanwyesize = view.findViewById(R.id.relative_can_use_num);
        // Tab to status code: 0 requests "1", 1 requests "3" and 2 requests "2", matching the code
        // table noted in GetCouponSize.
        if (tabIndex == 0) {//可用优惠券
            couponlist.clear();
            getCanUserCoupon();
            relativecanwyesize.setVisibility(View.VISIBLE);
        } else if (tabIndex == 1) {//已使用优惠券
            couponlist.clear();
            getUserCoupon();
            relativecanwyesize.setVisibility(View.GONE);
        } else if (tabIndex == 2) {//已过期优惠券
            couponlist.clear();
            getExpiredCoupon();
            relativecanwyesize.setVisibility(View.GONE);
        }

        // These views are assigned only after the request call above, so the callbacks that use
        // mPullToListView and rl_quesheng must not run before initView finishes.
        mTextViewCanUseCoupon = view.findViewById(R.id.te_coupon_size);
        mTextViewCouponExplain = view.findViewById(R.id.te_coupon_txt);
        mTextViewCouponExplain.setOnClickListener(this);
        mPullToListView = view.findViewById(R.id.lv_mycoupon_detail);
        rl_quesheng = view.findViewById(R.id.rl_quesheng);

    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs for every tab, although the row that displays the count is visible only on tab 0.
        GetCouponSize();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.te_coupon_txt:
                Intent intent = new Intent(mContext, TextDescriptionActivity.class);
                intent.putExtra("title", mTextViewCouponExplain.getText().toString());
                // Passes the explanation label's current text as the title together with type 3;
                // what type 3 shows is decided in TextDescriptionActivity.
                intent.putExtra("texttype", 3);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取可用优惠券张数
     */
    private void GetCouponSize() {
        //1：可用的优惠券，2：已过期的优惠券，3:已使用的优惠券
        Log.i("size", InterfaceUrl.GetCouponSize("1", userid));
        // The response's "result" field is read as an integer count, e.g. 3 becomes "3张可用".
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCouponSize(userid, "1"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String suussce) {
                try {
                    JSONObject object = new JSONObject(suussce);
                    int couponsize = object.getInt("result");
                    mTextViewCanUseCoupon.setText(couponsize + "张可用");
                } catch (JSONException e) {
                    // Malformed JSON or a missing "result" field leaves the count text as it was.
                    e.printStackTrace();
                }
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
     * 获取可用优惠券
     */
    private void getCanUserCoupon() {
        // A loading dialog is created for this request and dismissed in both onSuccess and
        // onError.
        dialog = new LoadingDialog(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCoupon(userid, "1"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String suussce) {
                dialog.dissmiss();
                Log.i("result1", suussce);
                try {
                    JSONObject jsonObject = new JSONObject(suussce);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // fastjson maps the "result" array onto MyCouponBean objects; the resulting
                    // list becomes couponlist and is handed to a new adapter.
                    couponlist = JSON.parseArray(jsonArray.toString(), MyCouponBean.class);
                    // An empty array hides the list and shows the placeholder; otherwise a fresh
                    // adapter replaces any earlier one.
                    if(couponlist.size() == 0){
                        mPullToListView.setVisibility(View.GONE);
                        rl_quesheng.setVisibility(View.VISIBLE);
                    }else {
                        adapter = new MyCouponNoUseAdapter(mContext, couponlist);
                        mPullToListView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                dialog.dissmiss();
                Log.i("result", errorCode + "======" + error);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取已使用优惠券
     */
    private void getUserCoupon() {
        // No loading dialog is created here, unlike the usable and expired requests.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCoupon(userid, "3"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String suussce) {
                Log.i("result2", suussce);
                try {
                    JSONObject jsonObject = new JSONObject(suussce);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    couponlist = JSON.parseArray(jsonArray.toString(), MyCouponBean.class);
                    if(couponlist.size() == 0){
                        mPullToListView.setVisibility(View.GONE);
                        rl_quesheng.setVisibility(View.VISIBLE);
                    }else {
                        // MyCouponUseAdapter is given mode 1 here for used coupons; the expired
                        // tab passes 2 to the same adapter.
                        couponAdapter = new MyCouponUseAdapter(mContext, couponlist, 1);
                        mPullToListView.setAdapter(couponAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Log.i("result", errorCode + "======" + error);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取已过期优惠券
     */
    private void getExpiredCoupon() {
        // Same dialog handling as the usable request: dismissed on success and on error.
        dialog = new LoadingDialog(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCoupon(userid, "2"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String suussce) {
                dialog.dissmiss();
                Log.i("result3", suussce);
                try {
                    JSONObject jsonObject = new JSONObject(suussce);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    couponlist = JSON.parseArray(jsonArray.toString(), MyCouponBean.class);

                    if(couponlist.size() == 0){
                        mPullToListView.setVisibility(View.GONE);
                        rl_quesheng.setVisibility(View.VISIBLE);
                    }else {
                        // Mode 2 tells the shared adapter it is showing expired coupons.
                        couponAdapter = new MyCouponUseAdapter(mContext, couponlist, 2);
                        mPullToListView.setAdapter(couponAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                dialog.dissmiss();
                Log.i("result", errorCode + "======" + error);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
