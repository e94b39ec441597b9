/*
 * Toolbox toggle that turns the default Bluetooth adapter on or off and announces the new state in
 * a toast. getCurrentStatus asks the adapter live, while the toast relies on the enabled flag that
 * isActive sets.
 */
package com.alterel.ui.cover.toolbox;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

public class BluetoothItem extends AbstractToolboxController {
	public static final int[] stateIds = new int[]{
		0, 1
	};

	public static final int[] stateIcons = new int[]{
		R.drawable.toolbox_icon_bluetooth_off,
		R.drawable.toolbox_icon_bluetooth_on,
	};
	
	public BluetoothItem(Context context) {
		super(context, stateIds, stateIcons);
	}
	
	@Override
	public Intent onLaunchFailed() {
		return null;
	}
	
	@Override
	public void init() {
		startAction(Settings.ACTION_BLUETOOTH_SETTINGS);
	}
	
	/**
	 * Set only by isActive; refresh reads it, so before any toggle it stays false.
	 */
	private boolean enabled;

	@Override
	public int getCurrentStatus() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// No adapter, as on devices without Bluetooth, reads as 0 (off).
		return (adapter != null && adapter.isEnabled()) ? 1 : 0;
	}

	@Override
	public boolean isActive(int status) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter != null) {
			// Any status other than 0 enables the adapter.
			if(status == 0) {
				adapter.disable();
				enabled = false;
			} else {
				adapter.enable();
				enabled = true;
			}
			refresh();
			return true;
		}
		return false;
	}

    @Override
    public void refresh() {
        String name = context.getString(com.alterel.locker.R.string.toast_type_bluetooth);
        showToast(enabled ? Html.fromHtml(context.getString(R.string.toast_template_on, name)) : Html.fromHtml(context.getString(R.string.toast_template_off, name)));
    }

	@Override
	public boolean supportsLongPress() {
		return true;
	}
}
