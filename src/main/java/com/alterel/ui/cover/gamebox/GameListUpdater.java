package com.alterel.ui.cover.gamebox;

import java.util.ArrayList;
import java.util.List;

class GameListUpdater implements Runnable {
	private final AbstractGameBoxView owner;
	final List newList;
	
	GameListUpdater(AbstractGameBoxView view, List newList) {
		this.owner = view;
		this.newList = newList;
	}
	
	@Override
	public void run() {
		// The reload compares games under the view's lock, so the swap waits for it.
		synchronized (owner) {
			owner.games.clear();
			owner.games = new ArrayList(newList);
		}
		owner.adapter.notifyDataSetChanged();
		owner.notifyRefresh();
	}
}
