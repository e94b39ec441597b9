/*
 * Flips the stored game box keyguard-disable preference on every click and redraws the matching
 * switch image.
 */
package com.alterel.settings;

import android.view.View;
import android.widget.ImageView;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;

class GameBoxPassToggleListener implements View.OnClickListener {
	final GameBoxSettingActivity activity;
	
	GameBoxPassToggleListener(GameBoxSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		boolean status = PrefsManager.getInstance(activity).isLockerGameboxDisableKeyguard();
		PrefsManager.getInstance(activity).setLockerGameboxDisableKeyguard(!status);
	    ImageView imageView = (ImageView) activity.findViewById(R.id.setting_disable_game_pass_img);
	    // status holds the value from before the flip. So an old value of true means the setting
	    // is now off, and setting_off is shown.
	    imageView.setImageResource(status?R.drawable.setting_off:R.drawable.setting_on);
	}
}
