/*
 * Shows a promotional image for one GiftBagBean in a themed dialog. Tapping the image asks the
 * server to join the celebration for that product, and tapping the close icon only cancels the
 * dialog. The join reply's result code picks the next step: 1 opens WebActivity with the bean's
 * title and URL, and every other code fetches a follow-up popup through lastDialog, which builds a
 * PushDialog from a second server reply. Both network callbacks run after this dialog has been
 * cancelled and use the context kept at construction.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.model.GiftBagBean;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftBagDialog implements View.OnClickListener {

    /**
     * Each GiftBagDialog keeps its own context, which this instance and its pending callbacks use.
     */
    private Context context;

    private ImageView giftbag_img, giftbag_img_close;
    private final LinearLayout linear;
    private final Dialog dialog;
    private int productid;
    private String url, pic, celetitle;
    private GiftBagBean giftBagBean;


    public GiftBagDialog(Context ctx, GiftBagBean giftBagBean) {
        this.context = ctx;
        url = giftBagBean.getCeleUrl();
        this.giftBagBean = giftBagBean;
        productid = giftBagBean.getID();
        pic = giftBagBean.getCelePic();
        celetitle = giftBagBean.getCeleTitle();
        View contdialog = LayoutInflater.from(context).inflate(
                R.layout.dialog_giftbag, null);
        giftbag_img = (ImageView) contdialog.findViewById(R.id.giftbag_img);
        linear = (LinearLayout) contdialog.findViewById(R.id.linear_img);
        // Glide loads pic asynchronously, so the dialog can appear before the picture arrives.
        Glide.with(context).load(pic).into(giftbag_img);
        giftbag_img_close = (ImageView) contdialog.findViewById(R.id.giftbag_img_close);
        dialog = new Dialog(context, R.style.themeDialog);
        dialog.setContentView(contdialog);
        giftbag_img.setOnClickListener(this);
        giftbag_img_close.setOnClickListener(this);
    }

    //显示Dialog方法
    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.giftbag_img:
                LingJuan();
                // The dialog is cancelled as soon as the request is started, not when it answers.
                // The callbacks never touch this dialog.
                dialog.cancel();
                break;
            case R.id.giftbag_img_close:
                dialog.cancel();
                break;
        }
    }

    private void LingJuan() {
        // The join URL combines the stored user id with the productid taken from the bean.
        String joinUrl = InterfaceUrl.getjoinCelebration(ExampleApplication.sharedPreferences.readUserId(), productid);
        HttpXUtils3Manager.getHttpRequest(joinUrl, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resulta = jsonObject.getInt("result");
                    // Result 3 means the user has already joined and 2 means the activity was
                    // taken down. Each of these shows a toast and the follow-up popup, and any
                    // code other than 1, 2 or 3 shows the popup with no toast.
                    if (resulta == 3) {
                        lastDialog();
                        ToastUtils.showToast("已经参加过此活动");
                    } else if (resulta == 1) {
                        // Passes Tag 1, the bean's title as titles and its URL as url in the
                        // extras.
                        Intent intent = new Intent(context, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("Tag", 1);
                        bundle.putString("titles", celetitle);
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (resulta == 2) {
                        lastDialog();
                        ToastUtils.showToast("此活动已经下架");
                    } else {
                        lastDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are silent: nothing is shown to the user.
            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Requests the user's next popup. When the reply code is 200 and the reply carries a result
     * object, it shows a PushDialog built from the object's JumpType, JumpTo, ImgUrl and a title.
     */
    public void lastDialog() {
        String url = InterfaceUrl.getLastDiolog(ExampleApplication.sharedPreferences.readUserId());
        OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response, int code, String msg, String other, JSONObject result, JSONArray array) {
                CsUtil.e("lastDialog" + response);
                if (code == 200) {
                    JSONObject object = result.optJSONObject("result");
                    if (object != null) {
                        // optInt and optString return 0 or an empty string for missing keys, so a
                        // partial object still builds a PushDialog.
                        int type = object.optInt("JumpType");
                        String dialog_title = object.optString("Title");
                        String JumpTo = object.optString("JumpTo");
                        String ImgUrl = object.optString("ImgUrl");
                        // For JumpType 6 and 7 the title comes from OtherEx1 instead of Title. For
                        // example, JumpType 7 with Title "A" and OtherEx1 "B" shows "B".
                        if (type == 6) {
                            dialog_title = object.optString("OtherEx1");
                        } else if (type == 7) {
                            dialog_title = object.optString("OtherEx1");
                        }

                        new PushDialog(context, type, JumpTo, ImgUrl, dialog_title).show();
                    }


                }
            }
        });
    }


}
