package com.alterel.func.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

/**
 * One image request of the ImageLoader, run on its executor: loads the image for the key, caches
 * it and sets it on the view on the UI thread, unless the view was given another key meanwhile.
 */
public class ImageCache implements Runnable {

    private static final String TAG = "ImageCache";
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    final ImageView view;
    final ImageLoader loader;
    final String key;
    final String tagKey;
    final ImageCallback callback;
    final Object extra;

    public ImageCache(ImageView view, ImageLoader loader, String key, String tagKey, ImageCallback callback, Object extra) {
        this.view = view;
        this.loader = loader;
        this.key = key;
        this.tagKey = tagKey;
        this.callback = callback;
        this.extra = extra;
    }

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * A request stops when its view was bound to another key after it was made.
     */
    boolean isStopped() {
        return !tagKey.equals(loader.getTag(view));
    }

    @Override
    public void run() {
        if (isStopped()) {
            log("Skip:" + key);
            return;
        }
        Bitmap bitmap = loader.getCachedBitmap(key);
        if (bitmap == null) {
            bitmap = load();
            if (bitmap != null) {
                loader.putBitmap(key, bitmap);
            }
        }
        if (callback != null) {
            callback.onImageLoaded(key, bitmap, extra);
        }
        if (isStopped()) {
            return;
        }
        if (bitmap != null) {
            uiHandler.post(new BitmapSetTask(this, view, bitmap));
        } else {
            uiHandler.post(new ResourceSetTask(this, view, android.R.drawable.sym_def_app_icon));
        }
    }

    /**
     * An APK file that is not installed gives the icon in its archive; anything else is an
     * installed app, named by its package or by the path of its APK.
     */
    private Bitmap load() {
        try {
            if (extra == ImageSource.UNINSTLLED_APK || key.startsWith("/")) {
                return loadArchiveIcon(key);
            }
            return loader.loadAppIconByPackage(key);
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } catch (Exception e) {
            log("Failed:" + key + ":" + e);
            return null;
        }
    }

    private Bitmap loadArchiveIcon(String path) {
        PackageManager pm = loader.context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        return toBitmap(appInfo.loadIcon(pm));
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
