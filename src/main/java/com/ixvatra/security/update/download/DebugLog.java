/*
 * Appends debug lines to a text file in external storage named after the second at which the
 * single shared logger was created, so one process run writes one file. log opens that file in
 * append mode, writes the line with a CRLF ending and closes it again on each call, while
 * logSilently discards its input.
 */
package com.ixvatra.security.update.download;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DebugLog {
    private static DebugLog instance = null;
    
    long start_time = 0;
    
    private DebugLog() {
        // Seconds since the epoch, fixed for the instance's lifetime, so every line of this run
        // lands in the same file.
        start_time = System.currentTimeMillis() / 1000;
    }
    
    public static DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }
    
    public void logSilently(String s) {
        // intentionally does nothing
    }
    
    
    public void log(String s) {
        appendLine(s);
    }
    
    private void appendLine(String s) {
        String content = s + "\r\n";

        String path = Environment.getExternalStorageDirectory() + "/auto_up_"
                + start_time + ".txt";

        File file = new File(path);
        OutputStream stream = null;

        try {
            stream = new FileOutputStream(file, true /* append */);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Opening fails when the file can't be created or opened; the line is then dropped.
        if (stream == null) {
            return;
        }
        try {
            stream.write(content.getBytes());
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

}
