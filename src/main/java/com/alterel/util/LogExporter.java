/*
 * Exports diagnostic logs as one zip. It prepares an empty folder named _cm_log_ at the external
 * storage root and copies logcat output, ANR traces, the dump and minidump folders and the
 * operation log into it. It then zips the folder to DisplayUtils.getLogZipPath and deletes the
 * folder. An optional LogExportListener receives onProgress(5) first, then up to five onStep
 * calls, none if the folder cannot be prepared. onFinish comes last, even when collection throws,
 * unless the context was null.
 */
package com.alterel.util;

import android.content.Context;
import android.os.Environment;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.ComponentHolder;
import com.ixvatra.security.update.UpdateConfig;

import java.io.File;
import java.io.IOException;

public class LogExporter {

    public static final boolean DEBUG = false;

    private static final String LOG_DIR_SUFFIX = "_cm_log_";

    /**
     * 是否存在日志文件夹
     */
    public static boolean hasLogDirectory() {
        boolean hasDir = false;
        String logDirPath = getLogDirectory();
        if (logDirPath != null) {
            File logDir = new File(logDirPath);
            if (logDir.exists() && logDir.isDirectory()) {
                hasDir = true;
            }
        }
        return hasDir;
    }

    /**
     * 导出日志
     */
    public static void exportLog(Context context ,LogExportListener listener) {
        // A null context returns at once without calling onFinish. Any previous archive is deleted
        // before the new zip is written, and zip errors are only printed. The finally block
        // removes the work folder and fires onFinish whether collection succeeded or threw.
        if (context == null) {
            return;
        }
        try {
            collectLogs(context,listener);
            //压缩日志
            try {
                deleteLogFile();
                ZipUtil.zipFile(getLogDirectory(), DisplayUtils.getLogZipPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // 压缩完成后删除日志目录
            if (getLogDirectory() != null) {
                File logDirectory = new File(getLogDirectory());
                if (logDirectory.exists()) {
                    DisplayUtils.deleteFileOrDirectory(logDirectory);
                }
            }
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private static void deleteLogFile() {
        // Deletes whatever exists at the zip path; it runs just before zipping.
        if (DisplayUtils.getLogZipPath() != null) {
            File zipDir = new File(DisplayUtils.getLogZipPath());
            if (zipDir.exists()) {
                zipDir.delete();
            }
        }
    }

    /**
     * 收集日志
     */
    private static void collectLogs(Context context ,LogExportListener listener) {
        // The step callbacks fire only when the folder exists as a directory. If preparation
        // returns null, nothing is collected, but exportLog still zips and finishes.
        if (listener != null) {
            listener.onProgress(5);
        }
        String logDirPath = prepareLogDirectory(context);
        if (logDirPath != null) {
            if (listener != null) {
                listener.onStep();
            }
            collectAllLogs(context, logDirPath, listener);
            if (listener != null) {
                listener.onStep();
            }
        }
    }

    /**
     * 返回日志目录
     *
     * @return  日志目录
     */
    private static String getLogDirectory() {
        // Returns null unless external storage is mounted, and callers treat null as no log
        // folder. Otherwise the path is the storage root joined through UpdateConfig.appendSlash
        // with _cm_log_.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdCardPath = Environment.getExternalStorageDirectory().getPath();
            if (sdCardPath != null) {
                return UpdateConfig.appendSlash(sdCardPath) + LOG_DIR_SUFFIX;
            }
        }

        return null;
    }

    /**
     * 初始化日志目录
     */
    private static String prepareLogDirectory(Context context) {
        // Creates the folder if it is missing and empties it with DisplayUtils.cleanDirectory to
        // clear earlier contents. Returns null when the path is still not a directory afterwards,
        // for example when a regular file occupies it or mkdir failed.
        String logDirPath = getLogDirectory();
        if (logDirPath != null) {
            File logDir = new File(logDirPath);
            if (!logDir.exists()) {
                logDir.mkdir();
            }
            if (logDir.isDirectory()) {
                DisplayUtils.cleanDirectory(logDir, null);
            } else {
                logDirPath = null;
            }
        }

        return logDirPath;
    }

    /**
     * 收集所有日志
     */
    private static void collectAllLogs(Context context, String logDirPath, LogExportListener listener) {
        // Collects in this order: logcat, ANR traces, process dumps, then device info logged
        // through CmLogger just before its log folder is copied. One onStep follows each of the
        // first three.
        if (context == null || logDirPath == null) {
            return;
        }

        dumpLogcat(logDirPath);
        if (listener != null) {
            listener.onStep();
        }
        dumpAnrTraces(logDirPath);
        if (listener != null) {
            listener.onStep();
        }
        dumpProcessState(logDirPath);
        if (listener != null) {
            listener.onStep();
        }
        CmLogger.getInstance().logDeviceInfo();
        dumpOpLog(logDirPath);
    }

    private static void dumpLogcat(String dumpRootPath) {
        // The -d option makes logcat write its current buffer to the -f file and exit rather than
        // keep streaming. An interrupt while waiting restores the thread's interrupt flag instead
        // of swallowing it.
        try {
            // exec returns once the process starts, so wait here for logcat to finish
            // writing.
            Process process = Runtime.getRuntime().exec("logcat -d -f " +
                    UpdateConfig.appendSlash(dumpRootPath) + "logcat.log");
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void dumpAnrTraces(String dumpRootPath) {
        // Copies the /data/anr tree into a data.anr subfolder of the work folder.
        FileOps.copyTree("/data/anr", UpdateConfig.appendSlash(dumpRootPath) + "data.anr", null, new AnrFileFilter());
    }

    private static void dumpProcessState(String dumpRootPath) {
        // Copies ComponentHolder's dump and minidump folders into dump and minidump subfolders,
        // each with its own filter callback.
        FileOps.copyTree(ComponentHolder.getInstance().getDumpDirectory(), UpdateConfig.appendSlash(dumpRootPath) + "dump", null, new DumpFileFilter());
        FileOps.copyTree(ComponentHolder.getMiniDumpDirectory(), UpdateConfig.appendSlash(dumpRootPath) + "minidump", null, new MiniDumpFileFilter());
    }

    private static void dumpOpLog(String dumpRootPath) {
        // Copies CmLogger's log folder into an op.log subfolder.
        FileOps.copyTree(CmLogger.LOG_DIR.getPath(), UpdateConfig.appendSlash(dumpRootPath) + "op.log", null, new OpLogFileFilter());
    }
}
