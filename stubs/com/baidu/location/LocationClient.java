// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves:
// only the members the app uses. The real client asks Baidu's location server, an outside host
// that can't be reached here, so every request is answered with TypeServerError.
package com.baidu.location;

import android.content.Context;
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
                BDLocation answer = new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE);
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(answer);
                }
            }
        });
        return 0;
    }
}
