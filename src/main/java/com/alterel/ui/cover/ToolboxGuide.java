package com.alterel.ui.cover;

import android.content.Context;

import com.alterel.settings2.PrefsManager;

/**
 * Remembers whether the user has reached the toolbox once (the home key on the cover), so its
 * guide is not shown again.
 */
public class ToolboxGuide {

    private static final String KEY_SHOWN = "locker_toolbox_guide_shown";

    private ToolboxGuide() {
    }

    public static boolean isShown(Context context) {
        return PrefsManager.getInstance(context).getBoolean(KEY_SHOWN, false);
    }

    public static void markShown(Context context) {
        PrefsManager.getInstance(context).putBoolean(KEY_SHOWN, true);
    }
}
