/*
 * Implements the school presenter with asynchronous OkUtil requests. Each request reports back to
 * the attached view (mView) from its callback. Network errors close the dialog and show a toast.
 * On code 200, the payload goes to the matching View callback. getBanner shows a loading indicator
 * first, while getSchoolList and getItemList do not.
 */
package com.zenlador.main.activity.csactivities.presenter;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csactivities.contract.SchoolContract;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolPresenter extends SchoolContract.Presenter {

    /**
     * Each call returns a new, separate presenter instance.
     */
    public static SchoolPresenter getPresenter(){ return  new SchoolPresenter();}

    @Override
    public void getBanner(int place) {
        // mView is checked before every use because it may be null, both when the call is made and
        // when the asynchronous reply arrives.
        if (mView != null) {
            mView.showLoading();
        }
        // The map stays empty; the banner place is carried in the URL.
        Map<String, String> params = new HashMap<>();
        OkUtil.getAsyn(InterfaceUrl.getIndexBanner(place), params, new OkUtil.ResultCallback() {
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
                        // optJSONArray yields null if "result" is missing or not an array, so the
                        // view must accept null.
                        mView.getBannerSuccess(jsonObject.optJSONArray("result"));
                    }
                }
            }
        });
    }

    @Override
    public void getSchoolList(int place) {
        // 传入 5 时请求栏目 7，其余请求栏目 5
        place = place == 5 ? 7 : 5;
        Map<String, String> params = new HashMap<>();
        OkUtil.getAsyn(InterfaceUrl.getLanMu(place), params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (mView != null) {
                    mView.closeDialog();
                    mView.showToast(CsUtil.getString(R.string.netnone));
                }
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject jsonObject, JSONArray jsonArray) {
                // Unlike the other requests, this one neither shows nor closes a loading dialog. A
                // non-200 reply is silently ignored.
                if (mView != null) {
                    if (code == 200) {
                        mView.getSchoolListSuccess(jsonObject.optJSONArray("result"));
                    }
                }
            }
        });
    }

    @Override
    public void getItemList(final int num, final int index, final String columnId ,final String columnInType, final String columnName, final  String columnIcon) {
        Map<String, String> params = new HashMap<>();
        // num and index are sent as decimal strings, for example num 10 and index 2 give "10" and
        // "2".
        params.put("num", "" + num);
        params.put("index", "" + index);
        params.put("columnId", columnId);
        params.put("columnInType", columnInType);
        // This is the only request here that uses POST with a body of parameters. The others use
        // GET with an empty map.
        OkUtil.postAsyn(InterfaceUrl.getLanMuRefresh(), params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (mView != null) {
                    mView.closeDialog();
                    mView.showToast(CsUtil.getString(R.string.netnone));
                    mView.getItemListFaild();
                }
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject jsonObject, JSONArray jsonArray) {
                if (mView != null) {
                    mView.closeDialog();
                    // Any code other than 200 also ends in getItemListFaild, so the view learns of
                    // both network and server failures.
                    if (code == 200) {
                        // Passes the whole response object rather than just "result", together
                        // with the captured column arguments.
                        mView.getItemListSuccess(jsonObject,columnId,columnInType, columnName ,columnIcon);
                    }else
                        mView.getItemListFaild();
                }
            }
        });
    }



}
