/*
 * Runnable posted by CitySelectDialogCancelListener that calls finishSelection on that listener's
 * activity.
 */
package com.alterel.ui.cover;

class CitySelectCancelDelayTask implements Runnable {
	final CitySelectDialogCancelListener holder;

	CitySelectCancelDelayTask(CitySelectDialogCancelListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.finishSelection();
	}
}
