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
		owner.games.clear();
		owner.games = new ArrayList(newList);
		owner.adapter.notifyDataSetChanged();
		owner.notifyRefresh();
	}
}
