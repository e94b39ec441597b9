package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

/**
 * Brightness slider control. The state arrays are null because it has no discrete states, and
 * getCurrentStatus always returns 0.
 */
public class BrightnessItem extends AbstractToolboxController {
    public BrightnessItem(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent onLaunchFailed() {
        return null;
    }

    @Override
    public int getCurrentStatus() {
        return 0;
    }

    public int getBrightness() {
        // If the setting is missing, the brightness reads as 0.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    @Override
    public boolean isActive(int level) {
        try {
            // Writes only levels from -1 to 254, and only when the level differs from the current
            // one. Otherwise it returns false. It never shows a toast.
            if (level >= -1 && level < 255) {
                if (level != getBrightness()) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showBrightnessToast(int brightness) {
        // Converts to a percentage of 255 with integer division, e.g. 128 -> 12800 / 255 = 50.
        showToast(Html.fromHtml(context.getString(R.string.toast_template_brightness_r2, "" + (brightness * 100) / 255)));
    }

    /**
     * Saves the seek bar progress as the system brightness. The window shows progress + 26, the
     * same shift that refresh and the flashlight overlay add back.
     */
    public void saveProgress(int progress) {
        isActive(progress);
    }

    /**
     * Shows the level the host window now uses while the seek bar is dragged; the window itself is
     * set by the panel's host.
     */
    public void applyBrightness(int level) {
        showBrightnessToast(level);
    }

    @Override
    public void refresh() {
        int brightness = getBrightness();
        showBrightnessToast(brightness + 10 + 16);
    }

    @Override
    public void init() {
        startAction(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
    }

    @Override
    public boolean supportsLongPress() {
        return false;
    }

}
