/*
 * Holds launch-advert flags parsed from the JSON file that AdvLaunchManager downloads to its local
 * path. The constructor parses the file once and records the stored version and file time.
 * getInstance reparses whenever the check interval has passed and the file exists, refreshing the
 * version from preferences first. The overall advert switch is read from preferences, not from the
 * parsed file.
 */
package com.ixvatra.security.update.advert.manager;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.DebugLogger;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvLaunchConfig {
	//积分墙选项的key
	private static final String KINGMOB_GIFT_KEY = "showgift_kingmob";
	//adview
	private static final String KINGMOB_ADVIEW_KEY = "show_adview_kingmob";
	//adview的网络类型
	private static final String KINGMOB_NETWORK_TYPE_KEY = "kingmob_network_type";
	
	private static final String APP_WALL_KEY = "show_appwall";
	private static AdvLaunchConfig instance = null;
	
	//广告开始选项
	private boolean kingmobEnabled = false;
	//adview，默认不开启
	private boolean adViewEnabled = false;
	//adview的网络类型
	private int networkType = 2;
	private boolean appWallEnabled = false;
	private String version = null;
	private Context context = null;
	private long lastCheckTime = 0;
	/**
	 * With an interval of 0 the refresh runs on almost every call: with lastCheckTime at 1000, a
	 * call at 1001 gives 1001 > 1000 + 0, so the file is read and parsed again.
	 */
	private long checkInterval = 0;
	/**
	 * Set only in the constructor; the refresh in getInstance does not compare against it.
	 */
	private long lastModified = 0;
	
	private AdvLaunchConfig()
	{
		context = MoSecurityApplication.getInstance().getApplicationContext();
		loadLaunchData();
		
		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		version = prefsMgr.getAdvLaunchDataVersion();
		lastCheckTime = System.currentTimeMillis();
		recordModifiedTime();
	}
	private void recordModifiedTime(){
		File file = new File(AdvLaunchManager.getInstance().getLocalPath());
		if(file == null ||!file.exists()){
			
		}
		else{
			lastModified = file.lastModified();
			com.ixvatra.security.update.advert.manager.DebugLog.getInstance().logDebug("modified time is:" + lastModified);
		}
		
	}
	/**
	 * Returns true whenever the local file exists; its modification time has no effect on the
	 * result.
	 */
	private boolean fileExists(){
		File file = new File(AdvLaunchManager.getInstance().getLocalPath());
		if(file == null ||!file.exists()){
			return false;
		}
		DebugLogger.getInstance().log("gte last modified time");
		file.lastModified();
		return true;
	}
	/**
	 * lastCheckTime is moved forward before the existence test, so a missing file is rechecked
	 * only after the next interval.
	 */
	private synchronized static AdvLaunchConfig getInstance()
	{
		if (instance == null) 
		{
			instance = new AdvLaunchConfig();
		}

		if(System.currentTimeMillis() > instance.lastCheckTime + instance.checkInterval)
		{
			instance.lastCheckTime = System.currentTimeMillis();
			if (instance.fileExists() )
			{
				PrefsManager prefsMgr = PrefsManager.getInstance(instance.context);
				String ver = prefsMgr.getAdvLaunchDataVersion();
				instance.version = ver;
				DebugLog.getInstance().logDebug("Adv Launch Data reParser");
				instance.loadLaunchData();
			}
		}

		return instance;
	}
	
	/**
	 * 广告开关
	 */
	public boolean isAdvSwitchOn() {	
		// Reads the preference flag that AdvLaunchManager sets to true after each successful
		// download, independent of the parsed JSON.
		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		return prefsMgr.isAdvOnlaunchDataVersionIsNew();
	}
	
	public void setAdvSwitch(Boolean enabled) {
		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		prefsMgr.setAdvOnlaunchDataVersionIsNew(enabled);
	}
	
	public boolean isKingmobEnabled() {
		DebugLogger.getInstance().log( "the iskingmob = "  + kingmobEnabled);
		return kingmobEnabled;
	}
	
	public boolean isAdViewEnabled(){
		
		return adViewEnabled;
	}
	
	public int getNetworkType(){
		return networkType;
	}

	public boolean isAppWallEnabled() {
		return appWallEnabled;
	}
	
	/**
	 * Read and parse failures never reach the caller; a missing or unreadable file makes readFile
	 * return null, which parseJson ignores, so all fields keep their previous values.
	 */
	public void loadLaunchData()
	{
		try 
		{
			byte[] data = readFile();
			parseJson(data);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			DebugLog.getInstance().logDebug("Adv Launch Data failure");
		}
	}
	
	private byte[] readFile()
	{
		String fileName = AdvLaunchManager.getInstance().getLocalPath();
		FileInputStream is = null;
		byte[] data = null;
		
		try
		{
			is =  new FileInputStream(fileName);
			int nSize = is.available();
			DebugLog.getInstance().logDebug("the launch data size = " + nSize);
			// The buffer is sized from available() and filled by a single read call.
			data = new byte[nSize];
			is.read(data);
		}
		catch (Exception e)
		{
			data = null;
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
					
				}
			}
		}
		
		return data;
	}
	
	private void parseJson(byte[] data)
	{
		if(data != null)
		{
			try 
			{
				String json = new String(data);
				DebugLogger.getInstance().log("the AdvLaunchData is :"  +  json);
				// All four values come from the nested data object; if it is absent, getJSONObject
				// throws into the catch below. For {"data":{"showgift_kingmob":true}} the result
				// is kingmob on, app wall and adview off, and network type 2.
				JSONObject jo = new JSONObject(json);
				
				kingmobEnabled = jo.getJSONObject("data").optBoolean(KINGMOB_GIFT_KEY, false);
				appWallEnabled = jo.getJSONObject("data").optBoolean(APP_WALL_KEY, false);
				adViewEnabled = jo.getJSONObject("data").optBoolean(KINGMOB_ADVIEW_KEY, false);
				networkType = jo.getJSONObject("data").optInt(KINGMOB_NETWORK_TYPE_KEY, 2);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// Only these two flags are reset on a parse error; adViewEnabled and networkType
				// keep the values from the last good parse.
				kingmobEnabled = false;
				appWallEnabled = false;
				DebugLog.getInstance().logDebug("Adv Launch data parser error");
			}
		}
	}
}
