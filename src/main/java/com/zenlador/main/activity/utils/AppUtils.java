/*
 * Turns a parameter map into a sorted "key=value&..." text in two forms: raw for an MD5 signature
 * (getSign) and URL-encoded for a query string (getParams). Both share joinSorted, so the
 * signature covers the same keys in the same order as the query. The other two methods ask the
 * package manager whether a package or a handling activity is present.
 */
package com.zenlador.main.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenlador.main.activity.utils.encrypt.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signing and query strings for the live service, and checks for installed apps.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * MD5 of the parameters as "key=value" pairs sorted by key and joined with "&".
     */
    public static String getSign(Map<String, String> params) {
        // Values are signed unencoded: for {b=2, a=x y} the signed text is "a=x y&b=2".
        return MD5.md5(joinSorted(params, false));
    }

    /**
     * "?key=value&..." with URL-encoded values, sorted by key; "" for no parameters.
     */
    public static String getParams(Map<String, String> params) {
        // With the same map the query is "?a=x+y&b=2", since form encoding turns a space into "+".
        String query = joinSorted(params, true);
        return query.length() == 0 ? "" : "?" + query;
    }

    private static String joinSorted(Map<String, String> params, boolean encode) {
        // A null or empty map gives "", which getParams turns into no query at all.
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<>(params.keySet());
        // Natural String order, so upper-case keys sort before lower-case ones ("Z" before "a").
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // A null value is written as an empty value, "key=", and is not skipped.
            String value = params.get(key) == null ? "" : params.get(key);
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode ? CommonUtils.toURLEncoded(value) : value);
        }
        return sb.toString();
    }

    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        String[] packages = {"com.tencent.mobileqq", "com.tencent.tim", "com.tencent.qqlite"};
        for (String name : packages) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent; the
                // first package found ends the search with true.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return false;
    }

    /**
     * True when some activity can handle intent.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        // Only activities are queried, with no flags; an empty list means starting this intent
        // would find no handler.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
