/*
 * Single-method callback that receives a key code together with its KeyEvent.
 */
package com.alterel.ui.widget;

import android.view.KeyEvent;

public interface KeyEventCallback {
	public void onKeyEvent(int keyCode, KeyEvent event);
}
