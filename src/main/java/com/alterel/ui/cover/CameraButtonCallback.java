package com.alterel.ui.cover;

import android.view.View;

/**
 * Drag lock and animation state shared by the cover's touch and animation listeners.
 */
public interface CameraButtonCallback {
	boolean canStartDrag(Object touchListener);
	void endDrag(Object touchListener);
	void slideOut(CoverCameraButton button, Runnable closeTask);
	void setAnimating(boolean isAnimating);
	boolean isAnimating();
	/**
	 * Marks the camera button as the active part of the cover while its hint plays.
	 */
	void setActive(boolean active);
	/**
	 * Routes the cover's own swipes to listener until endDrag.
	 */
	void setTouchListener(View.OnTouchListener listener);
}
