package com.alterel.ui.widget;

/**
 * Told when a CustomFontTextView text animation has finished.
 */
public interface TextAnimCallback {
    void onFinish();
}
