/*
 * Appends timestamped text and raw bytes to log files, mostly in the app-private "log" directory
 * from Context.getDir; writeLogFile writes to a logs folder under AppConfig's storage path
 * instead. Writes go through synchronized methods of a lazily created single instance. The
 * appending helpers all end in appendLog, which caps file size by restarting the file. Helpers for
 * existence, size, deletion and copying work on the same private directory.
 */
package com.alterel.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogger {
    private static FileLogger instance = null;
    /**
     * 4194304 bytes is 4 MiB.
     */
    private static int MAX_LOG_SIZE = 4194304;
    /**
     * Taken once at construction and stamped into each appendLog entry; the thread id is read on
     * each call instead.
     */
    private int pid = android.os.Process.myPid();

    public static synchronized FileLogger getInstance() {
        FileLogger fileLogger;
        synchronized (FileLogger.class) {
            if (instance == null) {
                instance = new FileLogger();
            }
            fileLogger = instance;
        }
        return fileLogger;
    }

    /**
     * Starts a chmod process with the given mode and path and does not wait for it; only a failure
     * to start the process is reported, by a printed stack trace.
     */
    private static synchronized void chmod(String fileName, String permission) {
        synchronized (FileLogger.class) {
            try {
                Runtime.getRuntime().exec("chmod " + permission + " " + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void writeLogFile(String filename, String log) {
        try {
            File path = new File(AppConfig.getStoragePath() + "/logs/");
            // mkdir creates only this last folder; if the storage path itself is missing, the
            // writer below throws and the entry is dropped after a printed trace.
            path.mkdir();
            // Each entry is a "[yyyy-MM-dd kk:mm:ss] " prefix, the message and a CRLF line end.
            String logEntry = DateFormat.format("[yyyy-MM-dd kk:mm:ss] ", System.currentTimeMillis()).toString() + log + "\r\n";
            FileWriter writer = new FileWriter(new File(path.getAbsolutePath() + "/" + filename).getAbsolutePath(), true);
            try {
                writer.write(logEntry);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the bytes unchanged, with no timestamp; a null array or a write error is printed and
     * ignored.
     */
    public synchronized void writeBytes(String filename, byte[] bytes) {
        try {
            FileOutputStream writer = new FileOutputStream(new File(MoSecurityApplication.getInstance().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + "/" + filename).getAbsolutePath(), true);
            try {
                for (byte b : bytes) {
                    writer.write(b);
                }
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Appends to the log file, or starts it over once it exceeds MAX_LOG_SIZE
    public synchronized void appendLog(String filename, String log) {
        try {
            File path = MoSecurityApplication.getInstance().getDir("log", Context.MODE_PRIVATE);
            int tid = android.os.Process.myTid();
            String logEntry = log;
            // Example: at 4194305 bytes the append flag is false, so FileWriter truncates the file
            // and it holds only the new entry; at exactly 4194304 bytes it still appends.
            FileWriter writer = new FileWriter(new File(path.getAbsolutePath() + "/" + filename).getAbsolutePath(), new File(path.getAbsolutePath() + "/" + filename).length() <= ((long) MAX_LOG_SIZE));
            try {
                // No line end is added here; log passes the caller's text as is, while logLine and
                // appendLogLine add "\n".
                writer.write(DateFormat.format("[yyyy-MM-dd kk:mm:ss]", System.currentTimeMillis()).toString() + "[PID:" + String.valueOf(this.pid) + "]" + "[TID:" + String.valueOf(tid) + "]" + logEntry);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void log(String msg) {
        appendLog("alterel.log", msg);
    }

    public synchronized void logLine(String msg) {
        appendLog("alterel.log", msg + "\n");
    }

    public synchronized void appendLogLine(String filename, String msg) {
        appendLog(filename, msg + "\n");
    }

    /**
     * Returns false when the file is absent or the lookup throws.
     */
    public synchronized boolean exists2(String file) {
        boolean exists;
        exists = false;
        try {
            exists = new File(MoSecurityApplication.getInstance().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + "/" + file).exists();
        } catch (Exception e) {
        }
        return exists;
    }

    public synchronized long getFileSize(String file) {
        long size;
        size = 0;
        try {
            // File.length gives 0 for a missing file, so a missing file and an empty one look the
            // same.
            size = new File(MoSecurityApplication.getInstance().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + "/" + file).length();
        } catch (Exception e) {
        }
        return size;
    }

    public synchronized void deleteLog(String filename) {
        try {
            File f = new File(MoSecurityApplication.getInstance().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + "/" + filename);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1 KiB chunks, overwriting the destination, and returns false on any exception. The
     * destination is opened before the source, so a missing source still leaves an empty
     * destination file.
     */
    public boolean copyFile(String strSrcFile, String strDestFile) {
        FileInputStream fr = null;
        FileOutputStream fo = null;
        boolean result = false;
        try {
            fo = new FileOutputStream(strDestFile, false);
            fr = new FileInputStream(strSrcFile);
            byte[] buf = new byte[1024];
            while (true) {
                int longth = fr.read(buf);
                // read returns -1 at end of stream; a result of 0 also ends the loop.
                if (longth <= 0) {
                    break;
                }
                fo.write(buf, 0, longth);
            }
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Returns null when the directory cannot be obtained.
     */
    public synchronized String getLogDir() {
        String str;
        str = null;
        try {
            str = MoSecurityApplication.getInstance().getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Creates only the final folder of targetdir if it is missing, and ignores whether the copy
     * succeeded.
     */
    public synchronized void copyLogTo(String filename, String targetdir) {
        try {
            File p = MoSecurityApplication.getInstance().getDir("log", Context.MODE_PRIVATE);
            File t = new File(targetdir);
            if (!t.exists()) {
                t.mkdir();
            }
            copyFile(p.getAbsolutePath() + "/" + filename, targetdir + "/" + filename);
        } catch (Exception e) {
        }
    }
}
