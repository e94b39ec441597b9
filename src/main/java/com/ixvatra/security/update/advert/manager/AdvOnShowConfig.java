/*
 * Holds on-show advert settings parsed from the JSON file that AdvOnShowManager downloads: show
 * and new flags, a recommend id and app names. The constructor parses once and records the stored
 * version and the file's modification time. getInstance looks again at most once per interval and
 * reparses only when the file time has advanced and the preferences version compares higher than
 * the one held here.
 */
package com.ixvatra.security.update.advert.manager;

import android.content.Context;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvOnShowConfig {

	private static AdvOnShowConfig instance = null;
	private final String KEY_IS_SHOW = "isshow";
	private final String KEY_IS_NEW = "isnew";
	private final String KEY_RECOMMEND_ID = "recommendid";
	private final String KEY_APP_LIST = "app";
	private final String KEY_APP_NAME = "app_name";
	
	private boolean isShow = false;
	private boolean isNew = false;
	private int recommendId = 0;
	/**
	 * getAppNames returns this same list, which each parse of non-empty data clears first.
	 */
	private ArrayList appNames = new ArrayList();
	private String version = null;
	private Context context = null;
	private long lastCheckTime = 0;
	/**
	 * 1000 ms, so getInstance examines the file at most once a second.
	 */
	private long checkInterval = 1000;
	/**
	 * Advanced by hasFileChanged even when getInstance then declines to reparse: a file time
	 * moving from 5000 to 6000 with an unchanged preferences version leaves the old data in place,
	 * and the next check sees no change.
	 */
	private long lastModified = 0;
	
	
	/*
	{
	"isshow": true,         
	"isnew": true,           
	"recommendid":1,         
	"app": [
	         {"app_name" : "app name"},
	         ...
	        ]
	}
	*/	
	private AdvOnShowConfig()
	{
		context = MoSecurityApplication.getInstance().getApplicationContext();
		loadData();
		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		version = prefsMgr.getAdvOnshowDataVersion();
		lastCheckTime = System.currentTimeMillis();
		recordModifiedTime();
	}
	private void recordModifiedTime(){
		File file = new File(AdvOnShowManager.getInstance().getLocalPath());
		if(file == null ||!file.exists()){
			
		}
		else{
			lastModified = file.lastModified();
			com.ixvatra.security.update.advert.manager.DebugLog.getInstance().logDebug("modified time is:" + lastModified);
		}
		
	}
	private boolean hasFileChanged(){
		
		File file = new File(AdvOnShowManager.getInstance().getLocalPath());
		long last = 0;
		// A missing file gives last = 0, which can never exceed the recorded time, so it counts as
		// unchanged.
		if(file == null ||!file.exists()){
		}
		else {
		
			last = file.lastModified();
		}
		if(last > lastModified){
			lastModified = last;
			return true;
		}
		else return false;
	}
	private synchronized static AdvOnShowConfig getInstance()
	{
		if (instance == null) 
		{
			instance = new AdvOnShowConfig();
		}

		if(System.currentTimeMillis() > instance.lastCheckTime + instance.checkInterval)
		{
			DebugLog.getInstance().logDebug("adv onshow data in gap");
			instance.lastCheckTime = System.currentTimeMillis();
			if (instance.hasFileChanged() )
			{
				DebugLog.getInstance().logDebug("the advon show is new file");
				PrefsManager prefsMgr = PrefsManager.getInstance(instance.context);
				String ver = prefsMgr.getAdvOnshowDataVersion();
				DebugLog.getInstance().logDebug("the version on show  is :" + ver);
				// Both versions must be non-null and the preferences one must compare higher; a
				// rewritten file with an equal version keeps the old parse.
				if(ver != null && instance.version != null && VersionUtils.compareVersions(ver, instance.version) > 0){
					instance.version = ver;
					DebugLog.getInstance().logDebug("Adv onshow Data reParser");
					instance.loadData();
				}
			}
			else{
				DebugLog.getInstance().logDebug("the advonshow is not new file");
			}
		}
		else{
			DebugLog.getInstance().logDebug("adv onshow data not in gap");
		}
		return instance;
	}
	
	public boolean isOnShowSwitchOn() {
		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		// Reads the preference flag that AdvOnShowManager sets to true after each successful
		// download.
		return prefsMgr.isAdvOnshowDataVersionIsNew();
	}
	
	public void setOnShowSwitch(Boolean enabled) {
		PrefsManager prefsMgr = PrefsManager.getInstance(context);
		prefsMgr.setAdvOnshowDataVersionIsNew(enabled);
	}
	
	public boolean isShow(){
		return isShow;
	}
	
	public boolean isNew(){
		return isNew;
	}
	
	public int getRecommendId(){
		return recommendId;
	}
	public ArrayList getAppNames(){
		return appNames;
	}
	
	public void loadData()
	{
			// There is no outer catch here; readFile returns null on failure and parseJson skips
			// null or empty data, so earlier values remain.
			byte[] data = readFile();
			parseJson(data);
	}
	
	private void resetState(){
		isNew = false;
		isShow = false;
		recommendId = 0;
		// Also removes names that were partly added before the error.
		appNames.clear();	
	}
	private byte[] readFile()
	{
		String fileName = AdvOnShowManager.getInstance().getLocalPath();
		FileInputStream is = null;
		byte[] data = null;
		
		try
		{
			is =  new FileInputStream(fileName);
			int nSize = is.available();
			DebugLog.getInstance().logDebug("the onshow data size = " + nSize);
			// Sized from available() and filled with one read call.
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
		if(data != null && data.length > 0)
		{
			try 
			{
				// Cleared before the size check, so {"isshow":true,"app":[]} empties appNames yet
				// leaves isShow, isNew and recommendId as they were; a missing app key throws and
				// resets everything.
				appNames.clear();
				String json = new String(data);
				JSONObject jo = new JSONObject(json);
				DebugLog.getInstance().logDebug(jo.toString());
				JSONArray jsonArray = jo.getJSONArray(KEY_APP_LIST);
				final int size = jsonArray.length();
				if(size > 0){
					if(jo.optBoolean(KEY_IS_SHOW, false))
						isShow = true;
					else isShow = false;
					if(jo.optBoolean(KEY_IS_NEW, false))
						isNew = true;
					else{
						isNew = false;
					}
					this.recommendId = jo.optInt(KEY_RECOMMEND_ID, 0);
					
					for(int i = 0; i<size; i++){
						// Each element must be an object with a string app_name; one bad element
						// throws, and resetState wipes the whole configuration.
						String testString = jsonArray.getJSONObject(i).getString(KEY_APP_NAME);
						appNames.add(testString);
					}
					

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				resetState();
			}
		}
	}
}
