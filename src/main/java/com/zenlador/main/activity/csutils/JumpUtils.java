/*
 * Turns a banner-style JSON object into navigation. jump reads JumpType, Url, BarnerType and
 * BarnerName, derives share flags from the raw Url, fills in the user ID placeholder, then starts
 * the screen that matches the type. Types 0 through 7 each map to a screen, and any other value
 * starts nothing. Depending on the type, the Url field serves as a web address, a video source or
 * an identifier.
 */
package com.zenlador.main.activity.csutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.mine.activity.MyMemberActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;

import org.json.JSONObject;

public class JumpUtils {
    /**
     * 根据JumpType跳转（0：网页，1：课程视频，2：老师详情，3：专辑详情，4：会员，5：栏目课程，6：专辑列表，7：开通会员）
     *
     * @param context
     * @param jsonObject 跳转数据
     */
    public static void jump(Context context, JSONObject jsonObject) {
        Intent intent=null;
        Bundle bundle=new Bundle();

        // optInt yields 0 when the key is missing, so an object without JumpType takes the web
        // page branch.
        int JumpType=jsonObject.optInt("JumpType");
        int BarnerType=jsonObject.optInt("BarnerType");
        int Id=jsonObject.optInt("ID");
        String Url=jsonObject.optString("Url");
        String BarnerName=jsonObject.optString("BarnerName");

        // Both flags are plain substring tests on the Url before placeholder replacement;
        // share=true is not contained in sharepic=true, so the two flags are independent.
        int sdialog=Url.indexOf("share=true");
        boolean homeDialog = (sdialog != -1);

        int sharePic = Url.indexOf("sharepic=true");//分享图片
        boolean isShareImage = (sharePic != -1);
        if (Url.contains("{userID}")) {
            Url = Url.replace("{userID}", ExampleApplication.sharedPreferences.readUserId());
        }
        if(JumpType==0){//网页跳转
            intent=new Intent(context, WebActivity.class);
            bundle.putString("url", Url);
            bundle.putString("titles", BarnerName);
            bundle.putInt("homedialog", homeDialog?1:0);
            bundle.putBoolean("isShareImage", isShareImage);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else if(JumpType==1){//课程视频跳转
            CourseVideoPlayerActivity.open(context, Url, "");
        }else if(JumpType==2){//老师详情跳转
            intent = new Intent(context, StarTeacherDetailsActivity.class);
            // The Url key is reread as an int: org.json converts a numeric string such as "25" to
            // 25, and a non-numeric value yields 0.
            bundle.putInt("teacherId", jsonObject.optInt("Url"));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else if(JumpType==3){//专辑详情跳转
            intent = new Intent(context, AlbumDetailActivity.class);
            bundle.putString("topId", Url);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else if(JumpType==4){//会员跳转
            intent = new Intent(context, MyMemberActivity.class);
            context.startActivity(intent);
        }else if(JumpType==6){//跳转到专辑列表
            intent = new Intent(context, AlbumMoreActivity.class);
            // Unlike the other branches, the extras go straight onto the Intent, with the Url
            // stored under the key ID.
            intent.putExtra("ID",Url);
            intent.putExtra("title", BarnerName);
            context.startActivity(intent);
        } else if (JumpType == 5) {//栏目课程详情跳转
            intent = new Intent(context, HomeListMoreActivity.class);
            bundle.putString("lanmuId", Url);
            bundle.putInt("tag", 1);
            bundle.putInt("bantype", BarnerType);
            bundle.putString("title", BarnerName);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (JumpType == 7) {//开通会员跳转
            intent = new Intent(context, WebActivity.class);
            // This branch ignores the JSON Url and builds the membership page address from the pay
            // host and the stored user ID, with PlatformType fixed at 2. The same string is logged
            // and then passed on.
            CsUtil.e("开通会员"+InterfaceUrl.intefacePayPath + "/Share/Vip/Open?UID=" + ExampleApplication.sharedPreferences.readUserId()
                    + "&PlatformType=2");

            bundle.putString("url", InterfaceUrl.intefacePayPath + "/Share/Vip/Open?UID=" + ExampleApplication.sharedPreferences.readUserId()
                    + "&PlatformType=2");
            bundle.putString("titles", "开通会员");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
