package com.alterel.ui.cover;

/**
 * Told by CoverGuideController when a guide starts or ends, so the cover can make room for it.
 */
public interface CoverGuideListener {
    void onCameraGuideStart();

    void onCameraGuideEnd();

    void onSlideGuideShown();

    void onGuideHidden();
}
