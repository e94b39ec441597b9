/*
 * Holds string settings in memory as a two-level map, section to key to value, behind one shared
 * instance from getInstance. putData encodes each value with CloudValueCodec before storing it,
 * and getData returns that stored form unchanged, or the caller's default. Both methods lock the
 * same object, so a reader never sees a half-built section map. The listener is only stored and
 * returned here.
 */
package com.alterel.cloudconfig;

import android.util.ArrayMap;

import com.alterel.launcher.DebugLog;
import com.ixvatra.security.update.IniFile;

import java.util.Map;

class CloudCfgCache {
    /**
     * Maps a section name to its own ArrayMap of key to encoded value; an inner map is created on
     * the first write to its section.
     */
    private ArrayMap cache = new ArrayMap();
    private IniFile listener = null;
    private final Object lock = new Object();
    private static CloudCfgCache instance = null;
    public static synchronized CloudCfgCache getInstance() {
        if(instance == null) {
            instance = new CloudCfgCache();
        }
        return instance;
    }

    public void setListener(IniFile listener) {
        this.listener = listener;
    }

    public IniFile getListener() {
        return this.listener;
    }

    private boolean isBlank(String input) {
        return input == null || input.length() <= 0;
    }

    public void putData(String sec, String key, String val) {
        // A null or empty section, key or value is dropped without storing or logging anything.
        if(isBlank(sec) || isBlank(key) || isBlank(val)) {
            return;
        }
        String encoded_val = CloudValueCodec.encode(val);
        synchronized (lock) {
            Map secItem = null;
            if( !cache.containsKey(sec)) {
                secItem = new ArrayMap();
                cache.put(sec, secItem);
            } else {
                secItem = (Map)cache.get(sec);
            }
            if(secItem != null) {
                secItem.put(key, encoded_val);
            } else {
                DebugLog.logCloudCfg("setData error");
            }
        }
    }

    public String getData(String sec, String key, String def) {
        String val = def;
        synchronized (lock) {
            if (!isBlank(sec) && !isBlank(key) && cache.containsKey(sec)) {
                Map secItems = (Map) cache.get(sec);
                if (secItems.containsKey(key)) {
                    val = (String) secItems.get(key);
                }
            }
        }
        return val;
    }

}
