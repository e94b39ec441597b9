package com.alterel.kernel.nativeops;

import android.app.KeyguardManager;
import android.content.Context;

import com.ixvatra.security.MoSecurityApplication;

/**
 * Questions about the device's own (native) lock.
 */
public class KeyguardState {

    private KeyguardState() {
    }

    /**
     * True while the system's own lock screen is up; a screen shown over it should then stay
     * instead of sending the user home.
     */
    public static boolean isEnabled() {
        KeyguardManager keyguard = (KeyguardManager) MoSecurityApplication.getInstance()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
