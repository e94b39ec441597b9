/*
 * Builds the locker_uninstall report about the device and the locker's settings. fillDefaults
 * fills all nine fields, and each setter returns the report for chaining.
 */
package com.alterel.functionactivity.report;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

/**
gpuser boolean
brand String
model String
api int
cpm int
isenable boolean
wether boolean
language String
installtime long
 */
public class UninstallReport extends ActivityReport{
    public UninstallReport(){
    	super("locker_uninstall");
    }

    @Override
    public void fillDefaults() {

    	PrefsManager pm = PrefsManager.getInstance(MoSecurityApplication.getInstance());
    	setGpUser(false);
    	setBrand(android.os.Build.BRAND);
    	setModel(android.os.Build.MODEL);
    	setApi(android.os.Build.VERSION.SDK_INT);
    	setCpm(0);
    	setEnable(pm.isLockerEnabled());
    	setWeather(pm.isLockerShowWeather());
    	setLanguage(pm.getLanguageItem(MoSecurityApplication.getInstance()).getLanguageCode());
    	// The install time is stored as a long taken from the first-install-time preference.
    	setInstallTime(pm.getFirstInstallTime());
    }
    
    
	public UninstallReport setInstallTime(long installTime) {
		setLong("installtime", installTime);
		return this;
	}
	
	public UninstallReport setGpUser(boolean isGpUser) {
		setBoolean("gpuser", isGpUser);
		return this;
	}
	
	public UninstallReport setBrand(String brand) {
		setString("brand", brand);
		return this;
	}
	
	public UninstallReport setModel(String model) {
		setString("model", model);
		return this;
	}
	
	public UninstallReport setApi(int api) {
		setInt("api", api);
		return this;
	}
	
	public UninstallReport setCpm(int cpm) {
		setInt("cpm", cpm);
		return this;
	}
	
	public UninstallReport setEnable(boolean enable) {

		setBoolean("isenable", enable);
		return this;
	}
	
	public UninstallReport setWeather(boolean weather) {

		setBoolean("wether", weather);
		return this;
		
	}

	public UninstallReport setLanguage(String language) {

		setString("language", language);
		return this;
		
	}
}
