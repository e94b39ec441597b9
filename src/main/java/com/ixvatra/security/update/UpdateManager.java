package com.ixvatra.security.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Centre of the app and data updates: the server addresses, the local update dirs, the data
 * modules registered from version.ini, and one background thread ("update_manager") that runs
 * the check, download and data update tasks.
 */
public class UpdateManager {

    /** Server of the update scripts: cloudconfig.php, push.php, locker/launch.php, controller.php. */
    private static final String SERVER_URL = "http://update.example/";
    /** Server of the version and info INIs. */
    private static final String INI_SERVER_URL = "http://update.example/update/";
    /** Server of the data module files. */
    private static final String DATA_SERVER_URL = "http://update.example/update/data/";
    private static final String APP_INI_PATH = "locker/version_app.ini";
    private static final String DATA_INI_PATH = "locker/version_data.ini";

    /** Dir under external storage for backups and temporary files. */
    private static final String STORAGE_DIR_NAME = "alterel_locker";
    /** Dir under the app's files dir for everything the updates download. */
    private static final String UPDATE_DIR = "update";
    /** Dir under the update dir where data modules are downloaded before they are installed. */
    private static final String MODULE_DOWNLOAD_DIR = "modules";
    /** Name of the downloaded app package. */
    static final String APK_FILE = "alterel.apk";
    /** Extra space kept free when downloading, in bytes. */
    private static final long SPACE_MARGIN = 1024L * 1024L;

    private static final String PREFS_NAME = "update_manager";
    private static final String PREF_DATA_VERSION = "data_version";
    private static final String PREF_DATA_UPDATE_FAILED = "data_update_failed";
    private static final String PREF_FORCE_UPDATE = "force_update";
    private static final String DEFAULT_DATA_VERSION = "1.0.0.0";

    private static UpdateManager instance = null;

