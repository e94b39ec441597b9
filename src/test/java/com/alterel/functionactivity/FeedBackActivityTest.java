package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.settings.SettingsActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.ui.cover.LockerService;
import com.alterel.ui.widget.PagerSlidingTabStrip;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    private ActivityController<FeedBackActivity> controller;

    /** The screen listens on the app-wide "ui" channel while resumed. */
    @After
    public void destroyScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opened from the settings screen's feedback row. */
    private FeedBackActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_feedback_layout).performClick();
        controller = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup();
        FeedBackActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The stand-in's help page tells how many posts it has kept. */
    private static String receivedSoFar() throws Exception {
        try (InputStream in = new URL("http://feedback.example/locker/index/").openStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return page.replaceAll("(?s).*so far: (\\d+).*", "$1");
        }
    }

    private static void submit(FeedBackActivity activity, String description, String contact) {
        ((EditText) activity.findViewById(R.id.edit_des)).setText(description);
        ((EditText) activity.findViewById(R.id.edit_connect)).setText(contact);
        activity.findViewById(R.id.btn_commit).performClick();
    }

    /** Runs the main looper until the server's answer has been shown (the submit button or screen changes). */
    private static void awaitAnswer(FeedBackActivity activity) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        Button commit = activity.findViewById(R.id.btn_commit);
        while (!activity.isFinishing() && !commit.isEnabled() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aDescriptionAndContactReachTheServerAndTheSuccessIsShown() throws Exception {
        FeedBackActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vPager);
        assertEquals(1, pager.getAdapter().getCount());
        PagerSlidingTabStrip strip = activity.findViewById(R.id.pst_indicator);
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(1, tabs.getChildCount());
        // The strip shows tab titles in capitals.
        assertEquals(activity.getString(R.string.feedback_i_want_to_talk).toUpperCase(),
                ((TextView) tabs.getChildAt(0).findViewById(R.id.pst_tv_tab)).getText().toString());

        int before = Integer.parseInt(receivedSoFar());
        submit(activity, "The clock stops after unlocking", "user@example.com");
        assertFalse(activity.findViewById(R.id.btn_commit).isEnabled());
        awaitAnswer(activity);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, Integer.parseInt(receivedSoFar()));
        assertEquals("user@example.com", PrefsManager.getInstance(app).getFeedbackContactForEmail());
    }

    @Test
    public void feedbackOpenedFromTheCoverShowsTheCoverAgainOnLeaving() {
        // What the cover's menu calls for its feedback item.
        FeedBackActivity.launch(app, "cover");
        controller = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.btn_back_main).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !LockerService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        assertTrue(started.getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false));
    }

    @Test
    public void anEmptyDescriptionOrContactIsRefusedAndAServerRefusalLetsTheUserRetry() throws Exception {
        FeedBackActivity activity = open();
        String before = receivedSoFar();
        submit(activity, "", "user@example.com");
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        submit(activity, "Something", "");
        assertEquals(activity.getString(R.string.feedback_no_contact), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());

        // Blank text passes the screen's check; the server refuses it with a nonzero code.
        submit(activity, "   ", "user@example.com");
        awaitAnswer(activity);
        assertEquals(activity.getString(R.string.feedback_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
        assertFalse(activity.isFinishing());
        assertEquals(before, receivedSoFar());
    }
}
