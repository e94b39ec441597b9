/*
 * Receives the new ScrollState when a list's scroll state changes.
 */
package com.alterel.ui.cover.gamebox;

public interface ScrollStateListener {
	public abstract void onScrollStateChanged(ScrollState scrollState);
}
