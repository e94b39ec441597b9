/*
 * Keeps the device location fresh for the weather feature. Alarm or direct starts deliver
 * ACTION_LOCATION_UPDATE intents, handleIntent decides whether a fix is needed, and
 * requestLocation picks one Android provider, reports its last known fix and subscribes for more.
 * reportLocation starts a CityLocateThread when the stored position is invalid, missing, too far
 * away or older than three hours. The updating flag, handler, listener, timeout and retry
 * runnables are shared with the stop and timeout tasks, which end a round and clear updating so
 * the next intent can start another.
 */
package com.alterel.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alterel.kinfoc.InfocReporter;
import com.alterel.launcher.DisplayUtils;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.CmLogger;
import com.alterel.util.LogUtils;
import com.ixvatra.security.MoSecurityApplication;

public class LocationUpdateService extends Service {
    /**
     * Three hours, 10,800,000 ms: both the alarm period and the age at which the stored location
     * counts as expired.
     */
    private static final long UPDATE_INTERVAL_MS = 3 * 60 * 60 * 1000L;
    public static final String ACTION_LOCATION_UPDATE = "com.alterel.service.ACTION_LOCATION_UPDATE";
    private static String EXTRA_FORCE_LOCATION = "extra_force_location";

    private static final String LOG_TAG = "Location";

    /**
     * Created lazily in requestLocation and used by the stop and timeout tasks to remove updates.
     */
    LocationManager locationManager;
    /**
     * Created in onCreate on the main thread; retry, timeout and stop tasks are all posted to it,
     * so they run in posting order on that thread.
     */
    Handler handler;
    /**
     * Pending timeout of the current round; replaced each round and removed by the stop task.
     */
    Runnable timeoutRunnable;
    Runnable retryRunnable;

    /**
     * True when the current round subscribed to GPS; the timeout task reads it to pick its status
     * code. The passive branch leaves it unchanged.
     */
    boolean usingGps = false;

