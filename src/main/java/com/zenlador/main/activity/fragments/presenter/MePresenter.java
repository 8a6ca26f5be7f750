/*
 * Implements the me contract's single request through OkUtil and ViewCallback, unwrapping the
 * reply's "result" object before it reaches the view.
 */
package com.zenlador.main.activity.fragments.presenter;

import android.text.TextUtils;

import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.fragments.contract.MeContract;
import com.zenlador.main.activity.https.InterfaceUrl;

import org.json.JSONObject;

/**
 * Presenter of the me tab. Replies are applied only while the view is still attached.
 */
public class MePresenter extends MeContract.Presenter {

    /**
     * Returns a new presenter on every call; nothing is shared between instances.
     */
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
        // Without a stored user id no request is sent and the view receives nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        OkUtil.getAsyn(InterfaceUrl.GetMemberInfo(2, userId), null, new ViewCallback(this) {
            @Override
            void onOk(JSONObject obj) {
                // A successful reply without a "result" object is dropped silently; no toast is
                // shown.
                JSONObject object = obj.optJSONObject("result");
                if (object != null) {
                    mView.getUserVipSuccess(object);
                }
            }
        });
    }
}
