/*
 * A horizontal bar that draws a background drawable over the whole view and a fill drawable whose
 * width follows the progress as a percentage of the view width, never narrower than minWidth.
 * setProgress jumps straight to a value. setProgressWithAnimation runs a two-phase animation
 * inside onDraw: each frame steps displayProgress down to 0 and then up to the target, and
 * invalidates itself until the state is idle again. The fill uses the warning drawable above
 * HIGH_THRESHOLD and the normal one otherwise.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;

public class AnimProgressbar extends View {
	/**
	 * Progress above 90 switches the fill to the warning drawable; exactly 90 still uses the
	 * normal one.
	 */
	public static final int HIGH_THRESHOLD = 90;

	public static final int STATE_PAUSED_FLAG = 2;
	public static final int STATE_UNUSED_FLAG = 3;
	private static final int STATE_IDLE = 0, STATE_DECREASING = -1,
			STATE_INCREASING = 1;
	/**
	 * Static, so all instances share it, and each construction overwrites it with 40dp converted
	 * to pixels for its context.
	 */
	private static int minWidth = 50;

	/**
	 * displayProgress is the value drawn this frame; targetProgress is where the animation ends
	 * and is what getProgress reports.
	 */
	int displayProgress = 0;
	int targetProgress = 0;
	Drawable normalDrawable = null;
	Drawable unusedDrawable = null;
	Drawable warningDrawable = null;
	Drawable currentDrawable = null;
	Drawable backgroundDrawable = null;

	ProgressCallback animationListener = null;
	boolean paused = false;
	int animationDuration = 2000;

	/**
	 * Not used.
	 */
	int unusedCounter = 0, unusedStep = 10;

	int animationState = STATE_IDLE;

	public AnimProgressbar(Context context) {
		super(context);
		this.initResources(context);
	}

	public AnimProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initResources(context);
	}

	public AnimProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initResources(context);
	}

	public synchronized void setAnimationListener(ProgressCallback listener) {
		animationListener = listener;
	}

	public void resetWithAnimation() {
		this.setProgressWithAnimation(0);
	}

	/**
	 * set progress.
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.animationState = STATE_IDLE;
		targetProgress = progress;
		this.displayProgress = this.targetProgress;

		if (targetProgress > HIGH_THRESHOLD) {
			currentDrawable = warningDrawable;
		} else {
			currentDrawable = normalDrawable;
		}

		invalidate();
	}

	public void setProgressWithAnimation(int progress) {
		logDebug("播放动画: " + progress);
		this.animationState = STATE_DECREASING;

		// The animation restarts from the previous target rather than from the value on screen, so
		// calling this mid-animation makes the fill jump first.
		this.displayProgress = this.targetProgress;
		this.targetProgress = progress;

		if (targetProgress > HIGH_THRESHOLD) {
			currentDrawable = warningDrawable;
		} else {
			currentDrawable = normalDrawable;
		}

		invalidate();
	}

	public void setProgressDrawable(Drawable drawable) {
		this.normalDrawable = drawable;
		this.currentDrawable = this.normalDrawable;
	}

	@Deprecated
	public void pause() {
		paused = true;
	}

	@Deprecated
	public void resume() {
		paused = false;
	}

	@Deprecated
	protected boolean isPaused() {
		return paused;
	}

	private void initResources(Context context) {
		minWidth = DisplayUtils.dip2px(context, 40.0F);
		normalDrawable = context.getResources().getDrawable(
				R.drawable.widget_progress_blue);
		backgroundDrawable = context.getResources().getDrawable(
				R.drawable.widget_progressbar_background);
		warningDrawable = context.getResources().getDrawable(
				R.drawable.widget_progress_yellow);

		setBackgroundColor(Color.TRANSPARENT);
	}

	public void setDrawable(Drawable normaldrawable, Drawable warningdrawable,
			Drawable backgrounddrawable) {
		this.normalDrawable = normaldrawable;
		this.warningDrawable = warningdrawable;
		this.backgroundDrawable = backgrounddrawable;

		if (targetProgress > HIGH_THRESHOLD) {
			currentDrawable = warningDrawable;
		} else {
			currentDrawable = normalDrawable;
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
		backgroundDrawable.draw(canvas);

		currentDrawable.setBounds(0, 0, percentToClampedWidth(displayProgress), getHeight());
		currentDrawable.draw(canvas);

		// Example: going from 50 to 30, the fill shrinks by 3 per frame (50, 47, … 2). The next
		// step below 0 is clamped to 0 and the state flips to increasing. It then grows by 2 per
		// frame (0, 2, … 30) and stops at idle.
		if (animationState == STATE_DECREASING) {
			int decrement = 3;

			if (displayProgress > 0) {
				displayProgress -= decrement;

				if (displayProgress < 0) {
					displayProgress = 0;
					animationState = STATE_INCREASING;
				}
			} else { // 无论进度条是否走完，下一个步骤都要跳转过去。
				displayProgress = 0;
				animationState = STATE_INCREASING;
			}
			invalidate();

		} else if (animationState == STATE_INCREASING) {
			int increment = 2;

			if (displayProgress < targetProgress) {
				displayProgress += increment;
				if (displayProgress >= targetProgress) {
					displayProgress = targetProgress;
					animationState = STATE_IDLE;
				}
			} else { // 进度条走完或者超过，下一个步骤都要跳转过去。
				displayProgress = targetProgress;
				animationState = STATE_IDLE;
			}
			invalidate();

		} else {
			currentDrawable.setBounds(0, 0, percentToClampedWidth(targetProgress), getHeight());
			currentDrawable.draw(canvas);
		}
	}

	/**
	 * Example: in a 300px-wide view, 10% gives 30px, which is raised to minWidth when minWidth is
	 * larger; 0% likewise still draws minWidth.
	 */
	public int percentToClampedWidth(int percent) {
		int result = percentToWidth(percent);
		if (result <= minWidth) {
			result = minWidth;
		}

		return result;
	}

	public int percentToWidth(int percent) {
		// The result is truncated: 33% of 250px is 82.5, which gives 82.
		return (int) ((percent / 100.f) * getWidth());
	}

	public void logDebug(String text) {
		Log.d("xview", text);
	}

	public int getProgress() {
		return targetProgress;
	}

}
