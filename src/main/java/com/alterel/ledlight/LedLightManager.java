/*
 * Picks one working flashlight implementation per process and forwards calls to it. getInstance
 * builds a single manager from the application context; its constructor runs createLedLight once,
 * probing implementations in a fixed order and keeping the first whose isAvailable returns true,
 * or null when none does. Later queries and toggles go to that kept instance, with null treated as
 * unavailable and off.
 */
package com.alterel.ledlight;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alterel.util.DeviceUtils;
import com.alterel.util.LogUtils;
import com.ixvatra.security.MoSecurityApplication;

public class LedLightManager {
    static final String TAG = "LedLightManager";
    /**
     * Created on first getInstance; the context passed on later calls is ignored.
     */
    private static LedLightManager instance;
    private LedLightBase ledLight = null;
    private Context context;

    public static final String ACTION_LED_LIGHT_CHANGE = "com.alterel.ledlight.action_led_light_change";

    public static synchronized LedLightManager getInstance(Context context) {
        if (instance == null) {
            instance = new LedLightManager(context);
        }
        return instance;
    };

    private LedLightManager(Context context) {
        // An application context is kept rather than the caller's, so the singleton holds no
        // activity.
        this.context = context.getApplicationContext();
        ledLight = createLedLight(this.context);
        if (LogUtils.isLoggable()) {
            Log.d(TAG, "" + ledLight);
        }
    }

    public static LedLightBase createLedLight(Context context) {
        LedLightBase ledLight = null;
        
        final String model =Build.MODEL.toLowerCase();
        // The camera is tried first only when the model check or a DeviceUtils torch flag holds;
        // if it isn't available, the file, hardware-service and spotlight lights follow in that
        // order.
        if (model.startsWith("")
                || model.startsWith("")
                || DeviceUtils.prefersCameraTorch() || DeviceUtils.requiresCameraTorch()) {
            ledLight = new CameraLedLight(context); 
            if (ledLight.isAvailable()) {
                return ledLight; 
            }
        }
        
        ledLight = new FlashFileLed(context);
        if (ledLight.isAvailable()) {
            return ledLight;
        } 

        ledLight = new TorchFileLed(context);
        if (ledLight.isAvailable()) {
            return ledLight;
        }

        // Probing this implementation switches the hardware flashlight off as a side effect.
        ledLight = new HardwareLedLight(context);
        if (ledLight.isAvailable()) {
            return ledLight;
        }

        ledLight = new SpotlightFileLed(context);
        if (ledLight.isAvailable()) {
            return ledLight;
        }
        
        // null means no implementation works; the manager then reports unavailable and off, and
        // toggle calls onError.
        return null;
    }

    public boolean isAvailable() {
        return ledLight != null ? ledLight.isAvailable() : false;
    }

    /**
     * Old API supported for compatibility.
     */
    @Deprecated
    public boolean hasFlashHardware(){
        // Answers from the system feature list, not from the chosen implementation, but still
        // false when none was chosen.
        return ledLight != null? hasFlashFeature() : false;
    }
    /**
     * Old API supported for compatibility.
     */
    @Deprecated
    public boolean isUnavailable() {
        return ledLight == null ? true : !ledLight.isAvailable();
    }

    /**
     * @param callback  receives the new state or an error, depending on the light implementation.
     */
    public boolean toggle(LedLightCallback callback) {
        try {
            // With no implementation, this throws NullPointerException and lands in the catch:
            // onError is called and false returned.
            return ledLight.toggle(callback);
        } catch (Exception e) {
            if (null != callback)
                callback.onError();
            return false;
        }
    }

    /**
     * @return the status of flashLight.
     */
    public boolean isOn() {
        return ledLight != null ? ledLight.isOn() : false;
    }

    /**
     * Old API supported for compatibility.
     */
    @Deprecated
    public boolean isOnLegacy() {
        return ledLight != null ? ledLight.isOn() : false;
    }

    //检测是否有闪光灯
    private final static boolean hasFlashFeature() {
        PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
        FeatureInfo[] fs = pm.getSystemAvailableFeatures();
        // A null feature array counts as no flash.
        if (fs != null) {
            for (FeatureInfo f : fs) {
                if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
