/*
 * Receives integer progress updates and reports whether the tracked work has finished.
 */
package com.alterel.ui.widget;

public interface ProgressCallback {
	void onProgressChanged(int progress);
	boolean isFinished();
}
