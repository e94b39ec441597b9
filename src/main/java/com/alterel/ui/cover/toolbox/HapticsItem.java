/*
 * Toolbox toggle that switches touch sound effects and haptic feedback together through two
 * Settings.System values. Reading counts the feature as on if either value is 1; writing stores
 * the same value in both, and refresh shows the resulting state in a toast.
 */
package com.alterel.ui.cover.toolbox;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

public class HapticsItem extends AbstractToolboxController {

    public static final int[] stateIds = new int[]{0, 1};
    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_haptics_off,
            R.drawable.toolbox_icon_haptics,
    };

    public HapticsItem(Context context) {
        super(context, stateIds, stateIcons);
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
            ContentResolver resolver = context.getContentResolver();
            // Sound effects are checked first; only when they are not 1 does the haptic value
            // decide, so 0 for sounds and 1 for haptics reads as 1.
            status = Settings.System.getInt(resolver, Settings.System.SOUND_EFFECTS_ENABLED);
            if(status != 1) {
                status = Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED);
            }
        } catch (Exception e) {
            // A failure on either read leaves the last value obtained, starting from 0.
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public boolean isActive(int status) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // Both keys get the same value so a later read matches what was written.
            Settings.System.putInt(resolver, Settings.System.SOUND_EFFECTS_ENABLED, status);
            Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, status);
            refresh();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void refresh() {
        String name = context.getString(R.string.toolbox_haptics_txt);
        showToast((getCurrentStatus() == 1) ? Html.fromHtml(context.getString(R.string.toast_template_on, name)) : Html.fromHtml(context.getString(R.string.toast_template_off, name)));
    }

    @Override
    public boolean supportsLongPress() {
        return false;
    }

}
