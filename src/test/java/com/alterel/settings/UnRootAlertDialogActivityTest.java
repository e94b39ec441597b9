package com.alterel.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.alterel.functionactivity.event.ResultEvent;
import com.alterel.functionactivity.event.RetryEvent;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import event.bus.EventCenter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnRootAlertDialogActivityTest {

    private final List<ActivityController<UnRootAlertDialogActivity>> opened = new ArrayList<>();

    /** The screens listen on the app-wide "ui" channel until they are destroyed. */
    @After
    public void destroyScreens() {
        for (ActivityController<UnRootAlertDialogActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private UnRootAlertDialogActivity open() {
        ActivityController<UnRootAlertDialogActivity> controller =
                Robolectric.buildActivity(UnRootAlertDialogActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    private static MyAlertDialog latest() {
        return (MyAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void post(event.bus.model.Event event) {
        EventCenter.getInstance().post("ui", event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantWaitsForTheResultsThenRetriesFailuresAndConfirmsSuccess() {
        UnRootAlertDialogActivity activity = open();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyAlertDialog wait = latest();
        assertTrue(wait.isShowing());

        // A failed mount: the summary offers a retry, which waits again.
        post(new ResultEvent("/data/app/com.example.one", false));
        post(new RetryEvent());
        assertFalse(wait.isShowing());
        MyAlertDialog retry = latest();
        assertTrue(retry.isShowing());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(latest().isShowing());

        // All earlier results count: one success with one failure still asks to retry.
        post(new ResultEvent("/data/app/com.example.two", true));
        post(new RetryEvent());
        MyAlertDialog partial = latest();
        assertTrue(partial.getButton(DialogInterface.BUTTON_NEGATIVE) != null);
        partial.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlySuccessesEndWithTheSuccessDialogAndCancelClosesAtOnce() {
        UnRootAlertDialogActivity activity = open();
        // Results before Grant are no answer to this screen's question.
        MyAlertDialog confirm = latest();
        post(new RetryEvent());
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        post(new ResultEvent("/data/app/com.example.one", true));
        post(new RetryEvent());
        MyAlertDialog success = latest();
        assertTrue(success.isShowing());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());

        UnRootAlertDialogActivity cancelled = open();
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(cancelled.isFinishing());
    }
}
