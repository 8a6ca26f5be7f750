/*
 * Independent static helpers for chat screens: a manifest meta-data lookup, status-bar colour
 * calls passed on to Utils, file-extension parsing, reading the "type" field of a custom payload
 * given as text or UTF-8 bytes, a test of a Message's first element, and a short toast. Failed
 * lookups and failed parses give "" instead of throwing.
 */
package com.zenlador.main.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.zenlador.main.activity.tencent.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the chat screens: manifest settings, file extensions, custom message types and
 * toasts.
 */
public class Util {

    private Util() {
    }

    /**
     * The application meta-data value named key from the manifest, as text; "" when absent.
     */
    public static String GetThirdSet(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return "";
            }
            Object value = metaData.get(key);
            // String.valueOf turns non-text manifest values into text, so an integer meta-data
            // value of 123 becomes "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void changeStatusBarTextColor(Activity activity, boolean isDarkTextColor) {
        Utils.changeStatusBarTextColor(activity, isDarkTextColor);
    }

    /**
     * The extension after the last dot ("gif" for "a.gif"); "" when there is none.
     */
    public static String getFileKuoZhanName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // A trailing dot also gives "": in "a." the dot is at length-1. For "archive.tar.gz" the
        // result is "gz", because the last dot wins.
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /**
     * The "type" of a custom message's JSON payload; "" when the payload is not such JSON.
     */
    public static String getMessageTye(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // optString gives "" when there is no "type" key. Text that is not a JSON object
            // throws JSONException, which is also mapped to "".
            return new JSONObject(data).optString("type");
        } catch (JSONException e) {
            return "";
        }
    }

    public static String getMessageTye(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            // The bytes are decoded as UTF-8 and handed to the String overload, so both forms
            // follow the same rules.
            return getMessageTye(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * True for a custom (non-chat) message: live, gift, unread and similar notices, including
     * the custom payloads MessageFactory does not know (it returns null for those).
     */
    public static boolean messageIsCustomMsg(Message message) {
        if (message == null) {
            return true;
        }
        TIMMessage timMessage = message.getMessage();
        // Only the first element decides. A message whose element 0 is text is not custom even if
        // a later element is custom, and a message with no elements is not custom either.
        return timMessage != null && timMessage.getElementCount() > 0
                && timMessage.getElement(0).getType() == TIMElemType.Custom;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
