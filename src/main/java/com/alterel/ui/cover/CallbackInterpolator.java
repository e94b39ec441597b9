package com.alterel.ui.cover;

import android.view.animation.Interpolator;

public class CallbackInterpolator implements Interpolator {

    public static final String TAG = CallbackInterpolator.class.getSimpleName();

    private Interpolator interpolator;
    private ProgressListener callback;
    private boolean callbackEnabled;

    public CallbackInterpolator(Interpolator interpolator, ProgressListener callback) {
        if (interpolator == null) {
            throw new NullPointerException();
        }
        this.interpolator = interpolator;
        this.callback = callback;
        this.callbackEnabled = true;
    }

    public void setCallbackEnabled(boolean enabled) {
        this.callbackEnabled = enabled;
    }

    @Override
    public float getInterpolation(float input) {
        if (callback != null && callbackEnabled) {
            callback.onProgress(input);
        }
        return interpolator.getInterpolation(input);
    }

}
