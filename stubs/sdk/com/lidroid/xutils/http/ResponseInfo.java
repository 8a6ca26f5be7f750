// Stand-in for the xUtils 2 library (not served): a small working replacement written from this app's calls.
package com.lidroid.xutils.http;

/** The answer of a request: its body as the callback's type. */
public class ResponseInfo<T> {

    /**
     * xUtils also carries statusCode and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
