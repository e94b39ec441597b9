/*
 * Hosts the lock cover in an activity shown over the keyguard, using the cover container held by
 * LockerService. onCreate decides whether to finish at once or attach to the container and show or
 * hide it. Through the CoverHost callbacks the container adds its view, removes it and finishes,
 * or removes it while keeping the wallpaper as background until a back-shield broadcast arrives.
 * The backShieldReceiver registration, tracked by receiverRegistered, is made only in attachViewAt
 * and undone in attachView, drawBackShield and onDestroy.
 */
package com.alterel.ui.cover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.LogUtils;

/**
 * cover容器窗口
 */
public class CoverActivity extends Activity implements CoverHost {
	public static final String EXTRA_FORCE_START = "extra_force_start";
	public static final String EXTRA_PHONE_OFF = "extra_phone_off";
	public static final String EXTRA_INTENT = "extra_intent";
	public static final int WINDOW_FLAG_VALUE = 67108864;
	WindowManager windowManager;
	private CoverViewContainer coverContainer = null;
	private RelativeLayout coverRoot = null;
	public final static String ACTION_BACK_SHIELD_DRAW = "action_cm_locker_back_shield_draw";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.logInfo(CoverActivity.class.getName(), "onCreate");
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		win.setAttributes(params);

		// 设置窗口FLAG
		if (Build.VERSION.SDK_INT >= 19) {
			setWindowFlagEnabled(true);
		}

		if (PrefsManager.getInstance(this).getLockerShowStatusBar() != 0) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		super.setContentView(R.layout.activity_cover);
		coverRoot = (RelativeLayout) findViewById(R.id.cover_root);
		coverContainer = LockerService.getCoverContainer();

		final boolean forceStart = getIntent().getBooleanExtra(
				EXTRA_FORCE_START, false);
		final boolean phoneOff = getIntent().getBooleanExtra(EXTRA_PHONE_OFF,
				false);
		// A missing container counts as not alive.
		final boolean bControllerAlive = (null == coverContainer) ? false
				: coverContainer.isAttached();

