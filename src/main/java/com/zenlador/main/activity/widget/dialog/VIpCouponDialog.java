/*
 * Shows a coupon promotion image in a dialog, where tapping the image claims the coupons and
 * tapping close cancels. Both paths then run GiftBag, which requests the celebration entry with
 * type argument 1 and shows GiftBagDialog when the current time falls inside its window. Outside
 * that window, on unparsable JSON, or on a request error it falls back to lastDialog, which
 * fetches a final item and shows a PushDialog. Together this forms a coupon, celebration,
 * last-dialog chain in which each step shows at most one dialog.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.model.GiftBagBean;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIpCouponDialog implements View.OnClickListener {
    /**
     * Context this instance and its callbacks use.
     */
    private Context context;
    private final Dialog dialog;
    private ImageView giftbag_img;
    private ImageView giftbag_img_close;
    private String pic;
    /**
     * Comma-joined coupon id list as built by the caller; it is sent unchanged in the claim
     * request.
     */
    private String ID;

    public VIpCouponDialog(Context context, String pic, String ID) {
        this.context = context;
        this.pic = pic;
        this.ID = ID;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_lviebag, null);

        giftbag_img = (ImageView) inflate.findViewById(R.id.giftbag_img);
        // Glide loads the image asynchronously and caches the transformed result on disk, so the
        // dialog can be shown before the picture arrives.
        Glide.with(context).load(this.pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(giftbag_img);

        giftbag_img_close = (ImageView) inflate.findViewById(R.id.giftbag_img_close);


        dialog = new Dialog(context, R.style.themeDialog);
        dialog.setContentView(inflate);


        giftbag_img.setOnClickListener(this);
        giftbag_img_close.setOnClickListener(this);

    }


    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.giftbag_img:
                // The image tap does not close the dialog itself; it closes only when the claim
                // succeeds, yet the celebration chain starts whether the claim succeeds or fails.
                addUserCoupon();
                break;
            case R.id.giftbag_img_close:
                dialog.cancel();
                GiftBag();
                break;


        }

    }

    /**
     * The stored user id is parsed with Integer.valueOf, which throws NumberFormatException if it
     * is not numeric, before any request is made.
     */
    private void addUserCoupon() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl
                        .addUserCoupon(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()), ID),
                null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String response) {
                        // On success the chain continues, a confirmation toast appears and this
                        // dialog closes; on error it stays open while the next dialog may open
                        // over it.
                        GiftBag();
                        ToastUtils.showToast(context, "领取成功");
                        dialog.cancel();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        GiftBag();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    private void GiftBag() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl
                        .getCelebration(ExampleApplication.sharedPreferences.readUserId(),
                                1),
                null, new XUtils3Callback() {
                    private String celetitle;

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("result");

                            long begintime = jsonObject.getLong("BeginTime");
                            long endtime = jsonObject.getLong("EndTime");
                            String celeurl = jsonObject.getString("CeleUrl");
                            int id = jsonObject.getInt("ID");
                            String celepic = jsonObject.getString("CelePic");
                            celetitle = jsonObject.getString("CeleTitle");
                            Date date = new Date();

                            Calendar c = Calendar.getInstance();
                            c.setTime(date);

                            Calendar begin = Calendar.getInstance();
                            begin.setTimeInMillis(begintime);

                            Calendar end = Calendar.getInstance();
                            end.setTimeInMillis(endtime);

                            // Both bounds are exclusive, as with the update dialog's check; any
                            // miss routes to lastDialog, so the chain always ends with at most one
                            // more dialog.
                            if (c.after(begin) && c.before(end)) {
                                GiftBagBean bagBean = new GiftBagBean(celeurl, celetitle, celepic, id);
                                GiftBagDialog dialog = new GiftBagDialog(context, bagBean);
                                dialog.show();
                            } else {
                                lastDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            lastDialog();
                        }
                    }

                    @Override
                    public void onError(int errCode, String err
                    ) {
                        lastDialog();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Shows nothing on a network error, a status other than 200 or a missing result; otherwise it
     * builds a PushDialog whose last argument is OtherEx1 when JumpType is 6 or 7 and Title
     * otherwise, so JumpType 6 passes OtherEx1 and JumpType 2 passes Title.
     */
    public void lastDialog() {
        OkUtil.getAsyn(InterfaceUrl.getLastDiolog(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response, int status, String message,
                                   String requestCode, JSONObject startParamsObject,
                                   JSONArray startParamsArray) {
                CsUtil.e("lastDialog" + response);
                if (status == 200) {
                    JSONObject result = startParamsObject.optJSONObject("result");
                    if (result != null) {
                        int jumpType = result.optInt("JumpType");
                        String title = result.optString("Title");
                        String jumpTo = result.optString("JumpTo");
                        String imgUrl = result.optString("ImgUrl");
                        String optString;
                        if (jumpType == 6 || jumpType == 7) {
                            optString = result.optString("OtherEx1");
                        } else {
                            optString = title;
                        }
                        PushDialog giftbagDialog = new PushDialog(context, jumpType, jumpTo, imgUrl, optString);
                        giftbagDialog.show();
                    }
                }
            }
        });

    }


}