    /**
     * Cancels any earlier alarm for the same PendingIntent, then fires the service now and every
     * three hours. The same request code 0 and action let the cancel match the earlier
     * registration; any exception is swallowed.
     */
    public static void scheduleRepeating() {
        try {
            LogUtils.logInfo(LOG_TAG, "repeatStart");

            MoSecurityApplication app = MoSecurityApplication.getInstance();
            Context context = app.getApplicationContext();
            Intent intent = new Intent(context, LocationUpdateService.class);
            intent.setAction(ACTION_LOCATION_UPDATE);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), UPDATE_INTERVAL_MS, pendingIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Starts a check without the force extra, so handleIntent acts only if the location is expired
     * or invalid.
     */
    public static void startNow() {
        try {
            LogUtils.logInfo(LOG_TAG, "startImmediately");

            MoSecurityApplication app = MoSecurityApplication.getInstance();
            Context context = app.getApplicationContext();
            Intent intent = new Intent(context, LocationUpdateService.class);
            intent.setAction(ACTION_LOCATION_UPDATE);

            context.startService(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Adds the force extra so handleIntent requests a fix even when the last one is recent; unlike
     * the other starters, exceptions from startService propagate.
     */
    public static void forceUpdate() {
        LogUtils.logInfo(LOG_TAG, "forceLocationFix");

        MoSecurityApplication app = MoSecurityApplication.getInstance();
        Context context = app.getApplicationContext();
        Intent intent = new Intent(context, LocationUpdateService.class);
        intent.setAction(ACTION_LOCATION_UPDATE);
        intent.putExtra(EXTRA_FORCE_LOCATION, true);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);

        // START_STICKY can restart the service with a null intent, which handleIntent ignores.
        return START_STICKY;
    }

    protected void handleIntent(Intent intent) {
        // Gates, in order: matching action, weather feature on, and automatic location chosen by
        // the user; a failed gate returns without touching updating.
        if (intent != null && ACTION_LOCATION_UPDATE.equals(intent.getAction())) {
            MoSecurityApplication application = MoSecurityApplication.getInstance();
            if (!WeatherHelper.isWeatherFeatureOn()) {
                return;
            }

            if (!PrefsManager.getInstance(application).isLocationUseAuto()) {
                return;
            }

            boolean forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_LOCATION, false);
            Log.i(LOG_TAG, "forceUpdate: " + forceUpdate);

            long now = System.currentTimeMillis();
            long lastLocationTime = PrefsManager.getInstance(application).getLastLocationUpdateTime(0);

            boolean needForce = PrefsManager.getInstance(application).isLocationInvalid();
            // A missing timestamp reads as 0, so a device that never located counts as expired.
            boolean expired = (now - lastLocationTime) >= UPDATE_INTERVAL_MS;
            // Example: a last fix 1 hour ago with a valid location and no force starts nothing;
            // after 3 hours, or with force, a round starts. The updating check blocks a second
            // round while one is active; the stop task clears it.
            if (((forceUpdate || expired) || needForce) && !updating) {
                updating = true;
                requestLocation();
            }
        }
    }

    /**
     * Same three-hour test as handleIntent; reportLocation uses it to force a city lookup when the
     * stored location time is old.
     */
    public static boolean isLocationExpired() {
        MoSecurityApplication application = MoSecurityApplication.getInstance();

        long now = System.currentTimeMillis();
        long lastLocationTime = PrefsManager.getInstance(application).getLastLocationUpdateTime(0);

        return (now - lastLocationTime) >= UPDATE_INTERVAL_MS;
    }

    /**
     * Guards against overlapping rounds; set in handleIntent and cleared by LocationStopTask, and
     * both run on the main thread.
     */
    boolean updating = false;
    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler();

        // The client gets its listener and options here; the stop task stops it only when
        // isStarted reports true.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationClientListener);

        // Options turn GPS off, ask for gcj02 coordinates, use the app package as the product name
        // and set a scan span of 0; the other values are passed through as given.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setAddrType("");
        option.setCoorType("gcj02");
        option.setProdName(getApplicationContext().getPackageName());
        option.setScanSpan(0);
        option.disableCache(false);
        option.setPoiDistance(1000.0f);
        option.setPoiExtraInfo(false);
        option.setPriority(2);
        locationClient.setLocOption(option);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Status values for requestLocation: 0 means no provider was subscribed, and STATUS_STARTED
     * means network or GPS updates were requested. SOURCE_ values tag each fix and pass through
     * CityLocateThread into the analytics report.
     */
    private static final int STATUS_STARTED = 1;
    static final int SOURCE_NETWORK = 2;
    private static final int SOURCE_PASSIVE = 3;
    static final int SOURCE_GPS = 4;
    static final int SOURCE_FALLBACK = 5;

    LocationClient locationClient = null;
    /**
     * Built with this service and registered on the client in onCreate.
     */
    private BDLocationListener locationClientListener = new LocationResultListener(this);

    /**
     * True on the first automatic locate; passed to the timeout task as its forceRefresh flag.
     */
    boolean staleLocation = false;

    private void requestLocation() {
        // The first automatic run flips the preference, so later runs see false, and marks the
        // first weather update as pending.
        staleLocation = !PrefsManager.getInstance(this).isCoverLocateFirstAuto();
        if (staleLocation) {
            PrefsManager.getInstance(this).markCoverLocateFirstAuto();
            PrefsManager.getInstance(this).setWeatherFirstUpdateIng(true);
        }

        if (locationManager == null)
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        LocationManager providerManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        // Each provider check is wrapped on its own, so a provider that throws counts as disabled
        // without hiding the others.
        try {
            gps = providerManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            LogUtils.logInfo(LOG_TAG, "gps: " + gps);
        } catch (Exception e) {
            LogUtils.logInfoWithThrowable(LOG_TAG, "gps", e);
        }
        boolean network = false;
        try {
            network = providerManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            LogUtils.logInfo(LOG_TAG, "network: " + network);
        } catch (Exception e) {
            LogUtils.logInfoWithThrowable(LOG_TAG, "network", e);
        }
        boolean passive = false;
        try {
            passive = providerManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            LogUtils.logInfo(LOG_TAG, "passive: " + passive);
        } catch (Exception e) {
            LogUtils.logInfoWithThrowable(LOG_TAG, "passive", e);
        }

        // Provider choice: network first, else passive only when it already holds a last-known
        // fix, else GPS; with none, status stays 0.
        int status = 0;

        if (network) {
            status = STATUS_STARTED;
            // The cached fix is reported at once (reportLocation ignores null), and status 6 is
            // sent only when a cached fix existed.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            reportLocation(location, SOURCE_NETWORK);

            if (location != null) {
                InfocReporter.getInstance().report("locker_weather_location", "locationstatus=6");
            }

            // Zero minimum time and distance ask for every update, delivered to locationListener
            // on the main looper.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    0, 0, locationListener, Looper.getMainLooper());

            usingGps = false;

        } else if (passive && locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
            // The passive branch only takes the cached fix and subscribes to nothing, so status
            // stays 0 and the retry is posted at once.
            Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            reportLocation(location, SOURCE_PASSIVE);

            if (location != null) {
                InfocReporter.getInstance().report("locker_weather_location", "locationstatus=7");
            }

        } else if (gps) {
            // The GPS branch mirrors the network one but sends no status report, and it sets
            // usingGps.
            status = STATUS_STARTED;
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            reportLocation(location, SOURCE_GPS);

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    0, 0, locationListener, Looper.getMainLooper());

            usingGps = true;

        } else {
            status = 0;
        }

        // The earlier pending retry is dropped before a new LocationRetryTask replaces the field.
        handler.removeCallbacks(retryRunnable);
        retryRunnable = new LocationRetryTask(this);
        // With no subscription the retry is posted at once; otherwise it waits 3 s (3,000 ms).
        if (status == 0) {
            handler.post(retryRunnable);
        } else {
            handler.postDelayed(retryRunnable, 3 * 1000);
        }

        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        // A fresh timeout fires after 2 minutes (120,000 ms) and carries this round's
        // staleLocation flag.
        timeoutRunnable = new LocationTimeoutTask(this, staleLocation);
        handler.postDelayed(timeoutRunnable, 2 * 60 * 1000);
    }

    /**
     * Receives updates from the network or GPS subscription; the stop and timeout tasks remove it.
     */
    protected LocationListener locationListener = new LocationChangeListener(this);

    /**
     * Posting lets a caller on any thread end the round on the handler's thread.
     */
    final void stopLocating() {
        handler.post(new LocationStopTask(this));
    }

    /**
     * Null fixes are ignored. Otherwise the provider, network type and coordinates are logged, and
     * a city lookup starts when any of these holds: the stored location is flagged invalid, no
     * coordinates are stored (NaN), the new fix lies farther than getGpsRequestRange metres from
     * them, or the location time is three hours old.
     */
    final void reportLocation(Location location, int source) {
        if (location != null) {
            LogUtils.logInfo(LOG_TAG, "provider: " + location.getProvider());
            CmLogger.logWithTagD(LOG_TAG, "provider: " + location.getProvider());

            if (DisplayUtils.isWifiConnected(this)) {
                LogUtils.logInfo(LOG_TAG, "net type: wifi");
                CmLogger.logWithTagD(LOG_TAG, "net type: wifi");
            } else if (DisplayUtils.isMobileConnected(this)) {
                LogUtils.logInfo(LOG_TAG, "net type: mobile");
                CmLogger.logWithTagD(LOG_TAG, "net type: mobile");
            } else {
                LogUtils.logInfo(LOG_TAG, "net type: no");
                CmLogger.logWithTagD(LOG_TAG, "net type: no");
            }

            LogUtils.logInfo(LOG_TAG, "location: " + location.getLatitude() + " : " + location.getLongitude());
            CmLogger.logWithTagD(LOG_TAG, "location: " + location.getLatitude() + " : " + location.getLongitude());

            MoSecurityApplication application = MoSecurityApplication.getInstance();
            double lastLatitude = PrefsManager.getInstance(application).getLocationLatitude();
            double lastLongitude = PrefsManager.getInstance(application).getLocationLongitude();
            boolean needForce = PrefsManager.getInstance(application).isLocationInvalid();
            double meters = WeatherHelper.distanceMeters(lastLatitude, lastLongitude, location.getLatitude(), location.getLongitude());

            // Example: with the default 1,000 m range, a fix 1,500 m from the stored point
            // triggers a lookup, while one 300 m away does not unless another condition holds.
            if (needForce || Double.isNaN(lastLatitude) || Double.isNaN(lastLongitude)
                    || meters > WeatherHelper.getGpsRequestRange() || isLocationExpired()) {

                startCityLookup(location.getLatitude(), location.getLongitude(), source);

            }
        }
    }

    /**
     * Each call starts a new thread, so the lookup stays off the calling thread.
     */
    private static void startCityLookup(double latitude, double longitude, int source) {
        CityLocateThread cityLocateThread = new CityLocateThread(latitude, longitude, source);
        cityLocateThread.start();
    }

    private boolean isCacheExpired() {
        MoSecurityApplication application = MoSecurityApplication.getInstance();

        long now = System.currentTimeMillis();
        long lastLocationTime = PrefsManager.getInstance(application).getLastLocationUpdateTime(0);

        // getGpsExpiryMs yields seconds, so multiplying by 1000 gives milliseconds: the default
        // 2,592,000 s becomes 2,592,000,000 ms, 30 days.
        return (now - lastLocationTime) > WeatherHelper.getGpsExpiryMs() * 1000;
    }
}
