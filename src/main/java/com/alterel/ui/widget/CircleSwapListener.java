/*
 * Callbacks from CircleSwapAnimRunnable: start, each new sweep angle, and finish at the target.
 */
package com.alterel.ui.widget;

public interface CircleSwapListener {
	void onStart();
    void onUpdate(float angle);
	void onFinish();
}
