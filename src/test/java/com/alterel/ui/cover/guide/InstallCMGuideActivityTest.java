package com.alterel.ui.cover.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.ui.cover.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The companion-app guide: its button opens the installer download, or the app once installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstallCMGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Whether the cover was force-shown since the last look (LockerService's start intent). */
    private boolean coverForced() {
        boolean forced = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            forced |= next.getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false);
        }
        return forced;
    }

    private InstallCMGuideActivity launch() {
        InstallCMGuideActivity.launch(app);
        return Robolectric.buildActivity(InstallCMGuideActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theButtonOpensTheDownloadOrTheInstalledApp() throws Exception {
        InstallCMGuideActivity guide = launch();
        CoverGuideActivityTest.screenshot(guide, "install");
        TextView button = (TextView) guide.findViewById(R.id.set_now_btn);
        assertEquals(app.getString(R.string.dialog_download_btn_txt), button.getText().toString());
        button.performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl.vendor.example/installer.apk", download.getDataString());

        // Once the companion app is installed, the same button opens it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alterel.mguard";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        launch().findViewById(R.id.set_now_btn).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(main, open.getComponent());
    }

    @Test
    public void leavingTheGuideShowsTheCover() {
        InstallCMGuideActivity guide = launch();
        coverForced();
        guide.findViewById(R.id.btn_back_main).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(coverForced());

        guide = launch();
        coverForced();
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertTrue(coverForced());
    }
}
