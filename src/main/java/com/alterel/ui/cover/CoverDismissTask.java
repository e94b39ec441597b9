/*
 * Work the callback runs after slideOut: it tells the container's guide controller, when one
 * exists, that the camera guide was shown, then launches the camera.
 */
package com.alterel.ui.cover;

class CoverDismissTask implements Runnable {
	final CoverCloseListener closeListener;
	CoverDismissTask(CoverCloseListener closeListener) {
		this.closeListener = closeListener;
	}
	@Override
	public void run() {
		CoverGuideController guideController = closeListener.cover.container.getGuideController();
		if (guideController != null) {
			guideController.onCameraGuideShown();
		}
		CoverCameraButton.launchCamera(closeListener.cover.context);
	}
}
