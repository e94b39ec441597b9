/*
 * While the flashlight screen is shown, the host's brightness is set to 255; on hide it is set to
 * the brightness item's level plus 26.
 */
package com.alterel.ui.cover.toolbox;

class FlashlightToggleListener implements ActionCallback {
	final FlashlightAction holder;

	FlashlightToggleListener(FlashlightAction holder) {
		this.holder = holder;
	}

	@Override
	public void onShow() {
		holder.panel.host.setBrightness(255);
	}

	@Override
	public void onHide() {
		int restoredLevel = holder.panel.brightnessItem.getBrightness() + 26;
		holder.panel.host.setBrightness(restoredLevel);
	}
}
