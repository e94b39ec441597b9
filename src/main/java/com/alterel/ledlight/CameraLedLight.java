/*
 * Drives the flashlight through the camera's torch flash mode. turnOn opens the camera, sets torch
 * mode and starts preview; turnOff releases the camera at once or hands the release to
 * CameraHandler. The open Camera and the flashOn flag are shared with that handler, which clears
 * them after a delayed release. toggle acquires the base class's wake lock after switching on, and
 * releases it when switching off or on failure.
 */
package com.alterel.ledlight;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.os.Handler;

import com.alterel.util.DeviceUtils;
import com.ixvatra.security.MoSecurityApplication;

public class CameraLedLight extends LedLightBase implements AutoFocusCallback  {
    /**
     * Set by turnOn and cleared on release; isOn returns it without asking the camera.
     */
    boolean           flashOn = false;
    /**
     * Opened by turnOn and set back to null whenever it is released, here or in CameraHandler.
     */
    Camera            camera;
    private Context   context = null;
    private static final int MSG_FLASH_OFF = 0;
    private static final int MSG_FLASH_RELEASE = 1;
    /**
     * Bound to the looper of the handler from MoSecurityApplication's getMainHandler, so the
     * delayed steps run there, 100 ms after they are queued.
     */
    private Handler handler = new CameraHandler(this, MoSecurityApplication.getInstance().getMainHandler().getLooper());
    
    public CameraLedLight(Context context) {
        this.context = context;
    }

    /**
     * The camera lights the torch only on a device whose camera has a flash.
     */
    @Override
    public boolean isAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void turnOff() {
        if(camera != null){
            // On these devices the camera stays open and flashOn stays true until CameraHandler
            // runs the queued release, so isOn still reports on in the meantime.
            if(DeviceUtils.needsDelayedTorchRelease()){
                stopFlashDelayed();
            }else{
                camera.release();
                flashOn = false;
                camera = null;
            }
        }
    }

    private void stopFlashDelayed(){
        if(camera != null){
            Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.startPreview();
            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            // The release, including clearing camera and flashOn, happens in CameraHandler's
            // message 1, 100 ms from now.
            handler.sendEmptyMessageDelayed(MSG_FLASH_RELEASE, 100);
        }
    }
    
    @Override
    public boolean isOn() {
        return flashOn;
    }

    @Override
    public void turnOn() {
        if (DeviceUtils.prefersCameraTorch() || DeviceUtils.requiresCameraTorch()) {
            startFlashWithFocus();
        }else{
            startFlashWithCancel();
        }
    }
    
    private void startFlashWithFocus() {
        camera = Camera.open();
        Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
        // Torch mode is applied between a stop and a restart of preview; autoFocus is given this
        // object, whose callback ignores the result.
        camera.startPreview();
        camera.stopPreview();
        camera.setParameters(parameters);
        camera.startPreview();
        camera.autoFocus(this);
        flashOn = true;
    }

    
    private void startFlashWithCancel(){
        camera = Camera.open();
        Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
        camera.cancelAutoFocus();
        camera.startPreview();
        camera.stopPreview();
        camera.setParameters(parameters);
        camera.startPreview();
        camera.autoFocus(this);
        handler.sendEmptyMessageDelayed(MSG_FLASH_OFF, 100);
        flashOn = true;
    }

    @Override
    public boolean toggle(LedLightCallback callback) {
        if(!isOn()) {
            try {
                // The callback hears on before turnOn runs; if opening fails, it hears off
                // afterwards.
                if (null != callback) {
                    callback.onStateChanged(true);
                }
                turnOn();
                acquireWakeLock(context);
            } catch (Exception e) {
                if (null != callback) {
                    callback.onStateChanged(false);
                }
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                releaseWakeLock();
            }
        } else {
            try {
                if (null != callback) {
                    callback.onStateChanged(false);
                }
                turnOff();
            } catch (Exception e) {
              // do nothing
            } finally {
                releaseWakeLock();
            }
        }
        
        // The result is true whichever branch ran, even after a failure.
        return true;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        //do nothing
    }
}
