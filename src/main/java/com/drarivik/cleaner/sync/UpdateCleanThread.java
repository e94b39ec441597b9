/*
 * Deletes, on its own thread, the type-3 database files that the version INI lists under the app's
 * data directory. It uses the INI stored in the CacheUpdater or, when none was stored, loads
 * version.ini from the app assets as UTF-8. A failure while resolving the package or loading the
 * INI returns before any file is touched. The outer catch swallows any other exception, which ends
 * the run at whichever file it reached.
 */
package com.drarivik.cleaner.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.VersionEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;

class UpdateCleanThread extends Thread {
    final CacheUpdater updater;
    final Context context;

    UpdateCleanThread(CacheUpdater updater, Context ctx) {
        this.updater = updater;
        this.context = ctx;
    }

    public void run() {
        try {
            String basePath = null;
            ApplicationInfo info = null;
            try {
                PackageManager pm = context.getPackageManager();
                info = pm.getApplicationInfo(context.getPackageName(), 0);
                // Stops here because the target directory is built from this info's dataDir.
                if (info == null) {
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            IniFile config = updater.versionInfo;
            if (config == null) {
                AssetManager am = context.getAssets();
                config = new IniFile();
                InputStream is = null;
                InputStreamReader rdr = null;
                try {
                    is = am.open("version.ini");
                    rdr = new InputStreamReader(is, "utf-8");
                    // An INI load that reports failure ends the run before any file is touched.
                    if (!config.load(rdr)) {
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    if (rdr != null) {
                        try {
                            rdr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Builds the base path the same way applyVersionUpdates does: normalized dataDir, plus
            // path_data from the data section, normalized again.
            basePath = UpdateConfig.normalizeDir(info.dataDir);
            basePath += config.getValue("data", "path_data");
            basePath = UpdateConfig.normalizeDir(basePath);
            Collection<String> cats = (Collection<String>) config.getSections();
            Iterator<String> it = cats.iterator();
            while (it.hasNext()) {
                String cat = it.next();
                // As in applyVersionUpdates, the data and config sections are skipped, and only
                // type-3 entries are released and then deleted.
                if (cat.equals("data") || cat.equals("config")) {
                    continue;
                }
                VersionEntry po = new VersionEntry();
                po.load(config, cat);
                if (3 == po.type) {
                    UpdateManager.releaseFile(basePath + po.fileName);
                    // The result of delete is ignored, so a file that is already gone does not
                    // stop the loop.
                    File tmpfile = new File(basePath + po.fileName);
                    tmpfile.delete();
                }
            }
        } catch (Exception e) {
            // cleanup is best effort
        }
    }
}
