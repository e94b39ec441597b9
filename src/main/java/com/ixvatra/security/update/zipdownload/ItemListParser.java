/*
 * Turns the description JSON into ZipItem objects. parse reads the top-level "ver" and walks the
 * "data" array, handing each entry to parseItem. parseItem copies the fields, using empty defaults
 * for missing ones, and appends the item to the list that getItems returns.
 */
package com.ixvatra.security.update.zipdownload;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListParser {
	private String version;	
	private ArrayList items;	
	
	public ItemListParser() {
		items = new ArrayList();
		version = null;	
	}
	
	private String getVersion() {
		return version;
	}

	public ArrayList getItems(){
		return items;
	}
	
	private void parseItem(JSONObject json) {
		try {		
			ZipItem item = new ZipItem(this);
			
			String name = json.optString("name", "");
			item.name = name;
			
			String ver = json.optString("ver", "");
			item.version = ver;
			
			String id = json.optString("id", "");
			item.id = id;
		
			String url = json.optString("url", "");
			item.url = url;
			
			String allow = json.optString("allow", "");
			item.allowType = allow;
			
			long validate = json.optLong("validate", Long.MAX_VALUE);
			// Missing and zero both become Long.MAX_VALUE, which passes every expiry check.
			if (validate == 0) {
				validate =  Long.MAX_VALUE;
			}
			item.validateTime = validate;	
			
			String md5 = json.optString("md5", "");
			item.md5 = md5;
			
			items.add(item);
			item.logItem();
			
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	public boolean parse(String json) {
		boolean flag = false;
		// Cleared first, so a failed parse leaves the list empty rather than holding the previous
		// items.
		items.clear();
		
		try {
			JSONObject jsonObj = new JSONObject(json);	
			
			version = jsonObj.optString("ver", "");
			ZipDownloadLogger.getInstance().log("version = " + version);
	
			JSONArray dataArray = jsonObj.optJSONArray("data");
			
			// A missing "data" array gives null here; the resulting exception is caught and parse
			// returns false.
			int len = dataArray.length();	
			for (int i = 0; i < len; i++) {
				parseItem((JSONObject)dataArray.optJSONObject(i));
			}
			
			flag = true;		
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;		
		}
		
		return flag;
	}	
}
