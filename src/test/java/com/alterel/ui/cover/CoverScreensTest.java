package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cover's small screens and broadcasts: the game hint and the camera app's "opened"
 * broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverScreensTest extends CoverTestBase {

    @Test
    public void theGameHintSavesTheAnswerAndTellsWhenItGoes() {
        CoverScreenGameHintActivity.start(app, "com.example.game");
        ActivityController<CoverScreenGameHintActivity> hint = Robolectric.buildActivity(
                CoverScreenGameHintActivity.class, nextActivity(CoverScreenGameHintActivity.class)).setup();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PrefsManager.getInstance(app).isLockerGameboxDisableKeyguard());
        assertTrue(hint.get().isFinishing());
        hint.pause().stop().destroy();
        Intent finished = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (CoverScreenGameHintActivity.ACTION_FINISH.equals(sent.getAction())) {
                finished = sent;
            }
        }
        assertEquals("com.example.game", finished.getStringExtra(CoverScreenGameHintActivity.EXTRA_PKG));

        // No: the keyguard stays for games.
        CoverScreenGameHintActivity.start(app, "com.example.game");
        ActivityController<CoverScreenGameHintActivity> again = Robolectric.buildActivity(
                CoverScreenGameHintActivity.class, nextActivity(CoverScreenGameHintActivity.class)).setup();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(PrefsManager.getInstance(app).isLockerGameboxDisableKeyguard());
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void theCameraAppsOpenedBroadcastTakesTheCoverAway() {
        CoverViewContainer cover = forceShowFromLauncher();
        app.sendBroadcast(new Intent("com.clanmaster.lock.camera_opened"));
        advance(1000);
        assertFalse(cover.isAttached());
    }
}
