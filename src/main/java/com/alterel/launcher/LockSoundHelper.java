/*
 * Turns the system lock screen sound setting on or off through the application's content resolver.
 * Turning it off first reads the current state with isLockSoundEnabled, which reports false
 * whenever the ringer is silent. So the write, and the true result, happen only when sounds were
 * on and the ringer was not silent. Errors are printed and swallowed, so callers get false instead
 * of an exception.
 */
package com.alterel.launcher;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.ixvatra.security.MoSecurityApplication;

public class LockSoundHelper {
    
    private static final String LOCK_SOUNDS_SETTING_KEY = "lockscreen_sounds_enabled";
    private static final int ENABLED_VALUE = 1;
    private static final int DISABLED_VALUE = 0;
    
    /**
     * A missing setting falls back to 0, so it counts as disabled.
     */
    private static boolean isLockSoundEnabled() {
        final AudioManager am = (AudioManager) MoSecurityApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        // A silent ringer gives false without reading the stored setting.
        boolean silentModeOn = (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
        if (!silentModeOn) {
            return Settings.System.getInt(MoSecurityApplication.getInstance().getContentResolver(),
                    LOCK_SOUNDS_SETTING_KEY, DISABLED_VALUE) == ENABLED_VALUE;
        } else {
            return false;
        }
    }
    
    /**
     * Writes the system setting lockscreen_sounds_enabled.
     * @param sound true to turn lock screen sounds on, false to turn them off
     * @return true only when lock screen sounds were turned off
     */
    public static boolean setLockSoundEnabled(boolean sound) {
        // Turning sounds on writes without checking the current state and still reaches the final
        // false.
        if (sound) {
            try {
                Settings.System.putInt(MoSecurityApplication.getInstance().getContentResolver(),
                        LOCK_SOUNDS_SETTING_KEY, ENABLED_VALUE);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            try {
                
                // Example: with the ringer silent and the setting at 1, this check gives false, so
                // the setting stays 1 and the method returns false.
                if (isLockSoundEnabled()) {
                    Settings.System.putInt(MoSecurityApplication.getInstance().getContentResolver(),
                            LOCK_SOUNDS_SETTING_KEY, DISABLED_VALUE);
                    return true;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            
            return false;
        }
        return false;
    }

}
