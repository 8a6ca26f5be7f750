// Stand-in for the xUtils 2 library (not served): a small working replacement written from this app's calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Receives the outcome of HttpUtils.send on the Android main thread. */
public abstract class RequestCallBack<T> {

    /**
     * xUtils also offers onStart and onLoading hooks.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
