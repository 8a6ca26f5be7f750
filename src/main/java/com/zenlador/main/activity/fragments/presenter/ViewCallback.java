/*
 * Shared OkUtil callback for the presenters in this package, checking the presenter's view at
 * reply time so a view that is already gone is never touched.
 */
package com.zenlador.main.activity.fragments.presenter;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbase.BasePresenter;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of a presenter's request, applied only while the view is still attached: a 200 reply
 * with a body goes to onOk; another code only shows its message, a failure the no-network text.
 */
abstract class ViewCallback extends OkUtil.ResultCallback {

    /**
     * The presenter is kept, not its view, so mView is read when the reply arrives rather than
     * when the request was sent.
     */
    private final BasePresenter<?> presenter;

    ViewCallback(BasePresenter<?> presenter) {
        this.presenter = presenter;
    }

    abstract void onOk(JSONObject obj);

    @Override
    public void onError(Request request, Exception e) {
        // A failed request shows the no-network text only if a view is still attached.
        if (presenter.mView != null) {
            presenter.mView.showToast(CsUtil.getString(R.string.netnone));
        }
    }

    @Override
    public void onResponse(String response, int code, String msg, String result, JSONObject obj, JSONArray array) {
        if (presenter.mView == null) {
            return;
        }
        // A 200 reply with no JSON object falls to the else branch and shows its message if it has
        // one, or nothing otherwise.
        if (code == 200 && obj != null) {
            onOk(obj);
        } else if (!TextUtils.isEmpty(msg)) {
            presenter.mView.showToast(msg);
        }
    }
}
