// Stand-in for the afinal library (not served): a small working replacement written from this app's calls.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields of a POST request. */
public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
