/*
 * Lists apps from the IPC service in a grid. HiddenAppLoadTask loads them in the background, and
 * HiddenAppOpenListener handles clicks on grid cells. Any pause closes the screen. finish() then
 * sends a package-scoped change broadcast and, when launched with TYPE_FROM_SERVICE, forces the
 * locker cover to show.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.cover.data.AppFileterModel;
import com.alterel.locker.R;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.util.MyAlertDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class HiddenAppSettingActivity extends GATrackedBaseActivity implements
		View.OnClickListener {
	private static final String EXTRA_TYPE = "type";
	public static int TYPE_FROM_SERVICE = 10086;
	public static int TYPE_DEFAULT = 10010;

	GridView gridView;
	HiddenAppBoxAdapter adapterHolder;
	RelativeLayout loadingLayout;
	private boolean fromLocker = false;
	PackageManager packageManager;
	private Collator collator;
	private AsyncTask<Void, Void, Void> loadTask;
	MyAlertDialog dialog;
	List appList = new ArrayList();
	ArrayList hiddenList = new ArrayList();

	/**
	 * Built during construction with this activity; initViews attaches HiddenAppOpenListener to
	 * the grid, not this listener.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new HiddenAppToggleListener(this);
	/**
	 * Created during construction, before onCreate has set any content view.
	 */
	BaseAdapter listAdapter = new HiddenAppListAdapter(this);

	public static void start(final Context context, int type) {
		final Intent intent = new Intent(context,
				HiddenAppSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_TYPE, type);
		context.startActivity(intent);
	}

	public static void start(final Context context) {
		start(context, TYPE_DEFAULT);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_hidden_app);
		packageManager = getPackageManager();
		int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
		if (type == TYPE_FROM_SERVICE) {
			fromLocker = true;
		}
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// Uses the same action string as the game box screen, scoped to this package.
		intent.setAction("com.alterel.ui.cover.gamebox.changed");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		if (fromLocker) {
			LockerService.forceShowCover(this);
		}
		super.finish();
	}

	/**
	 * Fetches up to 10 items at a time until the offset passes the count. For size 10 the calls
	 * are (0,10) and then (10,0). A RemoteException returns the partial list, and a null page is
	 * skipped.
	 */
	final List loadApps() {
		List<AppFileterModel> list = new ArrayList<AppFileterModel>();
		List l = null;
		try {
			int size = SyncIpcManager.getInstance().getService().getFilterAppCount();
			int windex = 0;
			// Fetch the list in pages of 10
			while (size >= windex * 10) {
				if (size - windex * 10 < 10) {
					l = SyncIpcManager
							.getInstance()
							.getService()
							.getFilterApps(
									windex * 10,
									size
											- windex
											* 10);
				} else {
					l = SyncIpcManager.getInstance().getService()
							.getFilterApps(
									windex * 10,
									10);
				}
				if (l != null) {
					list.addAll(l);
				}
				windex++;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void startLoadTask() {
		loadTask = new HiddenAppLoadTask(this);
		loadTask.execute();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.hidden_app_gridview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progressbar_layout);
		gridView.setOnItemClickListener(new HiddenAppOpenListener(this));
		findViewById(R.id.btn_back_main).setOnClickListener(this);
		startLoadTask();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_back_main:
			finish();
			break;

		}
	}
}
