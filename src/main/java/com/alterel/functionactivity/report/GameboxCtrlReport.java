/*
 * Builds the locker_gamebox_ctrl report, which holds an integer control source and control type
 * plus an app id string. Each setter returns the report for chaining.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
ctrlsrc int
ctrltype int
appid String
 */
public class GameboxCtrlReport extends ActivityReport {
	public GameboxCtrlReport() {
		super("locker_gamebox_ctrl");
	}

	public GameboxCtrlReport setCtrlSrc(int ctrlsrc) {

		setInt("ctrlsrc", ctrlsrc);
		return this;
		
	}
	
	public GameboxCtrlReport setCtrlType(int ctrltype) {

		setInt("ctrltype", ctrltype);
		return this;
		
	}
	
	public GameboxCtrlReport setAppId(String appId) {

		setString("appid", appId);
		return this;
		
	}
	
}
