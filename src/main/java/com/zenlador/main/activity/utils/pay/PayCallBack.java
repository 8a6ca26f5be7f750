/*
 * Delivers a payment outcome, either a PayAfterBean or a failure message.
 */
package com.zenlador.main.activity.utils.pay;

/**
 * 支付回调
 */

public interface PayCallBack {
    void onSuccess(PayAfterBean info);

    void onFailure(String msg);
}
