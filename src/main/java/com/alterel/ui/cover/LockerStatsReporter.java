/*
 * Collects lock-screen display states in static fields through setters. report sends them as one
 * locker_main event, together with the weather feature flag and the wallpaper type. The fields are
 * shared by all callers and keep their values between reports, so setters must run before report
 * to affect it. Only resetWState restores a default.
 */
package com.alterel.ui.cover;

import com.alterel.functionactivity.report.EventReport;
import com.alterel.settings2.PrefsManager;
import com.alterel.weather.WeatherHelper;
import com.ixvatra.security.MoSecurityApplication;

public class LockerStatsReporter {
	public static final int OPTION_0	= 0;	
	public static final int OPTION_1	= 1;
	public static final int OPTION_2	= 2;
	public static final int OPTION_3	= 3;
	public static final int OPTION_4	= 4;
	public static final int OPTION_5	= 5;
	public static final int OPTION_6	= 6;
	public static final int OPTION_7	= 7;
	
	
	private static int wState = OPTION_5;
	private static boolean showGameBox = false;
	private static boolean ratingDisplay = false;
	private static boolean showWebsite = false;
	private static boolean customTipDisplay = false;
	private static int showMsgNotify = 0;
	private static boolean showMusicPanel = false;
	
	public static void resetWState(){
		wState = OPTION_5;
	}
	
	public static void setWState(int wState) {
		LockerStatsReporter.wState = wState;
	}
	
	public static void setShowGameBox(boolean showGameBox) {
		LockerStatsReporter.showGameBox = showGameBox;
	}
	
	public static void setRatingDisplay(boolean ratingDisplay) {
		LockerStatsReporter.ratingDisplay = ratingDisplay;
	}
	
	public static void setShowMsgNotify(int showMsgNotify) {
		LockerStatsReporter.showMsgNotify = showMsgNotify;
	}
	
	public static void setShowWebsite(boolean showWebsite) {
		LockerStatsReporter.showWebsite = showWebsite;
	}
	
	public static void setShowMusicPanel(boolean showMusicPanel) {
		LockerStatsReporter.showMusicPanel = showMusicPanel;
	}
	
	public static void setCustomTipDisplay(boolean customTipDisplay) {
		LockerStatsReporter.customTipDisplay = customTipDisplay;
	}
	
	public static void report(boolean need5p) {
		PrefsManager pm = PrefsManager.getInstance(MoSecurityApplication.getInstance());
		String w = WeatherHelper.isWeatherFeatureOn() ? "1" : "0";
		// The wallpaper type is offset by 3, so type 0 is reported as 3.
		int wp = 3 + pm.getCoverWallpaperPaperType2();
		// Encodings differ by key: ratingdisplay sends 2 for shown and 1 for hidden.
		// customtipdisplay, showwebsite and showmusicpannel send 1 for shown and 2 for hidden.
		// showgamebox sends 1 or 0.
		EventReport locker_main = new EventReport("locker_main");
		locker_main
			.putString("weather",w)
			.putInt("wstate", wState)
			.putInt("wpstate", wp)
			.putString("showgamebox", showGameBox ? "1" : "0")
			.putString("ratingdisplay", ratingDisplay ? "2" : "1")
			.putString("customtipdisplay", customTipDisplay ? "1" : "2")
			.putString("showwebsite", showWebsite ? "1" : "2")
			.putInt("showmsgnotify", showMsgNotify)
			.putInt("showmusicpannel", showMusicPanel ? 1 : 2).report(need5p);
	}
}
