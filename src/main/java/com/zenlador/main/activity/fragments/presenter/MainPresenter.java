/*
 * Implements the home contract's single request with OkUtil. It leaves view checks, status codes
 * and error toasts to ViewCallback and only forwards a successful reply.
 */
package com.zenlador.main.activity.fragments.presenter;

import android.text.TextUtils;

import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.fragments.contract.MainContract;
import com.zenlador.main.activity.https.InterfaceUrl;

import org.json.JSONObject;

/**
 * Presenter of the home tab. Replies are applied only while the view is still attached.
 */
public class MainPresenter extends MainContract.Presenter {

    /**
     * Returns a new presenter on every call; nothing is shared between instances.
     */
    public static MainPresenter getPresenter() {
        return new MainPresenter();
    }

    /**
     * Asks for the number of unread messages of the logged-in user. A 200 reply goes to the view
     * as it came; another code only shows its message.
     */
    @Override
    public void getNoRead() {
        String userId = ExampleApplication.sharedPreferences.readUserId();
        // Without a stored user id no request is sent and the view receives nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        OkUtil.getAsyn(InterfaceUrl.GetMessageAllSize(userId), null, new ViewCallback(this) {
            @Override
            void onOk(JSONObject obj) {
                // Passes the whole reply object, not only its "result" field.
                mView.getNoReadSuccess(obj);
            }
        });
    }
}
