/*
 * Static store for three settings of the account service. The setters are public and the getters
 * package-private, so only classes in this package such as TLSService can read the values. Each
 * value is 0 until it is set. initTlsSdk copies the values, so changes made after that call do not
 * reach TLSService.
 */
package com.zenlador.main.activity.tencent;

/**
 * Settings of the IM account service, set once before TLSService.initTlsSdk: the app id, the
 * account type and the request timeout in milliseconds.
 */
public class TLSConfiguration {

    private static int sdkAppid;
    private static int accountType;
    private static int timeout;

    private TLSConfiguration() {
    }

    public static void setSdkAppid(int appid) {
        sdkAppid = appid;
    }

    public static void setAccountType(int type) {
        accountType = type;
    }

    /**
     * Timeout in milliseconds, copied by initTlsSdk.
     */
    public static void setTimeout(int millis) {
        timeout = millis;
    }

    static int getSdkAppid() {
        return sdkAppid;
    }

    static int getAccountType() {
        return accountType;
    }

    static int getTimeout() {
        return timeout;
    }
}
