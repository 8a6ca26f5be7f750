/*
 * Lazily created singleton that takes a snapshot of TLSConfiguration when initTlsSdk runs. The
 * TLSConfiguration setters must therefore be called first. A later change in TLSConfiguration is
 * picked up only by another initTlsSdk call.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;

/**
 * The IM account service. initTlsSdk takes over the settings from TLSConfiguration; the messages
 * themselves go through the IM SDK.
 */
public class TLSService {

    private static TLSService instance;

    private Context context;
    private int sdkAppid;
    private int accountType;
    private int timeout;

    private TLSService() {
    }

    public static synchronized TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }
        return instance;
    }

    public void initTlsSdk(Context context) {
        // Keeps the application context rather than the caller's, so the singleton never holds on
        // to an Activity. A null context is kept as null.
        this.context = context != null ? context.getApplicationContext() : null;
        this.sdkAppid = TLSConfiguration.getSdkAppid();
        this.accountType = TLSConfiguration.getAccountType();
        this.timeout = TLSConfiguration.getTimeout();
    }
}
