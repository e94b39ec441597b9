/*
 * Toolbox toggle that turns Wi-Fi on or off through WifiManager and confirms in a toast. The
 * status is read live from the manager, while the toast uses the enabled flag set by the last
 * write.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

public class WifiItem extends AbstractToolboxController {
    public static final int[] stateIds = new int[]{0, 1};
    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_wifi_off,
            R.drawable.toolbox_icon_wifi_on,
    };

    public WifiItem(Context context) {
        super(context, stateIds, stateIcons);
    }

    @Override
    public Intent onLaunchFailed() {
        return null;
    }
    
    /**
     * Holds the last requested state; it starts false and only isActive changes it.
     */
    private boolean enabled;

    @Override
    public int getCurrentStatus() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service reads as off.
        return manager != null && manager.isWifiEnabled() ? 1 : 0;
    }

    @Override
    public boolean isActive(int status) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
                // A status other than 0 or 1 leaves the flag as it was, so the previous request is
                // sent again.
                if (0 == status) {
                    enabled = false;
                } else if (1 == status) {
                    enabled = true;
                }

                manager.setWifiEnabled(enabled);
                refresh();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void refresh() {
        String name = context.getString(com.alterel.locker.R.string.toast_type_wifi);
        showToast(enabled ? Html.fromHtml(context.getString(R.string.toast_template_on, name)) : Html.fromHtml(context.getString(R.string.toast_template_off, name)));
    }

    @Override
    public void init() {
        startAction(Settings.ACTION_WIFI_SETTINGS);
    }

    @Override
    public boolean supportsLongPress() {
        return true;
    }

}
