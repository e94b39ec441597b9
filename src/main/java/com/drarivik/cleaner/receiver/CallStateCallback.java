/*
 * Single-method callback that is handed each call state change as an int.
 */
package com.drarivik.cleaner.receiver;

public interface CallStateCallback {
	void onStateChanged(int state);
}
