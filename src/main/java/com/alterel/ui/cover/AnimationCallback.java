package com.alterel.ui.cover;

/**
 * Callbacks of the page sweep that CoverAnimator runs. An up sweep turns to the next page and a
 * down sweep to the previous one; each sweep is followed by a reset pass that brings the icons back
 * into place. The sweep end comes after the new page is bound.
 */
public interface AnimationCallback {
    void onUpStart();

    void onUpEnd();

    void onUpResetStart();

    void onUpResetEnd();

    void onDownStart();

    void onDownEnd();

    void onDownResetStart();

    void onDownResetEnd();
}
