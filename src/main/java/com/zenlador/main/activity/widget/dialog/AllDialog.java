/*
 * Shows a promotional image dialog built from a JSON object. The banner field fills the image, and
 * jump_type, url, id and title decide what a tap does. Tapping the image notifies a server
 * endpoint, opens the destination chosen by jump_type and then cancels the dialog, while the close
 * icon only cancels. Every dismissal, whatever causes it, reports false to the listener. All
 * fields are read once in the constructor, so the object must be non-null.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.activities.WebActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高级弹出框
 */

public class AllDialog implements View.OnClickListener {

    private Context context;

    private final Dialog dialog ;

    BaseActivity.OnDialogClickListener listener;

    private ImageView giftbag_img_close, giftbag_img;

    JSONObject object;

    /**
     * Selects the destination in LingJuan. A value of 0 or any value outside 1 to 7 opens nothing.
     */
    int jumpType = 0;

    /**
     * Depending on jumpType, url serves as a video address, a teacher id, an album topId or a
     * lanmuId.
     */
    private String url, id, content, title;
    private int productid;

    public AllDialog(Context context, JSONObject object, BaseActivity.OnDialogClickListener listener) {

        this.context = context;

        this.object = object;

        this.listener = listener;

        // The opt getters do not throw on missing keys: jump_type falls back to 0 and the text
        // fields to an empty string.
        jumpType = object.optInt("jump_type");

        url = object.optString("url");

        id = object.optString("id");

        title = object.optString("title");

        content = object.optString("content");

        String banner = object.optString("banner");

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_giftbag, null);

        giftbag_img = (ImageView) view.findViewById(R.id.giftbag_img);

        // Glide loads the banner asynchronously, so the dialog can appear before its image.
        Glide.with(context).load(banner).into(giftbag_img);

        giftbag_img_close = (ImageView) view.findViewById(R.id.giftbag_img_close);

        dialog = new Dialog(context, R.style.themeDialog);

        dialog.setContentView(view);
        // cancel also triggers dismiss, so this listener runs after an image tap, a close tap, or
        // a back-press or outside-touch cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is optional, and a null one is skipped.
                if (listener != null) {
                    listener.onDialogClick(false);
                }
            }
        });
        giftbag_img.setOnClickListener(this);
        giftbag_img_close.setOnClickListener(this);
    }

    public void show () {

        dialog.show();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.giftbag_img:
                // The server notification is sent first, and its result is ignored, so navigation
                // never waits for it.
                getDialogCallback();
                LingJuan();
                // cancel runs after any activity has been started, and the dismiss listener then
                // reports false even for an image tap.
                dialog.cancel();

                break;
            case R.id.giftbag_img_close:

                dialog.cancel();

                break;
            default:

                break;

        }

    }


    /**
     * 回调接口
     */
    private void getDialogCallback() {

        // Builds the request from the popup id and the stored user id. Both handlers below are
        // empty, so the outcome is discarded.
        String url = InterfaceUrl.getDialogCallback(id, ExampleApplication.sharedPreferences.readUserId());

        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String info, int code, String msg, String count, JSONObject data, JSONArray rows) {


            }
        });
    }

    /**
     * 领取活动
     */
    private void LingJuan() {
        switch (jumpType) {
            case 0:
                break;
            case 1:
                // Type 1 passes the whole JSON object as text to the web screen, not just url.
                WebActivity.open(context, object.toString());
                break;
            case 2:
                // Type 2 plays url as a video with an empty second argument.
                CourseVideoPlayerActivity.open(context, url, "");
                break;
            case 3:

                int teacherId = 0;
                try {
                    // Type 3 treats url as a numeric teacher id. A non-numeric value returns
                    // without navigating, and onClick still cancels the dialog afterwards.
                    teacherId = Integer.parseInt(url);

                } catch (Exception e) {
                    return;
                }

                Bundle tea = new Bundle();

                Intent ts = new Intent(context, StarTeacherDetailsActivity.class);
                tea.putInt("teacherId", teacherId);
                ts.putExtras(tea);
                context.startActivity(ts);

                break;
            case 4:

                Bundle bundleA = new Bundle();
                Intent intent = new Intent(context, AlbumDetailActivity.class);
                // Type 4 passes url unchanged as the topId string.
                bundleA.putString("topId", url);
                intent.putExtras(bundleA);
                context.startActivity(intent);


                break;
            case 5:
                Intent in = new Intent(context, com.zenlador.main.activity.modular.others.WebActivity.class);
                // Type 5 ignores url and builds a membership page address from the pay path, the
                // stored user id and PlatformType=2.
                String URL = InterfaceUrl.intefacePayPath + "/Share/Vip/Open?UID=" + ExampleApplication.sharedPreferences.readUserId() + "&PlatformType=2";
                in.putExtra("url", URL);
                in.putExtra("titles", "开通会员");
                context.startActivity(in);
                break;
            case 6:
                Bundle b = new Bundle();
                Intent int2 = new Intent(context, HomeListMoreActivity.class);
                // Type 6 passes url as a string lanmuId, together with tag 1 and the title.
                b.putString("lanmuId", url);
                b.putInt("tag", 1);
                b.putString("title", title);
                int2.putExtras(b);
                context.startActivity(int2);

                break;
            case 7:

                Bundle b7 = new Bundle();
                Intent int7 = new Intent(context, AlbumMoreActivity.class);
                // Type 7 relies on url being numeric, because here it is parsed into an int
                // lanmuId.
                b7.putInt("lanmuId", Integer.parseInt(url));
                b7.putString("title", title);
                int7.putExtras(b7);
                context.startActivity(int7);

                break;
            default:

                break;
        }
    }


}
