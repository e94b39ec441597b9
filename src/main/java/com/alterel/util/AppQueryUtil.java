/*
 * Queries the system for installed input methods and home-screen activities and returns raw maps
 * keyed by package name. Each method applies the same filter: an app counts as system if
 * FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set, and such entries are kept only when includeSystem
 * is true. Because the maps are keyed by package, a later entry from the same package replaces an
 * earlier one.
 */
package com.alterel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppQueryUtil {
	
	/**
	 * Keeps only input methods whose id equals the default input method id read from secure
	 * settings. The map is empty when the manager is unavailable or nothing matches.
	 */
	public static Map getDefaultInputMethods(Context ctx, boolean includeSystem){
		Map INPUTMETHODMAP = new HashMap();
		final InputMethodManager iMan = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(iMan != null){
			List methodInputList = iMan.getInputMethodList();
			if (methodInputList != null) {
				for (int i = 0; i < methodInputList.size(); i++) {
					InputMethodInfo inputMethodInfo = (InputMethodInfo) methodInputList
							.get(i);

					String id = Settings.Secure.getString(ctx
							.getContentResolver(),
							Settings.Secure.DEFAULT_INPUT_METHOD);

					// The null check on getId avoids a NullPointerException. If the setting itself
					// is null, equals returns false and nothing is added.
					if (inputMethodInfo.getId() != null
							&& inputMethodInfo.getId().equals(id)) {
						final int flags = inputMethodInfo.getServiceInfo().applicationInfo.flags;
						// Example: an updated preinstalled keyboard has FLAG_UPDATED_SYSTEM_APP
						// set, so it is treated as system and dropped when includeSystem is false.
						boolean isSysApp = (flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
						if (isSysApp) {
							if (includeSystem) {
								INPUTMETHODMAP.put(inputMethodInfo.getPackageName(), inputMethodInfo);
							}
						} else {
							INPUTMETHODMAP.put(inputMethodInfo.getPackageName(), inputMethodInfo);
						}						
					}
				}
			}
		}
		
		return INPUTMETHODMAP;
	}
	
	
	/**
	 * Uses the same system filter as getDefaultInputMethods but without the default-id test, so
	 * every input method the manager lists is a candidate.
	 */
	public static Map getInputMethods(Context ctx, boolean includeSystem){
		Map INPUTMETHODMAP = new HashMap();
		final InputMethodManager iMan = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(iMan != null){
			List methodInputList = iMan.getInputMethodList();
			if (methodInputList != null) {
				for (int i = 0; i < methodInputList.size(); i++) {
					InputMethodInfo inputMethodInfo = (InputMethodInfo) methodInputList
							.get(i);

					final int flags = inputMethodInfo.getServiceInfo().applicationInfo.flags;
					boolean isSysApp = (flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
					if(isSysApp){
						if(includeSystem){
							INPUTMETHODMAP.put(inputMethodInfo.getPackageName(), inputMethodInfo);
						}
					}else{
						INPUTMETHODMAP.put(inputMethodInfo.getPackageName(), inputMethodInfo);
					}
				}
			}
		}
		
		return INPUTMETHODMAP;
	}
	
	
	/**
	 * Flags 0 means activities that lack CATEGORY_DEFAULT are also returned. Values are
	 * ResolveInfo, so two home activities in one package leave only the last one.
	 */
	public static Map getHomeLaunchers(Context ctx, boolean includeSystem){
		Map LAUNCHERLIST = new HashMap();
		PackageManager pm = ctx.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List <ResolveInfo> lists = pm.queryIntentActivities(intent,0);
		if(lists != null){
			for(int i=0;i<lists.size();i++){
				ResolveInfo info =  (ResolveInfo) lists.get(i);
				final int flags = info.activityInfo.applicationInfo.flags;
				boolean isSysApp = (flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
				if(isSysApp){
					if(includeSystem){
						LAUNCHERLIST.put(info.activityInfo.packageName, info);
					}
				}else{
					LAUNCHERLIST.put(info.activityInfo.packageName, info);
				}
			}
		}
		
		return LAUNCHERLIST;
	}
}
