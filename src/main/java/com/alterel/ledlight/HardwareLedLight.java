/*
 * Switches the flashlight through a binder proxy for the system "hardware" service, obtained by
 * reflection. isAvailable looks the service up, stores the proxy and its setFlashlightEnabled
 * Method in fields, and tests them by switching the light off. turnOn and turnOff then call
 * through setFlashlightEnabled, and on tracks only calls that succeeded.
 */
package com.alterel.ledlight;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alterel.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Flashlight through the hidden "hardware" system service (android.os.IHardwareService, gone from
 * current SDKs), reached by reflection.
 */
public class HardwareLedLight extends LedLightBase {
    /**
     * Null until isAvailable runs; while it or setFlashlightMethod is null, setFlashlightEnabled
     * throws RemoteException.
     */
    Object hardwareService;
    Method setFlashlightMethod;
    boolean on = false;

    public HardwareLedLight(Context context) {
    }

    @Override
    public boolean isAvailable() {
        try {
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method method = serviceManagerClass.getMethod("getService", String.class);
            Object hardwareObject = method.invoke(null, "hardware");
            Class stubClass = Class.forName("android.os.IHardwareService$Stub");
            // asInterface turns the raw binder into the IHardwareService proxy; a null binder
            // yields null here, which the probe below then rejects.
            hardwareService = stubClass.getMethod("asInterface", IBinder.class).invoke(null, (IBinder)hardwareObject);
            setFlashlightMethod = Class.forName("android.os.IHardwareService")
                    .getMethod("setFlashlightEnabled", boolean.class);

            if (LogUtils.isLoggable()) {
                Log.d(TAG, "LedLightServiceManager isAvailable");
            }
            // The probe switches the light off twice; any exception from lookup or probe makes the
            // method return false.
            setFlashlightEnabled(false); //test once.
            setFlashlightEnabled(false);

        } catch (Exception e) {
            if (LogUtils.isLoggable()) {
                Log.d(TAG, "LedLightServiceManager isAvailable get a error");
            }
            return false;
        }

        return true;
    }

    /**
     * Calls IHardwareService.setFlashlightEnabled on the service proxy. A failure of the call, or
     * a missing service, surfaces as the RemoteException the interface declares.
     */
    private void setFlashlightEnabled(boolean enabled) throws RemoteException {
        if (hardwareService == null || setFlashlightMethod == null) {
            throw new RemoteException("hardware service unavailable");
        }
        try {
            setFlashlightMethod.invoke(hardwareService, enabled);
        } catch (InvocationTargetException e) {
            // The invoked method's own RemoteException is rethrown as is; other causes are wrapped
            // in a new RemoteException carrying the cause's text.
            if (e.getCause() instanceof RemoteException) {
                throw (RemoteException) e.getCause();
            }
            throw new RemoteException(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new RemoteException(e.toString());
        }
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
            setFlashlightEnabled(true);
            // on changes only after the service call returns normally; a failure is logged and the
            // state stays.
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
            setFlashlightEnabled(false);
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
                // callback must not be null: a null one throws after the light has switched, and
                // the catch returns false.
                callback.onStateChanged(false);
            } else {
                turnOn();
                callback.onStateChanged(true);
            }
            // True only when the state actually changed; for example, a failed turnOn leaves on
            // false, so false is returned.
            return before != isOn();
        } catch (Exception e) {
            return false;
        }
    }

}
