// Stand-in for the OkGo 3 library (not served): a small working replacement written from this app's calls.
package com.lzy.okgo.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request description (url, headers, query parameters) turned into an OkHttp 3 request when it runs. */
public class GetRequest<T> {

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> params = new ArrayList<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public GetRequest<T> params(String key, String value) {
        // A repeated key adds another value here, while OkGo by default replaces the earlier value
        // of that key.
        params.add(new String[] {key, value});
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** Builds the OkHttp request: query parameters appended to the url, headers set. */
    public Request.Builder generateRequest() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder ub = parsed.newBuilder();
        for (String[] p : params) {
            ub.addQueryParameter(p[0], p[1]);
        }
        Request.Builder rb = new Request.Builder().url(ub.build());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            rb.header(h.getKey(), h.getValue());
        }
        return rb;
    }
}
