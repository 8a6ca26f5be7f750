// Stand-in for the QQ open SDK (not served): a plain stand-in written from this app's calls; QQ is never installed.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
