/*
 * Callback with one no-argument method, called when something completes.
 */
package com.alterel.ui.cover;

interface CoverCompletionCallback {
    void onComplete();
}
