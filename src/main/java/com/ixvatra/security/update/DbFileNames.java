/*
 * Maps short data-type keys to the database file that stores them, filling one shared static map
 * on first lookup; several keys share a file.
 */
package com.ixvatra.security.update;

import java.util.HashMap;

public class DbFileNames {
    private static HashMap fileMap = new HashMap();
    
    public static void initMap() {
        // Fills only while the map is empty, so repeated calls keep existing entries.
        if (fileMap.size() == 0) {
            fileMap.put("cache1", "strings2_cache.db");
            fileMap.put("cache2", "strings2_cache.db");
            fileMap.put ("advfolder", "strings2_cache.db");
            
            fileMap.put("softdetail", "strings2_softdetail.db");
            
            fileMap.put("searchhistory", "strings2_other.db");
            fileMap.put("privacy", "strings2_other.db");
            fileMap.put("privacycache", "privacy_cache.db");
            fileMap.put("syscache", "strings2_other.db");
            fileMap.put("systemapps", "strings2_other.db");
            fileMap.put("exploit", "strings2_other.db");
        }
    }
    
    public static String getFileName(String type) {
    	initMap();
        // An unknown key yields null; "privacy" yields "strings2_other.db".
        return (String) fileMap.get(type);
    }
}
