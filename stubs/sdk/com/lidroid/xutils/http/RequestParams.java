// Stand-in for the xUtils 2 library (not served): a small working replacement written from this app's calls.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.UnsupportedEncodingException;

/** The body of a request: an entity and, if set, the content type that overrides the entity's own. */
public class RequestParams {

    /**
     * Holds only an entity, while xUtils also keeps headers, query and body parameters.
     */
    private HttpEntity bodyEntity;
    private String contentType;

    /** Declares the checked exception its callers catch around building a StringEntity body. */
    public void setBodyEntity(HttpEntity bodyEntity) throws UnsupportedEncodingException {
        this.bodyEntity = bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public String getContentType() {
        return contentType;
    }
}
