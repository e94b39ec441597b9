/*
 * Toolbox item that steps the screen-off timeout through seven fixed durations in milliseconds,
 * each paired by index with an icon. It reads and writes the Settings.System screen-off timeout
 * through a resolver taken once in the constructor. After each write it turns the stored value
 * back into a short label for a toast, such as 2 followed by the minute unit.
 */
package com.alterel.ui.cover.toolbox;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

public class ScreenTimeoutItem extends AbstractToolboxController {

    /**
     * Values are milliseconds: 15000 ms is 15 s, and 600000 ms is 10 minutes.
     */
    public static final int SLEEP_15S = 15000;
    public static final int SLEEP_30S = 30000;
    public static final int SLEEP_1M = 60000;
    public static final int SLEEP_2M = 120000;
    public static final int SLEEP_5M = 300000;
    public static final int SLEEP_10M = 600000;
    public static final int SLEEP_30M = 1800000;

    public static final int[] sleepValues = new int[]{
    	SLEEP_15S,
        SLEEP_30S,
        SLEEP_1M,
        SLEEP_2M,
        SLEEP_5M,
        SLEEP_10M,
        SLEEP_30M,
    };

    public static final int[] sleepIcons = new int[]{
    	R.drawable.toolbox_icon_lock_15s,
        R.drawable.toolbox_icon_lock_30s,
        R.drawable.toolbox_icon_lock_1m,
        R.drawable.toolbox_icon_lock_2m,
        R.drawable.toolbox_icon_lock_5m,
        R.drawable.toolbox_icon_lock_10m,
        R.drawable.toolbox_icon_lock_30m,
    };

    /**
     * Resolved once in the constructor and reused by every read and write.
     */
    private ContentResolver resolver = null;

    public ScreenTimeoutItem(Context context) {
        super(context, sleepValues, sleepIcons);
        resolver = this.context.getContentResolver();
    }

    @Override
    public Intent onLaunchFailed() {
        return null;
    }

    @Override
    public void init() {
    }

    @Override
    public int getCurrentStatus() {
        int status = 0;
        try {
            // With no stored value the read falls back to 30000 ms, the 30 s entry.
            status = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, SLEEP_30S);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public boolean isActive(int status) {
        try {
            // The value is written as given; refresh then reads it back for the label.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, status);
            refresh();
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void refresh() {
        String sleepTime = null;
        // Matches only the seven exact values; any other stored timeout, such as 45000 ms, leaves
        // sleepTime null.
        switch (getCurrentStatus()) {
            case SLEEP_15S:
                sleepTime = "15" + context.getString(R.string.toast_template_sleep_unit_s);
                break;
            case SLEEP_30S:
                sleepTime = "30" + context.getString(R.string.toast_template_sleep_unit_s);
                break;
            case SLEEP_1M:
                // 60000 ms becomes the label 1 followed by the minute unit string.
                sleepTime = "1" + context.getString(R.string.toast_template_sleep_unit_m);
                break;
            case SLEEP_2M:
                sleepTime = "2" + context.getString(R.string.toast_template_sleep_unit_m);
                break;
            case SLEEP_5M:
                sleepTime = "5" + context.getString(R.string.toast_template_sleep_unit_m);
                break;
            case SLEEP_10M:
                sleepTime = "10" + context.getString(R.string.toast_template_sleep_unit_m);
                break;
            case SLEEP_30M:
                sleepTime = "30" + context.getString(R.string.toast_template_sleep_unit_m);
                break;
        }

        showToast(Html.fromHtml(context.getString(R.string.toast_template_sleep, sleepTime)));
    }

    @Override
    public boolean supportsLongPress() {
        return false;
    }
}
