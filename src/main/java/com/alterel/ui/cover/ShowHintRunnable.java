/*
 * Timer posted by scheduleHints that marks the hint as shown and enables the cover state;
 * acquireScreenLock undoes both.
 */
package com.alterel.ui.cover;

class ShowHintRunnable implements Runnable {
	final CoverHintController presenter;

	ShowHintRunnable(CoverHintController coverHintPresenter) {
		this.presenter = coverHintPresenter;
	}

	public void run() {
		this.presenter.hintShown = true;
		this.presenter.container.getCoverState().setEnabled(true);
	}
}
