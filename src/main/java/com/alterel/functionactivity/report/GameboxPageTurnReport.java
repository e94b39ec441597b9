/*
 * Builds the locker_gamebox_pageturn report, which holds one integer: the first icon's id.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
firsticonid int
 */
public class GameboxPageTurnReport extends ActivityReport {
	public GameboxPageTurnReport() {
		super("locker_gamebox_pageturn");
	}

	public GameboxPageTurnReport setFirstIconId(int firsticonid) {

		setInt("firsticonid", firsticonid);
		return this;
		
	}
}