		Intent intent = null;
		if (getIntent().hasExtra(EXTRA_INTENT)) {
			intent = getIntent().getParcelableExtra(EXTRA_INTENT);
		}
		// The activity finishes if there is no container, or if the container is detached, neither
		// extra is set and a call is active or the screen is on; for example a detached container,
		// no extras and the screen on finishes here. With the screen off and no call it attaches
		// and hides instead.
		if ((null == coverContainer)
				|| (false == bControllerAlive && forceStart == false
						&& phoneOff == false && (LockerService
						.isInCall(CoverActivity.this) || LockerService
							.isScreenOn(CoverActivity.this)))) {
			finish();
		} else {
			coverContainer.setCoverState(CoverActivity.this);
			coverContainer.onAttachToController();

			if (forceStart || phoneOff || bControllerAlive) {
				coverContainer.onStartShowView(true, intent);
			} else {
				coverContainer.onHide();
			}
		}
	}

	/**
	 * Sets or clears the WINDOW_FLAG_VALUE bit with OR or AND-NOT, leaving every other window flag
	 * unchanged.
	 */
	private void setWindowFlagEnabled(boolean enable) {
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		if (enable) {
			params.flags |= WINDOW_FLAG_VALUE;
		} else {
			params.flags &= ~(WINDOW_FLAG_VALUE);
		}
		win.setAttributes(params);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = true;
		// Menu presses with a repeat count of 0 or 1 pause the cover and are consumed by returning
		// true; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() <= 1
				&& coverContainer != null) {
			coverContainer.onPause();
		} else {
			rst = super.onKeyDown(keyCode, event);
		}

		return rst;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		LogUtils.logInfo(CoverActivity.class.getName(), "onNewIntent");

		if (coverContainer != null) {
			if (LockerService.isScreenOn(this)) {
				// A new launch shows the cover again without forcing it and without a forwarded
				// intent while the screen is on, and hides it otherwise.
				coverContainer.onStartShowView(false, null);
			} else {
				coverContainer.onHide();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// The container reference is dropped after hiding so it is not used again by this
		// activity.
		if (null != coverContainer) {
			coverContainer.hideCover(15);
			coverContainer = null;
		}

		unregisterBackShield();

		super.onDestroy();
		LogUtils.logInfo(CoverActivity.class.getName(), "onDestroy");
	}

	@Override
	public void attachView(View view) {
		coverRoot.addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// A newly added cover view ends any wait for the back shield, so the receiver is taken
		// down.
		unregisterBackShield();
	}

	@Override
	public void attachViewAt(View view, int what) {
		boolean canceled = false;

		coverRoot.removeView(view);

		// Codes 3 and 7 close the activity at once on a black background; any other code keeps the
		// wallpaper visible and starts the delayed finish path.
		switch (what) {
		case 3:
		case 7:
			canceled = true;
			break;
		}

		if (canceled) {
			coverRoot.setBackgroundColor(0xff000000);
			finish();
		} else {
			coverRoot.setBackgroundDrawable(coverContainer.getWallpaperDrawable());
			shouldFinish = true;
			Handler handler = new Handler();
			CoverFinishRunnable task = new CoverFinishRunnable(this);
			// The finish check is posted 30 ms later on this thread's looper.
			handler.postDelayed(task, 30);
			
			// The flag prevents registering the same receiver twice when this runs more than once.
			if (!receiverRegistered) {
				IntentFilter filter = new IntentFilter(ACTION_BACK_SHIELD_DRAW);
				registerReceiver(backShieldReceiver, filter);
				receiverRegistered = true;
			}
		}
	}

	/**
	 * Tells a waiting CoverActivity that the back shield is drawn, so it can go.
	 */
	public static void show(Context context) {
		sendShieldBroadcast(context);
	}

	/**
	 * The back shield now covers the screen: the wallpaper kept behind the removed cover is no
	 * longer needed and the shield broadcast is not listened for any more.
	 */
	final void drawBackShield() {
		unregisterBackShield();
		if (coverRoot != null) {
			coverRoot.setBackgroundDrawable(null);
		}
	}

	public static void sendShieldBroadcast(Context context) {
		Intent intent = new Intent(ACTION_BACK_SHIELD_DRAW);
		// Limiting the broadcast to this package keeps it from reaching other apps' receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	final void unregisterBackShield() {
		// Guarded because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		if (receiverRegistered) {
			unregisterReceiver(backShieldReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void moveToBack() {
		// IActivityManager no longer has moveTaskToBack; the activity's own call moves its task.
		moveTaskToBack(true);
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the container to resume the cover instead of the default finish.
		coverContainer.onResume();
	}

	@Override
	public void detachView(View view) {
		coverRoot.removeView(view);

		finish();
	}

	@Override
	public boolean isOpened() {
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Enabling dims the window to 10/255, about 0.039 of full brightness; -1 in the else
			// branch returns control to the system setting.
			params.screenBrightness = 10f / 255f;
			getWindow().setAttributes(params);
		} else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.screenBrightness = -1f;
			getWindow().setAttributes(params);
		}
	}

	@Override
	public void setOffset(float offset) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Negative offsets restore the system brightness; otherwise the offset is read on a 0-255
		// scale, so 128 gives about 0.502.
		if (offset < 0)
			params.screenBrightness = -1f;
		else
			params.screenBrightness = offset / 255f;
		getWindow().setAttributes(params);
	}

	/**
	 * Built with this activity and registered only while waiting for the back shield.
	 */
	private BroadcastReceiver backShieldReceiver = new BackShieldReceiver(this);
	boolean receiverRegistered = false;
	/**
	 * Set when the cover was removed with the wallpaper kept behind it; the activity then finishes
	 * once the back shield is drawn.
	 */
	boolean shouldFinish = false;
}
