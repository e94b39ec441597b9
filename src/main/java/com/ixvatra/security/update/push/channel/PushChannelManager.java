/*
 * Central registry for push channels. It defines the channel id strings and maps them to numeric
 * codes and to handler instances. It also provides the command cache directory under the app's
 * data directory, the retry interval and a private preferences file. On network arrival,
 * onNetworkComing starts a PushChannelThread that walks getChannelList so each channel that has a
 * handler can react. The instance is a lazily created singleton whose constructor already prepares
 * the cache directory.
 */
package com.ixvatra.security.update.push.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PushChannelManager {
	public static final String channel1005 = "channel_1005";
	public static final String channel1006 = "channel_1006";
	public static final String channel1008 = "channel_1008";
	public static final String channel1009 = "channel_1009";
	public static final String channel1010 = "channel_1010";
	public static final String channel1011 = "channel_1011";
	public static final String channel1012 = "channel_1012";
	public static final String channel1013 = "channel_1013";
	public static final String channel1014 = "channel_1014";
	public static final String channel1015 = "channel_1015";//公共命令渠道
	public static final String channel1016 = "channel_1016";
	public static final String channel1017 = "channel_1017";//世界杯push聚合
	
	private static final String wakeLockTag = "FUNC_MGR";
	/**
	 * Partial wake lock shared by every PushChannelThread, created once and guarded by
	 * wakeLockLock.
	 */
	static PowerManager.WakeLock wakeLock = null;
	static final Object wakeLockLock = new Object();
	private static PushChannelManager instance = null;
	
	/**
	 * 4 × 60 × 60 × 1000 = 14,400,000 ms, which is four hours between command download attempts.
	 */
	private final long retryInterval = 4 * 60 * 60 * 1000;
	private Handler handler = null;
	private String cacheDir = null;
	private List channelList = null;
	private final String cacheSubDir = "commonmsg";//公共渠道的缓存目录

	/**
	 * Creates the instance on first call without locking.
	 */
	public static PushChannelManager getInstance(){
		if (instance == null) {
			instance = new PushChannelManager();
		}
		return instance;
	}
	
	private PushChannelManager(){
		initCacheDir();
	}
	
	/**
	 * Case-insensitive match of the id to its code, e.g. "CHANNEL_1015" gives 1015; empty, null or
	 * unlisted ids, channel_1017 included, give 0.
	 */
	public int getChannelCode(String id){
		int code = 0;
		
		if(!TextUtils.isEmpty(id)){
			if(id.equalsIgnoreCase(channel1005)){
			   code = 1005;	
			}else if(id.equalsIgnoreCase(channel1006)){
			   code = 1006; 	
			}else if(id.equalsIgnoreCase(channel1008)){
				code = 1008;
			}else if(id.equalsIgnoreCase(channel1009)){
				code = 1009;
			}else if(id.equalsIgnoreCase(channel1010)){
				code = 1010;
			}else if(id.equalsIgnoreCase(channel1011)){
				code = 1011;
			}else if(id.equalsIgnoreCase(channel1012)){
				code = 1012;
			}else if(id.equalsIgnoreCase(channel1013)){
				code = 1013;
			}else if(id.equalsIgnoreCase(channel1014)){
				code = 1014;
			}else if(id.equalsIgnoreCase(channel1015)){
				code = 1015;
			}else if(id.equalsIgnoreCase(channel1016)){
				code = 1016;
			}
		}
		return code;
	}
	
	private void initCacheDir(){
		Context context = MoSecurityApplication.getInstance().getApplicationContext();  
		PackageManager packageManager = context.getPackageManager(); 
		try {
               ApplicationInfo applicationInfo =packageManager.getApplicationInfo(context.getPackageName(),0); 
	           // Gives dataDir/commonmsg/ with a trailing separator, which callers rely on when
	           // they append a channel id; mkdirs creates it if missing.
	           this.cacheDir = applicationInfo.dataDir + File.separator + cacheSubDir + File.separator;
	           File parent = new File(cacheDir);
	           parent.mkdirs();
	       } catch (PackageManager.NameNotFoundException e) { 
	           e.printStackTrace(); 
	       }  
	}
	
	public String getCacheDir(){
		// If the package lookup failed before, cacheDir is still null and the lookup is retried
		// here; the result can still be null.
		if(this.cacheDir == null){
			initCacheDir();
		}
		
		return this.cacheDir;
	}
	
	/**
	 * @return null 表示该渠道被close,不需要handle
	 */
	public PushChannelHandler createHandler(String channelId){
		// Only channels 1005, 1008, 1015 and 1017 get a handler; every other id, including an
		// empty one, gives null.
		PushChannelHandler handler = null;
		if(!TextUtils.isEmpty(channelId)){
			if(channelId.equalsIgnoreCase(channel1005)){
				handler = new Channel1005Handler();
			}else if (channelId.equalsIgnoreCase(channel1008)) {
				handler = new  Channel1008Handler();
			}else if(channelId.equalsIgnoreCase(channel1015)){
				handler = new CommonCmdChannel() ;
			}else if (channelId.equalsIgnoreCase(channel1017)) {
				handler = new Channel1017Handler();
			}
		}
		
		return handler;
	}
	
	/**
	 * Built once under the instance lock. channel_1017 is not in the list, so PushChannelThread
	 * never asks that handler about network arrival.
	 */
	public synchronized List getChannelList(){
		if(this.channelList == null){
			this.channelList = new ArrayList();
			this.channelList.add(channel1005);
			this.channelList.add(channel1006);
			this.channelList.add(channel1008);
			this.channelList.add(channel1016);
			this.channelList.add(channel1009);
			this.channelList.add(channel1010);
			this.channelList.add(channel1011);
			this.channelList.add(channel1012);
			this.channelList.add(channel1013);
			this.channelList.add(channel1014);
			this.channelList.add(channel1015);//公共命令渠道
		}
		
		return this.channelList;
	}
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so the first call must come
	 * from a thread that has one. Each call starts a new thread.
	 */
	public void onNetworkComing(boolean isDataConnect) {	
		if(handler == null) {
			handler = new Handler();
		}

		if(handler != null) {
			Context context = MoSecurityApplication.getInstance();
			DisplayUtils.update(context, 1);
			if (isDataConnect) {
				PushLogger.getInstance().logInfo("FuncMgr networkComing wifi: ok.");		
			} else {
				PushLogger.getInstance().logInfo("FuncMgr networkComing wifi: un-work.");
			}

			new PushChannelThread(this, "FuncMgrThread", 
					MoSecurityApplication.getInstance(), isDataConnect).start();
		}
	}
		
	public long getRetryInterval() {
		return retryInterval;
	}

	/**
	 * All callers share one private preferences file; a null context gives null, which callers
	 * check.
	 */
	SharedPreferences getPreferences(Context context) {
		SharedPreferences sharedPreferences = null;
		if (context != null) {
			sharedPreferences = context.getSharedPreferences(
					"push.function.handler.cache", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}
}
