/*
 * Provides one lazily created logger whose log and logDebug bodies are empty, so calls from the
 * push code produce no output. writeToFile appends one line to a text file on external storage.
 * The file is named after the seconds timestamp taken when the logger was built.
 */
package com.ixvatra.security.update.push.gcm;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GcmLogger {
    private static GcmLogger sInstance = null;

    private GcmLogger() {
        // Taken once in seconds, so every line written by this logger instance goes to the same
        // file.
        mTimestamp = System.currentTimeMillis() / 1000;
    }

    public static GcmLogger getInstance() {
        if (null == sInstance) {
            sInstance = new GcmLogger();
        }
        return sInstance;
    }

    public void log(String s) {
    }

    public void logDebug(String s) {
    }

    private void writeToFile(String s) {
        String strFile = s + "\r\n";
        String strFileName = Environment.getExternalStorageDirectory() + "/GCMLog_" + mTimestamp + ".txt";
        File file = new File(strFileName);
        OutputStream out = null;
        try {
            // The second argument opens the file in append mode, so earlier lines are kept.
            out = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            out.write(strFile.getBytes());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    long mTimestamp = 0;
}
