package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashFeedbackActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CrashFeedbackActivity open(String log, String key) {
        assertTrue(CrashFeedbackActivity.start(app, log, key));
        return Robolectric.buildActivity(CrashFeedbackActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void sendMailsTheCrashLogToTheFeedbackAddress() {
        CrashFeedbackActivity activity = open("java.lang.NullPointerException\n\tat Cover.draw", "dump42");
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("crash@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.7.3.185-Crash-dump42"));
        assertEquals("java.lang.NullPointerException\n\tat Cover.draw", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALogOrKeyNothingIsAskedAndCancelSendsNothing() {
        CrashFeedbackActivity activity = open("log", null);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        activity = open("log", "key");
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
