/*
 * Switches the flashlight by writing one character, '1' or '0', to a sysfs spotlight brightness
 * file, and reports state from that file's first byte. toggle reads the current state through isOn
 * and writes the opposite; turnOn and turnOff do nothing, and the callback is never called.
 */
package com.alterel.ledlight;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 *
 *  /sys/class/leds/spotlight/brightness
 * <br>检测权限：可写
 */
public class SpotlightFileLed extends LedLightBase {

    private static String PATH = "/sys/class/leds/spotlight/brightness";
    /**
     * null means not yet known; a missing file caches false, a readable one caches true.
     */
    private Boolean available = null;
    
    public SpotlightFileLed(Context context) {
    }
    
    @Override
    public boolean isAvailable() {
        try {
            if(available != null){
                return available;
            }
            
            File ficeCurrent = new File(PATH);
            if (!ficeCurrent.exists()) {
                available = false;
                return false;
            }
            
            // Unwritable files, empty reads and exceptions leave nothing cached, so the next call
            // checks again.
            if(!ficeCurrent.canWrite()) {
                return false;
            }
            
            FileInputStream fis = new FileInputStream(PATH);
            int result = -1;
            result = fis.read();
            fis.close();
            
            if (result == -1) {
                available = null;
                Log.d(TAG,"LedLightWriteFlashFile isAvailable false result == -1");
                return false;
            } else {
                available = true;
                return true;
            }
        } catch (Exception e) {
            Log.d(TAG,"LedLightWriteFlashFile isAvailable false");
            available = null;
            return false;
        }
    }

    @Override
    public boolean isOn() {
        try {
            FileInputStream fis = new FileInputStream(PATH);
            int data = fis.read();
            fis.close();
            
            // 0x30 is the character '0' that writeState writes for off; any other byte, including
            // -1 from an empty file, counts as on, while a read failure counts as off.
            return data != 0x30 ? true : false;
        } catch (Exception e) {
            Log.d(TAG,"LedLightWriteFlashFile isOn false");
        }
        
        return false;
    }

    @Override
    public void turnOn() {
        //nothing 
    }

    @Override
    public void turnOff() {
        //nothing 
    }

    @Override
    public boolean toggle(LedLightCallback callback) {
        boolean on = isOn();
        if (on) {
            // The result is writeState's success, not the new state.
            return writeState(false);
        } else {
            return writeState(true);
        }
    }
    
    public boolean writeState(boolean on) {
        try {
            // Opening the stream truncates the file before the single byte goes in.
            FileOutputStream fos = new FileOutputStream(PATH);
            fos.write(new byte[] {(byte) (on ? '1' : '0')});
            fos.close();
            
            return true;
        } catch (Exception e) {
            Log.d(TAG,"LedLightWriteFlashFile setFlashlightEnabled "+ on + " failed",e);
        }
        return false;
    }

}
