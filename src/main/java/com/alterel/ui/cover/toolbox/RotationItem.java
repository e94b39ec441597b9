/*
 * Toolbox toggle for auto-rotation, stored as 0 or 1 in the accelerometer rotation system setting
 * and confirmed by a toast after each write. Status is read straight from the setting, so the
 * toast reflects what was stored.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

public class RotationItem extends AbstractToolboxController {

    public static final int[] stateIds = new int[]{0, 1};
    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_flip_off, R.drawable.toolbox_icon_flip_on};
    
    public RotationItem(Context ctx) {
        super(ctx, stateIds, stateIcons);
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
        // A failed read reports 0, shown as rotation off.
        int step = 0;
        try {
            step = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return step;
    }

    @Override
    public boolean isActive(int status) {
        try {
            // The status is stored as given, without a range check.
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, status);
            refresh();
            return true;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return false;
    }

    @Override
    public void refresh() {
        String name = context.getString(R.string.toolbox_auto_rotate_txt);
        // Only 1 counts as on; any other stored value shows the off toast.
        showToast((getCurrentStatus() == 1) ? Html.fromHtml(context.getString(R.string.toast_template_on, name)) : Html.fromHtml(context.getString(R.string.toast_template_off, name)));
    }

    @Override
    public boolean supportsLongPress() {
        return false;
    }

}
