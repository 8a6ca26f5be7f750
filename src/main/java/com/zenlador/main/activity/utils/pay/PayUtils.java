/*
 * Pay dispatches on the PayEnum, and only the WeChat branch does network work. payByWeChat checks
 * for the client, registers the app id, posts the order parameters, parses the reply's "result"
 * object into a PayAfterBean, builds a PayReq from it and hands that to the client with sendReq.
 * Every branch in this file ends in exactly one call to onSuccess or onFailure.
 */
package com.zenlador.main.activity.utils.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Starts a cloud-coin recharge. For WeChat it asks the pay server for an order and hands the
 * order to the WeChat client; onSuccess then only means the client was asked to pay: whether the
 * order is paid is decided by the server (checkOrder) alone. Without the WeChat client, or for a
 * pay channel this build has no client for (Alipay), onFailure is called and no order is made.
 */
public class PayUtils {

    public static void Pay(Activity activity, PayBeforeBean payBeforeBean, PayEnum payEnum, PayCallBack callBack) {
        if (payEnum == PayEnum.WECHAT) {
            payByWeChat(activity, payBeforeBean, callBack);
        } else if (payEnum == PayEnum.ALIPAY) {
            callBack.onFailure("未安装支付宝客户端");
        } else {
            // A null payEnum also lands here, because both comparisons are false.
            callBack.onFailure("请选择支付方式");
        }
    }

    private static void payByWeChat(final Activity activity, PayBeforeBean payBeforeBean, final PayCallBack callBack) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, ConstantManager.WECHAT, false);
        if (!api.isWXAppInstalled()) {
            callBack.onFailure("未安装微信客户端");
            return;
        }
        // Registering the app id now means it is known to the client before sendReq runs later in
        // the reply handler.
        api.registerApp(ConstantManager.WECHAT);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", payBeforeBean.getUserid());
        params.put("money", payBeforeBean.getMoney());
        params.put("productid", payBeforeBean.getProductid());
        if (payBeforeBean.getIp() != null) {
            params.put("ip", payBeforeBean.getIp());
        }
        HttpXUtils3Manager.postHttpRequest(activity, InterfaceUrl.rechargeWeChatOrder(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                PayAfterBean order;
                // Any parsing failure, such as a reply that is not JSON or has no "result" object,
                // is reported as an order failure.
                try {
                    JSONObject object = new JSONObject(result).getJSONObject("result");
                    order = JSON.parseObject(object.toString(), PayAfterBean.class);
                } catch (Exception e) {
                    callBack.onFailure("下单失败");
                    return;
                }
                // ordernum is what the server check needs and prepayid is what the client needs;
                // if either is empty, the call fails.
                if (order == null || TextUtils.isEmpty(order.getOrdernum()) || TextUtils.isEmpty(order.getPrepayid())) {
                    callBack.onFailure("下单失败");
                    return;
                }
                PayReq req = new PayReq();
                req.appId = TextUtils.isEmpty(order.getAppid()) ? ConstantManager.WECHAT : order.getAppid();
                req.partnerId = order.getPartnerid();
                req.prepayId = order.getPrepayid();
                req.packageValue = order.getPackageValue();
                req.nonceStr = order.getNoncestr();
                req.timeStamp = order.getTimestamp();
                req.sign = order.getSign();
                // A false return from sendReq is reported as a failure, so onSuccess follows only
                // a successful sendReq.
                if (!api.sendReq(req)) {
                    callBack.onFailure("无法打开微信支付");
                    return;
                }
                callBack.onSuccess(order);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // An empty error message is replaced by the generic order-failure text.
                callBack.onFailure(TextUtils.isEmpty(msg) ? "下单失败" : msg);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
