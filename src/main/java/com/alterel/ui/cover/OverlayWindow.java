package com.alterel.ui.cover;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 加入WindowManager的视图容器。
 */
public class OverlayWindow implements CoverHost {

    final LockerService service;
    boolean attached;
    private View overlayView;

    /**
     * 构造函数。
     */
    public OverlayWindow(LockerService service) {
        this.service = service;
        this.attached = false;
        this.overlayView = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachView(View cover) {
        if (!attached) {
            service.windowManager.addView(cover, createLayoutParams());
            attached = true;
            overlayView = cover;
            cover.setFocusableInTouchMode(true);
            cover.setOnKeyListener(new OverlayKeyListener(this));
        }
    }

    @Override
    public void attachViewAt(View cover, int index) {
        if (attached) {
            attached = false;
            service.windowManager.removeViewImmediate(cover);
            overlayView = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachView(View cover) {
        if (attached) {
            attached = false;
            service.windowManager.removeViewImmediate(cover);
            overlayView = null;
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_ALT_FOCUSABLE_IM | LayoutParams.FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 19) {
            params.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        }
        params.packageName = service.getPackageName();
        return params;
    }

    @Override
    public boolean isOpened() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (overlayView != null) {
            WindowManager.LayoutParams params = createLayoutParams();
            if (enabled) {
                params.screenBrightness = 0.039215688f;
            } else {
                params.screenBrightness = -1f;
            }
            service.windowManager.updateViewLayout(overlayView, params);
        }
    }

    @Override
    public void setOffset(float offset) {
        if (overlayView != null) {
            WindowManager.LayoutParams params = createLayoutParams();
            if (offset < 0f) {
                params.screenBrightness = -1f;
            } else {
                params.screenBrightness = offset / 255;
            }
            service.windowManager.updateViewLayout(overlayView, params);
        }
    }

}
