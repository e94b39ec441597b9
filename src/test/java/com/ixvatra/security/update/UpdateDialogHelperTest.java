package com.ixvatra.security.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogHelperTest {

    @Before
    public void startFresh() throws Exception {
        FreshProcess.start();
    }

    @Test
    public void manualCheckOffersTheNewVersionAndDownloadsItToTheInstaller() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateDialogHelper(activity).startUpdateCheck(true);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(progress.findViewById(R.id.update_info) == null);

        waitOnMainLooper(() -> ShadowDialog.getLatestDialog() != progress);
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(!progress.isShowing() && confirm.isShowing());
        String text = ((TextView) confirm.findViewById(R.id.update_info)).getText().toString();
        assertTrue(text, text.contains("New version: 1.7.3") && text.contains("faster unlock"));

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        waitOnMainLooper(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        ProgressBar bar = findProgressBar(download);
        assertEquals(apk.length(), bar.getMax());
        assertEquals(apk.length(), bar.getProgress());
    }

    @Test
    public void manualCheckOnTheLatestVersionSaysSo() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.versionName = "1.7.3";
        new UpdateDialogHelper(activity).startUpdateCheck(true);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitOnMainLooper(() -> ShadowDialog.getLatestDialog() != progress);
        MyAlertDialog latest = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNull(latest.findViewById(R.id.update_info));
        assertTrue(latest.isShowing());
        assertTrue(texts(latest.getWindow().getDecorView()).contains("You already have the latest version."));
    }

    @Test
    public void failureDialogNamesTheCauseOfTheErrorCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialogHelper helper = new UpdateDialogHelper(activity);
        assertEquals("The download was interrupted. Check the network and try again.", failureText(helper, 10));
        assertTrue(failureText(helper, 9).contains("(error 9)") && failureText(helper, 9).contains("The network is not available."));
        assertTrue(failureText(helper, 6).contains(activity.getString(R.string.update_failed_by_sdcard)));
        assertTrue(failureText(helper, 8).contains("Not enough storage space."));
        Dialog before = ShadowDialog.getLatestDialog();
        helper.showFailureDialog(2);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    private static String failureText(UpdateDialogHelper helper, int code) {
        helper.showFailureDialog(code);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fail_description)).getText().toString();
    }

    private static ProgressBar findProgressBar(Dialog dialog) {
        return (ProgressBar) find(dialog.getWindow().getDecorView(), ProgressBar.class);
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of every TextView under v, one a line. */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static void waitOnMainLooper(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
