/*
 * Shows an install guide screen whose set-now button and close control are handled by separate
 * listener classes. installMguard launches the target app when DisplayUtils reports it installed
 * and otherwise opens a download address. Leaving with Back asks LockerService to show the cover
 * again.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.ui.cover.LockerService;

public class InstallCMGuideActivity extends GATrackedBaseActivity {
	public static void launch(Context context){
		Intent intent = new Intent(context, InstallCMGuideActivity.class);
		// NEW_TASK lets callers start it from a non-activity context such as a service.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// The cover is requested before the activity finishes.
		LockerService.forceShowCover(this);
		super.onBackPressed();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_cm_guide);
		final View setNow = findViewById(R.id.set_now_btn);
		setNow.setOnClickListener(new InstallGuideClickListener(this));
		
		//back press listener
		View back = findViewById(R.id.btn_back_main);
		back.setOnClickListener(new InstallGuideCloseListener(this));
	}
	final void installMguard(){
		if(DisplayUtils.isCmInstalled(this)) { 
			DisplayUtils.launchApp("com.alterel.mguard", this);
		} else {
			DisplayUtils.openUrl(this, "http://dl.vendor.example/installer.apk");
		}
	}
}
