/*
 * Static helpers for the cover screen. One formats how long ago a timestamp was as a localized
 * now, minutes, hours or days string. The others load app icons: getAppIcon normally wraps the
 * ImageLoader's bitmap for the package in a BitmapDrawable. On MIUI, the phone package instead
 * gets the contacts dialer's icon from getContactsIcon, falling back to the loader.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alterel.func.cache.ImageLoader;
import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.RomUtils;

import java.util.List;

public class CoverUtils {
    private static final long ONE_MINUTE_MS = 60000;
    private static final long ONE_HOUR_MS = 60 * ONE_MINUTE_MS;
    private static final long ONE_DAY_MS = 24 * ONE_HOUR_MS;

    /**
     * Picks the largest unit that fits and truncates to whole units: 59 s gives now, 90 min gives
     * 1 hour and 25 h gives 1 day. A future timeMs makes the difference negative, so it also
     * yields now.
     */
    public static String formatElapsedTime(Context context, long timeMs) {
        long elapsedTime = System.currentTimeMillis() - timeMs;
        if (elapsedTime < ONE_MINUTE_MS) {
            return context.getString(R.string.quick_notifition_now);
        }
        if (elapsedTime < ONE_HOUR_MS) {
            long mins = elapsedTime / ONE_MINUTE_MS;
            return context.getString(R.string.quick_notifition_mins, mins);
        }
        if (elapsedTime < ONE_DAY_MS) {
            long hours = elapsedTime / ONE_HOUR_MS;
            return context.getString(R.string.quick_notifition_hours, hours);
        }
        long days = elapsedTime / ONE_DAY_MS;
        return context.getString(R.string.quick_notifition_days, days);
    }

    public static Drawable getContactsIcon(Context context) {
        Drawable drawable = null;
        String packageName = "com.android.contacts";
        try {
            Intent intent = new Intent("android.intent.action.DIAL", null);
            intent.addCategory("android.intent.category.DEFAULT");
            PackageManager mPackageManager = context.getPackageManager();
            // Lists the default activities for a plain dial intent and takes the icon of the one
            // in the contacts package. Returns null if none matches or the lookup throws.
            List<ResolveInfo> resInfoList = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList != null && resInfoList.size() > 0) {
                for (ResolveInfo resolveInfo : resInfoList) {
                    if (!TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
                        if (packageName.equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                            drawable = resolveInfo.loadIcon(context.getPackageManager());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static Drawable getAppIcon(String pkgName) {
        Drawable mIcon = null;
        ImageLoader loader = ImageLoader.getInstance();

        // Only the phone package on MIUI takes the contacts route, using the application singleton
        // as its context; a null result falls back to the loader.
        if (RomUtils.isMiui() && !TextUtils.isEmpty(pkgName)
                && pkgName.equalsIgnoreCase("com.android.phone")) {
            mIcon = getContactsIcon(MoSecurityApplication.getInstance());
            if (mIcon == null) {
                mIcon = new BitmapDrawable(loader.loadAppIconByPackage(pkgName));
            }
        } else {
            mIcon = new BitmapDrawable(loader.loadAppIconByPackage(pkgName));
        }

        return mIcon;
    }
}
