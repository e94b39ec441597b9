package com.alterel.settings;

/**
 * Told when a GetSizeAsyncTask has delivered its sizes.
 */
public interface SizeListener {
    void onFinished();
}
