/*
 * Downloads cloud config from the update server and stages it as ".new" files in the private
 * cloud_config directory. A main-config task fetches main_cfg and caches it, and
 * DownloadResultHandler then calls applyMainConfig. That method saves the main config and queues
 * one file task per section with a newer remote version (every section when forced), then a final
 * task that fires the listener. UpdateTaskListener runs each queued task by type: 1 and 4 for the
 * main config, 2 for one file, 5 for completion. updatedFiles collects the staged files until the
 * completion callback renames them into place.
 */
package com.alterel.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.launcher.DebugLog;
import com.alterel.launcher.HttpConnector;
import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.PathUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.util.TaskQueue;
import com.ixvatra.security.util.TaskQueueBuilder;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 云端配置更新器
 * 
 */
public class CloudConfigUpdater {
    
    public static final String MAIN_TAG = "Main";
    public static final String VERSION_KEY = "version";
    public static final String PATH_KEY = "path";
    public static final String MD5_KEY = "md5";

    private static final String SCRIPT_NAME = "cloudconfig.php";
    private TaskQueue taskRunner = null;
    
    CloudConfigListener listener = null;
    /**
     * Cleared at the start of each main-config task and read by CloudConfigCompletionListener. It
     * holds the staged ".new" files saved so far.
     */
    ArrayList updatedFiles = new ArrayList();

    private DownloadCallback callback = new DownloadResultHandler(this);
    
	public CloudConfigUpdater(CloudConfigListener lis) {
        listener = lis;
        taskRunner = new TaskQueueBuilder().setTimeout(17000).setListener(new UpdateTaskListener(this)).build();
    }

    public ArrayList getUpdatedFiles() {
    	return updatedFiles;
    }
    
    /***
     * Async update
     * @param needClean
     */
    public void update(boolean needClean) {
    	// Type 4 marks a forced run and type 1 a normal one. Both download the main config first.
    	int type = needClean ? 4 : 1; 
        DownloadTask task = new DownloadTask(this, type, callback, null);
        taskRunner.post(task);
    }
    
    public static final String MAIN_CFG_KEY="main_cfg";
    public static final String TEMP_SUFFIX=".new";
    /**
     * Ends with a slash so callers can append file names directly, e.g. getConfigDir() +
     * "main_cfg".
     */
    public String getConfigDir() {
    	return MoSecurityApplication.getInstance().getApplicationContext().getDir("files", Context.MODE_PRIVATE).
    			getAbsolutePath() + "/cloud_config/";
    }

    /***
     * download main config syc
     * @param httpTaskResultCallback
     */
    void loadMainConfig(int type, DownloadCallback httpTaskResultCallback) {
    	// Runs from the task queue. The request URL is the server base URL, then the script name,
    	// then the query built for main_cfg. When the config parses, the callback receives the
    	// task's type and the config. On any failure it receives type 1 and false.
    	String cfgUrl = UpdateManager.getInstance().getBaseUrl() + SCRIPT_NAME;
    	String url = cfgUrl + UrlBuilder.urlWithCloudCfg(MAIN_CFG_KEY);
        byte[] data = readFileBytes(url);
        boolean result = false;
        if (data != null && data.length > 0) {
            IniFile config = new IniFile();
            if (config.loadFromBytes(data)) {
            	// Caching the parsed main config lets fetchFile read each file's path and md5, and
            	// lets the completion listener read versions.
            	CloudCfgCache.getInstance().setListener(config);
                httpTaskResultCallback.onResult(type, true, config, null);
                result = true;
            }
        }
        
        if (!result) {
            httpTaskResultCallback.onResult(1, false, null, null);
        }
    }
    
