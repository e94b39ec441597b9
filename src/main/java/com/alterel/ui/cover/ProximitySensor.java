package com.alterel.ui.cover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 接近传感器代理类。
 */
public class ProximitySensor {

    ProximityCallback listener;
    private SensorEventListener sensorListener = new ProximityEventListener(this);
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    public ProximitySensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void startListening(ProximityCallback listener) {
        stopListening();
        if (listener != null) {
            this.listener = listener;
            sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public synchronized void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

}
