/*
 * Keeps one process-wide torch controller on the legacy Camera API. getInstance builds it lazily,
 * adding a 1x1 invisible SurfaceView to a non-focusable, non-touchable overlay window, so the
 * camera has a preview surface. turnOn opens the camera, binds that surface, sets torch mode and
 * starts the preview. turnOff stops and releases the camera, with both methods holding the same
 * lock, and toggle flips the enabled flag around them. Flash support is read once from the system
 * feature list when the class loads.
 */
package com.alterel.launcher;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixvatra.security.MoSecurityApplication;

import java.io.IOException;

public class Flashlight {
    /**
     * Created on the first getInstance call and then reused; the Context from that first call
     * builds the overlay views.
     */
    private static Flashlight instance;
    private Camera camera;
    /**
     * Changed only by toggle; direct turnOn or turnOff calls leave it as it was.
     */
    private boolean enabled = false;
    /**
     * Serialises turnOn and turnOff so camera and preview visibility change together.
     */
    private Object lock = new Object();
    
    private SurfaceView preview;
    private LinearLayout layout;
    
    private Flashlight(Context context) {
        try {
            layout = new LinearLayout(context);
            preview = new SurfaceView(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(preview.getParent() != null) {
            	((ViewGroup)preview.getParent()).removeAllViews();
            }
            if(layout.getParent() != null) {
            	wm.removeView(layout);
            }
            
            preview.setVisibility(View.INVISIBLE);
            layout.addView(preview);
            
            // A 1x1 window keeps a preview surface available without covering visible screen
            // content.
            final int width = 1;
            final int height = 1;
            
            // TYPE_PHONE puts the layout in an overlay window, and the two flags let focus and
            // touches go to whatever lies beneath it.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    width, height,
            		WindowManager.LayoutParams.TYPE_PHONE, 
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
            
            wm.addView(layout, lp);
        } catch(Exception e) {
        }
    }
    
	private static boolean hasFlash = false;
    static {
    	// Computed once at class load and cached for all later hasFlashFeature calls.
    	hasFlash = checkFlashSupport();
    }
	
	/**
	 * synchronized makes concurrent first calls create only one instance.
	 */
	public static synchronized Flashlight getInstance( Context context ) {
		if( instance == null ) {
			instance = new Flashlight( context );
		}
		return instance;
	}

	/**
	 * Scans the system feature list for FEATURE_CAMERA_FLASH, skipping null entries; a null list
	 * counts as no flash.
	 */
	private final static boolean checkFlashSupport() {
		FeatureInfo[] infos = MoSecurityApplication.getInstance().getPackageManager().getSystemAvailableFeatures();
		
		if (infos != null) {
			for (FeatureInfo info : infos) {
				if (info != null) {
					if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	public static boolean hasFlashFeature() {
		
		return hasFlash;
	}
	
	/**
	 * The flag changes only after turnOn returns, so if turnOn throws, enabled stays false and the
	 * next toggle tries to turn on again.
	 */
	public boolean toggle() {
		if( !enabled ) {
			turnOn();
			enabled = true;
		} else {
			turnOff();
			enabled = false;
		}
		return enabled;
	}
	
	public void turnOn()
	{
		synchronized(lock) {
		    // Shown before the camera is bound, since the camera draws its preview into this
		    // view's surface holder.
		    if(preview != null) {
		        preview.setVisibility(View.VISIBLE);
		    }
		    
			// The camera is opened once and reused by later turnOn calls until turnOff releases
			// it.
			if( camera == null ) {
				camera = Camera.open();
                try
                {
                    // An IOException here is only printed, and the code still goes on to set torch
                    // mode and start the preview.
                    camera.setPreviewDisplay(preview.getHolder());
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
			}
			
			try {
				final Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				
				camera.startPreview();
			} catch (RuntimeException e) {
				// On a runtime failure the camera is released and cleared, so a later call can
				// open it afresh, and then the exception goes on to the caller.
				camera.release();
				camera = null;
				throw e;
			}
		}
	}
	
	public void turnOff() {
	    synchronized(lock) {
            // Does nothing when the camera was never opened or was already released.
            if( camera != null ) {
                // The preview is stopped before the view is hidden and the camera released.
                camera.stopPreview();

                if (preview != null) {
                    preview.setVisibility(View.INVISIBLE);
                }
                
                camera.release();
                camera = null;
            }
        }
	}
}
