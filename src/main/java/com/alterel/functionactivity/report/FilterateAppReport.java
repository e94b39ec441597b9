/*
 * Builds the locker_filterate_app report, which holds an app id string and an integer tap source.
 * Both setters return the report so calls can be chained.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
appid String
tapsrc int
 */
public class FilterateAppReport extends ActivityReport {
	
	public FilterateAppReport(){
		super("locker_filterate_app");
	}
	
	/**
	 * Same as the constructor followed by setAppId. The tap source is left for the caller to set.
	 */
	public static FilterateAppReport create(String pkgname){
		FilterateAppReport report = new FilterateAppReport();
		report.setAppId(pkgname);
		return report;
	}

	public FilterateAppReport setAppId(String pkgname) {

		setString("appid", pkgname);
		return this;
		
	}
	
	public FilterateAppReport setTapSrc(int tapSrc) {

		setInt("tapsrc", tapSrc);
		return this;
		
	}
	
}
