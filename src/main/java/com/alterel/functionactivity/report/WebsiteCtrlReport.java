/*
 * Builds the locker_website_ctrl report, which holds an integer control source and control type
 * plus a website name string, set through chainable setters.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
ctrlsrc int
ctrltype int
websitename String
 */
public class WebsiteCtrlReport extends ActivityReport {
	public WebsiteCtrlReport() {
		super("locker_website_ctrl");
	}

	public WebsiteCtrlReport setCtrlSrc(int ctrlSrc) {
		setInt("ctrlsrc", ctrlSrc);
		return this;
	}
	
	public WebsiteCtrlReport setCtrlType(int ctrlType) {
		setInt("ctrltype", ctrlType);
		return this;
	}
	
	public WebsiteCtrlReport setWebsiteName(String websiteName) {
		setString("websitename", websiteName);
		return this;
	}
}
