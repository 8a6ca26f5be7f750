/*
 * Sets TLSConfiguration to the app ID parsed from Util.GetThirdSet's "SDK_APPID" value, account
 * type 0 and an 8000 timeout, then initialises TLSService.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;

import com.zenlador.main.activity.utils.Util;

public class TlsBusiness {
    private TlsBusiness(){}
    public static void init(Context context){
        TLSConfiguration.setSdkAppid(Integer.parseInt(Util.GetThirdSet(context, "SDK_APPID")));
        //账号类型，需替换为实际值
        TLSConfiguration.setAccountType(0);
        TLSConfiguration.setTimeout(8000);
        //初始化 SDK
        TLSService.getInstance().initTlsSdk(context);
    }
}
