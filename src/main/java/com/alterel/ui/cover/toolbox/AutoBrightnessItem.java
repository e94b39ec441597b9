/*
 * Toolbox toggle for the system brightness mode, storing manual or automatic in Settings.System
 * and confirming the stored mode in a toast. The state and icon arrays are paired by index and
 * handed to the superclass in the constructor.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

public class AutoBrightnessItem extends AbstractToolboxController {

    /**
     * Index 0 is manual and index 1 automatic; stateIcons must stay in the same order.
     */
    public static final int[] stateIds = new int[]{Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, // NORMAL
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, // AUTO
    };

    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_bright_off, 
            R.drawable.toolbox_icon_bright_on};

    public AutoBrightnessItem(Context context) {
        super(context, stateIds, stateIcons);
    }

    @Override
    public Intent onLaunchFailed() {
        return null;
    }

    @Override
    public int getCurrentStatus() {
        // Defaults to manual so a missing setting reads as the off state.
        int autoBrightness = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            autoBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoBrightness;
    }

    @Override
    public boolean isActive(int status) {
        try {
            // The status is written as given, so callers pass one of the two mode values.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, status);
            refresh();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void init() {
        startAction(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
    }

    @Override
    public void refresh() {
        String name = context.getString(R.string.toolbox_auto_brightness_txt);
        // Reads the setting back rather than trusting the argument, so the toast shows what was
        // actually stored.
        showToast((getCurrentStatus() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) ? Html.fromHtml(context.getString(R.string.toast_template_on, name)) : Html.fromHtml(context.getString(R.string.toast_template_off, name)));
    }

    @Override
    public boolean supportsLongPress() {
        return false;
    }
}
