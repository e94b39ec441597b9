/*
 * Manages a full wake lock and a delayed hint for the cover container. Each schedule replaces
 * pending callbacks, then posts two timers: one that sets hintShown and enables the cover state,
 * and a later one that releases the wake lock. acquireScreenLock undoes a shown hint and takes the
 * lock. onPause cancels both timers and releases the lock. The screenOn flag adds 20 s to both
 * delays.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import com.alterel.ui.cover.listeners.LifecycleListener;

public class CoverHintController implements LifecycleListener {

	private static final long MID_DELAY_MS = 15000;
	private static final long SHORT_DELAY_MS = 10000;
	private static final long LONG_DELAY_MS = 20000;

	private Handler handler;

	private Context context;
	private boolean screenOn = false;
	private Runnable showHintRunnable = new ShowHintRunnable(this);
	private Runnable releaseLockRunnable = new ReleaseLockRunnable(this);
	PowerManager.WakeLock wakeLock;
	boolean hintShown = false;
	CoverViewContainer container;

	public CoverHintController(CoverViewContainer container) {
		this.container = container;
		this.handler = new Handler();
		this.context = container.getContext();
	}

	/**
	 * Removing the callbacks first keeps only one pair of timers pending. With the screen off, the
	 * hint runs after 10000 ms and the release after 15000 ms. With it on, they run after 30000 ms
	 * and 35000 ms, so the hint always comes 5 s before the release.
	 */
	private void scheduleHints() {
		this.handler.removeCallbacks(this.showHintRunnable);
		this.handler.removeCallbacks(this.releaseLockRunnable);
		long delay = SHORT_DELAY_MS;
		if (screenOn) {
			delay += LONG_DELAY_MS;
		}
		this.handler.postDelayed(this.showHintRunnable, delay);
		delay = MID_DELAY_MS;
		if (screenOn) {
			delay += LONG_DELAY_MS;
		}
		this.handler.postDelayed(this.releaseLockRunnable, delay);
	}

	/**
	 * Created lazily and reused; the lock is only held through the isHeld checks, so at most one
	 * acquire is outstanding from this class.
	 */
	final void ensureWakeLock() {
		if (this.wakeLock == null) {
			PowerManager pm = (PowerManager) this.context
					.getSystemService(Context.POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK, "mScreenLock");
		}
	}

	/**
	 * If a hint was shown, the cover state is disabled again and the flag cleared before the lock
	 * is taken.
	 */
	public void acquireScreenLock() {
		if (this.hintShown) {
			this.container.getCoverState().setEnabled(false);
			this.hintShown = false;
		}
		ensureWakeLock();
		if (!this.wakeLock.isHeld()) {
			this.wakeLock.acquire();
		}
	}
	
	/**
	 * Takes the lock and cancels both timers, so nothing releases it until onPause or a later
	 * schedule.
	 */
	public void stopHints() {
		acquireScreenLock();
		this.handler.removeCallbacks(this.showHintRunnable);
		this.handler.removeCallbacks(this.releaseLockRunnable);
	}
	
	public void startHintTimers() {
		scheduleHints();
	}

	@Override
	public void onIntent(Intent intent) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
		// Holds the screen on, then starts new timers so the lock is released after 15 s, or 35 s
		// with the screen on.
		acquireScreenLock();
		scheduleHints();
	}

	@Override
	public void onPause() {
		// Both timers are cancelled first so a pending release cannot run after this method
		// releases the lock.
		this.handler.removeCallbacks(this.showHintRunnable);
		this.handler.removeCallbacks(this.releaseLockRunnable);
		ensureWakeLock();
		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
	}

	@Override
	public void onResume() {
	}

	public void setScreenOn(boolean screenOn) {
		this.screenOn = screenOn;
		scheduleHints();
	}

}
