package com.alterel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Posts the app's own status-bar notifications (push messages and service notices), keyed by an
 * id so a later one with the same id replaces the earlier.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "locker";

    private static NotificationHelper instance = null;

    private final Context context;
    private final NotificationManager manager;
    /**
     * The last notification shown under each id, so post can show it again.
     */
    private final SparseArray<Notification> shown = new SparseArray<Notification>();

    private NotificationHelper() {
        context = MoSecurityApplication.getInstance().getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * flags are Notification flags added to the built one (16 is FLAG_AUTO_CANCEL); ticker is the
     * status-bar text.
     */
    public void showNotification(int id, int iconRes, int flags, String ticker, String title,
            String content, PendingIntent contentIntent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, ensureChannel())
                : new Notification.Builder(context);
        builder.setSmallIcon(iconRes)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        notification.flags |= flags;
        synchronized (shown) {
            shown.put(id, notification);
        }
        notify(id, notification);
    }

    /**
     * Shows again the notification last shown under id; does nothing when there is none.
     */
    public void post(int id) {
        Notification notification;
        synchronized (shown) {
            notification = shown.get(id);
        }
        if (notification != null) {
            notify(id, notification);
        }
    }

    private void notify(int id, Notification notification) {
        if (manager == null) {
            return;
        }
        try {
            manager.notify(id, notification);
        } catch (Exception e) {
            // Without the notification permission the system may refuse it.
            e.printStackTrace();
        }
    }

    private String ensureChannel() {
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }
}
