/*
 * Entry activity that sets no content and finishes at once. It opens CoverGuideActivity or forces
 * the cover through LockerService, depending on the first-launch flag and isMiuiSystemApp.
 */
package com.alterel.ui.cover;

import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.guide.CoverGuideActivity;
import com.ixvatra.security.util.RomUtils;

public class MainActivity extends GATrackedBaseActivity {
    /**
     * Reads the secure setting that lists enabled notification listeners as colon-separated
     * flattened component names. It returns true as soon as one entry parses to a component in
     * this app's package. A null or empty setting, or entries that do not parse, give false.
     */
    boolean hasNotificationAccess() {
        boolean enabled = false;
        String packageName = getPackageName();
        String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null && !"".equals(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName
                        .unflattenFromString(names[i]);
                if (cn != null) {
                    if (cn.getPackageName().equals(packageName)) {
                        return true;
                    }
                }
            }
        }

        return enabled;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        PrefsManager settings = PrefsManager.getInstance(MainActivity.this);
        final boolean isMiuiSystemApp = RomUtils.isMiuiSystemApp();
        // The first launch, when isMiuiSystemApp is false, clears the first-launch flag and forces
        // the cover. Every later launch, and every launch when isMiuiSystemApp is true, goes to
        // the guide.
        if (!settings.isFirstLauncheMainActivity() || isMiuiSystemApp) {
            CoverGuideActivity.start(MainActivity.this);
            MainActivity.this.finish();
        } else {
            settings.clearFirstLauncheMainActivity();
            LockerService.forceShowCover(MainActivity.this);
            MainActivity.this.finish();
        }
    }

}
