package com.alterel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Time;

import com.alterel.service.PermanentService;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.update.IniFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushLauncherTest {

    @Before
    public void startFresh() throws Exception {
        FreshProcess.start();
    }

    private static final String NEWS = "http://update.example/locker/news.html";

    /** PermanentService's daily alarm fetches push.php, whose URL push shows a notification. */
    @Test
    public void dailyAlarmShowsTheUrlPushWhoseTapOpensTheUrl() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<PermanentService> service = Robolectric.buildService(PermanentService.class).create();
        try {
            service.withIntent(new Intent(app, PermanentService.class).putExtra(PermanentService.CHECK_TYPE_KEY, 16))
                    .startCommand(0, 1);
            // This app's push (a push thread of an earlier test's app may still post one).
            waitFor(() -> shadowOf(nm).getNotification(265) != null
                    && shadowOf(shadowOf(nm).getNotification(265).contentIntent).getSavedContext() == app);
        } finally {
            service.destroy();
        }
        Notification shown = shadowOf(nm).getNotification(265);
        assertEquals("Locker news", shadowOf(shown).getContentTitle().toString());
        assertEquals("See what is new in the lock screen.", shadowOf(shown).getContentText().toString());

        // A browser is installed: the tap opens the URL.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(NEWS));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(NEWS, opened.getDataString());

        // The same push version is not shown again.
        nm.cancelAll();
        new PushLauncher().startPush();
        assertNull(shadowOf(nm).getNotification(265));
    }

    @Test
    public void pushRulesProbabilityDeadlineAndTargetVersion() {
        Context app = RuntimeEnvironment.getApplication();
        Time now = new Time("GMT+8");
        now.setToNow();
        String inAnHour = now.year + "." + now.month + "." + now.monthDay + "." + (now.hour + 1);
        String lastYear = (now.year - 1) + "." + now.month + "." + now.monthDay + "." + now.hour;
        PushConfig config = new PushConfig(ini("[a]\npushversion=1\nprobability=1000\ndeadline=" + inAnHour + "\n"
                + "[b]\npushversion=1\nprobability=0\n"
                + "[c]\npushversion=1\nprobability=1000\ndeadline=" + lastYear + "\n"
                + "[d]\npushversion=1\nprobability=1000\ntargetversion=1.7.1\n"
                + "[e]\npushversion=1\nprobability=1000\ntargetversion=1.7.2 Beta\n"), app);
        assertTrue(config.shouldPush("a", true));
        // Only once per push version.
        assertFalse(config.shouldPush("a", true));
        assertFalse(config.shouldPush("b", true));
        assertFalse(config.shouldPush("c", true));
        assertFalse(config.shouldPush("d", true));
        assertTrue(config.shouldPush("e", true));
    }

    private static IniFile ini(String text) {
        IniFile ini = new IniFile();
        ini.loadFromBytes(text.getBytes(StandardCharsets.UTF_8));
        return ini;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
