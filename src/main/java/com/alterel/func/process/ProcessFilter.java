/*
 * Loads the clearprocess.filter asset into an IniFile and answers lookups from its "process"
 * section, either as a string or as an int. The single instance loads the file when it is first
 * created, and reload reads it again. Lookups and reload synchronize on the IniFile itself, so
 * they do not overlap.
 */
package com.alterel.func.process;

import android.content.res.AssetManager;

import com.alterel.util.IoUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.IniFile;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessFilter {

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    private static ProcessFilter instance;
    private IniFile lock = new IniFile();


    private ProcessFilter() {
        loadFilterFile();
    }

    public static synchronized ProcessFilter getInstance() {

        if (instance == null)
            instance = new ProcessFilter();
        return instance;
    }

    public void reload() {
        synchronized (lock) {
            loadFilterFile();
        }
    }


    /**
     * A missing key and a non-numeric value both give 0, so callers cannot tell either from a
     * stored 0.
     */
    public int getFilterInt(String key) {
        synchronized (lock) {
            String strVal = lock.getValue("process", key);
            return parseSafe(strVal);
        }
    }

    public String getFilterString(String key) {
        synchronized (lock) {
            return lock.getValue("process", key);
        }
    }

    private int parseSafe(String str) {
        int val = 0;
        try {
            val = Integer.parseInt(str);
        } catch (Exception ex) {
        }
        return val;

    }

    /**
     * An IOException is printed and not rethrown, so neither construction nor reload fails because
     * of it. Both streams are closed quietly in every case.
     */
    private void loadFilterFile() {

        AssetManager am = MoSecurityApplication.getInstance().getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        try {
            is = am.open("clearprocess.filter");
            // Reads the asset as UTF-8 text.
            isr = new InputStreamReader(is, "utf-8");
            lock.load(isr);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            IoUtils.closeQuietly((Closeable) isr);
            IoUtils.closeQuietly((Closeable) is);
        }

    }


}
