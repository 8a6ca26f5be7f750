/*
 * GL surface that turns touch input into two gestures for its listener. Every touch event goes to
 * both a ScaleGestureDetector and a GestureDetector; taps are forwarded as they are, while pinches
 * change zoomFactor, which is kept across gestures and clamped to 0..1 before each report.
 */
package com.zenlador.main.activity.csviews;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The camera preview surface of the push-streaming screen. It passes a single tap (to focus) and
 * a pinch (as a zoom factor from 0 to 1, starting at 0) to its listener.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    private Listener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Accumulated over all pinches; each onScale adds the detector's scale step minus one.
     */
    private float zoomFactor = 0f;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener != null && listener.onSingleTapUp(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers zooms in; the factor stays within 0..1.
                zoomFactor = Math.max(0f, Math.min(1f, zoomFactor + (detector.getScaleFactor() - 1f)));
                if (listener != null) {
                    // The listener's boolean answer is not used.
                    listener.onZoomValueChanged(zoomFactor);
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors are called in separate statements so that each sees every event; a
        // short-circuit || would starve the tap detector during a pinch.
        boolean scaled = scaleDetector.onTouchEvent(event);
        boolean tapped = gestureDetector.onTouchEvent(event);
        return scaled || tapped || super.onTouchEvent(event);
    }

    /**
     * Told about taps and pinches on the preview.
     */
    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }
}
