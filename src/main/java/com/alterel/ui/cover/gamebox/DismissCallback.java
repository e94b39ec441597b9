/*
 * Callback with a single method, onDismiss, for reporting a dismissal.
 */
package com.alterel.ui.cover.gamebox;

public interface DismissCallback {
	void onDismiss();
}
