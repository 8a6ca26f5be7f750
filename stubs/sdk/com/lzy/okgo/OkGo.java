// Stand-in for the OkGo 3 library (not served): a small working replacement written from this app's calls.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

/** Entry point of the request builders; the app only builds GET requests that OkDownload runs. */
public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
