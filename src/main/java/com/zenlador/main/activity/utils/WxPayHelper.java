/*
 * Holds state for a WeChat Pay request: a PayReq created for each instance, a shared static IWXAPI
 * handle, a buffer, a string map and a context.
 */
package com.zenlador.main.activity.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class WxPayHelper {

    private PayReq req = new PayReq();

    public static IWXAPI msgApi;
    private StringBuffer sb;
    private Map<String,String> resultunifiedorder;
    private Context context;

}
