/*
 * Tells the server to update the banner count for one banner id on the home page. The request is a
 * single GET whose URL InterfaceUrl builds from the id. A successful reply is only logged, and
 * errors and completion are ignored.
 */
package com.zenlador.main.activity.modular.home;

import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;

public class BannerUtils {
    private static BannerUtils bannerUtils;
    private static    synchronized BannerUtils getInstance(){
        if(bannerUtils == null ){
            bannerUtils = new BannerUtils();
        }
        return bannerUtils;
    }
    /**
     * The call returns at once and the request runs through HttpXUtils3Manager, so the caller
     * never learns whether the update succeeded.
     */
    public static void updataIndexBannerNum( int indexBannerNumId) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.updateIndexBannerNum(indexBannerNumId), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("BannerUtils"+"onSuccess"+result);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
