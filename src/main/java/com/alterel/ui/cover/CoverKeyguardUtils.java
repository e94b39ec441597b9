package com.alterel.ui.cover;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alterel.settings2.PrefsManager;

/**
 * Keyguard and cover-host checks shared by the cover, the camera button, the toolbox and the game
 * box.
 */
public class CoverKeyguardUtils {

    private CoverKeyguardUtils() {
    }

    /**
     * Whether the locker is switched on by the user.
     */
    public static boolean isCoverSwitchOn(Context context) {
        return PrefsManager.getInstance(context).isLockerEnabled();
    }

    /**
     * Whether the activity host of the cover (CoverActivity) is installed with this package, so
     * the cover can be shown over the keyguard as an activity instead of an overlay window.
     */
    public static boolean isCoverAvailable(Context context) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, CoverActivity.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static KeyguardManager getKeyguardManager(Context context) {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Whether the system keyguard is showing now.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = getKeyguardManager(context);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * Whether the system lock screen is secured by a PIN, pattern or password.
     */
    public static boolean hasSystemLock(Context context) {
        KeyguardManager keyguardManager = getKeyguardManager(context);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * Private content may be shown on the cover unless a secure system lock is still locked.
     */
    public static boolean isUnlocked(Context context) {
        return !(hasSystemLock(context) && isKeyguardLocked(context));
    }

    /**
     * A secure keyguard cannot be dismissed, so the dismiss activity is skipped on lock.
     */
    public static boolean shouldSkipDismiss(Context context) {
        return hasSystemLock(context);
    }

    /**
     * Only a keyguard without a secure lock can be disabled for an app launched from the cover.
     */
    public static boolean canDisableKeyguard(Context context) {
        return !hasSystemLock(context);
    }

    /**
     * The game hint offers to keep the keyguard off while a game runs, which only works when the
     * keyguard can be disabled.
     */
    public static boolean shouldShowGameHint(Context context) {
        return canDisableKeyguard(context);
    }
}
