package com.alterel.commonactivity;

import android.app.Activity;
import android.content.Context;

import com.alterel.launcher.DisplayUtils;
import com.alterel.settings2.PrefsManager;

/**
 * An activity of this app that the Application tells about configuration changes.
 */
public interface CommonActivity {

    /**
     * The configuration changed (for instance the system language). By default the app's own
     * language choice is applied to the activity again, so the system's does not replace it.
     */
    default void onAppConfigurationChanged() {
        if (this instanceof Activity) {
            Activity activity = (Activity) this;
            Context app = activity.getApplicationContext();
            DisplayUtils.applyLanguage(PrefsManager.getInstance(app).getLanguageItem(app), activity);
        }
    }
}
