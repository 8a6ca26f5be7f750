/*
 * Callback for request results: success text, error code and message, completion.
 */
package com.zenlador.main.activity.https;

public interface XUtils3Callback {
    void onSuccess(String result);

    void onError(int errorCode, String msg);

    void onFinished();
}
