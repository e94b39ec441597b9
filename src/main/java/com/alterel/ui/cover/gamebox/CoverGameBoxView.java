/*
 * Concrete game box: loads paged entries through the IPC binder, launches entries as cover apps,
 * hides games through the sync service and sends stats through GameBoxStatsReporter. A launch may
 * first show a hint activity, in which case the launch waits for GameHintFinishReceiver; onStop
 * unregisters that receiver if it is still pending.
 */
package com.alterel.ui.cover.gamebox;

import android.content.Context;
import android.os.RemoteException;

import com.alterel.cover.data.CoverAppLoader;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.NavigationEntry;
import com.alterel.functionactivity.report.GameboxCtrlReport;
import com.alterel.locker.R;
import com.alterel.settings.GameBoxSettingActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.CoverLauncher;
import com.alterel.ui.cover.CoverScreenGameHintActivity;
import com.alterel.ui.cover.CoverKeyguardUtils;
import com.ixvatra.security.util.RomUtils;

import java.util.List;

/**
 * 侧边栏游戏卡片
 *
 */
public class CoverGameBoxView extends AbstractGameBoxView {

	public static final String ACTION_CHANGED = "com.alterel.ui.cover.gamebox.changed";
	
	/**
	 * Pending receiver for a hint launch; cleared by the receiver itself or by onStop.
	 */
	GameHintFinishReceiver hintFinishReceiver = null;

	public CoverGameBoxView(Context context) {
		super(context);
		setStatsListener(new GameBoxStatsReporter(this));
	}
	
	@Override
	public List loadItems() {
		return CoverAppLoader.getPagedItems(ipcBinder);
	}
	
	@Override
	protected int getItemLayoutRes() {
		return RomUtils.isMiui() ? R.layout.cover_game_item_miui : R.layout.cover_game_item;
	}

    @Override
    public void launch(NavigationEntry item, long launchTime, Runnable callback) {
        boolean disableKeyguard = PrefsManager.getInstance(context).isLockerGameboxDisableKeyguard();
        int i = PrefsManager.getInstance(context).getLockerScreenGameboxLaunchCount();
        // In this branch the hint shows only when keyguard disabling is off and the stored count
        // is exactly 0 or 9, so on the first and tenth launch; the count rises on every launch
        // through this branch, so from 10 on no hint appears.
        if (CoverKeyguardUtils.shouldShowGameHint(context) && !RomUtils.isSamsung()) {
            // 首次及第十次启动时先显示提示页
            if (!disableKeyguard && (i == 0 || i == 9)) {
                // The receiver is registered before the hint activity starts so it can catch its
                // finish broadcast; the launch itself is left to the receiver.
                hintFinishReceiver = new GameHintFinishReceiver(this, item, launchTime);
                hintFinishReceiver.register();
                CoverScreenGameHintActivity.start(context, ((CoverAppModel) item).getPackageName());
            } else {
                CoverLauncher.launchCoverApp(ipcBinder, (CoverAppModel) item, context, launchTime, disableKeyguard);
            }
            PrefsManager.getInstance(context).setLockerScreenGameboxLaunchCount(i + 1);
        } else {
            CoverLauncher.launchCoverApp(ipcBinder, (CoverAppModel) item, context, launchTime, disableKeyguard);
        }
        try {
            // Every launch path, including the deferred one, asks the binder to refresh its app
            // list; a RemoteException is only printed.
            ipcBinder.refreshAppList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void hideGame(NavigationEntry item) {
		try {
			// The report is sent only when removeGame returns without a RemoteException.
			SyncIpcManager.getInstance().getService().removeGame(0, item.getTitle());
			new GameboxCtrlReport().setAppId(item.getTitle()).setCtrlSrc(0).setCtrlType(1).report();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void openSettings() {
		GameBoxSettingActivity.start(context, GameBoxSettingActivity.TYPE_FROM_SERVICE);
	}
	
	@Override
	protected int getHideHintRes() {
		return R.string.game_box_hide_hint;
	}

	@Override
	public boolean onHomePressed() {
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops a pending hint launch so the receiver does not stay registered.
		if (hintFinishReceiver != null) {
            hintFinishReceiver.unregister();
            hintFinishReceiver = null;
        }
	}
}
