/*
 * Runnable posted by CitySelectDialogClickListener that ends the city selection on its activity.
 */
package com.alterel.ui.cover;

class CitySelectDelayTask implements Runnable {
	final CitySelectDialogClickListener holder;

	CitySelectDelayTask(CitySelectDialogClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.activity.finishSelection();
	}
}
