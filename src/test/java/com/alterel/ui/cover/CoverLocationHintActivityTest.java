package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.alterel.locker.R;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoverLocationHintActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<CoverLocationHintActivity> open() {
        CoverLocationHintActivity.start(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CoverLocationHintActivity.class, intent).setup();
    }

    private static MyAlertDialog shownDialog() {
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void okOpensTheAppsPermissionSettingsAndLeavesForHome() {
        CoverLocationHintActivity activity = open().get();
        MyAlertDialog dialog = shownDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.hint_text)).getText().toString().contains("Locker"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The host hands out the started activities latest first: home, then the settings.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingClosesTheHintAndAReturnShowsItAgain() {
        ActivityController<CoverLocationHintActivity> controller = open();
        MyAlertDialog first = shownDialog();
        controller.pause();
        assertFalse(first.isShowing());
        controller.resume();
        MyAlertDialog second = shownDialog();

        second.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
