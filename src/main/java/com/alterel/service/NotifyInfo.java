package com.alterel.service;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * One package's pending notification as NotifyManager keeps it: built by buildPackageNotify,
 * stored by NotifyPostTask, and turned into cover models by getCoverModels.
 */
class NotifyInfo {
    String pkg;
    /**
     * When the notification was received, in milliseconds.
     */
    long time;
    Notification notification;
    String title;
    String text;
    int type;
    PendingIntent contentIntent;

    /**
     * Worth showing on the cover: it names its package and has a title or a text to display.
     */
    boolean isValid() {
        return pkg != null && pkg.length() > 0
                && ((title != null && title.length() > 0) || (text != null && text.length() > 0));
    }
}
