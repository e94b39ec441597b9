/*
 * Runnable that calls finish on the CoverActivity it was built with.
 */
package com.alterel.ui.cover;

class CoverFinishRunnable implements Runnable {
	final CoverActivity activity;

	CoverFinishRunnable(CoverActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.finish();
	}
}
