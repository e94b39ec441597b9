package com.alterel.processcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.base.AppUtils;
import com.alterel.functionactivity.event.ResultEvent;
import com.alterel.functionactivity.event.RetryEvent;
import com.alterel.locker.R;
import com.alterel.settings.UnRootAlertDialogActivity;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import event.bus.EventCenter;
import event.bus.model.Event;

@RunWith(RobolectricTestRunner.class)
public class EventBasedTitleActivityTest {

    /** Posts from a worker thread, as the code that reports results does. */
    private static void post(final Event event) throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().post("ui", event);
            }
        });
        worker.start();
        worker.join();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view tree shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The unroot screen gets the results posted on the "ui" bus on its UI thread while resumed:
     * each names its app in the wait dialog, and the retry event sums them up. Paused, it gets
     * none; resumed again, it does.
     */
    @Test
    public void receivesBusEventsOnTheUiThreadWhileResumed() throws Exception {
        ActivityController<UnRootAlertDialogActivity> controller =
                Robolectric.buildActivity(UnRootAlertDialogActivity.class).setup();
        UnRootAlertDialogActivity activity = controller.get();
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        TextView waitMessage = (TextView) wait.findViewById(R.id.wait_msg);
        assertEquals(activity.getString(R.string.creating_mount, "..."), waitMessage.getText().toString());

        String named = activity.getString(R.string.creating_mount,
                AppUtils.getAppName(activity, "/data/app/first.apk"));
        post(new ResultEvent("/data/app/first.apk", true));
        assertEquals(activity.getString(R.string.creating_mount, "..."), waitMessage.getText().toString());
        idle();
        assertEquals(named, waitMessage.getText().toString());

        controller.pause();
        post(new ResultEvent("/data/app/second.apk", false));
        post(new RetryEvent());
        idle();
        assertSame(wait, ShadowDialog.getLatestDialog());
        assertEquals(named, waitMessage.getText().toString());

        controller.resume();
        post(new RetryEvent());
        idle();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(shows(summary.getWindow().getDecorView(), activity.getString(R.string.cm_reroot_mount_success)));
    }
}
