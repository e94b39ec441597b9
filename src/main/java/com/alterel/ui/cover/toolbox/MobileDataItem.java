/*
 * Toolbox toggle for mobile data that works only when a SIM is present. It reads and writes the
 * data state by reflection on ConnectivityManager's getMobileDataEnabled and setMobileDataEnabled,
 * and keeps the last known state in a flag for the toast. Without a SIM it reports off, refuses to
 * toggle, opens no settings and disables long press.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.Html;

import com.alterel.locker.R;

import java.lang.reflect.Method;

public class MobileDataItem extends AbstractToolboxController {

    public static final int[] stateIds = new int[]{0, 1};
    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_data_off, R.drawable.toolbox_icon_data_on};

    public MobileDataItem(Context context) {
        super(context, stateIds, stateIcons);
    }

    @Override
    public Intent onLaunchFailed() {
        return null;
    }
    
    /**
     * Updated by both the status read and isActive; refresh shows it rather than querying again.
     */
    private boolean enabled;

    private boolean hasSimCard() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Absent and unknown SIM states both count as no SIM; any other state, such as one
            // that needs a PIN, counts as present.
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getCurrentStatus() {
        // Stays 0 when there is no SIM or the reflective call fails.
        int status = 0;
        if (hasSimCard()) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // Mobile data state is only reachable through the hidden ConnectivityManager API
                Method method = null;
                method = ConnectivityManager.class.getMethod("getMobileDataEnabled");
                method.setAccessible(true);
                enabled = (Boolean) method.invoke(conMgr);
                if (enabled)
                    status = 1;
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return status;
    }

    @Override
    public boolean isActive(int status) {
        try {
            if (!hasSimCard()) {
                // Tells the user why nothing happened and skips the reflective call.
                showToast(context.getString(R.string.toast_no_sim_txt));
                return false;
            }
            try {
                ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only 1 turns data on; any other status turns it off.
                enabled = 1 == status;
                Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
                method.setAccessible(true);
                method.invoke(conMgr, enabled);
                refresh();
                return true;
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void refresh() {
        String name = context.getString(R.string.toast_type_data);
        showToast(enabled ? Html.fromHtml(context.getString(R.string.toast_template_on, name)) : Html.fromHtml(context.getString(R.string.toast_template_off, name)));
    }

    @Override
    public void init() {
        if (hasSimCard())
            startAction(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    @Override
    public boolean supportsLongPress() {
        // Matches init, which opens the data roaming settings only when a SIM is present.
        return hasSimCard();
    }
}