    void applyMainConfig(IniFile mainConfig, boolean forced) {
    	Context context = MoSecurityApplication.getInstance().getApplicationContext();
    	
    	String remoteVersion = mainConfig.getValue(MAIN_CFG_KEY, VERSION_KEY);
        String localVersion = PrefsManager.getInstance(context).getCloudCfgVersion(MAIN_CFG_KEY);
        // Nothing is staged unless the run is forced or the remote main version is newer than the
        // stored one. In that case no type-5 task is posted and the listener is not called.
        if (forced || VersionUtils.compareVersions(remoteVersion, localVersion) > 0) {
    		String path = getConfigDir();
    		File dir = new File(path);
    		dir.mkdirs();
    		// The main config is staged as main_cfg.new. The completion listener renames it to
    		// main_cfg only after the file tasks have run.
    		File f = new File(path + MAIN_CFG_KEY + TEMP_SUFFIX);
    		
    		boolean result = mainConfig.saveToFile(f, true);
    		if (result) {
                updatedFiles.add(f);

    	    	Collection sections = mainConfig.getSections();
    	        for (Iterator itSection = sections.iterator(); itSection.hasNext();) {
    	            final String section = (String) itSection.next();
    	            if (section.equalsIgnoreCase(MAIN_CFG_KEY)) {
    	                continue;
    	            }

    	        	// Each other section names a file. It is queued for download when forced or
    	        	// when compareVersions reports its remote version as greater than the stored
    	        	// one.
    	        	remoteVersion = mainConfig.getValue(section, VERSION_KEY);
    	            localVersion = PrefsManager.getInstance(context).getCloudCfgVersion(section);
    	            if (forced || VersionUtils.compareVersions(remoteVersion, localVersion) > 0) {
    	            	DownloadTask task = new DownloadTask(this, 2, callback, section);
    	            	taskRunner.post(task);
    	            }
    	        }
    	        
    	        // The type-5 task is posted after all file tasks and triggers the listener that
    	        // promotes staged files. A file whose download failed is simply absent from
    	        // updatedFiles.
    	        taskRunner.post(new DownloadTask(this, 5, callback, null));
    		}
        }
    }
    
    /***
     *  config specified config. only worked after download mainfest
     *  @param key
     */
    final void fetchFile(int type, DownloadCallback httpTaskResultCallback, String key) {
    	// Needs the main config cached by loadMainConfig. Without it, or with an empty key, the
    	// callback gets false.
    	IniFile mainCfg = CloudCfgCache.getInstance().getListener();
    	if (httpTaskResultCallback == null || TextUtils.isEmpty(key) || mainCfg == null) {
            httpTaskResultCallback.onResult(type, false, null, key);
            return;
    	}
        
    	// The section's path value is appended to the base URL to form the download address.
    	String path = mainCfg.getValue(key, PATH_KEY);
    	
    	String cfgUrl = UpdateManager.getInstance().getBaseUrl() + path;
        byte[] data = readFileBytes(cfgUrl);
        
   	 	if (data != null && data.length > 0) {
   	 		String md5 = mainCfg.getValue(key, MD5_KEY);
   	 		try {
   	 			// The download must match the section's md5 value, compared as hex ignoring case.
   	 			// A mismatch or a missing MD5 provider reports false and nothing is saved.
   	 			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
		        msgDigest.update(data);
		        String calculateMd5 = PathUtils.toHexString(msgDigest.digest());
				if (!md5.equalsIgnoreCase(calculateMd5)) {
			        httpTaskResultCallback.onResult(type, false, null, key);
			        return;
		        }
			} catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
	    	    httpTaskResultCallback.onResult(type, false, null, key);
				return;
			}
        } else {
	        httpTaskResultCallback.onResult(type, false, null, key);
	        return;
        }
        
        if (data != null && data.length > 0) {
            IniFile config = new IniFile();
            
            if (config.loadFromBytes(data)) {
        		String dirPath = getConfigDir();
        		// The staged name comes from the section name, so the canonical-path check refuses
        		// keys that would place the file outside the config directory.
        		File f = new File(dirPath + key + TEMP_SUFFIX);
        		if (!isInsideDir(new File(dirPath), f)) {
        			httpTaskResultCallback.onResult(type, false, null, key);
        			return;
        		}
                // Only a successful save is recorded for promotion. The callback gets the save
                // result together with the parsed config.
                boolean result = config.saveToFile(f, false);
                if (result) {
                    updatedFiles.add(f);
                }
                httpTaskResultCallback.onResult(type, result, config, key);
            } else { 
                httpTaskResultCallback.onResult(type, false, null, key);
            }
        } else {
            httpTaskResultCallback.onResult(type, false, null, key);
        }
    }
    
    private static boolean isInsideDir(File dir, File f) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any exception or empty download becomes null, so callers need only a null check.
     */
    private byte[] readFileBytes(String cfgUrl) {
        byte[] data = null;
        String url = cfgUrl;
        try {
            data = HttpConnector.download(url);
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        
        if (data == null || data.length <= 0) {
        	data = null;
        }
        
        return data;
    }
    
    private void storeValues(final String section, final IniFile config) {
            DebugLog.logCloudCfg("normal could result");
            Collection sections = config.getSections();
            for (Iterator itSection = sections.iterator(); itSection.hasNext();) {
                final String sec = (String) itSection.next();
                Collection keys = config.getKeys(sec);
                for (Iterator itKey = keys.iterator(); itKey.hasNext();) {
                    final String key = (String) itKey.next();
                    final String value = config.getValue(sec, key);
                    CloudCfgCache.getInstance().putData(sec, key, value);
                }
            }
    }
}
