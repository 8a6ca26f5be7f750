/*
 * Network result callback that routes one list request's outcome into a LivesPresenter's view: a
 * 200 response hands the parsed object on, and any other response becomes a toast.
 */
package com.zenlador.main.activity.activities.presenter;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.contract.LivesContract;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LivesListCallback extends OkUtil.ResultCallback {

    final LivesPresenter presenter;

    LivesListCallback(LivesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Request request, Exception e) {
        // The view may be null by the time the response arrives, so both callbacks check it first
        // and drop the result when it is null.
        if (presenter.mView != null) {
            presenter.mView.showToast(CsUtil.getString(R.string.netnone));
        }
    }

    @Override
    public void onResponse(String response, int code, String msg, String result, JSONObject obj, JSONArray array) {
        if (presenter.mView != null) {
            if (code == 200) {
                presenter.mView.getListSuccess(obj);
            }else {
                // A non-200 response with an empty message shows nothing, and the view gets no
                // list call.
                if (!TextUtils.isEmpty(msg)) {
                    presenter.mView.showToast(msg);
                }
            }
        }
    }
}
