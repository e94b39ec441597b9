package com.alterel.ledlight;

import android.content.Context;
import android.os.PowerManager;
import android.widget.FrameLayout;

public abstract class LedLightBase {
    static final String TAG = "LedLightBase";
    private PowerManager.WakeLock wakeLock = null;

    protected void acquireWakeLock(Context mContext){
        try{
            if (wakeLock == null) {	//lazy loading: first call, create wakeLock via PowerManager.
                wakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }catch(Exception e){}
    }

    protected void releaseWakeLock(){
        try{
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }catch(Exception e){}
    }

    public void setPreview(final FrameLayout previewFrame){
    }

    /**
     * @return True if this type of LedLight works on device. 
     */
    public abstract boolean isAvailable();

    /**
     * Toggle flashLight.
     * @param callback   Get the status of flashLight (turning on or off ) via this callback.
     */
    public abstract boolean toggle(LedLightCallback callback);

    /**
     * @return the status of flash.
     */
    public abstract boolean isOn();

    /**
     * Turn on the flash, don't care the current status.
     * Call this method after judging the status of flash.
     */
    public abstract void turnOn();

    /**
     * Turn off the flash, don't care the current status.
     * Call this method after judging the status of flash.
     */
    public abstract void turnOff();
}
