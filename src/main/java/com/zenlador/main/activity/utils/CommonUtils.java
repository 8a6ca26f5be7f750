/*
 * Stateless static helpers shared by the screens: date formatting and parsing with the China
 * locale and the device time zone, Base64 conversion of bitmaps and files, and connectivity
 * checks. They also cover URL encoding, cache measuring and clearing, full-screen toggling and an
 * input filter that strips emoji. The compiled EMOJI pattern is the only shared state. Every date
 * method builds its own SimpleDateFormat, so no formatter is shared between threads.
 * getTotalCacheSize and clearAllCache walk the same two cache folders through getFolderSize and
 * deleteContents.
 */
package com.zenlador.main.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: dates, Base64 images, network state, cache size, URL encoding and an emoji
 * input filter.
 */
public class CommonUtils {

    /**
     * Values of getNetWorkType; callers compare with 4 for Wi-Fi.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_2G = 1;
    private static final int NETWORK_3G = 2;
    private static final int NETWORK_4G = 3;
    private static final int NETWORK_WIFI = 4;

    /**
     * The first three ranges are surrogate pairs with high half 0xD83C, 0xD83D or 0xD83E, i.e.
     * code points U+1F000 to U+1FBFF. The last two are the BMP blocks U+2600 to U+27FF and U+2B00
     * to U+2BFF.
     */
    private static final Pattern EMOJI = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u2600-\\u27ff]|[\\u2b00-\\u2bff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * Drops emoji from typed or pasted text.
     */
    public static InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted span source[start, end) is examined; text already in dest is never
            // touched.
            Matcher matcher = EMOJI.matcher(source.subSequence(start, end));
            if (matcher.find()) {
                // Returning the stripped text replaces the insertion, so pasting "ok" followed by
                // an emoji inserts just "ok".
                return matcher.replaceAll("");
            }
            // null tells the framework to accept the insertion as typed.
            return null;
        }
    };

    private CommonUtils() {
    }

    public static String getDateToString(long milliseconds, String pattern) {
        // Formats in the device's default time zone; Locale.CHINA only affects locale-dependent
        // pattern letters such as month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }

    /**
     * Formats a time given as text: milliseconds, "/Date(ms)/", or a "yyyy-MM-dd[ HH:mm:ss]" or
     * ISO date; anything else is returned unchanged.
     */
    public static String getDateToString(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String text = time.trim();
        // Accepts an optional suffix inside the parentheses: "/Date(1000+0800)/" reads 1000 as
        // milliseconds and ignores "+0800".
        Matcher ms = Pattern.compile("^/Date\\((-?\\d+)[^)]*\\)/$").matcher(text);
        if (ms.find()) {
            return getDateToString(Long.parseLong(ms.group(1)), pattern);
        }
        // A bare, optionally negative digit string is taken as epoch milliseconds.
        if (text.matches("-?\\d+")) {
            return getDateToString(Long.parseLong(text), pattern);
        }
        // Order matters because parse reads from the start and ignores trailing text. If
        // "yyyy-MM-dd" came first, it would accept a date-and-time text and silently drop the time
        // part.
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};
        for (String format : formats) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.CHINA);
                Date date = parser.parse(text);
                if (date != null) {
                    return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
                }
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        // The original, untrimmed text is returned when no format fits.
        return time;
    }

    /**
     * Milliseconds of time read with pattern, or 0 when it does not parse.
     */
    public static long getStringToDate(String time, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Reads a "yyyy-MM-dd" date.
     */
    public static Date ConverToDate(String date) throws ParseException {
        // parse ignores trailing text, so a date followed by a time reads as that day's midnight
        // in the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
    }

    public static String toURLEncoded(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+", and reserved characters such as "&" and "="
            // become %XX, so values cannot split the query built by AppUtils.getParams.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback is not expected to run.
            return text;
        }
    }

    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG);
    }

    public static String Bitmap2StrByBase64JPG(Bitmap bitmap) {
        return bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG);
    }

    private static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100: PNG is lossless and ignores the value, while JPEG keeps its highest
        // quality.
        bitmap.compress(format, 100, out);
        // NO_WRAP yields one unbroken line with no inserted line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Base64 of the file's bytes, or "" when it cannot be read.
     */
    public static String encodeBase64File(String path) {
        try {
            // Fully qualified because that class shares this class's simple name; any exception
            // from it, checked or not, becomes "".
            return com.zenlador.utils.CommonUtils.encodeBase64File(path);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes a Base64 image; null when the text is not one.
     */
    public static Bitmap stringtoBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            String data = string;
            // Drops a data-URI header such as "data:image/png;base64," by cutting everything up to
            // and including "base64,".
            int comma = data.indexOf("base64,");
            if (comma >= 0) {
                data = data.substring(comma + "base64,".length());
            }
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image format the platform can
            // read.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * NETWORK_NONE, NETWORK_2G, NETWORK_3G, NETWORK_4G or NETWORK_WIFI.
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Ethernet is also reported as NETWORK_WIFI, so callers comparing with 4 treat a wired
        // link like Wi-Fi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // Past this point the link is neither Wi-Fi nor Ethernet, and the radio subtype decides
        // the generation.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            default:
                // Every subtype not listed, including LTE and newer or unknown ones, counts as 4G.
                return NETWORK_4G;
        }
    }

    /**
     * True when a downloaded file is at path.
     */
    public static boolean initDownPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A zero-length file counts as not downloaded, and a directory at path gives false.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Full screen (no status bar) on or off.
     */
    public static void setIsfull(Activity activity, boolean full) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Size of the app's internal and external cache folders, e.g. "1.50M"; "0KB" when both are
     * empty (the settings screen compares with that text).
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, so it is added only when
        // present.
        if (external != null) {
            size += getFolderSize(external);
        }
        if (size == 0) {
            return "0KB";
        }
        return Utils.FormetFileSize(size);
    }

    /**
     * Empties the app's internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error; such a folder counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                deleteContents(child);
            }
            // Delete results are ignored, so a file that cannot be removed stays with no error;
            // dir itself is never deleted.
            child.delete();
        }
    }
}
