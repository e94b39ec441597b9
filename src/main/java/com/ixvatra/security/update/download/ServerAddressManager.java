/*
 * Keeps two server IP lists, one for cn and one otherwise, plus the name-to-version map from the
 * versions reply. Construction starts a thread that appends IPs saved in files to both lists.
 * getIpList hands out a list after filling it with built-in addresses if it is empty.
 * parseVersions refills the map, replaces a list when the reply carries a "dns" or "dnscn" array,
 * and rewrites that list's file when the array is non-empty.
 */
package com.ixvatra.security.update.download;

import android.util.ArrayMap;

import com.ixvatra.security.update.UpdateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerAddressManager {    
    /**
     * File names, resolved through UpdateManager.getFilePath, under which each list is stored as
     * '|'-separated text.
     */
    private static final String PREF_IPS = "ips_versions";
    private static final String PREF_IPS_CN = "ips_versions_cn";

    private ArrayMap versionMap = new ArrayMap();
    private ArrayList dnsIps = new ArrayList();
    private ArrayList dnsIpsCn= new ArrayList();
    
    public ServerAddressManager() {
        try {
            new Thread(new IpLoadTask(this)).start();
        } catch (Exception exp1) {
            exp1.printStackTrace();
        }
    }
    
    public ArrayMap getVersionMap() {
        return versionMap;
    }

    public int getVersionCount() {
        return null != versionMap ? versionMap.size() : 0;
    }
    
    /**
     * Fills both lists with built-in addresses when they are empty, whichever one is asked for,
     * and returns the live list, so later loads or parses show through to callers holding it.
     */
    public ArrayList getIpList(boolean cn) {
        if (dnsIps != null && dnsIps.size() == 0) {
            dnsIps.add("203.0.113.1");
            dnsIps.add("203.0.113.2");
        }
        
        if (dnsIpsCn != null && dnsIpsCn.size() == 0) {
            dnsIpsCn.add("203.0.113.3");
        }
        
        return cn ? dnsIpsCn : dnsIps;
    }

    /**
     * Appends at most the first 20 saved entries to the current list without clearing it, so
     * "a|b|c" adds three. A missing file makes readText return null and an empty file gives "",
     * and both add nothing.
     */
    public void loadIps(boolean cn) {
        ArrayList ips_list = null;
        String pref_name = null;
        if (cn) {
            ips_list = dnsIpsCn;
            pref_name = UpdateManager.getInstance().getFilePath(PREF_IPS_CN);
        } else {
            ips_list = dnsIps;
            pref_name = UpdateManager.getInstance().getFilePath(PREF_IPS);
        }
        
        try {
            String data = ServerAddressManager.readText(pref_name);
            if (data != null && data.length() > 0) {
                // Escaped because split takes a regex, and a bare | matches the empty string and
                // would split between every character.
                String[] ips = data.split("\\|");
                if (ips != null && ips.length > 0) {
                    int index = 0;
                    while (index < ips.length && index < 20) {
                        ips_list.add(ips[index]);
                        index++;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the map first, so a failed parse leaves it empty or partly filled. A reply without a
     * "data" object makes obj null, the keys call throws, and the result is false.
     */
    public boolean parseVersions(String data) {
        boolean res = true;
        versionMap.clear();
        JSONObject json = null;
        JSONObject obj = null;
        
        try {
            String key = "data";
            json = new JSONObject(data);
            
            obj = json.optJSONObject(key);
            
            Iterator keys = obj.keys();
            while (keys.hasNext()) {
                String name = keys.next().toString();
                String version = obj.optString(name);
                versionMap.put(name, version);
            }
            
            JSONArray dns = json.optJSONArray("dns");
            if (dns != null) {
                boolean is_update = false;
                int length = dns.length();
                // An empty "dns" array clears the list but skips saveIps, so the saved file keeps
                // its old IPs.
                dnsIps.clear();
                for(int idx = 0; idx < length; idx++) {
                    String ip = dns.getString(idx);
                    dnsIps.add(ip);
                    is_update = true;
                }
                if (is_update) {
                    saveIps(false);
                }
            }
            
            JSONArray dnscn = json.optJSONArray("dnscn");
            if (dnscn != null) {
                boolean is_update = false;
                int length = dnscn.length();
                dnsIpsCn.clear();
                for(int idx = 0; idx < length; idx++) {
                    String ip = dnscn.getString(idx);
                    dnsIpsCn.add(ip);
                    is_update = true;
                }
                if (is_update) {
                    saveIps(true);
                }
            }
        } catch (Exception excep) {
            res = false;
            excep.printStackTrace();
        }

        return res;
    }

    /**
     * Joins the list with '|', so [a, b] becomes "a|b". The file is deleted first because
     * writeText appends, which would otherwise add the new list to the end of the old one.
     */
    private void saveIps(boolean cn) {
        ArrayList ips = null;
        String pref_name = null;
        if (cn) {
            ips = dnsIpsCn;
            pref_name = PREF_IPS_CN;
        } else {
            ips = dnsIps;
            pref_name = PREF_IPS;
        }
        
        StringBuilder builder = new StringBuilder();
        for(int idx = 0; idx < ips.size(); idx++) {
            builder.append((String) ips.get(idx));
            if (idx + 1 < ips.size()) {
                builder.append("|");
            }
        }
        
        String path = UpdateManager.getInstance().getFilePath(pref_name);
        File file = new File(path);
        file.delete();
        ServerAddressManager.writeText(builder.toString(), path);
    }

    /**
     * Opens in append mode and creates the file if needed; if opening or writing fails, the error
     * is printed and the text is dropped.
     */
    public static void writeText(String text, String path) {
        File file = new File(path);
        OutputStream stream = null;

        try {
            stream = new FileOutputStream(file,true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (stream == null) {
            return;
        }
        try {
            stream.write(text.getBytes());
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Each byte becomes one char, so only single-byte text such as IPv4 addresses comes through
     * intact. Any read failure returns null, while a null or empty path returns an empty string.
     */
    public static String readText(String path) {
        StringBuilder builder = new StringBuilder();
        if (path != null && path.length() > 0) {
            try {
                File file = new File(path);
                FileInputStream stream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = stream.read(buffer)) > 0) {
                    for (int idx = 0; idx < length; idx++) {
                        builder.append((char) buffer[idx]);
                    }
                }
                stream.close();
            } catch (Exception e) {
                builder = null;
            }
        }
        
        return null != builder ? builder.toString() : null;
    }
}
