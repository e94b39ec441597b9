package com.alterel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

// 飞行模式监听器
class AirplaneModeReceiver extends BroadcastReceiver {
    final PermanentService service;

    AirplaneModeReceiver(PermanentService s) {
        service = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores null intents and any other action.
        if (intent == null || !Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction()))
            return;

        boolean airplaneEnabled = (Settings.System.getInt(service.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1);
        // Only turning airplane mode off triggers the refresh, 5 * 1000 = 5 000 ms later. new
        // Handler() uses the looper of the thread running onReceive.
        if (!airplaneEnabled) {
            Handler han = new Handler();
            han.postDelayed(new DelayedLocationUpdateTask(this), 5 * 1000);
        }
    }
}
