/*
 * Handles the coupon-list response for MainActivity. On result code 200 it reads a coupon picture
 * and joins the coupon ids into one comma-separated string, then shows a VIP coupon dialog only
 * when both are non-empty. A network error, a non-200 code, a missing picture or an empty list all
 * fall through to the activity's GiftBag request instead.
 */
package com.zenlador.main.activity.activities;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.widget.dialog.VIpCouponDialog;

import org.json.JSONArray;
import org.json.JSONObject;

class CouponListCallback extends OkUtil.ResultCallback {
    /**
     * Used both to build the coupon dialog and to start the GiftBag chain on every other outcome.
     */
    final MainActivity activity;

    CouponListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.GiftBag();
    }

    @Override
    public void onResponse(String response, int resultCode, String resultTip, String type, JSONObject jsonObject, JSONArray jsonArray) {
        if (resultCode == 200) {
            JSONObject jsonObj = jsonObject.optJSONObject("result");
            if (jsonObj == null) jsonObj = new JSONObject();
            String couponPic = jsonObj.optString("couponPic");
            JSONArray cLists = jsonObj.optJSONArray("couponList");
            if (cLists == null) cLists = new JSONArray();
            // Joined ids without a trailing comma, for example ids 5, 9 and 12 give "5,9,12";
            // optInt yields 0 for an entry with no id, so that entry adds "0".
            String couponIdString = "";
            for (int i = 0; i < cLists.length(); i++) {
                JSONObject couponObj = cLists.optJSONObject(i);
                String couponId = String.valueOf(couponObj.optInt("id"));
                if (TextUtils.isEmpty(couponIdString)) {
                    couponIdString = couponId;
                } else {
                    couponIdString = couponIdString + "," + couponId;
                }
            }

            if (!TextUtils.isEmpty(couponPic) && !TextUtils.isEmpty(couponIdString)) {
                VIpCouponDialog vIpCouponDialog = new VIpCouponDialog(activity, couponPic, couponIdString);
                vIpCouponDialog.show();
            } else {
                activity.GiftBag();
            }
        } else {
            activity.GiftBag();
        }
    }
}
