/*
 * Loads the user's profile and member status over HTTP and reports back to the main view. Both
 * requests put the user id read from the application's shared preferences into the URL and run
 * asynchronously through OkUtil. Results arrive in anonymous callbacks that touch the view only
 * while mView is non-null. getMyInfo copies the profile fields into SharedpUtil storage before
 * notifying the view, so code that reads those keys afterwards sees the new values.
 */
package com.zenlador.main.activity.activities.presenter;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.contract.MainContract;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.https.InterfaceUrl;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPresenter extends MainContract.Presenter {

    /**
     * Each call builds a new presenter; none is cached or shared.
     */
    public static MainPresenter getPresenter(){
        return new MainPresenter();
    }

    @Override
    public void getMyInfo() {
        OkUtil.getAsyn(InterfaceUrl.GetUserInfo(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport failure shows the generic no-network string and, unlike onResponse,
                // never calls getMyInfoSuccess, so the view is not told the load ended.
                if (mView != null) {
                    mView.showToast(CsUtil.getString(R.string.netnone));
                }
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject obj, JSONArray array) {
                if (mView != null) {
                    if (code == 200) {
                        // Profile fields sit under the result key; a missing or non-object result
                        // skips every write below, but the view is still notified afterwards.
                        JSONObject object = obj.optJSONObject("result");
                        if(object!=null) {
                            String name = object.optString("UserNickName");
                            String header = object.optString("UserHeadPic");
                            String loginuserid = object.optString("ID");
                            String userLevel = object.optString("UserGrade");
                            String userMobile = object.optString("UserPhone");
                            // optString and optInt do not throw on missing keys: an absent string
                            // field becomes an empty string and an absent number becomes 0, and
                            // those defaults are stored as they are.
                            int userSex = object.optInt("UserSex");
                            String userBirthday = object.optString("UserBirthday");
                            String userEmail = object.optString("UserEmail");
                            String userCity = object.optString("UserCity");
                            String userIndustry = object.optString("UserIndustry");
                            int teacher_id = object.optInt("teacherId");
                            int teacher_level = object.optInt("teacherGrade");
                            int userReward = object.optInt("UserCash");
                            int userCloud = object.optInt("UserCloud");
                            int userScore = object.optInt("UserScore");
                            // Each stored value is overwritten field by field, including user_id,
                            // which takes the server's ID value.
                            SharedpUtil.putString(KeyBean.user_id, loginuserid);
                            SharedpUtil.putInt(KeyBean.user_sex, userSex);
                            SharedpUtil.putString(KeyBean.user_name, name);
                            SharedpUtil.putString(KeyBean.user_header, header);
                            SharedpUtil.putString(KeyBean.user_level, userLevel);
                            SharedpUtil.putString(KeyBean.user_mobile, userMobile);
                            SharedpUtil.putString(KeyBean.user_birthday, userBirthday);
                            SharedpUtil.putString(KeyBean.user_email, userEmail);
                            SharedpUtil.putString(KeyBean.user_city, userCity);
                            SharedpUtil.putString(KeyBean.user_industry, userIndustry);
                            SharedpUtil.putInt(KeyBean.user_reward, userReward);
                            SharedpUtil.putInt(KeyBean.user_cloud, userCloud);
                            SharedpUtil.putInt(KeyBean.user_score, userScore);
                            SharedpUtil.putInt(KeyBean.teacher_id, teacher_id);
                            SharedpUtil.putInt(KeyBean.teacher_level, teacher_level);
                        }
                    }else {
                        if (!TextUtils.isEmpty(msg)) {
                            mView.showToast(msg);
                        }
                    }
                    // Reached after both the 200 and the non-200 branch, so the view must not
                    // treat this callback as proof that fresh data was stored.
                    mView.getMyInfoSuccess();
                }
            }
        });
    }

    @Override
    public void getVipInfo() {
        String userid = ExampleApplication.sharedPreferences.readUserId();
        HashMap<String, String> map = new HashMap<String, String>();
        OkUtil.getAsyn(InterfaceUrl.GetMemberInfo(2,userid), map, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (mView != null) {
                    mView.showToast(CsUtil.getString(R.string.netnone));
                }
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject obj, JSONArray array) {
                if (mView != null) {
                    if (code == 200) {
                        JSONObject object = obj.optJSONObject("result");
                        if(object!=null) {
                            String ismem = object.optString("ismem");
                            String memname = object.optString("memname");
                        }
                    }else {
                        if (!TextUtils.isEmpty(msg)) {
                            mView.showToast(msg);
                        }
                    }
                    // As in getMyInfo, this runs whether or not the response code was 200; a
                    // network error goes to onError instead and skips it.
                    mView.getVipInfoSuccess();
                }
            }
        });
    }
}
