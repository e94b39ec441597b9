/*
 * Builds the locker_app_count report, which holds three integer counts: all apps, active apps and
 * room apps. Each count is set through its own void setter.
 */
package com.alterel.functionactivity.report;

/**
 * 内容:
allcount int
activecount int
roomcount int
 */
public class AppCountReport extends ActivityReport {

	public AppCountReport() {
		super("locker_app_count");
		
	}
	
	public void setAllCount(int allCount) {
		setInt("allcount", allCount);
	}
	
	public void setActiveCount(int activeCount) {
		setInt("activecount", activeCount);
	}

	public void setRoomCount(int roomCount) {
		setInt("roomcount", roomCount);
	}

}
