/*
 * Builds the locker_user_start_app report, which holds six app name strings, unlock details, the
 * app being run, and several timestamps. Times are stored as longs and the other numbers as ints.
 * fillDefaults sets all fourteen fields, and each setter returns the report for chaining.
 */
package com.alterel.functionactivity.report;

/**
app1 String
app2 String
app3 String
app4 String
app5 String
app6 String
selpos int
unlocktype int
wakeuptime long
unlocktime long
runapp String
unlockindex int
launchtime long
appinstalltime long
 */
public class UserStartAppReport extends ActivityReport{

    public UserStartAppReport(){
    	super("locker_user_start_app");
    }
    
    @Override
    public void fillDefaults() {

    	setApp1("");
    	setApp2("");
    	setApp3("");
    	setApp4("");
    	setApp5("");
    	setApp6("");
    	setSelPos(0);
    	setUnlockType(0);
    	setWakeupTime(0);
    	setUnlockTime(0);
    	setRunApp("");
    	setUnlockIndex(0);
    	setLaunchTime(0);
    	setAppInstallTime(0);
    }
    
	public UserStartAppReport setApp1(String app1) {
		setString("app1", app1);
		return this;
	}
	
	
	public UserStartAppReport setApp2(String app2) {
		setString("app2", app2);
		return this;
	}
	
	public UserStartAppReport setApp3(String app3) {
		setString("app3", app3);
		return this;
	}
	
	public UserStartAppReport setApp4(String app4) {
		setString("app4", app4);
		return this;
	}
	
	public UserStartAppReport setApp5(String app5) {
		setString("app5", app5);
		return this;
	}
	
	public UserStartAppReport setApp6(String app6) {
		setString("app6", app6);
		return this;
	}
	
	public UserStartAppReport setSelPos(int selpos) {

		setInt("selpos", selpos);
		return this;
		
	}
	
	public UserStartAppReport setUnlockType(int unlocktype) {

		setInt("unlocktype", unlocktype);
		return this;
		
	}
	
	/**
	 * The wakeup, unlock, launch and install times all use setLong, so values that do not fit in
	 * an int, such as millisecond timestamps, are kept whole.
	 */
	public UserStartAppReport setWakeupTime(long wakeuptime) {

		setLong("wakeuptime", wakeuptime);
		return this;
		
	}
	
	public UserStartAppReport setUnlockTime(long unlocktime) {

		setLong("unlocktime", unlocktime);
		return this;
		
	}
	
	public UserStartAppReport setRunApp(String runapp) {

		setString("runapp", runapp);
		return this;
		
	}
	
	public UserStartAppReport setUnlockIndex(int unlockindex) {

		setInt("unlockindex", unlockindex);
		return this;
		
	}
	
	public UserStartAppReport setLaunchTime(long launchTime) {

		setLong("launchtime", launchTime);
		return this;
		
	}

	public UserStartAppReport setAppInstallTime(long appInstallTime) {

		setLong("appinstalltime", appInstallTime);
		return this;
		
	}
}
