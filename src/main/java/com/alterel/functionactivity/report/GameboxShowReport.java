/*
 * Builds the locker_gamebox_show report, which holds an integer click source and an integer game
 * count, set through chainable setters.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
clicksrc int
gamecount int
 */
public class GameboxShowReport extends ActivityReport {
	public GameboxShowReport() {
		super("locker_gamebox_show");
	}

	public GameboxShowReport setClickSrc(int clicksrc) {

		setInt("clicksrc", clicksrc);
		return this;
		
	}
	
	public GameboxShowReport setGameCount(int gamecount) {

		setInt("gamecount", gamecount);
		return this;
		
	}
	
}
