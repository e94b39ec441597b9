/*
 * Timer posted by scheduleHints that releases the wake lock if it is still held; the isHeld check
 * makes a repeat run do nothing.
 */
package com.alterel.ui.cover;

class ReleaseLockRunnable implements Runnable {
	final CoverHintController presenter;

	ReleaseLockRunnable(CoverHintController coverHintPresenter) {
		this.presenter = coverHintPresenter;
	}

	public void run() {
		this.presenter.ensureWakeLock();
		if (this.presenter.wakeLock.isHeld()) {
			this.presenter.wakeLock.release();
		}
	}
}
