package com.alterel.ui.cover;

/**
 * Drag lock and animation state shared by the cover's touch and animation listeners.
 */
public interface CoverCallback2 {
	boolean canStartDrag(Object touchListener);
	void endDrag(Object touchListener);
	void slideOut(CoverCameraButton button, Runnable closeTask);
	void setAnimating(boolean isAnimating);
	boolean isAnimating();
}
