// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
// only the members the app uses. The real client sends Wi-Fi and cell scans to Baidu's location
// server, an outside host that can't be reached here; this one answers from Android's
// LocationManager instead: the newest fix any provider holds, or TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location client: started, it answers each requestLocation through the registered listeners on
 * the main thread.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 0 when the request was sent, 1 when the client is not started (the SDK's codes).
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation answer = locate();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(answer);
                }
            }
        });
        return 0;
    }

    /**
     * The newest fix the device's providers hold; the coordinates are passed on as they are.
     */
    private BDLocation locate() {
        Location newest = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (RuntimeException e) {
            newest = null;
        }
        if (newest == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE);
        }
        int type = LocationManager.GPS_PROVIDER.equals(newest.getProvider()) ? BDLocation.TypeGpsLocation
                : LocationManager.NETWORK_PROVIDER.equals(newest.getProvider()) ? BDLocation.TypeNetWorkLocation
                : BDLocation.TypeCacheLocation;
        return new BDLocation(type, newest.getLatitude(), newest.getLongitude());
    }
}
