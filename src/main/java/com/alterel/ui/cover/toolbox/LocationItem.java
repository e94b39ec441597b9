/*
 * Toolbox entry for GPS location that opens the system location settings and reports GPS status;
 * it changes no setting itself. Its status comes from the location manager, and the icon index
 * follows that status directly.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.alterel.locker.R;

public class LocationItem extends AbstractToolboxController {

    public static final int[] stateIds = new int[]{0, 1};
    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_gps_off,
            R.drawable.toolbox_icon_gps_on};

    public LocationItem(Context context) {
        super(context, stateIds, stateIcons);
    }

    @Override
    public Intent onLaunchFailed() {
        // Returns a settings intent flagged for a new task, which Android needs when an activity
        // is started from a non-activity context.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void init() {
        try {
            Thread.dumpStack();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private boolean enabled;

    @Override
    public int getCurrentStatus() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reset before the query so a thrown exception leaves the state off.
        enabled = false;
        try {
            enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        return enabled ? 1 : 0;
    }

    @Override
    public boolean isActive(int status) {
        return true;
    }
    
    @Override
    public void refresh() {
    }

    @Override
    public int getNextBackgroundId(int status) {
        return status;
    }

    @Override
    public boolean supportsLongPress() {
        return true;
    }
}
