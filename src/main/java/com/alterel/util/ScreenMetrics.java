/*
 * Maps coordinates from a design space of doorX by doorY units to screen pixels. X scales by
 * screen width over doorX. Y scales by screenDoorY over doorY, where screenDoorY either follows
 * the design aspect ratio from the width or is the full screen height.
 */
package com.alterel.util;

import android.util.DisplayMetrics;

import com.ixvatra.security.MoSecurityApplication;

/**
 * Scales design coordinates to the screen size.
 * 
 */
public class ScreenMetrics {
    private int doorX, doorY;
    private int screenWidth, screenHeight;
    private int screenDoorY;

    public ScreenMetrics(int doorX, int doorY, boolean bUseDoorXDivide) {
        DisplayMetrics dm = MoSecurityApplication.getInstance().getResources().getDisplayMetrics();
        
        this.doorX = doorX;
        this.doorY = doorY;
        screenWidth = dm.widthPixels;

        if (bUseDoorXDivide) {
            // Example: doorX 720, doorY 1280 and width 1080 give 1080*1280/720 = 1920. Multiplying
            // before dividing keeps integer precision.
            screenDoorY = screenWidth * this.doorY / this.doorX;

        } else {
            screenDoorY = dm.heightPixels; 
        }

        screenHeight = dm.heightPixels;
    }

    public int scaleX(float x) {
        return (int) (screenWidth * x / doorX);
    }

    public int scaleY(float y) {
        return (int) (screenDoorY * y / doorY);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScaledHeight() {
        return screenDoorY;
    }
    
    public int getScreenHeight() {
        return screenHeight;
    }
}
