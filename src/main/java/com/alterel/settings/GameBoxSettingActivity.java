/*
 * Shows a grid of apps fetched in pages from the IPC service, plus a keyguard-bypass toggle for
 * the game box. initViews picks a collator from the app language, wires the listeners and starts
 * GameBoxLoadTask. The class is also a Comparator that puts selected apps first and then orders
 * the rest by sort name. Any pause closes the screen; finish() then broadcasts the game-box change
 * and, when launched with TYPE_FROM_SERVICE, forces the locker cover to show.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.cover.data.AppFileterModel;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.util.RomUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GameBoxSettingActivity extends GATrackedBaseActivity implements
		View.OnClickListener, Comparator {
	private static final String EXTRA_TYPE = "type";
	/**
	 * onCreate reads the launch type back; only TYPE_FROM_SERVICE sets fromLocker, and any other
	 * value behaves as the default.
	 */
	public static int TYPE_FROM_SERVICE = 10086;
	public static int TYPE_DEFAULT = 10010;

	GridView gameGridView;
	GameBoxAdapter adapter;
	RelativeLayout loadingLayout;
	private boolean fromLocker = false;
	private Collator collator;
	private AsyncTask<Void, Void, Void> loadTask;

	public static void start(final Context context, int type) {
		final Intent intent = new Intent(context, GameBoxSettingActivity.class);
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
		setContentView(R.layout.activity_setting_game_box);
		int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
		if (type == TYPE_FROM_SERVICE) {
			fromLocker = true;
		}
		initViews();
	}

	@Override
	protected void onPause() {
		// Any pause finishes the screen, which also fires the broadcast in finish().
		super.onPause();
		finish();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setAction("com.alterel.ui.cover.gamebox.changed");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		if (fromLocker) {
			LockerService.forceShowCover(this);
		}
		super.finish();
	}

	/**
	 * Reads the total count, then requests slices of up to 10 starting at windex*10 while that
	 * offset does not exceed the count. For size 25 the calls are (0,10), (10,10) and (20,5), and
	 * the loop stops at offset 30. When the count is a multiple of 10, including 0, the last call
	 * asks for 0 items. A null page is skipped, and a RemoteException returns whatever was
	 * gathered so far.
	 */
	final List loadGames() {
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
		loadTask = new GameBoxLoadTask(this);
		loadTask.execute();
	}

	private void initViews() {
		gameGridView = (GridView) findViewById(R.id.games_gridview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_progressbar_layout);
		// A Chinese language setting collates labels with Locale.CHINA; every other language uses
		// English collation.
		if (PrefsManager.getInstance(this).getLanguageItem(this).getLanguageCode()
				.equals(LanguageItem.LANG_ZH)) {
			collator = Collator.getInstance(Locale.CHINA);
		} else {
			collator = Collator.getInstance(Locale.ENGLISH);
		}
		// On restricted ROMs the keyguard-bypass row is hidden and its toggle listener is never
		// attached.
		if (RomUtils.isRestrictedRom()) {
			findViewById(R.id.setting_disable_game_pass_layout).setVisibility(
					View.GONE);
		} else {
			boolean disableKeyguard = PrefsManager.getInstance(this).isLockerGameboxDisableKeyguard();
			ImageView imageView = (ImageView) findViewById(R.id.setting_disable_game_pass_img);
			imageView
					.setImageResource(disableKeyguard ? R.drawable.setting_on
							: R.drawable.setting_off);
			findViewById(R.id.setting_disable_game_pass_img).setOnClickListener(
					new GameBoxPassToggleListener(this));
		}
		gameGridView.setOnItemClickListener(new GameBoxItemClickListener(this));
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

	/**
	 * Selected models sort before unselected ones. Two selected models compare equal without
	 * looking at names, so only pairs of unselected models are ordered by the collator on the
	 * trimmed sort name.
	 */
	public int compareModels(AppFileterModel obj1, AppFileterModel obj2) {
		if (obj1.isSelected() && obj2.isSelected()) {
			return 0;
		} else if (!obj1.isSelected() && obj2.isSelected()) {
			return 1;
		} else if (obj1.isSelected() && !obj2.isSelected()) {
			return -1;
		}
		String name1 = DisplayUtils.getSortName(obj1.getLabel()
				.trim());
		String name2 = DisplayUtils.getSortName(obj2.getLabel()
				.trim());
		return collator.compare(name1, name2);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareModels((AppFileterModel) lhs, (AppFileterModel) rhs);
	}
}
