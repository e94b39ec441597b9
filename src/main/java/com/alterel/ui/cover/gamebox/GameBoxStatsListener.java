package com.alterel.ui.cover.gamebox;

public interface GameBoxStatsListener {
    
	/**
	 * count includes the trailing add slot, because show passes adapter.getCount().
	 */
	void onShown(int clickSrc, int count);
	
	void onDismissed();
	
	void onItemAction(int entryType, int pos, String appId, boolean disableFunc);
}
