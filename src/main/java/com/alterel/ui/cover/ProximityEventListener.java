package com.alterel.ui.cover;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.util.RomUtils;

class ProximityEventListener implements SensorEventListener {

    final ProximitySensor owner;

    ProximityEventListener(ProximitySensor owner) {
        this.owner = owner;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (event.values[0] == 0f) {
                owner.listener.onNear();
                if (RomUtils.isMiui() && RomUtils.isMiuiV5()) {
                    // MIUI V5 上延迟一秒后再停止监听
                    BackgroundThread.getHandler().postDelayed(new DelayedStopTask(this), 1000);
                } else {
                    owner.stopListening();
                }
            } else {
                owner.listener.onFar();
                owner.stopListening();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
