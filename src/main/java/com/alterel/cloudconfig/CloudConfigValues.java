/*
 * Reads cloud config values by key and group. In the service process it reads CloudCfgCache
 * directly, and elsewhere it goes through the sync IPC service. The typed getters pass their
 * default as a string and parse what comes back. getFormattedString adds a language suffix to the
 * group, can Base64-decode the value, and formats it with arguments.
 */
package com.alterel.cloudconfig;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.synipc.ISyncIpcService;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.util.Base64Codec;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;

/**
 * 云端配置项的读取
 */
public class CloudConfigValues {

    /**
     * A RemoteException also leaves def, because s starts as def and is only replaced by a
     * completed call.
     */
    public static String getString(String key, String group, String def) {
        String s = def;

        if (ServiceProcessChecker.isServiceProcess()) {            
            s = CloudCfgCache.getInstance().getData(key, group, def);
        } else {
            try {
                // Without a connection to the service the caller gets def.
                ISyncIpcService service = SyncIpcManager.getInstance().getService();
                if (service != null) {
                    s = service.getCloudValue(key, group, def);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        
        return s;
    }

	public static String getFormattedString(String key, String group, String def, boolean isBase64, Object... ags) {
		PrefsManager pm = PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
		LanguageItem item = pm.getLanguageItem(MoSecurityApplication.getInstance().getApplicationContext());
		if (null != item) {
			// The group gets the selected language and, if set, the country. For example, group
			// "tips" with language "en" and country "US" becomes "tips_en_US".
			group += "_" + item.getLanguageCode();
			if (!TextUtils.isEmpty(item.getCountryCode())) {
				group += "_" + item.getCountryCode();
			}
		}
		
		String string = getString(key, group, def);
		// A null or empty value falls back to def.
		if (null == string || string.length() <= 0) {
			string = def;
		}
		
		// Decoding is skipped when the value equals def ignoring case, so a plain-text default is
		// returned unchanged. Decoded bytes use the platform default charset, and a decode failure
		// falls back to def.
		if (isBase64 && !string.equalsIgnoreCase(def)) {
			try {
				byte[] decodeData = Base64Codec.decode(string, Base64Codec.DEFAULT);
				string = new String(decodeData);
			} catch (Exception e) {
				e.printStackTrace();
				string = def;
			}
		}
		
		if (null != ags && ags.length > 0) {
			try {
				// If the value is not a valid format string for the arguments, def is formatted
				// with them instead.
				string = String.format(string, ags);
			} catch (Exception e) {
				e.printStackTrace();
				string = String.format(def, ags);
			}
		}
		
		return string;
	}
        
    public static int getVersion() {
    	return getInt("string_info", "string_version", 0);
    }

    public static boolean getBoolean(final String k,final String g, boolean def) {
    	String defs = def ? "1" : "0";
        String value = getString(k, g, defs);
        boolean b = def;
        if (value != null && value.length() > 0) {
            // Any non-empty value other than "0" is true, so "false" or "no" read as true.
            b = !value.equalsIgnoreCase("0");
        }

        return b;
    }

    public static int getInt(final String k,final String g,  int def) {
        String defs = Integer.toString(def);
        String value = getString(k, g, defs);
        int i = def;
        if (value != null && value.length() > 0) {
            // Integer.parseInt throws NumberFormatException for text such as "1.5" or " 3". Only
            // null or empty falls back to def.
            i = Integer.parseInt(value);
        }

        return i;
    }
    
    public static long getLong(final String k,final String g,  long def) {
        String defs = Long.toString(def);
        String value = getString(k, g, defs);
        long l = def;
        if (value != null && value.length() > 0) {
            // Long.parseLong likewise throws on non-numeric text instead of returning def.
            l = Long.parseLong(value);
        }

        return l;
    }
}
