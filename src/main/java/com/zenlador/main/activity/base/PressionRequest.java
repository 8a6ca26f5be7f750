/*
 * Tracks one runtime permission request. request() filters out the permissions already held and
 * answers at once when none are missing; otherwise it asks the system and keeps the listener until
 * onResult gets the matching request code. Only one listener waits at a time: a new request
 * replaces it, and onResult clears it so each answer is delivered once.
 */
package com.zenlador.main.activity.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request of one screen, with the request code it answers to: onGranted when
 * all are granted, otherwise onFailure with the denied ones.
 */
public class PressionRequest {

    private final int requestCode;

    private PressionListener pressionListener;

    private String[] requested = new String[0];

    public PressionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Asks for the permissions not yet granted.
     */
    public void request(Activity activity, String[] permissions, PressionListener listener) {
        pressionListener = listener;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Cleared so that onResult ignores any late answer, since this request was settled
            // without asking the system.
            pressionListener = null;
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            requested = denied.toArray(new String[denied.size()]);
            ActivityCompat.requestPermissions(activity, requested, requestCode);
        }
    }

    /**
     * Passes the answer of the screen's onRequestPermissionsResult to the waiting listener.
     */
    public void onResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || pressionListener == null) {
            return;
        }
        PressionListener listener = pressionListener;
        pressionListener = null;
        // An interrupted request can arrive with empty arrays; then the names that were asked for
        // are used, and with no results every one counts as denied.
        String[] asked = permissions.length == 0 ? requested : permissions;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            // Example: asking for camera and microphone with results granted and denied gives
            // onFailure with only the microphone.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onFailure(denied);
        }
    }
}
