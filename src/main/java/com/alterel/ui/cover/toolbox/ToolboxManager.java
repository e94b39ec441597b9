package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

/**
 * Airplane mode toggle; status 0 is off and 1 is on. From API 17 apps may no longer write the
 * setting, so a click opens the airplane settings instead (see ToolButtonHandler) and
 * SettingsWatcher brings the cover back once the user leaves them.
 */
public class ToolboxManager extends AbstractToolboxController {

    public static final int[] stateIds = new int[]{0, 1};
    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_airplane_off,
            R.drawable.toolbox_icon_airplane_on,
    };

    public ToolboxManager(Context context) {
        super(context, stateIds, stateIcons);
    }

    @Override
    public Intent onLaunchFailed() {
        return null;
    }

    /**
     * Reads the airplane mode setting; a missing setting reads as off.
     */
    public int getState() {
        int state = 0;
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                state = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            } else {
                state = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state != 0 ? 1 : 0;
    }

    @Override
    public int getCurrentStatus() {
        return getState();
    }

    @Override
    public boolean isActive(int status) {
        // Only before API 17 can the setting be written; later the settings screen does it.
        if (Build.VERSION.SDK_INT >= 17 || (status != 0 && status != 1)) {
            return false;
        }
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, status);
            // Tells the radios about the new mode, as the settings app does.
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", status == 1);
            context.sendBroadcast(intent);
            refresh();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void refresh() {
        String name = context.getString(R.string.toast_type_airplane);
        showToast(getState() == 1 ? Html.fromHtml(context.getString(R.string.toast_template_on, name)) : Html.fromHtml(context.getString(R.string.toast_template_off, name)));
    }

    /**
     * Opens the airplane mode settings and watches them on a background thread, so the cover
     * comes back when the user leaves the settings or the mode changes.
     */
    @Override
    public void init() {
        try {
            startAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Devices without the airplane screen keep the switch under wireless settings.
                startAction(Settings.ACTION_WIRELESS_SETTINGS);
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        Thread watcher = new Thread(new SettingsWatcher(this), "AirplaneSettingsWatcher");
        watcher.setDaemon(true);
        watcher.start();
    }

    @Override
    public boolean supportsLongPress() {
        return true;
    }
}
