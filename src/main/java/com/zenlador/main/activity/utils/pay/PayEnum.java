/*
 * Enumerates ALIPAY, WECHAT and NO as payment channel choices.
 */
package com.zenlador.main.activity.utils.pay;

public enum PayEnum {
    ALIPAY, WECHAT, NO
}
