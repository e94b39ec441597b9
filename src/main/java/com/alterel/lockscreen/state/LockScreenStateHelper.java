package com.alterel.lockscreen.state;

import android.app.KeyguardManager;
import android.content.Context;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.RomUtils;

/**
 * State of the system lock screen under the cover.
 */
public class LockScreenStateHelper {

    /**
     * True on MIUI while the system lock screen is still locked under the cover: MIUI keeps its own
     * lock screen unless the user turns it off, so the cover offers the MIUI auto-set tip. Other
     * ROMs let the cover disable the system lock screen, so this is false there.
     */
    public static boolean isCoverModeEnabled() {
        if (!RomUtils.isMiui()) {
            return false;
        }
        Context context = MoSecurityApplication.getInstance();
        if (context == null) {
            return false;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
