/*
 * Toggles an app's game box membership when its grid cell is tapped. A checked app is removed and
 * an unchecked one is added through the IPC service. The model's flag is then flipped and a report
 * is sent, with type 1 for removal and 0 for addition.
 */
package com.alterel.settings;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.functionactivity.report.GameboxCtrlReport;
import com.alterel.locker.R;
import com.alterel.synipc.SyncIpcManager;

class GameBoxItemClickListener implements AdapterView.OnItemClickListener  {
	final GameBoxSettingActivity activity;
	GameBoxItemClickListener(GameBoxSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View convertView, int position,long id) {
		AppFileterModel appInfo = activity.adapter.getModel(position);
		if (appInfo.isChecked()) {
			// The model and the report change only after the IPC call returns, so a
			// RemoteException leaves the model as it was.
			try {
				SyncIpcManager.getInstance().getService().removeGame(0, appInfo.getPackageName());
				appInfo.setChecked(false);
				new GameboxCtrlReport().setAppId(appInfo.getPackageName()).setCtrlSrc(1).setCtrlType(1).report();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			try {
				SyncIpcManager.getInstance().getService().addGame(0, appInfo.getPackageName(), 0);
				appInfo.setChecked(true);
				new GameboxCtrlReport().setAppId(appInfo.getPackageName()).setCtrlSrc(1).setCtrlType(0).report();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	    // The check icon is redrawn from the model in both cases, so it shows the outcome of the
	    // IPC call.
	    ImageView check = (ImageView) convertView.findViewById(R.id.app_check);
	    check.setImageResource(appInfo.isChecked()?R.drawable.game_checked:R.drawable.game_unchecked);
	}
}
