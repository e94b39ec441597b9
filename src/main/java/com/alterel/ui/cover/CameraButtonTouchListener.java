/*
 * Drives the cover's camera panel from touches: a down shows the hint and records the start point,
 * moves past the touch slop drag the panel up, and the release either slides the panel out,
 * animates it back, or counts as a tap. A five-second tap counter can arm cover.isShown, which
 * turns a later quick tap into a slide-out instead of a click.
 */
package com.alterel.ui.cover;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alterel.util.LogUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;

class CameraButtonTouchListener implements View.OnTouchListener {
	final CoverCameraButton cover;
	private boolean clickCandidate;

	CameraButtonTouchListener(CoverCameraButton cover) {
		this.cover = cover;
	}

	private int swipeDirection = 0;
	private boolean dragging = false;
	private float downY = 0;
	private float downX = 0;
	private float slopStartY = 0;
	private long downTime = 0;
	private boolean moved = false;
	private float lastRawY = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Events are consumed but ignored while the button is pressed, while an animation runs, or
		// when the callback refuses the drag.
		if (cover.pressed || cover.listener.isAnimating() || !cover.listener.canStartDrag(this)) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			long now = System.currentTimeMillis();
			// repeated taps within five seconds arm the panel to slide out on the next click
			if (tapCount != 0 && (now - lastTapTime <= 5000)) {
				if (!cover.isShown && (now - lastTapTime < 5000) && tapCount >= 2) {
					cover.isShown = true;
				} else {
					tapCount++;
				}
			} else {
				tapCount = 0;
				tapCount++;
				cover.isShown = false;
				lastTapTime = now;
			}
			if (cover.container != null && !cover.container.prepared) {
				cover.container.prepareForLock();
			}
			cover.locked = true;
			clickCandidate = true;
			// A touch that collapses expanded items is not treated as a click.
			if (cover.container != null && cover.container.getEventHub().isAnyExpanded()) {
				cover.container.getEventHub().collapseAll();
				clickCandidate = false;
			}
			// Raw coordinates stay valid while the panel moves under the finger.
			downY = event.getRawY();
			downX = event.getRawX();
			slopStartY = event.getRawY();
			lastRawY = event.getRawY();
			cover.cameraHint.setVisibility(View.VISIBLE);
			moveBy(0);
			dragging = true;
			moved = false;
			swipeDirection = 0;
			downTime = System.currentTimeMillis();
		} else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			cover.locked = false;
			cover.listener.endDrag(this);
			if (dragging && moved) {
				int dist = (int) (event.getRawY() - downY);
				long duration = System.currentTimeMillis() - downTime;
				float speed = Math.abs(dist) / (float) duration;
				// The duration is clamped to 200-600 ms. A press held 200 ms and released at y 480
				// on a 1920 screen gives 200*1440/480 = 600. A release at rawY 0 gives 100, which
				// is clamped to 200.
				long naturalDuration = (long) ((event.getRawY() == 0) ? 100 : (1.0f * duration * (cover.screenHeight - event.getRawY()) / event.getRawY()));
				if (naturalDuration < 200) {
					naturalDuration = 200;
				}
				if (naturalDuration > 600) {
					naturalDuration = 600;
				}
				LogUtils.logInfo("OnTouchListener Speed", speed + "");
				// swipeDirection is the direction of the last move step, not the net direction. On
				// a 1920 screen a slow swipe needs 384 px. A fling needs a tenth of the panel
				// height, a speed above 1.5 px/ms and less than 300 ms.
				if (Math.abs(dist) >= cover.screenHeight / 5 && swipeDirection == 1) {
					cover.slideOutPanel(naturalDuration);
				} else if (Math.abs(dist) >= cover.cameraPanel.getHeight() / 10 && speed > 1.5f
						&& (System.currentTimeMillis() - downTime) < 300
						&& swipeDirection == 1) {
					cover.slideOutPanel(naturalDuration);
				} else {
					animateBack();
				}
			}
			dragging = false;
			// Only an ACTION_UP with no drag past the slop and under 300 ms counts as a tap.
			if (action == MotionEvent.ACTION_UP && !moved && (System.currentTimeMillis() - downTime) < 300) {
				if (clickCandidate) {
					if (cover.isShown) {
						cover.slideOutPanel(600L);
						cover.isShown = false;
					} else {
						cover.clickListener.onClick(v);
					}
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE && dragging) {
			if (Math.abs(event.getRawY() - slopStartY) > cover.touchSlop) {
				// start dragging;
				moved = true;
				moveBy((int) (event.getRawY() - downY));
				if (event.getRawY() < lastRawY) {
					swipeDirection = 1;
				} else if (event.getRawY() > lastRawY) {
					swipeDirection = -1;
				}
				lastRawY = event.getRawY();
			} else {
				slopStartY = downY;
			}
		}
		return true;
	}

	// compute the bounds of frame relative to its parent
	private Rect getRelativeBounds(View parent, View frame) {
		int[] p = new int[2];
		int[] f = new int[2];
		parent.getLocationInWindow(p);
		frame.getLocationInWindow(f);
		Rect rect = new Rect();
		rect.left = f[0] - p[0];
		rect.top = f[1] - p[1];
		rect.right = rect.left + frame.getWidth();
		rect.bottom = rect.top + frame.getHeight();
		return rect;
	}

	private void moveBy(int dy) {
		// Downward offsets clamp to 0, so the panel only rises: dy +50 gives y 0, and dy -120
		// gives y -120.
		cover.cameraPanel.setY((dy > 0) ? 0 : dy);
	}

	int tapCount;
	long lastTapTime;

	private void animateBack() {
		cover.listener.setAnimating(true);
		cover.listener.canStartDrag(cover.touchListener);
		ViewPropertyAnimator animator = ViewPropertyAnimator.animate(cover.cameraPanel);
		// The duration is half the offset in ms, so a panel at y -400 returns in 200 ms.
		animator.translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long) Math.abs(cover.cameraPanel.getY()) / 2).start();
		animator.setListener(new TouchAnimationListener(this));
	}
}
