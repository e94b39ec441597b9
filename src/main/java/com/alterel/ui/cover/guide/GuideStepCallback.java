/*
 * A single-method callback, onReady, that tells an implementation such as GuideShowCallback to
 * begin its step.
 */
package com.alterel.ui.cover.guide;

public interface GuideStepCallback {
    void onReady();
}
