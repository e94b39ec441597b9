package com.alterel.ui.cover.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.MainActivity;
import com.ixvatra.security.util.MyAlertDialog;
import com.ixvatra.security.util.RomUtils;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * The MIUI intro: on a MIUI build where the app is in the system image (RomUtils decides from the
 * system properties and the app's flags), the launcher always opens the guide, and a guide reopened
 * after its unlock step with the locker off shows only the intro dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealViewAnimatorShadow.class)
public class MiuiGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    @Before
    public void miuiSystemBuild() {
        ValueAnimator.clearAllAnimations();
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        // RomUtils reads the properties once per process; each test is a new process.
        ReflectionHelpers.setStaticField(RomUtils.class, "miui", null);
    }

    @After
    public void otherBuilds() {
        ReflectionHelpers.setStaticField(RomUtils.class, "miui", null);
        ValueAnimator.clearAllAnimations();
    }

    private Intent nextStarted(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (type == Intent.class) {
                return next;
            }
        }
        return null;
    }

    /** The launcher's first start, which on this build opens the guide, after its unlock step. */
    private ActivityController<CoverGuideActivity> reopenAfterUnlock() {
        assertTrue(RomUtils.isMiuiSystemApp());
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent guide = nextStarted(CoverGuideActivity.class);
        assertNotNull("even the first launch opens the guide", guide);
        prefs.setGuideUnlocked(true);
        return Robolectric.buildActivity(CoverGuideActivity.class, guide).setup();
    }

    @Test
    public void theIntroGoesToTheAppSettingsAndClosesOnReturn() throws Exception {
        ActivityController<CoverGuideActivity> controller = reopenAfterUnlock();
        CoverGuideActivity guide = controller.get();
        assertNull("only the intro, not the drag guide", guide.findViewById(R.id.guide_main));
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.image));
        CoverGuideActivityTest.screenshot(dialog.getWindow().getDecorView(), "miui-intro");

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent details = nextStarted(Intent.class);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(app.getPackageName(), details.getData().getSchemeSpecificPart());
        assertFalse(guide.isFinishing());
        // Back from the settings, the guide closes; its finish task keeps waiting on this build.
        controller.pause().resume();
        assertTrue(guide.isFinishing());
        assertFalse(prefs.isLockerEnabled());
    }

    @Test
    public void cancellingTheIntroClosesTheGuide() {
        CoverGuideActivity guide = reopenAfterUnlock().get();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(guide.isFinishing());

        guide = reopenAfterUnlock().get();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }
}
