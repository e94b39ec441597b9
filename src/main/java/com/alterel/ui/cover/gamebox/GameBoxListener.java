package com.alterel.ui.cover.gamebox;

import android.view.View;

import com.alterel.cover.data.NavigationEntry;

/**
 * Host callbacks. onIconChanged follows each change to the games list.
 */
public interface GameBoxListener {

	/**
	 * The trailing add slot was tapped.
	 */
	void onAddClick();

	/**
	 * The track was shown.
	 */
	void onOpen();

	void onIconChanged();

	/**
	 * The track was removed.
	 */
	void onClose();

	/**
	 * The box should load its games again.
	 */
	void onReload();

	/**
	 * One entry of the box changed.
	 */
	void onEntryChanged(NavigationEntry entry);

	/**
	 * The IPC binder the box loads its games through is connected.
	 */
	void onBinderReady();

	void onItemRemove(NavigationEntry item);

	void onItemClick(View view, NavigationEntry item);
}
