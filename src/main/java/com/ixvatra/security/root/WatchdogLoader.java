package com.ixvatra.security.root;

import android.content.Context;
import android.util.Log;

import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Installs the watchdog that restarts the app's service when it is killed. The watchdog ships as
 * the raw resource "jarwatchdog", a jar whose manifest names its main class. It is copied to the
 * app's private files and, on a rooted device, started as a root process through app_process with
 * the package name as argument. Without root or without the resource nothing is started.
 */
public class WatchdogLoader {

    private static final String TAG = "WatchdogLoader";
    private static final String RESOURCE_NAME = "jarwatchdog";
    private static final String JAR_NAME = "watchdog.jar";

    public WatchdogLoader() {
    }

    /**
     * Returns whether the watchdog was started.
     */
    public boolean installWatchdog() throws IOException {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        int id = context.getResources().getIdentifier(RESOURCE_NAME, "raw", context.getPackageName());
        if (id == 0) {
            Log.w(TAG, "no watchdog resource");
            return false;
        }
        File jar = new File(context.getFilesDir(), JAR_NAME);
        copyResource(context, id, jar);
        String mainClass = readMainClass(jar);
        if (mainClass == null) {
            Log.w(TAG, "watchdog jar names no main class");
            return false;
        }
        RootManager root = RootManager.getInstance();
        if (!root.connectService()) {
            return false;
        }
        String command = "CLASSPATH=" + RootManager.quote(jar.getAbsolutePath())
                + " app_process /system/bin " + mainClass + " " + context.getPackageName() + " &";
        return root.runAsRoot(command);
    }

    private static void copyResource(Context context, int id, File target) throws IOException {
        InputStream in = context.getResources().openRawResource(id);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private static String readMainClass(File jar) throws IOException {
        JarFile jarFile = new JarFile(jar);
        try {
            Manifest manifest = jarFile.getManifest();
            if (manifest == null) {
                return null;
            }
            return manifest.getMainAttributes().getValue("Main-Class");
        } finally {
            jarFile.close();
        }
    }
}
