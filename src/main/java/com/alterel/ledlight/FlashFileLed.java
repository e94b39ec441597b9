/*
 * Switches the flashlight by writing 1 or 0 to a sysfs brightness file and reports state from the
 * file's first byte. isAvailable probes the file and caches the answer in available; toggle flips
 * its own on field and writes it through writeBrightness, so toggle's state is kept apart from
 * what isOn reads.
 */
package com.alterel.ledlight;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public class FlashFileLed extends LedLightBase {
    private static final String BRIGHTNESS_PATH = "/sys/class/leds/flashlight/brightness";
    private FileWriter writer = null;
    boolean on = false;
    private LedLightCallback callback = null;
    /**
     * null means not yet known; a cached true or false is returned without touching the file
     * again.
     */
    private Boolean available = null;

    public FlashFileLed(Context context) {
    }

    @Override
    public boolean isAvailable() {
        try {
            if (available != null)
                return available;

            File file = new File(BRIGHTNESS_PATH);
            if (!file.exists()) { //file doesn't exist.
                available = false;
                return false;
            }
            // An unwritable file returns false without caching, so the next call checks again.
            if (!file.canWrite()) { //the file exists, but it's permission
                //is not allowed to write.
                return false;
            }

            FileInputStream fis = new FileInputStream(BRIGHTNESS_PATH);
            int result = -1;
            result = fis.read();
            fis.close();

            // An empty read leaves the answer unknown so later calls retry; an exception, below,
            // caches false instead.
            if (result == -1) { //nothing could be read
                available = null;
                Log.d(TAG, "LedLightWriteFileCM10 isAvailable false result == -1");
                return false;
            }
            available = true;
        } catch (Exception e) {
            available = null;
            Log.d(TAG, Log.getStackTraceString(new Throwable()));
            Log.d(TAG, "LedLightWriteFileCM10 isAvailable false");
            available = false;
            return false;
        }
        return true;
    }

    @Override
    public boolean isOn() {
        //if the brightness control file can't be read,
        //report the light as off
        boolean on = false;

        try {
            FileInputStream fis = new FileInputStream(BRIGHTNESS_PATH);
            int data = fis.read();
            fis.close();

            // 0x30 is the character '0', the byte writeBrightness writes for off; any other byte,
            // or -1 from an empty file, counts as on.
            on = data != 0x30 ? true : false;
        } catch (Exception e) {
            Log.d(TAG, "LedLightWriteFileCM10 isOn false");
        }
        return on;
    }

    @Override
    public void turnOn() {
        // Nothing
    }

    @Override
    public void turnOff() {
        // Nothing
    }

    @Override
    public boolean toggle(LedLightCallback callback) {
        this.callback = callback;
        // The new state comes from the on field, which starts false, not from the file; the
        // callback gets the new state on success and onError on failure.
        on = !on;
        boolean succ = writeBrightness(on);
        if (this.callback != null) {
            if (succ)
                this.callback.onStateChanged(on);
            else
                this.callback.onError();
        }

        return true;
    }

    public boolean writeBrightness(boolean on) {
        boolean succ = false;
        try {
            // A new FileWriter is opened on every call, since it is closed and nulled after each
            // write.
            if (writer == null) {
                writer = new FileWriter(BRIGHTNESS_PATH);
            }
            writer.write(String.valueOf(on ? 1 : 0));
            writer.flush();
            writer.close();
            writer = null;

            succ = true;

        } catch (Exception e) {
            Log.d(TAG, "LedLightWriteFileCM10 setFlashlightEnabled " + on + " failed", e);
        }

        return succ;
    }

}
