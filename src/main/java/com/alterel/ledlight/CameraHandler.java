/*
 * Runs the delayed camera steps that CameraLedLight queues, on the looper passed in, working
 * directly on the owner's camera and flashOn fields.
 */
package com.alterel.ledlight;

import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CameraHandler extends Handler {
    final CameraLedLight owner;
    CameraHandler(CameraLedLight owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 only resets the flash mode and leaves the camera open; with no camera it
            // does nothing.
            case 0: // flash off
                if (owner.camera != null) {
                    Parameters parameters = owner.camera.getParameters();
                    parameters.setFlashMode("off");
                    owner.camera.setParameters(parameters);
                }
                break;
            case 1: // release camera
                owner.camera.autoFocus(owner);
                Parameters parameters = owner.camera.getParameters();
                parameters.setFlashMode("off");
                owner.camera.setParameters(parameters);
                owner.camera.stopPreview();
                owner.camera.release();
                // Clearing both fields lets isOn report off and lets the next turnOn open a fresh
                // camera.
                owner.camera = null;
                owner.flashOn = false;
                break;
            default:
                break;
        }
    }
}
