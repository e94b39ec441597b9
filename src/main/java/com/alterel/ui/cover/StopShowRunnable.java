/*
 * Runnable that calls finishSelection on the activity of the CitySelectConfirmListener it holds.
 */
package com.alterel.ui.cover;

class StopShowRunnable implements Runnable {
	final CitySelectConfirmListener holder;

	StopShowRunnable(CitySelectConfirmListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.finishSelection();
	}
}
