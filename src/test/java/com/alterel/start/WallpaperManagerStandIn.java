package com.alterel.start;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper service, in the host. Robolectric 4.18.1's own
 * WallpaperManager shadow names a class of SDK 36 and cannot load on SDK 35, so this one takes
 * its place (robolectric.properties): the system wallpaper is a plain dark bitmap and no live
 * wallpaper is set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {

    @Implementation
    protected Drawable getFastDrawable() {
        Bitmap bitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 50, 80));
        return new BitmapDrawable(bitmap);
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
