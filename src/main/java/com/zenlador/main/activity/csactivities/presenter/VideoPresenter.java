/*
 * Implements the video presenter. It fetches one course by id for the current user and passes the
 * response to the attached view on code 200. A network error shows a toast, and other codes are
 * ignored after the dialog is closed.
 */
package com.zenlador.main.activity.csactivities.presenter;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csactivities.contract.VideoContract;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPresenter extends VideoContract.Presenter {

    public static VideoPresenter getPresenter(){ return  new VideoPresenter();}

    @Override
    public void getCourseInfo(String course) {
        // This line does not check mView for null, unlike the callbacks, so a view must be
        // attached before calling.
        mView.showLoading();
        Map<String, String> params = new HashMap<>();

        // The course id and stored user id form path segments. For example, course "12" and user
        // "34" give intefacePath + "/course/getCourseById/12/34".
        OkUtil.getAsyn(InterfaceUrl.intefacePath + "/course/getCourseById/" + course + "/" + ExampleApplication.sharedPreferences.readUserId(),
                params, new OkUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (mView != null) {
                            mView.closeDialog();
                            mView.showToast(CsUtil.getString(R.string.netnone));
                        }
                    }

                    @Override
                    public void onResponse(String response, int code, String msg, String result, JSONObject jsonObject, JSONArray jsonArray) {
                        if (mView != null) {
                            mView.closeDialog();
                            if (code == 200) {
                                // Passes the whole response object, not only its "result" field.
                                mView.getCourseInfoSuccess(jsonObject);
                            }
                        }
                    }
                });
    }



}
