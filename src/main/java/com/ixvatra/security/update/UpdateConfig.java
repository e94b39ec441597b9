package com.ixvatra.security.update;

import android.text.TextUtils;

import com.ixvatra.security.monitor.MonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path and file helpers of the update code: directory names with a trailing separator, file
 * copies and replacements, and the paths of the data files the updates install.
 */
public class UpdateConfig {

    /** File under the data dir that holds the packed notify config list. */
    private static final String NOTIFY_CONFIG_FILE = "notify_config.dat";
    /** Database of known game packages under the data dir. */
    private static final String GAME_DB_FILE = "strings2_game.db";
    /** Localized string databases are named after their package, e.g. strings2_cache.db. */
    private static final String STRING_DB_PREFIX = "strings2_";
    private static final String STRING_DB_SUFFIX = ".db";
    /** Header of every SQLite 3 database file; the user version sits at offset 60. */
    private static final String SQLITE_HEADER = "SQLite format 3\u0000";

    /**
     * Returns the path with exactly one trailing separator, or the path unchanged when it is null
     * or empty.
     */
    public static String appendSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String normalizeDir(String path) {
        return appendSlash(path);
    }

    public static String toDirPath(String path) {
        return appendSlash(path);
    }

    public static String normalizeDbPath(String path) {
        return appendSlash(path);
    }

    public static String normalizePath(String path) {
        return appendSlash(path);
    }

    /**
     * The prefix of every child path of the directory: the directory with a trailing separator.
     */
    public static String getParentPath(String path) {
        return appendSlash(path);
    }

    /**
     * The path without a trailing separator, so that callers can append "/sub".
     */
    public static String resolveRootPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String result = path;
        while (result.length() > 1 && result.endsWith(File.separator)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * The smallest string greater than every path under the directory: the directory name
     * followed by the character after the separator. Paths under "a/b" sort between "a/b/" and
     * "a/b0".
     */
    public static String pathUpperBound(String path) {
        String dir = resolveRootPath(path);
        if (dir == null) {
            return null;
        }
        return dir + (char) (File.separatorChar + 1);
    }

    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean ensureDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies src over dst, creating dst's directory. A partial copy is deleted.
     */
    public static boolean copyFile(File src, File dst) {
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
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
            closeQuietly(in);
            closeQuietly(out);
            if (!ok) {
                dst.delete();
            }
        }
        return ok;
    }

    /**
     * Moves the downloaded file src into place at dst. A rename is tried first and a copy when
     * the rename fails (another file system); src is gone afterwards when the move succeeds.
     */
    public static boolean replaceFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File from = new File(src);
        File to = new File(dst);
        if (!from.isFile()) {
            return false;
        }
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) {
            return true;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (to.exists()) {
            to.delete();
        }
        if (from.renameTo(to)) {
            return true;
        }
        boolean ok = copyFile(from, to);
        if (ok) {
            from.delete();
        }
        return ok;
    }

    /**
     * Called when a zip resource (zipfiles/<id>) has been unzipped to unzipDir (zipfiles/<id>.unzip):
     * the zip is removed, the unzipped dir takes the name zipfiles/<id>, and EVENT_ZIP_UPDATE
     * announces the id.
     */
    public static boolean afterUnzip(String unzipDir, String zipPath) {
        if (TextUtils.isEmpty(unzipDir) || TextUtils.isEmpty(zipPath)) {
            return false;
        }
        File zip = new File(zipPath);
        File unzipped = new File(unzipDir);
        if (!unzipped.isDirectory()) {
            return false;
        }
        deleteTree(zip);
        if (!unzipped.renameTo(zip)) {
            return false;
        }
        MonitorManager.getInstance().notifyEvent(MonitorManager.EVENT_ZIP_UPDATE, zip.getName(), null);
        return true;
    }

    /**
     * The database file for a type named in DbFileNames, under the update data dir, or null for
     * an unknown type.
     */
    public static String getDbFilePath(String type) {
        String name = DbFileNames.getFileName(type);
        if (name == null) {
            return null;
        }
        return UpdateManager.getInstance().getDataFilePath(name);
    }

    public static String getCache1DbPath() {
        return getDbFilePath("cache1");
    }

    public static String getCache2DbPath() {
        return getDbFilePath("cache2");
    }

    public static String getSysCacheDbPath() {
        return getDbFilePath("syscache");
    }

    public static String getGameDbPath() {
        return UpdateManager.getInstance().getDataFilePath(GAME_DB_FILE);
    }

    /**
     * The localized string database of a package, e.g. "cache" gives
     * "<data dir>/strings2_cache.db"; null for an empty name.
     */
    public static String getDatabaseName(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        return UpdateManager.getInstance().getDataFilePath(STRING_DB_PREFIX + pkg.toLowerCase() + STRING_DB_SUFFIX);
    }

    /**
     * The packed notify config list.
     */
    public static String getFilePath() {
        return UpdateManager.getInstance().getDataFilePath(NOTIFY_CONFIG_FILE);
    }

    /**
     * The version of an installed data file: "0" when it is missing. Type 3 entries are SQLite
     * databases whose user version is their data version; otherwise the version a data update
     * recorded for the module installed at that path, or "0" when none was recorded.
     */
    public static String getFileVersion(int type, String path) {
        if (TextUtils.isEmpty(path)) {
            return "0";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "0";
        }
        if (3 == type) {
            int version = readSqliteUserVersion(file);
            if (version > 0) {
                return Integer.toString(version);
            }
        }
        String recorded = UpdateManager.getInstance().getRecordedVersion(path);
        return TextUtils.isEmpty(recorded) ? "0" : recorded;
    }

    private static int readSqliteUserVersion(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] header = new byte[64];
            int read = 0;
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n <= 0) {
                    return -1;
                }
                read += n;
            }
            if (!new String(header, 0, 16, "ISO-8859-1").equals(SQLITE_HEADER)) {
                return -1;
            }
            return ((header[60] & 0xff) << 24) | ((header[61] & 0xff) << 16)
                    | ((header[62] & 0xff) << 8) | (header[63] & 0xff);
        } catch (IOException e) {
            return -1;
        } finally {
            closeQuietly(in);
        }
    }

    private static void deleteTree(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        }
        file.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
