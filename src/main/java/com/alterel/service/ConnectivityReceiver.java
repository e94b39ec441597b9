package com.alterel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherUpdateService;
import com.ixvatra.security.update.download.NetReqManager;
import com.ixvatra.security.update.push.channel.PushChannelManager;

// 网络连接监听器
class ConnectivityReceiver extends BroadcastReceiver {

    final PermanentService service;

    ConnectivityReceiver(PermanentService s) {
        service = s;
    }

    /**
     * When a network comes up, the location and weather updates that may have failed offline are
     * retried. Both keep their own conditions: the location is fixed only once expired, and the
     * weather is fetched only when stale. The connection is handed on to the push channels (true
     * on Wi-Fi, where they run the downloads they deferred) and, on Wi-Fi, to the versions request.
     * The broadcast replayed at registration is skipped, since the service starts both updates
     * itself.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                || isInitialStickyBroadcast()) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) service
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return;
        }

        LocationUpdateService.startNow();
        if (WeatherUpdateService.isWeatherStale()) {
            WeatherUpdateService.startNow();
        }
        boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
        if (wifi) {
            NetReqManager.getInstance().onWifiConnected();
        }
        PushChannelManager.getInstance().onNetworkComing(wifi);
    }
}
