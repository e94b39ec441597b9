/*
 * Sends the game box stats: a show report with a one-based source and the item count, and an
 * operation report for each item action.
 */
package com.alterel.ui.cover.gamebox;

import com.alterel.functionactivity.report.GameboxOpReport;
import com.alterel.functionactivity.report.GameboxShowReport;

class GameBoxStatsReporter implements GameBoxStatsListener {
	
	private final CoverGameBoxView owner;
	
	GameBoxStatsReporter(CoverGameBoxView owner) {
		this.owner = owner;
	}

	@Override
    public void onShown(int src, int count) {
		// A src of 0 is reported as 1.
		new GameboxShowReport().setClickSrc(src+1).setGameCount(count).report();
	}

	@Override
    public void onDismissed() { }

	@Override
    public void onItemAction(int entryType, int pos, String appId, boolean disableFunc) {
		GameboxOpReport report = new GameboxOpReport();
		// Only pos and appId are passed on; entry type and op type are always 0.
		report.setEntryType(0).setPos(pos).setOpType(0).setAppId(appId).report();
	}

}
