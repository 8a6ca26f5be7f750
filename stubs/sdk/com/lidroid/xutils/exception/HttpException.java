// Stand-in for the xUtils 2 library (not served): a small working replacement written from this app's calls.
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status message, or the cause when no answer came. */
public class HttpException extends Exception {

    /**
     * Holds no exception code, unlike xUtils.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
