package com.alterel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.alterel.cover.data.AppTypeNotify;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;
import com.alterel.util.SystemUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PendingWork.finish();
    }

    private StatusBarNotification sbn(String pkg, int id, String ticker) {
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setTicker(ticker)
                .build();
        return new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean onCover(String pkg) {
        for (Object o : CoverManager.getInstance().getAllModels()) {
            if (pkg.equals(((CoverAppModel) o).getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPostedNotificationReachesTheCoverAndARemovedOneLeavesAfterTheDebounce() throws Exception {
        ServiceController<NotificationListener> controller = Robolectric.buildService(NotificationListener.class).create();
        NotificationListener listener = controller.get();
        listener.onBind(new Intent(app, NotificationListener.class));
        assertTrue(SystemUtils.isNotificationServiceEnabled(app));

        final NotifyManager manager = NotifyManager.getInstance();
        listener.onNotificationPosted(sbn("com.example.chat", 7, "Ann: lunch?"));
        await(() -> manager.getAppTypeNotify("com.example.chat") != null);
        AppTypeNotify notify = manager.getAppTypeNotify("com.example.chat");
        assertEquals("Ann: lunch?", notify.getContent());
        CoverAppModel model = null;
        for (Object o : manager.getCoverModels()) {
            if ("com.example.chat".equals(((CoverAppModel) o).getPackageName())) {
                model = (CoverAppModel) o;
            }
        }
        assertNotNull(model);
        assertEquals(CoverAppModel.TYPE_CRITICAL, model.getType());
        await(() -> onCover("com.example.chat"));

        // Removed and posted again within 500 ms: the removal is dropped.
        listener.onNotificationRemoved(sbn("com.example.chat", 7, "Ann: lunch?"));
        listener.onNotificationPosted(sbn("com.example.chat", 7, "Ann: at one?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> "Ann: at one?".equals(manager.getAppTypeNotify("com.example.chat").getContent()));
        assertTrue(listener.pendingRunnables.isEmpty());

        // Removed for good: still there until the 500 ms have passed, then gone from the cover.
        shadowOf(app).clearBroadcastIntents();
        listener.onNotificationRemoved(sbn("com.example.chat", 7, "Ann: at one?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(100);
        assertNotNull(manager.getAppTypeNotify("com.example.chat"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> manager.getAppTypeNotify("com.example.chat") == null);
        await(() -> !onCover("com.example.chat"));
        await(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                if (NotifyManager.ACTION_NOTIFY_CHANGE2.equals(sent.getAction())) {
                    return "com.example.chat".equals(sent.getStringExtra(NotifyManager.EXTRA_PKG_NAME));
                }
            }
            return false;
        });
        assertTrue(listener.pendingRunnables.isEmpty());

        controller.destroy();
        assertFalse(SystemUtils.isNotificationServiceEnabled(app));
    }

    @Test
    public void foregroundServiceAndEmptyNotificationsAndQqsOwnAreLeftOut() throws Exception {
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        NotifyManager manager = NotifyManager.getInstance();

        StatusBarNotification foreground = sbn("com.example.player", 1, "Playing");
        foreground.getNotification().flags |= Notification.FLAG_FOREGROUND_SERVICE;
        listener.onNotificationPosted(foreground);
        // Neither a ticker nor a label of an installed app: nothing to show.
        listener.onNotificationPosted(sbn("com.example.silent", 2, null));
        listener.onNotificationPosted(sbn("com.example.marker", 3, "marker"));
        await(() -> manager.getAppTypeNotify("com.example.marker") != null);
        assertNull(manager.getAppTypeNotify("com.example.player"));
        assertNull(manager.getAppTypeNotify("com.example.silent"));

        // QQ's own running notification is never taken as removed.
        listener.onNotificationRemoved(sbn("com.tencent.mobileqq", 2130838536, "QQ"));
        assertTrue(listener.pendingRunnables.isEmpty());
        listener.onNotificationRemoved(sbn("com.example.marker", 3, "marker"));
        assertEquals(1, listener.pendingRunnables.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> manager.getAppTypeNotify("com.example.marker") == null);
    }
}
