// Stand-in for the afinal library (not served): a small working replacement written from this app's calls.
package net.tsz.afinal.http;

/** Receives the outcome of a FinalHttp request; onStart on the calling thread, the rest on the main thread. */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status code, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
