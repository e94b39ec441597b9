package com.alterel.ui.cover.gamebox;

import android.view.View;

import com.alterel.cover.data.NavigationEntry;

/**
 * Host callbacks. onRefresh follows each change to the games list.
 */
public interface GameBoxListener {
    
	void onAddClick();
	
	void onShow();
	
	void onRefresh();
	
	void onHide();
	
	void onItemRemove(NavigationEntry item);

	void onItemClick(View view, NavigationEntry item);
}
