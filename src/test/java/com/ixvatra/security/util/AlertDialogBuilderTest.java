package com.ixvatra.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverScreenGameHintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game hint screen asks its question in a dialog built with AlertDialogBuilder.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {

    private CoverScreenGameHintActivity startHint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                CoverScreenGameHintActivity.class)
                .putExtra(CoverScreenGameHintActivity.EXTRA_PKG, "com.example.game");
        return Robolectric.buildActivity(CoverScreenGameHintActivity.class, intent).setup().get();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theDialogShowsItsTextsAndThePositiveButtonCallsItsListener() {
        CoverScreenGameHintActivity activity = startHint();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof MyAlertDialog);
        MyAlertDialog dialog = (MyAlertDialog) latest;
        assertTrue(dialog.isShowing());

        List<String> texts = new ArrayList<String>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        // The title comes first, then the message.
        assertEquals("Show your games on the lock screen?", texts.get(0));
        assertEquals("Locker", texts.get(1));
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enable", positive.getText().toString());
        assertEquals("Disable",
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        positive.performClick();
        assertTrue(PrefsManager.getInstance(activity).isLockerGameboxDisableKeyguard());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNegativeButtonAndCancelGoToTheirOwnListeners() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLockerGameboxDisableKeyguard(true);
        CoverScreenGameHintActivity activity = startHint();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(prefs.isLockerGameboxDisableKeyguard());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());

        // Cancelling closes the screen and stores no answer.
        prefs.setLockerGameboxDisableKeyguard(true);
        activity = startHint();
        dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.isLockerGameboxDisableKeyguard());
        assertTrue(activity.isFinishing());
    }
}
