/*
 * Reads the downloaded config directory into CloudCfgCache. The main_cfg file lists one section
 * per config file. Each named file is parsed as an INI file, and every non-null value of every
 * section is put into the cache under that section and key. Files that resolve outside the
 * directory, are missing or fail to parse are skipped and mark the result invalid, while the other
 * files still load.
 */
package com.alterel.cloudconfig;

import android.text.TextUtils;

import com.ixvatra.security.update.IniFile;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * 云端配置加载器
 * 
 * 
 */
public class CloudConfigLoader {
    public static final int RESULT_CHANGED = 1;
    public static final int RESULT_UNCHANGED = 2;
    public static final int RESULT_NO_FILE = -1;
    
    public static final int RESULT_UP_TO_DATE = 0;
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_INVALID = -2;
    
    /**
     * path must end with a separator, as getConfigDir's value does, because file names are
     * appended to it directly. Returns RESULT_INVALID if any listed file was skipped. Every other
     * outcome, including a missing or unreadable main_cfg, returns RESULT_ERROR, which has the
     * same value -1 as RESULT_NO_FILE.
     */
    public int loadConfigDirectory(String path) {
        int result = RESULT_ERROR;
        
        if (TextUtils.isEmpty(path)) {
            return result;
        }

        File f = new File(path + CloudConfigUpdater.MAIN_CFG_KEY);
        if (f.exists()) {
        	IniFile config = new IniFile();
        	if (config.loadFromFile(f)) {
        		Collection sections = config.getSections();
        		
        		if (sections == null) {
        			return RESULT_ERROR;
        		}
        		
        		result = RESULT_ERROR;
        		Iterator iterator = sections.iterator();
                while (iterator.hasNext()) {
                	String section = (String) iterator.next();
                	// The main_cfg section holds the main file's own data, not the name of a file
                	// to load.
                	if (section.equalsIgnoreCase(CloudConfigUpdater.MAIN_CFG_KEY)) {
                		continue;
                	}
                	
                	f = new File(path + section);
                	// Comparing canonical paths catches names that climb out of the directory: a
                	// section "../other" resolves outside cloud_config/ and is skipped.
                	if (!isInsideDir(new File(path), f)) {
                		result = RESULT_INVALID;
                		continue;
                	}
                	if (!f.exists()) {
                		result = RESULT_INVALID;
                		continue;
                	}
                	
                	config = new IniFile();
                	if (!config.loadFromFile(f)) {
                		result = RESULT_INVALID;
                		continue;
                	}
                	
                	Collection sessions = config.getSections();
            		if (sessions == null) {
            			result = RESULT_INVALID;
            			continue;
            		}
            		
            		Iterator sectionIterator = sessions.iterator();
                    while (sectionIterator.hasNext()) {
                    	String sc = (String) sectionIterator.next();
                    	Collection keys = config.getKeys(sc);
                    	if (keys == null) {
                    		continue;
                    	}
                    	
                    	Iterator kl = keys.iterator();
                        while (kl.hasNext()) {
                            String key = (String) kl.next();
                            String value = config.getValue(sc, key);
                            
                            if (value == null) {
                            	continue;
                            }
                            
                            // Values are keyed by the section inside the loaded file, not by the
                            // file's name in main_cfg.
                            CloudCfgCache.getInstance().putData(sc, key, value);
                        }
                    }
                }
        	}
        }
        
        return result;
    }

    /**
     * Appending the separator makes a sibling such as cloud_config_old fail the prefix test
     * against cloud_config/. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File f) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
