/*
 * Writes app log lines to rotating files, and a one-off device summary file, under the logs
 * directory of the storage path. One eagerly created singleton holds a java.util.logging Logger
 * that initLogger builds lazily. initLogger picks the file name and logger tag from the kind of
 * process that is running, so each kind of process writes its own set of files. The static
 * logWithTag helpers format a tagged line and pass it to writeLog. writeLog builds the logger on
 * first use and drops the message when external storage is not mounted or setup fails.
 * writeStringToFile is a standalone helper that overwrites a file with a string.
 */
package com.alterel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.SystemProperties;

import com.alterel.launcher.DisplayUtils;
import com.alterel.launcher.LauncherHelper;
import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.alterel.kinfoc.InfocConfig;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.root.RootManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CmLogger {

    /**
     * Byte limit per rotated file, handed to FileHandler: 1024 * 500 = 512000 bytes. With
     * LOG_FILE_COUNT of 3, each process keeps three such files.
     */
    public static final int MAX_LOG_SIZE = 1024 * 500;
    public static final int LOG_FILE_COUNT = 3;

    /**
     * Logger names passed to Logger.getLogger, one per kind of process. The default name is used
     * when no process check matches.
     */
    private static final String LOGGER_DEFAULT = "cm.log.default";
    private static final String LOGGER_UI = "cm.log.uipro";
    private static final String LOGGER_CRASH = "cm.log.crapro";
    private static final String LOGGER_FLOAT = "cm.log.floatpro";
    private static final String LOGGER_SERVICE = "cm.log.servpro";

    /**
     * LogFormatter uses this for the timestamp of every record. It is fixed to Locale.US so the
     * digits do not vary with the device locale.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);// 日志格式

    /**
     * Root for the rotating log files and for system.info. It is built once, when the class loads,
     * from AppConfig's storage path.
     */
    public static File LOG_DIR = new File(AppConfig.getStoragePath(), "logs");

    public static File SYSTEM_INFO_FILE = new File(LOG_DIR,"system.info");// 保存logs/system.info文件
    private static CmLogger INSTANCE = new CmLogger();
    /**
     * Both fields stay null until initLogger succeeds. They are reset to null on failure, so the
     * next call tries setup again.
     */
    FileHandler fileHandler = null;// 日志文件处理器
    Logger logger = null;
    boolean loggerReady = false;

    /**
     * Builds the logger once per instance. Because the method is synchronized, concurrent first
     * calls cannot attach two handlers. Any exception during setup is rethrown as
     * IllegalStateException, which writeLog and logDeviceInfo swallow.
     */
    private synchronized void initLogger() {
        if (logger == null) {
            try {
                // 若目录不存在，则创建日志目录
                if (!LOG_DIR.exists()) {
                    if (LOG_DIR.mkdirs()) {
                        System.err.println("CM LOG");
                    }
                }

                // 定义日志格式
                LogFormatter formatter = new LogFormatter();
                // FileHandler replaces %g with the generation number 0 to 2. For example, the UI
                // process rotates through UIPro0.log, UIPro1.log and UIPro2.log.
                String filename = "/%g.log";
                String loggerTag = LOGGER_DEFAULT;
                // The checks run in this order and the first match wins. A process that matches
                // none of them uses the plain %g.log files and the default tag.
                if (ServiceProcessChecker.isCrashProcess()) {
                    filename = "/CRAP%g.log";
                    loggerTag = LOGGER_CRASH;
                } else if (ServiceProcessChecker.isFloatProcess()) {
                    filename = "/FLOP%g.log";
                    loggerTag = LOGGER_FLOAT;
                } else if (ServiceProcessChecker.isServiceProcess()) {
                    filename = "/SERP%g.log";
                    loggerTag = LOGGER_SERVICE;
                } else if (ServiceProcessChecker.isUiProcess()) {
                    filename = "/UIPro%g.log";
                    loggerTag = LOGGER_UI;
                }
                // The final true opens the files in append mode, so existing log files are
                // continued rather than truncated when the process restarts.
                fileHandler = new FileHandler(LOG_DIR.getAbsolutePath() + filename,
                        MAX_LOG_SIZE, LOG_FILE_COUNT, true);
                fileHandler.setLevel(Level.ALL);
                fileHandler.setFormatter(formatter);
                // Logger.getLogger returns the same named logger within a process. The logger ==
                // null guard keeps the handler from being added more than once.
                logger = Logger.getLogger(loggerTag);
                logger.addHandler(fileHandler);
            } catch (Exception e) {
                logger = null;
                fileHandler = null;
                throw new IllegalStateException(
                        "cm operation logger init faild!");
            }
        }
    }

    /**
     * INSTANCE is created when the class loads, so this only returns it. The logger inside is
     * built later, on the first write.
     */
    public synchronized static CmLogger getInstance() {
        return INSTANCE;
    }

    private CmLogger() {
    }

    /*
     * 输出设备信息日志
     */
    public void logDeviceInfo() {
        try {
            // Building the logger first means a failed setup throws into the empty catch and skips
            // the device summary entirely.
            initLogger();

            // Nothing is written unless external storage is mounted.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                final Context cxt = MoSecurityApplication.getInstance()
                        .getApplicationContext();

                StringBuilder sb = new StringBuilder();
                sb.append("DeviceModel:  ");
                sb.append(SystemProperties.get("ro.product.model", "unknown"))
                        .append("\n");
                sb.append("SystemVersion:");
                sb.append(
                        SystemProperties.get("ro.build.version.release",
                                "unknown")).append("\n");
                sb.append("Root:         ");
                sb.append(RootManager.getInstance().isRooted()).append("\n");
                sb.append("checkRoot:    ");
                sb.append(RootManager.getInstance().connectService()).append("\n");
                sb.append("Launcher:     ");
                sb.append(DisplayUtils.getLauncherName(cxt)).append("\n");
                sb.append("Launcher Pkg:     ");
                sb.append(LauncherHelper.getInstance().getLauncherPackage(false)).append("\n");
                sb.append("CMVersion:    ");
                sb.append(InfocConfig.getAppVersion(cxt, cxt.getClass())).append("\n");
                sb.append("msver:        ");
                sb.append(Integer.toString(DisplayUtils.getMsVersion())).append("\n");
                sb.append("aid:          ");
                sb.append(DisplayUtils.getAndroidId()).append("\n");
                sb.append("prodid:       ");
                // The prodid field is always written as the literal 1.
                sb.append(1).append("\n");
                sb.append("lang:         ");
                sb.append(UrlBuilder.getCmLanguage(cxt)).append("\n");
                sb.append("cn:           ");
                sb.append(DisplayUtils.getChannel()).append("\n");
                sb.append("sdk:          ");
                sb.append(
                        SystemProperties.get("ro.build.version.sdk", "unknown"))
                        .append("\n");
                sb.append("isCmInstalledOnSd:")
                        .append(isInstalledOnSdCard(cxt)).append("\n");
                sb.append("CampaignTracking:  ")
                        .append(PrefsManager.getInstance(cxt).getCampaignTrackingSource());

                // The summary goes through DisplayUtils.writeStringToFile, not through this
                // class's helper of the same name.
                DisplayUtils.writeStringToFile(sb.toString(), SYSTEM_INFO_FILE);

            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the app's ApplicationInfo has FLAG_EXTERNAL_STORAGE set. A null
     * ApplicationInfo yields false.
     */
    private static boolean isInstalledOnSdCard(Context cxt) {
        boolean isOnSdcard = false;
        ApplicationInfo appInfo = cxt.getApplicationInfo();
        if (null != appInfo)
            isOnSdcard = (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0 ? false
                    : true;

        return isOnSdcard;
    }

    /**
     * Each helper adds the tag and a marker before calling writeLog. For example,
     * logWithTagC("Net", "ok") writes "[Net][C]/ ok", which LogFormatter then turns into
     * "<timestamp> : [Net][C]/ ok".
     */
    public static void logWithTagC(String tag, String message) {
        getInstance().writeLog(String.format("[%s][C]/ %s", tag, message));
    }

    public static void logWithTagU(String tag, String message) {
        getInstance().writeLog(String.format("[%s][U]/ %s", tag, message));
    }

    public static void logWithTagD(String tag, String message) {
        getInstance().writeLog(String.format("[%s][D]/ %s", tag, message));
    }
    
    /**
     * Writes the tag without a marker letter, as "[tag]/ message".
     */
    public static void logWithoutTag(String tag, String message) {
        getInstance().writeLog(String.format("[%s]/ %s", tag, message));
    }

    /**
     * Messages are logged at INFO, and the handler accepts all levels. The storage check comes
     * before initLogger, so with no mounted storage the logger is never built. Any setup or write
     * exception is dropped.
     */
    public void writeLog(String message) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                initLogger();
                logger.info(message);
            } catch (Exception e1) {
            }
        }
    }

    // file should be writeable otherwise nothing will be written to the file
    public static boolean writeStringToFile(String content, File file) {
        // Returns false when the parent directories cannot be created, or when opening or writing
        // throws. FileWriter is opened without an append flag, so any existing content is
        // replaced.
        File directory = file.getParentFile();
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return false;
            }
        }

        FileWriter w = null;
        try {
            w = new FileWriter(file);
            w.write(content);
        } catch (IOException e1) {
            e1.printStackTrace();
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        // Reached only after a successful write. A failure in flush or close is printed, but the
        // method still returns true.
        try {
            w.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                w.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
