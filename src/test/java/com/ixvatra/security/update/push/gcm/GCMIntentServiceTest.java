package com.ixvatra.security.update.push.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alterel.service.PendingWork;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.update.push.PushManager;
import com.ixvatra.security.update.push.PushMessage;
import com.ixvatra.security.update.push.channel.PushChannelManager;
import com.ixvatra.security.update.push.channel.PushMessageDbHelper;
import com.ixvatra.security.update.push.gcm.sdk.GcmRegistration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Before
    public void startFresh() throws Exception {
        FreshProcess.start();
    }

    private static final String COMMAND_URL = "http://update.example/push/widget_filter.txt";

    @Test
    public void gcmMessagesReachTheirChannels() throws Exception {
        StandInServer.start();
        byte[] command;
        try (InputStream in = new URL(COMMAND_URL).openStream()) {
            command = in.readAllBytes();
        }
        deliver("{\"section\":\"inside\",\"channel\":\"2\",\"action\":\"1\",\"pushid\":\"41\","
                + "\"pushversion\":\"3\",\"report_ratio\":\"100\",\"data\":\"hello\"}");
        waitFor(() -> PushMessageDbHelper.getInstance().getMessages(PushChannelManager.channel1008).size() == 1);
        // The first message's thread ends before the second's takes the same wake lock.
        PendingWork.awaitThreads("GCMServiceThread");
        deliver("{\"section\":\"inside\",\"channel\":\"9\",\"action\":\"7000\",\"pushid\":\"42\","
                + "\"pushversion\":\"5\",\"report_ratio\":\"100\",\"url\":\"" + COMMAND_URL + "\",\"md5\":\"" + md5(command) + "\"}");

        File saved = new File(PushChannelManager.getInstance().getCacheDir() + "channel_1015/7000");
        // Saved under its action once its md5 matched, then recorded with its push version.
        waitFor(() -> "5".equals(PushMessageDbHelper.getInstance().getCommonActionVersion(7000)));
        assertTrue(Arrays.equals(command, Files.readAllBytes(saved.toPath())));
        List<?> stored = PushMessageDbHelper.getInstance().getMessages(PushChannelManager.channel1008);
        assertEquals("hello", ((PushMessage) stored.get(0)).getField("data"));
    }

    /** The id GCM gives is stored and reported to the push server (push_reg.php), which registers the app. */
    @Test
    public void registrationIdIsReported() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PushManager.getInstance().isRegistered());
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        registration.putExtra("registration_id", "APA91b-standin-1");
        deliver(registration);
        waitFor(() -> PushManager.getInstance().isRegistered());
        assertEquals("APA91b-standin-1", GcmRegistration.getRegistrationId(app));
    }

    private static void deliver(String json) {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        receive.putExtra("msg", json);
        deliver(receive);
    }

    /**
     * Hands the intent to the app as the GCM library does: a c2dm broadcast to the app's
     * category, whose receiver starts the service with it.
     */
    private static void deliver(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        intent.addCategory(app.getPackageName());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        while (!GCMIntentService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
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
