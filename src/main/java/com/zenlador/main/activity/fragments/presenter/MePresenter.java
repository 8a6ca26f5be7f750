package com.zenlador.main.activity.fragments.presenter;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.fragments.contract.MeContract;
import com.zenlador.main.activity.https.InterfaceUrl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter of the me tab. Replies are applied only while the view is still attached.
 */
public class MePresenter extends MeContract.Presenter {

    public static MePresenter getPresenter() {
        return new MePresenter();
    }

    /**
     * Fetches the membership of the logged-in user (member type 2, as the other membership
     * requests use) and passes its "result" object to the view.
     */
    @Override
    public void getUserVip() {
        String userId = ExampleApplication.sharedPreferences.readUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        OkUtil.getAsyn(InterfaceUrl.GetMemberInfo(2, userId), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (mView != null) {
                    mView.showToast(CsUtil.getString(R.string.netnone));
                }
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject obj, JSONArray array) {
                if (mView == null) {
                    return;
                }
                if (code == 200 && obj != null) {
                    JSONObject object = obj.optJSONObject("result");
                    if (object != null) {
                        mView.getUserVipSuccess(object);
                    }
                } else if (!TextUtils.isEmpty(msg)) {
                    mView.showToast(msg);
                }
            }
        });
    }
}
