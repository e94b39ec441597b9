/*
 * Builds the locker_tools_show report, which holds one boolean click source.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
clicksrc boolean
 */
public class ToolsShowReport extends ActivityReport {

	public ToolsShowReport() {
		super("locker_tools_show");
	}

	public ToolsShowReport setClickSrc(boolean isClick) {

		setBoolean("clicksrc", isClick);
		return this;
		
	}
	
}
