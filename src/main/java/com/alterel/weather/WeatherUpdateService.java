/*
 * Refreshes cached weather data on an IntentService worker thread and tells the UI when it
 * changed. An hourly alarm sends intents marked from_alarm, which proceed only during the 05 hour,
 * while startNow requests run at any hour; both need the weather feature on. A successful
 * WeatherCacheFile.updateWeather stores the update time, which isWeatherStale and isDueForUpdate
 * compare against three-hour and one-hour limits.
 */
package com.alterel.weather;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alterel.settings2.PrefsManager;
import com.alterel.util.LogUtils;
import com.alterel.weather.data.WeatherCacheFile;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Calendar;

public class WeatherUpdateService extends IntentService {
    /**
     * One hour: the alarm period; RETRY_INTERVAL_MS, also one hour, is the threshold for
     * isDueForUpdate.
     */
    private static final long UPDATE_INTERVAL_MS = 1 * 60 * 60 * 1000L;
    private static final long RETRY_INTERVAL_MS = 1 * 60 * 60 * 1000L;

    private static final String ACTION_WEATHER_UPDATE = "com.alterel.service.ACTION_WEATHER_UPDATE";

    private static final String EXTRA_FROM_ALARM = "from_alarm";

    /**
     * A constructor is required, and must call the super <code>IntentService(String)</code>
     * constructor with a name for the worker thread.
     */
    public WeatherUpdateService() {
        super("WeatherService");
    }

    /**
     * Cancelling before setting replaces any earlier alarm for this intent. The alarm fires now
     * and hourly, and the from_alarm extra makes onHandleIntent skip every firing outside 05:00 to
     * 05:59.
     */
    public static void scheduleRepeating() {
        try {
            MoSecurityApplication app = MoSecurityApplication.getInstance();
            Context context = app.getApplicationContext();
            Intent intent = new Intent(context, WeatherUpdateService.class);
            intent.setAction(ACTION_WEATHER_UPDATE);
            intent.putExtra(EXTRA_FROM_ALARM, true);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), UPDATE_INTERVAL_MS, pendingIntent);
        } catch (Exception e) {
            LogUtils.logWarningWithThrowable("weather", "repeatStart", e);
        }
    }

    /**
     * Marks the intent as not from the alarm, so the update runs at any hour.
     */
    public static void startNow() {
        try {
            MoSecurityApplication app = MoSecurityApplication.getInstance();
            Context context = app.getApplicationContext();
            Intent intent = new Intent(context, WeatherUpdateService.class);
            intent.setAction(ACTION_WEATHER_UPDATE);
            intent.putExtra(EXTRA_FROM_ALARM, false);

            context.startService(intent);
        } catch (Exception e) {
            LogUtils.logWarningWithThrowable("weather", "startImmediately", e);
        }
    }

    /**
     * Set for the length of an update; a request that finds it true logs give up and does nothing.
     */
    private boolean updating = false;
    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_WEATHER_UPDATE.equals(intent.getAction())) {
            if (!WeatherHelper.isWeatherFeatureOn()) {
                return;
            }

            boolean fromAlarm = intent.getBooleanExtra(EXTRA_FROM_ALARM, false);

            // Alarm requests proceed only when the local hour is 5; for example, an alarm firing
            // at 14:00 returns here.
            if (fromAlarm) {
                Calendar calendar = Calendar.getInstance();
                if (calendar.get(Calendar.HOUR_OF_DAY) != 5) {
                    return;
                }
            }

            if (updating) {
                LogUtils.logInfo("weather", "give up");
                LogUtils.logWarning("weather", "give up");
            } else {
                updating = true;
                LogUtils.logInfo("weather", "begin update");
                LogUtils.logWarning("weather", "begin update");

                MoSecurityApplication application = MoSecurityApplication.getInstance();

                boolean needReload = false;
                // Only a successful update records the time and asks for a reload; after a failure
                // the old time stays, so isDueForUpdate keeps returning true.
                if (WeatherCacheFile.updateWeather()) {
                    PrefsManager.getInstance(application).setLastWeatherUpdateTime(System.currentTimeMillis());
                    needReload = true;

                    LogUtils.logInfo("weather", "update success");
                    LogUtils.logWarning("weather", "update success");
                }

                // Once the location is valid, the first-update marker set by LocationUpdateService
                // is cleared and a reload is forced, even if the update failed.
                boolean needForce = PrefsManager.getInstance(this).isLocationInvalid();
                if (!needForce) {
                    if (PrefsManager.getInstance(this).isWeatherFirstUpdateIng()) {
                        PrefsManager.getInstance(this).setWeatherFirstUpdateIng(false);
                        needReload = true;
                    }
                }

                // A single broadcast covers both reasons for a reload.
                if (needReload) {
                    WeatherHelper.broadcastWeatherUpdate();
                }

                updating = false;
            }
        }
    }

    /**
     * Stale after more than three hours, or when the stored time lies in the future, as after the
     * clock is set back. Example: a stored 10:00 is stale from just after 13:00.
     */
    public static boolean isWeatherStale() {
        MoSecurityApplication application = MoSecurityApplication.getInstance();

        long lastWeatherTime = PrefsManager.getInstance(application).getLastWeatherUpdateTime(0);
        long now = System.currentTimeMillis();

        return (lastWeatherTime > now) || ((now - lastWeatherTime) > 3 * 60 * 60 * 1000L);
    }

    /**
     * Due at one hour or more, and a missing time reads as 0, which is due. Example: a stored
     * 10:00 and now 11:00 differ by 3,600,000 ms, which is due though not yet stale.
     */
    public static boolean isDueForUpdate() {
        MoSecurityApplication application = MoSecurityApplication.getInstance();

        long lastWeatherTime = PrefsManager.getInstance(application).getLastWeatherUpdateTime(0);
        long now = System.currentTimeMillis();

        return (lastWeatherTime > now) || ((now - lastWeatherTime) >= RETRY_INTERVAL_MS);
    }
}
