/*
 * Maps cover broadcast actions onto container calls; every action except screen-off is matched
 * ignoring case. An app-list update reloads the game box page, releases and re-shows pages as its
 * extras flag them, may wake the screen, and schedules a delayed BROADCAST refresh. Weather,
 * wallpaper, camera, game box, site navigation and screen-off actions each call straight into the
 * container. The scheduled refresh runs DelayedRefreshTask on mainHandler, which reads the
 * container back through this receiver.
 */
package com.alterel.ui.cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

class CoverBroadcastReceiver extends BroadcastReceiver {
    final CoverViewContainer container;

    CoverBroadcastReceiver(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches none of the branches, so the broadcast is ignored.
        String action = intent.getAction();
        // App-list updates are handled whenever they come.
        if ("com.clanmaster.lock.update.appList".equalsIgnoreCase(action)) {
            handleAppListUpdate(intent);
        } else if ("com.alterel.ACTION_WEATHER_UI_UPDATE".equalsIgnoreCase(action)) {
            handleWeatherUpdate(intent);
        } else if ("com.alterel.ACTION_WALLPAPER_UI_UPDATE".equalsIgnoreCase(action)) {
            container.initWallpaper();
            container.backgroundCaptured = false;
            container.captureBackground();
        } else if ("com.clanmaster.lock.camera_opened".equalsIgnoreCase(action)) {
            handleCameraOpened();
        } else if ("com.alterel.ui.cover.gamebox.changed".equalsIgnoreCase(action)) {
            container.gameBoxPage.reload();
        } else if ("com.alterel.ui.cover.sitenavigation.changed".equalsIgnoreCase(action)) {
            container.toolboxPage.reload();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            container.onScreenStateChanged(false, 0);
        }
    }

    /**
     * The refresh runs 100 ms later on mainHandler rather than inside onReceive.
     */
    private void scheduleRefresh() {
        container.mainHandler.postDelayed(new DelayedRefreshTask(this), 100);
    }

    /**
     * Takes a dim screen wake lock that also turns the screen on, with a 10 second timeout (10 *
     * 1000 ms), so the lock ends on its own; any exception is printed and ignored.
     */
    private void acquireWakeLock() {
        try {
            PowerManager pm = (PowerManager) container.context.getSystemService(
                    Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    getClass().getName());
            wakeLock.acquire(10 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void handleAppListUpdate(Intent intent) {
        // A null intent counts as no wakeup and no flags.
        boolean lightUp = intent != null &&
                intent.getBooleanExtra("com.clanmaster.lock.update.appListWakeup", false);
        // The service rebuilt its lists, the games among them (a data update may change them).
        container.gameBoxPage.reload();
        // The gamebox flag releases the game box page and makes it visible again; the sitebox flag
        // does the same for toolboxPage.
        if (intent != null && intent.getBooleanExtra("com.clanmaster.lock.update.gamebox", false)) {
            container.gameBoxPage.release();
            container.gameBoxPage.setVisible(true);
        }
        if (intent != null && intent.getBooleanExtra("com.clanmaster.lock.update.sitebox", false)) {
            container.toolboxPage.release();
            container.toolboxPage.setVisible(true);
        }
        // A wakeup update that arrives while isScreenOn is false wakes the screen first; a
        // refresh is always scheduled.
        if (lightUp && !LockerService.isScreenOn(container.context)) {
            acquireWakeLock();
        }
        scheduleRefresh();
    }

    private void handleWeatherUpdate(Intent intent) {
        // The action is checked again here, case-sensitively, while onReceive matched it ignoring
        // case, so a differently cased action reaches this method but refreshes nothing.
        if (intent != null &&
                "com.alterel.ACTION_WEATHER_UI_UPDATE".equals(intent.getAction())) {
            container.refreshWeather();
        }
    }

    private void handleCameraOpened() {
        // Hides the cover with 3 and no end action, only when cameraButton exists.
        if (container.cameraButton != null) {
            container.hideCoverWith(3, null);
        }
    }
}