    private Context context = null;
    private HandlerThread workThread = null;
    private Handler workHandler = null;
    /** Data modules of version.ini, by id. */
    private final Map modules = new HashMap();

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Keeps the application context and creates the update dirs. It makes no request.
     */
    public void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        new File(getString(null)).mkdirs();
    }

    private Context getContext() {
        if (context == null) {
            context = MoSecurityApplication.getInstance().getApplicationContext();
        }
        return context;
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when the service found a newer app package (ApkUpdateChecker records when).
     */
    public boolean isUpdateAvailable(Context ctx) {
        Context c = ctx != null ? ctx : getContext();
        return PrefsManager.getInstance(c).getHaveNewApkByAutoUpdateInService() != 0;
    }

    // ---- versions ----

    /**
     * The installed app's version name, e.g. "1.2.0.345".
     */
    public String getVersion() {
        String name = AppConfig.getVersionName(getContext());
        return name == null ? "" : name;
    }

    public String getApkVersion() {
        return getVersion();
    }

    public String getAppVersion() {
        return getVersion();
    }

    public String getCurrentVersion() {
        return getVersion();
    }

    public String getVersionName() {
        return getVersion();
    }

    public String getDataVersion() {
        return getPrefs().getString(PREF_DATA_VERSION, DEFAULT_DATA_VERSION);
    }

    public String getDbVersion() {
        return getDataVersion();
    }

    public void setDataVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            getPrefs().edit().putString(PREF_DATA_VERSION, version).commit();
        }
    }

    // ---- servers (each ends with "/") ----

    public String getBaseUrl() {
        return SERVER_URL;
    }

    public String getServerUrl() {
        return SERVER_URL;
    }

    public String getDownloadBaseUrl() {
        return SERVER_URL;
    }

    public String getIniServerUrl() {
        return INI_SERVER_URL;
    }

    public String getDataServerUrl() {
        return DATA_SERVER_URL;
    }

    public String getAppIniPath() {
        return APP_INI_PATH;
    }

    public String getDataIniPath() {
        return DATA_INI_PATH;
    }

    // ---- local paths ----

    /**
     * getString(null) is the update dir with a trailing separator; getString(name) a file in it.
     */
    public String getString(String name) {
        String dir = getContext().getFilesDir().getAbsolutePath() + File.separator + UPDATE_DIR + File.separator;
        return name == null ? dir : dir + name;
    }

    public String getFilePath(String name) {
        new File(getString(null)).mkdirs();
        return getString(name);
    }

    /**
     * A data file (databases, advert files) in the app's files dir.
     */
    public String getDataFilePath(String name) {
        return getContext().getFilesDir().getAbsolutePath() + File.separator + name;
    }

    public String getStorageDirName() {
        return STORAGE_DIR_NAME;
    }

    // ---- data modules ----

    public synchronized void addEntry(String id, VersionEntry entry) {
        if (!TextUtils.isEmpty(id) && entry != null) {
            modules.put(id, entry);
        }
    }

    public synchronized boolean hasModule(String id) {
        return id != null && modules.containsKey(id);
    }

    private synchronized VersionEntry getEntry(String id) {
        return (VersionEntry) modules.get(id);
    }

    /**
     * Where the module is installed: the app's data dir, plus [data] path_data, plus its file name.
     */
    String getInstalledPath(String id) {
        VersionEntry entry = getEntry(id);
        if (entry == null || TextUtils.isEmpty(entry.fileName)) {
            return null;
        }
        String base = UpdateConfig.normalizeDir(getContext().getApplicationInfo().dataDir);
        if (!TextUtils.isEmpty(entry.dataPath)) {
            base = UpdateConfig.normalizeDir(base + entry.dataPath);
        }
        return base + entry.fileName;
    }

    /**
     * The version recorded when the module was last updated, else the version of the installed
     * file.
     */
    public String getModuleVersion(String id) {
        String recorded = PrefsManager.getInstance(getContext()).getFileVersion(id);
        if (!TextUtils.isEmpty(recorded)) {
            return recorded;
        }
        VersionEntry entry = getEntry(id);
        if (entry == null) {
            return "0";
        }
        return UpdateConfig.getFileVersion(entry.type, getInstalledPath(id));
    }

    /**
     * The version a data update recorded for the module installed at path, or null.
     */
    public String getRecordedVersion(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Object[] ids;
        synchronized (this) {
            ids = modules.keySet().toArray();
        }
        for (Object id : ids) {
            if (path.equals(getInstalledPath((String) id))) {
                String recorded = PrefsManager.getInstance(getContext()).getFileVersion((String) id);
                return TextUtils.isEmpty(recorded) ? null : recorded;
            }
        }
        return null;
    }

    /**
     * Where the module is downloaded before it is installed.
     */
    public String getModuleFilePath(String id) {
        File dir = new File(getString(MODULE_DOWNLOAD_DIR));
        dir.mkdirs();
        return new File(dir, id).getAbsolutePath();
    }

    public String getModuleUrl(String id) {
        VersionEntry entry = getEntry(id);
        return entry == null || entry.fileName == null ? null : getDataServerUrl() + entry.fileName;
    }

    public int getPathType(String id) {
        VersionEntry entry = getEntry(id);
        return entry == null ? 0 : entry.pathType;
    }

    /**
     * Checks the downloaded module and fills entry with its move into place. Returns 0, 7 when
     * the download is missing or has the wrong size, or 11 for a delta package (only full
     * packages can be installed).
     */
    public int installModule(String id, DownloadRequest req, FileReplaceEntry entry) {
        String dest = getInstalledPath(id);
        if (dest == null) {
            return 7;
        }
        if (req != null && 1 == req.updateType) {
            return 11;
        }
        File downloaded = new File(getModuleFilePath(id));
        if (!downloaded.isFile() || (req != null && req.size > 0 && downloaded.length() != req.size)) {
            return 7;
        }
        entry.src = downloaded.getAbsolutePath();
        entry.dest = dest;
        return 0;
    }

    public boolean hasEnoughSpace(int size) {
        File dir = getContext().getFilesDir();
        return dir.getUsableSpace() > size + SPACE_MARGIN;
    }

    // ---- update state ----

    public void setDataUpdateFailed(boolean failed) {
        getPrefs().edit().putBoolean(PREF_DATA_UPDATE_FAILED, failed).commit();
    }

    /**
     * Delta data packages are taken only when the last full update did not fail, and only on
     * Wi-Fi.
     */
    public boolean isWifiDeltaUpdate() {
        return !getPrefs().getBoolean(PREF_DATA_UPDATE_FAILED, false)
                && NetworkUtils.isWifiConnected(getContext());
    }

    /**
     * Records that the server asks for a forced app update (switch 1).
     */
    public void setForceUpdate() {
        getPrefs().edit().putBoolean(PREF_FORCE_UPDATE, true).commit();
    }

    // ---- runners ----

    private synchronized Handler getHandler() {
        if (workHandler == null) {
            workThread = new HandlerThread("update_manager");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        return workHandler;
    }

    public void postDelayed(Runnable r, long delayMs) {
        if (r != null) {
            getHandler().postDelayed(r, delayMs);
        }
    }

    public void startCheck(UpdateCheckTask task) {
        postDelayed(task, 0);
    }

    public void submitTask(UpdateCheckTask task) {
        postDelayed(task, 0);
    }

    public void postTask(UpdateCheckTask task, long delayMs) {
        postDelayed(task, delayMs);
    }

    public void startTask(DataUpdateTask task) {
        postDelayed(task, 0);
    }

    public void startUpdate(DownloadResult task) {
        postDelayed(task, 0);
    }

    /**
     * Opens the package installer on the downloaded app package.
     */
    public void installUpdate() {
        File apk = new File(getString(APK_FILE));
        if (!apk.isFile()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            AppLogger.getInstance().log("install failed: " + e);
        }
    }

    // ---- bundled data files ----

    /**
     * Drops the SQLite side files of a data file that is about to be replaced or deleted, so the
     * new file is not mixed with the old one's journal.
     */
    public static void releaseFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new File(path + "-journal").delete();
        new File(path + "-wal").delete();
        new File(path + "-shm").delete();
    }

    /**
     * Copies an asset over dest. Returns false when the asset is missing or the copy fails.
     */
    public static boolean copyResource(String assetPath, String dest) {
        if (TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(dest)) {
            return false;
        }
        AssetManager am = getInstance().getContext().getAssets();
        InputStream in = null;
        OutputStream out = null;
        File target = new File(dest);
        boolean ok = false;
        try {
            in = am.open(assetPath);
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            ok = true;
        } catch (IOException e) {
            ok = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
            if (!ok) {
                target.delete();
            }
        }
        return ok;
    }
}
