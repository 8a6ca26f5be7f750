/*
 * Sends HTTP requests through the xUtils3 library and turns their JSON replies into
 * XUtils3Callback calls. The public GET, form-POST and JSON-POST entry points each pass a mode
 * number to sendHttpRequest. That method builds the RequestParams for the mode, adds the signed
 * headers, turns off caching and sets timeouts. The library's callback then reads the reply's code
 * field and gives the caller's callback either a payload string or an error. The returned
 * Cancelable can be passed to interrupt to stop a request, and a separate helper builds a TLS
 * context that trusts one certificate read from the app's assets.
 */
package com.zenlador.main.activity.https;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenlador.main.activity.utils.encrypt.MD5;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpXUtils3Manager {
    private static final String TAG = HttpXUtils3Manager.class.getSimpleName();

    /**
     * Holds the last SSLContext built by getSSLContext, which is the only place that writes it.
     */
    private static SSLContext s_sSLContext;

    private static LoadingDialog mDialog;


    /**
     * Private so that no instance is created; every member is static.
     */
    private HttpXUtils3Manager() {

    }

    /**
     * Returns the app's versionName from PackageManager, or an empty string when the package's own
     * info cannot be found.
     */
    public static String getVersion(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Sends params as query-string values (mode 2).
     */
    public static Cancelable getHttpRequest(String url, Map<String, Object> params, final XUtils3Callback callback) {
        return sendHttpRequest(HttpMethod.GET, url, null, params, callback, 2);
    }

    /**
     * Sends params as a form body (mode 1), where File values become multipart parts.
     */
    public static Cancelable postHttpRequest(String url, Map<String, Object> params, final XUtils3Callback callback) {
        return sendHttpRequest(HttpMethod.POST, url, null, params, callback, 1);
    }

    /**
     * Posts jsonStr as the raw JSON body (mode 3); no params map is used.
     */
    public static Callback.Cancelable postJsonHttpRequest(String url, String jsonStr, final XUtils3Callback callback) {
        return sendHttpRequest(HttpMethod.POST, url, jsonStr, null, callback, 3);
    }

    /**
     * Same as the overload without a context, but routed through sendHttpRequestShowDialog.
     */
    public static Cancelable getHttpRequest(Context context, String url, Map<String, Object> params, final XUtils3Callback callback) {
        return sendHttpRequestShowDialog(context, HttpMethod.GET, url, params, callback, 2);
    }

    public static Cancelable postHttpRequest(Context context, String url, Map<String, Object> params, final XUtils3Callback callback) {
        return sendHttpRequestShowDialog(context, HttpMethod.POST, url, params, callback, 1);
    }


    private static Cancelable sendHttpRequestShowDialog(final Context context, HttpMethod method, String url, Map<String, Object> params, final XUtils3Callback callback, int requestMode) {
        return sendHttpRequest(method, url, null, params, callback, requestMode);
    }

    /**
     * Builds the request for requestMode, signs it and hands it to x.http(), returning the
     * library's handle for the running request. requestMode must be 1, 2 or 3, since the entity is
     * only created in those branches.
     */
    private static Cancelable sendHttpRequest(HttpMethod method, String url, String jsonStr, Map<String, Object> params, final XUtils3Callback callback, int requestMode) {
        RequestParams entity = null;

        // 1 post方法 2 get方法 3 json post方法
        if (requestMode == 1) {
            entity = new RequestParams(url);
            if (params != null) {
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                    Object object = params.get(entry.getKey());
                    // Values of any other type, such as Long or Double, are skipped without
                    // notice.
                    if (object instanceof String) {
                        entity.addBodyParameter(entry.getKey(), String.valueOf(object));
                    } else if (object instanceof Integer) {
                        entity.addBodyParameter(entry.getKey(), String.valueOf(object));
                    } else if (object instanceof File) {
                        // The File is passed with a multipart/form-data content type rather than
                        // converted to text.
                        entity.addBodyParameter(entry.getKey(), object, "multipart/form-data");
                    }

                }
            }
        } else if (requestMode == 2) {
            entity = new RequestParams(url);
            if (params != null) {
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                    Object object = params.get(entry.getKey());
                    // Only String and Integer values become query parameters, so File values are
                    // dropped in GET mode.
                    if (object instanceof String) {
                        entity.addQueryStringParameter(entry.getKey(), String.valueOf(object));
                    } else if (object instanceof Integer) {
                        entity.addQueryStringParameter(entry.getKey(), String.valueOf(object));
                    }

                }
            }
        } else if (requestMode == 3) {
            entity = new RequestParams(url);
            // Marks the body as JSON so that the string in jsonStr is sent as it is.
            entity.setAsJsonContent(true);
            entity.setBodyContent(jsonStr);
        }
        long currenttime = System.currentTimeMillis();
        entity.setHeader("storeKey", MD5.md5("yunxue" + url + currenttime));
        entity.setHeader("webSite", url);
        entity.setHeader("time", "" + currenttime);
        entity.setCacheMaxAge(0);  //强制不适用缓存
        entity.setConnectTimeout(30000);
        entity.setReadTimeout(30000);
        Cancelable cancelable = x.http().request(method, entity, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cancelledException) {
                // A cancelled request is reported as error code 0 with an empty message, followed
                // by onFinished.
                callback.onError(0, "");
                callback.onFinished();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Network and library failures also use code 0, so code alone does not tell them
                // apart from cancellation or parse errors.
                callback.onError(0, throwable.getMessage());
                callback.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                // A null body ends here with no callback at all, neither onSuccess nor onFinished.
                if (result == null){
                    return;
                }

                try {
                    JSONObject json = new JSONObject(result);
                    // getInt throws JSONException if code is missing or not numeric, which the
                    // catch below reports as error 0.
                    int responseCode = json.getInt("code");
                    String res = null;

                    switch (responseCode) {
                        case 0:
                            try {
                                // optJSONObject gives null when "data" is not an object, so
                                // toString throws and the catch takes it as text: an array's JSON,
                                // a plain value, "null", or "" when absent.
                                res = json.optJSONObject("data").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                res = json.optString("data");
                            }
                            callback.onSuccess(res);
                            callback.onFinished();
                            break;

                        // Code 200 reads the payload from body instead of data, with the same
                        // object-or-text fallback as code 0.
                        case 200:
                            try {
                                res = json.optJSONObject("body").toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                res = json.optString("body");
                            }
                            callback.onSuccess(res);
                            callback.onFinished();
                            break;
                        default:
                            // Any other code goes to onError with the reply's message; getString
                            // throws when message is absent, which turns the result into error 0.
                            String message = json.getString("message");
                            callback.onError(responseCode, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies are reported as code 0 with the parser's message.
                    callback.onError(0, e.getMessage());
                    callback.onFinished();
                }
            }

            @Override
            public void onFinished() {
            }
        });
        return cancelable;
    }

    /**
     * Cancels only a handle that exists and is not already cancelled, so passing null or calling
     * this twice does nothing.
     */
    public static <T> void interrupt(Callback.Cancelable cancelable) {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    /**
     * Loads one X.509 certificate from the assets into a new in-memory KeyStore, builds trust
     * managers from it and starts a TLS SSLContext with them, storing the result in s_sSLContext.
     * Any failure, such as a missing asset or a bad certificate, is printed and null is returned.
     */
    private static SSLContext getSSLContext(Context context) {
        /* 获取证书输入流 */
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // 读取证书
            InputStream caInput = null;
            Certificate ca = null;
            caInput = (context.getAssets()).open("1__.228.cn_bundle.crt");
            try {
                ca = certificateFactory.generateCertificate(caInput);
            } finally {
                // Closing in finally releases the asset stream even when parsing the certificate
                // throws.
                caInput.close();
            }

            /* 创建证书容器 */
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            // Loading with null creates an empty keystore, which must happen before
            // setCertificateEntry can be called.
            keyStore.load(null, null);

            /* 将证书添加到容器 */
            keyStore.setCertificateEntry("trust", ca);

            /* 获取TrustManagerFactory */
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            /* 初始化TrustManagerFactory */
            trustManagerFactory.init(keyStore);

            /* 获取SSL Context */
            s_sSLContext = SSLContext.getInstance("TLS");

            /* 使用TrustManagerFactory.getTrustManagers()初始化 */
            s_sSLContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            return s_sSLContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
