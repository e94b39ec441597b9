package com.alterel.ui.cover;

import android.view.View;

/**
 * The cover's side of the camera button: the drag lock is the container's touch lock, the
 * animation state is its busy flag, and a panel slid out hides the cover before the camera opens.
 */
class CoverStateCallback implements CameraButtonCallback {
	/**
	 * The cover was left for the camera, like the camera-opened broadcast.
	 */
	private static final int REASON_CAMERA = 3;

	final CoverViewContainer container;

	CoverStateCallback(CoverViewContainer container) {
		this.container = container;
	}

	@Override
	public boolean canStartDrag(Object touchListener) {
		return container.tryLock(touchListener);
	}

	/**
	 * Frees the lock and gives the cover's swipes back to the cover.
	 */
	@Override
	public void endDrag(Object touchListener) {
		container.unlock(touchListener);
		container.coverActive = false;
		if (container.touchTarget != null) {
			container.touchTarget.setOnTouchListener(container.swipeTouchListener);
		}
	}

	@Override
	public void slideOut(CoverCameraButton button, Runnable closeTask) {
		container.hideCoverWith(REASON_CAMERA, closeTask);
	}

	@Override
	public void setAnimating(boolean isAnimating) {
		container.setBusy(isAnimating);
	}

	@Override
	public boolean isAnimating() {
		return container.isBusy();
	}

	@Override
	public void setActive(boolean active) {
		container.coverActive = active;
	}

	@Override
	public void setTouchListener(View.OnTouchListener listener) {
		if (container.touchTarget != null) {
			container.touchTarget.setOnTouchListener(listener);
		}
	}
}
