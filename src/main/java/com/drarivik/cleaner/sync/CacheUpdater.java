/*
 * Installs database files described by a version INI into the app's data directory and, on
 * request, deletes them again. startUpdate stores the INI and runs applyVersionUpdates either
 * inline or on an UpdateThread. startCleanup hands this instance to an UpdateCleanThread, which
 * reads the stored INI. The ready flag is false while an update pass runs and becomes true only
 * when a pass finishes.
 */
package com.drarivik.cleaner.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.VersionEntry;
import com.ixvatra.security.update.VersionUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Installs the database files listed in the version information and removes them again.
 */
public class CacheUpdater {
    private static CacheUpdater instance = null;

    private static final String VERSION_FILE = "version.ini";
    private static final String ENCODING = "utf-8";

    /**
     * Package-private so UpdateCleanThread can read it. It stays null until startUpdate receives a
     * non-null INI; while it is null, the cleanup thread loads the bundled version.ini instead.
     */
    IniFile versionInfo = null;

    private boolean ready = false;

    private CacheUpdater() {
        versionInfo = null;
        ready = false;
    }

    public static synchronized CacheUpdater getInstance() {
        if (instance == null) {
            instance = new CacheUpdater();
        }
        return instance;
    }

    /**
     * A null data argument is ignored: nothing is stored and no update runs.
     */
    public void startUpdate(IniFile data, boolean seperatelyThread) {
        if (data != null) {
            this.versionInfo = data;
            if (seperatelyThread) {
                new UpdateThread(this).start();
            } else {
                applyVersionUpdates();
            }
        }
    }

    public boolean isReady() {
        return this.ready;
    }

    public void startCleanup() {
        MoSecurityApplication ctx = MoSecurityApplication.getInstance();
        if (ctx != null) {
            new UpdateCleanThread(this, ctx).start();
        }
    }

    /**
     * Requires versionInfo to be set first. Sections named data and config are skipped. Every
     * other section is loaded as a VersionEntry, and only entries of type 3 are registered and
     * version-checked. The target file is the normalized dataDir joined with the data section's
     * path_data, normalized again, followed by the entry's fileName.
     */
    final void applyVersionUpdates() {
        ready = false;
        Collection<String> cats = (Collection<String>) versionInfo.getSections();
        Iterator<String> it = cats.iterator();
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        ApplicationInfo info = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            info = pm.getApplicationInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup ends the pass with ready still false.
            return;
        }

        String basePath = UpdateConfig.normalizeDir(info.dataDir);
        basePath += versionInfo.getValue("data", "path_data");
        basePath = UpdateConfig.normalizeDir(basePath);
        while (it.hasNext()) {
            String cat = it.next();
            if (cat.equals("data") || cat.equals("config")) {
                continue;
            }
            VersionEntry po = new VersionEntry();
            po.load(versionInfo, cat);
            if (3 == po.type) {
                UpdateManager qrm = UpdateManager.getInstance();
                qrm.addEntry(cat, po);
                // if po version is newer, replace it
                if (VersionUtils.compareVersions(versionInfo.getValue(cat, "version"), UpdateConfig.getFileVersion(po.type, basePath + po.fileName)) > 0) {
                    UpdateManager.releaseFile(basePath + po.fileName);
                    UpdateManager.copyResource(versionInfo.getValue(cat, "path_res"), basePath + po.fileName);
                }
            }
        }
        ready = true;
    }
}
