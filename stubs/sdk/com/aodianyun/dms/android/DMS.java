// Stand-in for the Aodianyun DMS SDK (not served): a plain stand-in written from this app's calls (no message service).
package com.aodianyun.dms.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * The hosted message service is not available, so every call fails the way a client that cannot
 * reach its server fails: connect reports a connect error, subscribe and publish report "not
 * connected". Disconnecting a client that never connected succeeds. Results arrive on the main
 * thread.
 */
public final class DMS {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DMS() {
    }

    /** Nothing to set up: no message will ever arrive for the callback. */
    public static void init(Context context, String pubKey, String subKey, MqttCallback callback) {
    }

    public static void connect(IMqttActionListener listener) throws MqttException {
        fail(listener, MqttException.REASON_CODE_SERVER_CONNECT_ERROR);
    }

    public static void subscribe(String topic, IMqttActionListener listener) throws MqttException {
        fail(listener, MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
    }

    public static void publish(String topic, byte[] payload, IMqttActionListener listener) throws MqttException {
        fail(listener, MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
    }

    public static void disconnect(final IMqttActionListener listener) throws MqttException {
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(null);
                }
            });
        }
    }

    private static void fail(final IMqttActionListener listener, final int reason) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(null, new MqttException(reason));
            }
        });
    }
}
