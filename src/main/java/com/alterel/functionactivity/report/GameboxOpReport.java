/*
 * Builds the locker_gamebox_op report, which holds integer entry type, position and operation type
 * values plus an app id string. Each setter returns the report so several fields can be set in one
 * chained expression.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
entrytype int
pos int
optype int
appid String
 */
public class GameboxOpReport extends ActivityReport {
	public GameboxOpReport() {
		super("locker_gamebox_op");
	}

	public GameboxOpReport setEntryType(int entrytype) {

		setInt("entrytype", entrytype);
		return this;
		
	}
	
	public GameboxOpReport setPos(int pos) {

		setInt("pos", pos);
		return this;
		
	}
	
	public GameboxOpReport setOpType(int optype) {

		setInt("optype", optype);
		return this;
		
	}
	
	public GameboxOpReport setAppId(String appId) {

		setString("appid", appId);
		return this;
		
	}
}
