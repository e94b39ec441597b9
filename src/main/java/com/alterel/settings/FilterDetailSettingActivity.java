/*
 * Shows and edits one app's three notification switches: filter, notification and reminder. The
 * values arrive through start() and go back as a result when the screen closes. onCreate reads the
 * extras into Boolean fields, and initViews uses quickNotificationStatus and the API level to
 * decide which switches can be clicked. onClick flips a switch, adjusts the dependent ones and
 * pushes all three values to the IPC service through syncFilterSettings. The fields are the shared
 * state: each toggle rewrites them, and finish() copies whatever they hold into the result Intent.
 */
package com.alterel.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.cover.data.AppFileterModel;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.functionactivity.report.EventReport;
import com.alterel.locker.R;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.util.SystemUtils;

/**
 * Per-app notification filter settings with three switches: filter
 * (setting_filter_img), notification (setting_filter_notification_img) and
 * reminder (setting_filter_reminder_img).
 */
public class FilterDetailSettingActivity extends GATrackedBaseActivity
		implements android.view.View.OnClickListener {
	public static final String EXTRA_FILTER = "filter";
	public static final String EXTRA_NOTIFICATION = "notification";
	public static final String EXTRA_REMINDER = "reminder";
	public static final String EXTRA_PACKAGE_NAME = "packagename";
	public static final String EXTRA_QUICK_NOTIFICATION_STATUS = "quickNotificationStatus";
	/**
	 * Used as the request code in start() and also as the result code in finish(), so the caller
	 * receives 10010 as both requestCode and resultCode.
	 */
	public static final int REQUEST_CODE = 10010;

	private TextView titleView;
	private ImageView filterImage;
	private ImageView notificationImage;
	private ImageView reminderImage;

	/**
	 * These stay null until onCreate fills them from the extras; syncFilterSettings and onClick
	 * unbox them.
	 */
	private Boolean filterEnabled;
	private Boolean reminderEnabled;
	private Boolean notificationEnabled;
	private String packageName;
	private int quickNotificationStatus;

	/**
	 * Only the package name, filter flag and quick-notification status are sent; with no
	 * notification or reminder extra, onCreate reads both as false through getBoolean's default.
	 */
	public static void start(final Activity activity, final AppFileterModel pkginfo,
			final int quickNotificationStatus) {
		final Intent intent = new Intent(activity, FilterDetailSettingActivity.class);
		intent.putExtra(EXTRA_PACKAGE_NAME, pkginfo.getPackageName());
		intent.putExtra(EXTRA_FILTER, pkginfo.isFiltered());
		intent.putExtra(EXTRA_QUICK_NOTIFICATION_STATUS, quickNotificationStatus);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * The result is built from the field values at closing time, so any call to finish() reports
	 * the latest toggles.
	 */
	@Override
	public void finish() {
		final Intent data = new Intent();
		data.putExtra(EXTRA_PACKAGE_NAME, packageName);
		data.putExtra(EXTRA_FILTER, filterEnabled);
		data.putExtra(EXTRA_NOTIFICATION, notificationEnabled);
		data.putExtra(EXTRA_REMINDER, reminderEnabled);
		setResult(REQUEST_CODE, data);
		super.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification_app_filter);
		final Intent intent = getIntent();
		filterEnabled = intent.getExtras().getBoolean(EXTRA_FILTER);
		notificationEnabled = intent.getExtras()
				.getBoolean(EXTRA_NOTIFICATION);
		reminderEnabled = intent.getExtras().getBoolean(EXTRA_REMINDER);
		packageName = intent.getExtras().getString(EXTRA_PACKAGE_NAME);
		quickNotificationStatus = intent.getExtras().getInt(
				EXTRA_QUICK_NOTIFICATION_STATUS);
		// This layout replaces the one set above, and initViews looks up its views in this one.
		setContentView(R.layout.activity_setting_app_filter_detail);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.filter_setting_title);
		titleView.setText(LabelNameCache.getInstance().getLabelAuto(packageName, null));
		reminderImage = (ImageView) findViewById(R.id.setting_filter_reminder_img);
		notificationImage = (ImageView) findViewById(R.id.setting_filter_notification_img);
		filterImage = (ImageView) findViewById(R.id.setting_filter_img);
		filterImage.setOnClickListener(this);
		findViewById(R.id.btn_back_main).setOnClickListener(this);

		// When notification listener access is granted, the explanatory texts under the reminder
		// and notification rows are hidden.
		if (SystemUtils.isNotificationListenerEnabled(this)) {
			findViewById(R.id.setting_filter_reminder_desc_tv).setVisibility(View.GONE);
			findViewById(R.id.setting_filter_notification_desc_tv).setVisibility(View.GONE);
		}

		// STATE_ENABLED makes both dependent switches clickable, and STATE_UNSET greys both.
		// STATE_DISABLED keeps a clickable reminder only for a cover app and greys notification.
		// Any other value attaches no listener to either switch.
		if (quickNotificationStatus == CoverAppChecker.STATE_ENABLED) {
			notificationImage.setOnClickListener(this);
			reminderImage.setOnClickListener(this);
			setSwitchImage(notificationImage, notificationEnabled);
			setSwitchImage(reminderImage, reminderEnabled);
		} else if (quickNotificationStatus == CoverAppChecker.STATE_UNSET) {
			showReminderDisabled();
			showNotificationDisabled();
		} else if (quickNotificationStatus == CoverAppChecker.STATE_DISABLED) {
			if (CoverAppChecker.isCoverApp(packageName)) {
				reminderImage.setOnClickListener(this);
				setSwitchImage(reminderImage, reminderEnabled);
				findViewById(R.id.setting_filter_reminder_desc_tv).setVisibility(View.GONE);
			} else {
				showReminderDisabled();
			}
			showNotificationDisabled();
		}

		setSwitchImage(filterImage, filterEnabled);

		// Below API 18 the reminder and notification rows are hidden and the title set above is
		// replaced.
		if(Build.VERSION.SDK_INT < 18){
			findViewById(R.id.setting_filter_reminder_layout).setVisibility(View.GONE);
			findViewById(R.id.setting_filter_notification_layout).setVisibility(View.GONE);
			((TextView) findViewById(R.id.filter_setting_title)).setText(R.string.notification_filter_title_txt_17);
		}
	}

	/**
	 * Greys the label and draws the switch as if passed true; no click listener is attached here.
	 */
	private void showReminderDisabled() {
		((TextView) findViewById(R.id.setting_filter_reminder_tv))
				.setTextColor(getResources().getColor(R.color.gray));
		setSwitchImage(reminderImage, true);
	}

	private void showNotificationDisabled() {
		((TextView) findViewById(R.id.setting_filter_notification_tv))
				.setTextColor(getResources().getColor(R.color.gray));
		setSwitchImage(notificationImage, true);
	}

	/**
	 * Maps false to the setting_on drawable and true to setting_off; every switch on this screen
	 * is drawn through here.
	 */
	private void setSwitchImage(final ImageView imageView, final boolean isChecked) {
		if (!isChecked) {
			imageView.setImageResource(R.drawable.setting_on);
		} else {
			imageView.setImageResource(R.drawable.setting_off);
		}
	}

	/**
	 * Sends the package-scoped app-list broadcast on every stop, whether or not anything changed.
	 */
	@Override
	protected void onStop() {
		final Intent intent = new Intent();
		intent.setAction("com.clanmaster.lock.update.appList");
		intent.setPackage(this.getPackageName());
		sendBroadcast(intent);
		super.onStop();
	}

	/**
	 * First reports the three values as an analytics event, then sends them over IPC. A
	 * RemoteException is only printed, so the fields and images keep the new values even if the
	 * service never received them.
	 */
	private void syncFilterSettings() {
		new EventReport("locker_notif_setting")
				.putString("appname", packageName)
				.putBoolean("iconenbale", reminderEnabled.booleanValue())
				.putBoolean("hideapp", filterEnabled.booleanValue())
				.putBoolean("notifenbale", notificationEnabled.booleanValue()).report();
		try {
			SyncIpcManager
					.getInstance()
					.getService()
					.updateCustomApp(packageName, filterEnabled, reminderEnabled,
							notificationEnabled);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_back_main:
			finish();
			break;
		// Turning filter on forces dependents on. Under STATE_DISABLED, only a cover app's
		// reminder becomes true; otherwise both become true. For example, with ENABLED, filter
		// false→true sets notification=true and reminder=true before syncing. Turning it off
		// leaves them unchanged.
		case R.id.setting_filter_img: {
			filterEnabled = !filterEnabled;
			setSwitchImage(filterImage, filterEnabled);
			if (filterEnabled) {
				if (quickNotificationStatus == CoverAppChecker.STATE_DISABLED) {
					if (CoverAppChecker.isCoverApp(packageName)) {
						reminderEnabled = true;
						setSwitchImage(reminderImage, reminderEnabled);
					}
				} else {
					notificationEnabled = true;
					reminderEnabled = true;
					setSwitchImage(notificationImage, notificationEnabled);
					setSwitchImage(reminderImage, reminderEnabled);
				}
			}
			syncFilterSettings();
			break;
		}
		// With reminder now on, STATE_DISABLED clears filter and any other status forces
		// notification on. With reminder off, filter is cleared; the filter image is redrawn
		// either way.
		case R.id.setting_filter_reminder_img: {
			reminderEnabled = reminderEnabled ? false : true;
			setSwitchImage(reminderImage, reminderEnabled);
			if (reminderEnabled) {
				if (CoverAppChecker.STATE_DISABLED == quickNotificationStatus) {
					filterEnabled = false;
				} else {
					notificationEnabled = true;
					setSwitchImage(notificationImage, notificationEnabled);
				}
			} else {
				filterEnabled = false;
			}
			setSwitchImage(filterImage, filterEnabled);
			syncFilterSettings();
			break;
		}
		// Turning notification off also clears reminder and filter; turning it on changes nothing
		// else.
		case R.id.setting_filter_notification_img: {
			notificationEnabled = notificationEnabled ? false : true;
			setSwitchImage(notificationImage, notificationEnabled);
			if (!notificationEnabled) {
				reminderEnabled = false;
				setSwitchImage(reminderImage, reminderEnabled);
				filterEnabled = false;
				setSwitchImage(filterImage, filterEnabled);
			}
			syncFilterSettings();
			break;
		}
		}
	}

}
