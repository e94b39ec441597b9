package com.alterel.cover.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixvatra.security.MoSecurityApplication;

/**
 * Knows whether an alarm clock is ringing, from the clock apps' alert and done broadcasts, so the
 * cover does not cover the alarm. Also tells the cover that its data was reloaded.
 */
public class AlarmClockGuard extends BroadcastReceiver {

    private static final String[] ALERT_ACTIONS = {
            "com.android.deskclock.ALARM_ALERT",
            "com.android.alarmclock.ALARM_ALERT",
            "com.google.android.deskclock.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
    };

    private static final String[] DONE_ACTIONS = {
            "com.android.deskclock.ALARM_DONE",
            "com.android.alarmclock.ALARM_DONE",
            "com.google.android.deskclock.ALARM_DONE",
            "com.android.deskclock.ALARM_DISMISS",
            "com.android.deskclock.ALARM_SNOOZE",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT",
    };

    private static AlarmClockGuard instance;

    private volatile boolean alarmShowing;

    public static synchronized AlarmClockGuard getInstance() {
        if (instance == null) {
            instance = new AlarmClockGuard();
            IntentFilter filter = new IntentFilter();
            for (String action : ALERT_ACTIONS) {
                filter.addAction(action);
            }
            for (String action : DONE_ACTIONS) {
                filter.addAction(action);
            }
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            // The clock apps send these, so the receiver takes broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(instance, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(instance, filter);
            }
        }
        return instance;
    }

    public boolean isAlarmShowing() {
        return alarmShowing;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        for (String alert : ALERT_ACTIONS) {
            if (alert.equals(action)) {
                alarmShowing = true;
                return;
            }
        }
        alarmShowing = false;
    }

    /**
     * Tells this app's cover that the app list was reloaded, so it fetches it again.
     */
    public static void sendReloadBroadcast(Context context) {
        Intent intent = new Intent(CoverBroadcastConstants.ACTION_APP_LIST);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
