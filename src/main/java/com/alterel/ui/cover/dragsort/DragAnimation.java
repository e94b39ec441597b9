/*
 * Base timer for the drag list's animations. start records the time, calls prepare and posts this
 * runnable to the list. Each run turns the elapsed time into a fraction of the duration, eases it,
 * and passes both values to update; when the fraction reaches 1, finish runs. Subclasses override
 * prepare, update and finish. stop only halts further frames.
 */
package com.alterel.ui.cover.dragsort;

import android.os.SystemClock;

/**
 * 拖拽动画父类
 */
class DragAnimation implements Runnable {
	final DragSortListView listView;

	protected long startTime;

	private boolean stopped;

	private float accelFraction;

	private float duration;

	private float accelMax;

	private float accelCoeff;

	private float linearOffset;

	private float linearScale;

	public DragAnimation(DragSortListView parent, float splitRatio,
			int duration) {
		listView = parent;
		/*分裂率*/
		this.accelFraction = splitRatio;
		
		this.duration = duration;	
		
		// With a split ratio of 0.25, accelMax = 1/(2·0.25·0.75) ≈ 2.67, linearOffset ≈ -0.167 and
		// linearScale ≈ 1.33. A ratio of 0 or 1 makes the denominator zero.
		this.accelMax = 1.0f
				/ (accelFraction * 2.0f * (1.0f - accelFraction));
		this.accelCoeff = accelMax;
		// linear offset
		linearOffset = accelFraction
				/ ((accelFraction - 1.0f) * 2.0f);
		// ensure continuity of derivative at join point
		this.linearScale = 1.0f / (1.0f - accelFraction);
	}

	/**
	 * The curve speeds up quadratically, runs linearly in the middle and slows down at the end.
	 * With ratio 0.25, input 0.25 gives 0.167 from both the quadratic and the linear piece, and
	 * input 0.75 gives 0.833 from both, so the pieces meet.
	 */
	public float interpolate(float input) {
		if (input < this.accelFraction) {
			return this.accelCoeff * input * input;
		}
		if (input < 1.0f - this.accelFraction) {
			return this.linearOffset + input * this.linearScale;
		}
		float inside = input - 1.0f;
		return 1.0f - this.accelMax * inside * inside;
	}

	public void start() {
		this.startTime = SystemClock.uptimeMillis();
		this.stopped = false;
		prepare();
		listView.post(this);
	}

	public void stop() {
		this.stopped = true;
	}

	public void prepare() {
	}

	public void update(float fraction, float weight) {
	}

	public void finish() {
	}

	public void run() {
		if (!this.stopped) {
			float dt = (float) (SystemClock.uptimeMillis() - this.startTime)
					/ this.duration;
			// The last frame forces both fractions to exactly 1, so views end at their targets.
			if (dt >= 1.0f) {
				update(1.0f, 1.0f);
				finish();
				return;
			}
			float smoothFraction = interpolate(dt);
			update(dt, smoothFraction);

			// Posting again schedules the next frame. A stopped animation stops posting, and its
			// finish never runs.
			listView.post(this);
		}
	}
}
