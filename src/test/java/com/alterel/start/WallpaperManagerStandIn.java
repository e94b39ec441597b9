package com.alterel.start;

import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the device's wallpaper service, in the host. Robolectric 4.18.1's own
 * WallpaperManager shadow names a class of SDK 36 and cannot load on SDK 35, so this one takes
 * its place (robolectric.properties): the system wallpaper is the one last set through the
 * service (setBitmap, setStream, setResource), a plain dark bitmap while none was set, and no
 * live wallpaper is set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {

    /** The system wallpaper held for each run of the app (each test has its own application). */
    private static final Map<Application, Bitmap> WALLPAPERS = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    protected Drawable getFastDrawable() {
        Bitmap bitmap = WALLPAPERS.get(RuntimeEnvironment.getApplication());
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(30, 50, 80));
        }
        return new BitmapDrawable(bitmap);
    }

    @Implementation
    protected Drawable getDrawable() {
        return getFastDrawable();
    }

    /** Every setBitmap ends here; which says whether the system wallpaper, the lock one or both are set. */
    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            WALLPAPERS.put(RuntimeEnvironment.getApplication(), fullImage.copy(Bitmap.Config.ARGB_8888, false));
        }
        return 1;
    }

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        return setBitmap(BitmapFactory.decodeStream(bitmapData), visibleCropHint, allowBackup, which);
    }

    @Implementation
    protected int setResource(int resid, int which) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        return setBitmap(BitmapFactory.decodeResource(app.getResources(), resid), null, true, which);
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
