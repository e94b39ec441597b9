package com.alterel.ledlight;

import android.content.Context;
import android.os.IBinder;
import android.os.IHardwareService;
import android.os.RemoteException;
import android.util.Log;

import com.alterel.util.LogUtils;

import java.lang.reflect.Method;

public class HardwareLedLight extends LedLightBase {
    IHardwareService hardwareService;
    boolean on = false;

    public HardwareLedLight(Context context) {
    }

    @Override
    public boolean isAvailable() {
        try {
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method method = serviceManagerClass.getMethod("getService", String.class);
            Object hardwareObject = method.invoke(null, "hardware");
            hardwareService = IHardwareService.Stub.asInterface((IBinder)hardwareObject);

            if (LogUtils.isLoggable()) {
                Log.d(TAG, "LedLightServiceManager isAvailable");
            }
            hardwareService.setFlashlightEnabled(false); //test once.
            hardwareService.setFlashlightEnabled(false);

        } catch (Exception e) {
            if (LogUtils.isLoggable()) {
                Log.d(TAG, "LedLightServiceManager isAvailable get a error");
            }
            return false;
        }

        return true;
    }

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public void turnOn() {
        try {
            if (LogUtils.isLoggable()) {
                Log.d(TAG, "LedLightServiceManager startLight start exception");
            }
            hardwareService.setFlashlightEnabled(true);
            on = true;
        } catch (RemoteException e) {
            if (LogUtils.isLoggable()) {
                Log.d(TAG, "LedLightServiceManager start exception", e);
            }
        }
    }

    @Override
    public void turnOff() {
        try {
            hardwareService.setFlashlightEnabled(false);
            on = false;
        } catch (RemoteException e) {
            if (LogUtils.isLoggable()) {
                Log.d(TAG, "LedLightServiceManager stop exception", e);
            }
        }
    }

    @Override
    public boolean toggle(LedLightCallback callback) {
        try {
            boolean before = isOn();
            if (before) {
                turnOff();
                callback.onStateChanged(false);
            } else {
                turnOn();
                callback.onStateChanged(true);
            }
            return before != isOn();
        } catch (Exception e) {
            return false;
        }
    }

}
