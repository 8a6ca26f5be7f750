/*
 * Shows the user's invitation card, with nickname, round avatar and a QR code image, and prepares
 * the share content. initDataAfter starts getMyQrCode and getUserInfo as separate requests. The
 * success callback of getUserInfo then calls getShareConfig, so username is set before it goes
 * into the share title. getShareConfig fills mShareBean with the configured description and icon,
 * and takes the target URL from the cached share list entry keyed "Setup:Domain:User".
 * showFenXiang opens a bottom popup whose two WeChat targets pass the given ShareBean's fields to
 * ShareHelper.shareActionAll.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.autolayout.utils.AutoUtils;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ShareHelper;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InviteFriendsActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish ;
    @ViewInject(R.id.img_share_usericon)
    private ImageView img_share_usericon ;
    @ViewInject(R.id.te_share_username)
    private TextView te_share_username ;
    @ViewInject(R.id.img_share_erweima)
    private ImageView img_share_erweima ;
    @ViewInject(R.id.img_logo)
    private ImageView img_logo ;
    @ViewInject(R.id.img_share_lishi)
    private ImageView img_share_lishi ;

    private PopupWindow popupWindowfenxiang;

    private int[] locationShare;
    private LoadingDialog dialog;
    /**
     * Built in getShareConfig and null until that request succeeds.
     */
    private ShareBean mShareBean;
    private String userhead;
    String username;
    /**
     * Read once when the activity object is created, before onCreate, and reused by the QR and
     * user-info requests.
     */
    private String userid = ExampleApplication.sharedPreferences.readUserId();
    @Override
    public int bindLayout() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_share);
        setOrChangeTranslucentColor(toolbar,null,getResources().getColor(R.color.primss));
        AutoUtils.auto(view);
    }

    @Override
    public void initDataAfter() {
        // Both requests run on their own, so the QR code and the profile can arrive in either
        // order.
        getMyQrCode();
        getUserInfo();
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        img_share_lishi.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish :
                finish();
                break ;
            case R.id.img_share_lishi :
               // Opens the share history on top of this screen without finishing it.
               startActivity(new Intent(InviteFriendsActivity.this,ShareRecordingActivity.class));
                break ;
            default:
        }
    }

    private void getUserInfo() {
        // This dialog is dismissed in onSuccess and onError of the user-info request only.
        dialog = new LoadingDialog(this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetUserInfo(userid), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String jsonString) {
                dialog.dissmiss();
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    JSONObject result = jsonObj.getJSONObject("result");
                    username = result.getString("UserNickName");
                     userhead = result.getString("UserHeadPic");
                    te_share_username.setText(username);
                    GlideDownLoadImage.getInstance().loadCircleImage(InviteFriendsActivity.this,userhead,img_share_usericon);
                    // Chained here because the share title needs username, which is only known at
                    // this point.
                    getShareConfig();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                dialog.dissmiss();
                ToastUtils.showToast("当前网络质量不佳");
            }
        });
    }

    private void getShareConfig() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getAddPepopleShareConfigure(), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String jsonString) {
                try {
                    JSONObject json = new JSONObject(jsonString);
                    JSONArray result = json.getJSONArray("result");
                    // Only the first configuration entry is used; an empty array makes
                    // getJSONObject(0) throw a JSONException, which the catch below handles,
                    // leaving mShareBean null.
                    JSONObject obj = result.getJSONObject(0);

                        String mDescription = obj.getString("Description");
                        String DictionaryIcon = obj.getString("DictionaryIcon");
                        mShareBean = new ShareBean();
                        // The title is the nickname followed by a fixed invitation text.
                        mShareBean.setTitle(username+"邀请你加入云学平台");
                        mShareBean.setImgUrl(DictionaryIcon);
                        mShareBean.setText(mDescription);

                    // The share-domain list comes from a JSON string cached in preferences, not
                    // from this response.
                    List<ShareUrlBean> shareUrlBeanList = JSON.parseArray(ExampleApplication.sharedPreferences.getShare(), ShareUrlBean.class);

                        // Every entry is checked, so if several match the key, the last one wins;
                        // if none match, the target URL stays unset.
                        for (int j = 0; j < shareUrlBeanList.size(); j++) {
                            ShareUrlBean shareUrlBean = shareUrlBeanList.get(j);
                            if (shareUrlBean.getTKey().equals("Setup:Domain:User")) {
                                mShareBean.setTargetUrl(shareUrlBean.getDescription());
                            }
                        }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void getMyQrCode() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getQrCode(userid), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String pisc) {
                try {
                    JSONObject jsonObj = new JSONObject(pisc);
                    String result = jsonObj.getString("result");
                    // The "result" string is turned into the QR image by
                    // CommonUtils.stringtoBitmap.
                    Bitmap mycode = CommonUtils.stringtoBitmap(result);
                    img_share_erweima.setImageBitmap(mycode);
                    // The logo overlay is shown only once the QR image is in place.
                    img_logo.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed QR request only shows a toast, and the QR image view keeps whatever the
                // layout put there.
                ToastUtils.showToast("当前网络质量不佳");
            }
        });
    }

    /**
     * 分享
     */
    public void showFenXiang(final ShareBean shareBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_wx_wf, null);
        popupWindowfenxiang = new PopupWindow(this);
        popupWindowfenxiang.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowfenxiang.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a tap outside, or the
        // Back key, dismiss the popup.
        popupWindowfenxiang.setFocusable(true);
        popupWindowfenxiang.setContentView(view);
        popupWindowfenxiang.setOutsideTouchable(true);
        popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());

        RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("zsy","3");
                if (popupWindowfenxiang.isShowing()) {
                    popupWindowfenxiang.dismiss();
                }
                // Both share targets dismiss the popup first, then share the same fields; they
                // differ only in WEIXIN versus WEIXIN_CIRCLE.
                ShareHelper.shareActionAll(InviteFriendsActivity.this, SHARE_MEDIA.WEIXIN, shareBean.getImgUrl(), shareBean.getText(), shareBean.getTargetUrl(), shareBean.getTitle(), shareBean.getId(), shareBean.getType());
            }
        });
        RelativeLayout rl_wf = (RelativeLayout) view.findViewById(R.id.rl_wf);
        rl_wf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("zsy","4");
                if (popupWindowfenxiang.isShowing()) {
                    popupWindowfenxiang.dismiss();
                }
                ShareHelper.shareActionAll(InviteFriendsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, shareBean.getImgUrl(), shareBean.getText(), shareBean.getTargetUrl(), shareBean.getTitle(), shareBean.getId(), shareBean.getType());
            }
        });

        locationShare = new int[2];
        // Anchored to the window's decor view at the bottom, with no offset, so it spans the full
        // width above the screen's lower edge.
        popupWindowfenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
