/*
 * One-shot receiver that completes a launch deferred by CoverGameBoxView.launch: when the hint
 * activity's finish broadcast names the stored entry's package, it launches that entry with the
 * launch time captured earlier. After any broadcast it unregisters and clears the owner's
 * reference, so it never fires twice.
 */
package com.alterel.ui.cover.gamebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.NavigationEntry;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverLauncher;

class GameHintFinishReceiver extends BroadcastReceiver {
	
	private NavigationEntry entry;
	private long launchTime;
	private final CoverGameBoxView owner;

    public GameHintFinishReceiver(CoverGameBoxView owner, NavigationEntry item, long time) {
        this.owner = owner;
        entry = item;
        launchTime = time;
    }

    public void register() {
        IntentFilter filter = new IntentFilter("action_CoverScreenGameHintActivity_finish");
        owner.context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_CoverScreenGameHintActivity_finish".equals(action)) {
            String pkg = intent.getStringExtra("extra_pkg");
            if (pkg.equals(((CoverAppModel)entry).getPackageName())) {
                // The keyguard preference is read when the broadcast arrives, not when the launch
                // was requested.
                boolean disableKeyguard = PrefsManager.getInstance(owner.context)
                        .isLockerGameboxDisableKeyguard();
                CoverLauncher.launchCoverApp(owner.ipcBinder, (CoverAppModel)entry, owner.context, launchTime,
                        disableKeyguard);
            }
        }
        // Runs whether or not the package matched, so a broadcast for another package also drops
        // the pending launch.
        unregister();
        owner.hintFinishReceiver = null;
    }

    /**
     * Call at most once per register; onReceive and the owner's onStop both clear the owner's
     * reference, so the other path skips this.
     */
    public void unregister() {
        owner.context.unregisterReceiver(this);
    }
}
