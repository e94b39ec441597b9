/*
 * Builds the locker_website_op report, which describes a website click: its type, position and
 * site, whether a browser was involved, and that browser's id. Each setter returns the report for
 * chaining.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
clicktype int
clickpos int
clickwebsite String
isbrowser int
browserid String
 */
public class WebsiteOpReport extends ActivityReport {
	public WebsiteOpReport() {
		super("locker_website_op");
	}

	public WebsiteOpReport setClickType(int clickType) {	
		setInt("clicktype", clickType);
		return this;
	}
	
	public WebsiteOpReport setClickPos(int clickPos) {
		setInt("clickpos", clickPos);
		return this;
	}
	
	public WebsiteOpReport setClickWebsite(String clickWebsite) {
		setString("clickwebsite", clickWebsite);
		return this;
	}
	
	/**
	 * The browser flag is sent as an integer, not a boolean.
	 */
	public WebsiteOpReport setIsBrowser(int isbrowser) {
		setInt("isbrowser", isbrowser);
		return this;
	}
	
	public WebsiteOpReport setBrowserId(String browserId) {
		setString("browserid", browserId);
		return this;
	}
}
