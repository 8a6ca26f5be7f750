/*
 * Runs a single afinal FinalHttp GET or POST against one URL and hands the response body or
 * failure message to a Results callback. The constructor creates and shows a progress dialog on
 * the given Context. getZsyHttp or postZsyHttp then issues the request and calls pd.dismiss once
 * the get or post call returns. Each instance holds one url and one callback, so a new request
 * normally means a new instance and a new dialog.
 */
package com.zenlador.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.zenlador.utils.CommonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class KeChengHttpUtils {
	Results results;
    public ProgressDialog pd = null;
    String url;
    Context context;

	/**
	 * The dialog is shown at once and cannot be closed by touching outside it, so the Context must
	 * be able to host a dialog.
	 */
	public KeChengHttpUtils(Context context, String url, Results results, String proString) {
		this.results = results;
		this.url = url;
        this.context = context;
        pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(proString);
        pd.show();
    }

    /**
     * This retries up to 3 times with a 3000 ms timeout. Unlike postZsyHttp, it makes no
     * connectivity check.
     */
    public void getZsyHttp() {
        FinalHttp fh = new FinalHttp();
        fh.configRequestExecutionRetryCount(3);
        fh.configTimeout(3000); //超时
        fh.get(url,
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        Log.e("zsy", "error="+strMsg);
                        // Only strMsg reaches the callback; the Throwable and errorNo are dropped.
                        results.Error(strMsg);
                    }

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String t) {
						Log.e("zsy", "succ="+t);
						// Successful runs before the superclass handler.
						results.Successful(t);
						super.onSuccess(t);
					}
				});
		pd.dismiss();
	}

	public void postZsyHttp(AjaxParams params) {
        // When there is no network, no request is made at all.
        if (CommonUtils.isNetWorkConnected(context)) {
            FinalHttp fh = new FinalHttp();
            fh.configRequestExecutionRetryCount(3);
            // The POST timeout is 5000 ms, longer than the 3000 ms used for GET.
            fh.configTimeout(5000); //超时
            fh.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    Log.e("zsy", "error=" + strMsg);
                    results.Error(strMsg);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String t) {
                    results.Successful(t);
                    super.onSuccess(t);
                }
            });
        } else {
            // In the offline case, Error receives an empty string.
            results.Error("");
        }
        pd.dismiss();
    }
}
