/*
 * Builds the locker_act_svr report, which describes the device and the locker's settings. Every
 * setter stores one named field and returns the report for chaining. fillReport calls all
 * seventeen setters, so one call fills every field from the device, system properties and
 * PrefsManager.
 */
package com.alterel.functionactivity.report;

import android.content.Context;

import com.alterel.launcher.DisplayUtils;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverKeyguardUtils;
import com.alterel.util.SystemUtils;

/**
 * 内容:
i int
gpuser boolean
brand String
model String
api int
er int
insys boolean
cpm int
isenable boolean
wether boolean
wallpaper boolean
unlockboost boolean
language String
sysunlock int
notifservice int
notifstatus int
autowakeup int
 */
public class LockerActSvrReport  extends ActivityReport {

	public LockerActSvrReport(){
		super("locker_act_svr");
		
	}
	
	/**
	 * Takes a Context because the Google Play check, the system-install check, the keyguard check,
	 * the notification service check and PrefsManager all need one.
	 */
	public void fillReport(Context context) {
		PrefsManager pm = PrefsManager.getInstance(context);
		
		// The index, error code, cpm and auto-wakeup fields are fixed at 0 here, however the
		// device is set up.
		setIndex(0);
		setGpUser(DisplayUtils.isGooglePlayUser(context));
		// Brand and model come from the inherited getSystemProperty using the ro.product keys, not
		// from Build fields.
		setBrand(getSystemProperty("ro.product.brand"));
		setModel(getSystemProperty("ro.product.model"));
		setApi(android.os.Build.VERSION.SDK_INT);
		setErrorCode(0);
		setInSys(DisplayUtils.isSystemInstalled(context));
		setCpm(0);
		setEnable(pm.isLockerEnabled());
		setWeather(pm.isLockerShowWeather());
		// The wallpaper field comes from the weather-wallpaper preference.
		setWallpaper(pm.isLockerShowWeatherWallpaper());
		setUnlockBoost(pm.isLockerEnableClean());
		// The result of getLanguageItem is dereferenced without a check, so it must not be null.
		setLanguage(pm.getLanguageItem(context).getLanguageCode());
		// These three flags are sent as 1 or 0 integers, while gpuser, insys and the preference
		// flags above are sent as booleans.
		setSysUnlock(CoverKeyguardUtils.hasSystemLock(context) ? 1 : 0);
		setNotifService(SystemUtils.isNotificationServiceEnabled(context) ? 1 : 0);
		setNotifStatus(pm.isLockerEnableQuickNotification2() ? 1 : 0);
		setAutoWakeup(0);
	}
	
	public LockerActSvrReport setNotifService(int notifService) {
		setInt("notifservice", notifService);
		return this;
	}
	
	public LockerActSvrReport setNotifStatus(int notifStatus) {
		setInt("notifstatus", notifStatus);
		return this;
	}
	
	public LockerActSvrReport setAutoWakeup(int autoWakeup) {
		setInt("autowakeup", autoWakeup);
		return this;
	}
	
	public LockerActSvrReport setGpUser(boolean isGpUser) {
		setBoolean("gpuser", isGpUser);
		return this;
	}
	
	public LockerActSvrReport setBrand(String brand) {
		setString("brand", brand);
		return this;
	}
	
	public LockerActSvrReport setModel(String model) {
		setString("model", model);
		return this;
	}
	
	public LockerActSvrReport setApi(int api) {
		setInt("api", api);
		return this;
	}
	
	public LockerActSvrReport setErrorCode(int errorCode) {
		setInt("er", errorCode);
		return this;
	}
	
	public LockerActSvrReport setInSys(boolean isInSys) {
		setBoolean("insys", isInSys);
		return this;
	}
	
	public LockerActSvrReport setCpm(int cpm) {
		setInt("cpm", cpm);
		return this;
	}
	
	public LockerActSvrReport setEnable(boolean enable) {

		setBoolean("isenable", enable);
		return this;
	}
	
	public LockerActSvrReport setIndex(int index) {

		setInt("i", index);
		return this;
	}
	
	public LockerActSvrReport setWeather(boolean weather) {

		setBoolean("wether", weather);
		return this;
		
	}
	
	public LockerActSvrReport setWallpaper(boolean wallpaper) {

		setBoolean("wallpaper", wallpaper);
		return this;
		
	}
	
	public LockerActSvrReport setUnlockBoost(boolean unlockBoost) {

		setBoolean("unlockboost", unlockBoost);
		return this;
		
	}
	
	public LockerActSvrReport setLanguage(String language) {

		setString("language", language);
		return this;
		
	}
	
	public LockerActSvrReport setSysUnlock(int sysUnlock) {

		setInt("sysunlock", sysUnlock);
		return this;
		
	}


	@Override
    public String getReportKey(){

        return super.getReportKey();
    }
}
