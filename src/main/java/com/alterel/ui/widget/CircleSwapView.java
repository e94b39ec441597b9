/*
 * Draws a round-capped stroked arc that starts at twelve o'clock and sweeps clockwise by
 * sweepAngle degrees. setPercent and setPercentNoAnim turn a percentage into degrees and call
 * animateTo, which starts a new thread running CircleSwapAnimRunnable on each call. The first call
 * also marks the view as started, which changes getDelay. A global layout listener stays
 * registered only while the view is attached.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alterel.commonactivity.CommonActivityUtils;
import com.alterel.util.DisplayUtil;

public class CircleSwapView extends View {

	RectF arcBounds;
	Paint paint;
	CircleSwapListener countListener;
	float ratio;

	float targetAngle = 0;
	private final float angleStep = 0.03f;
	private final int frameDelay = 20;

	/**
	 * The current sweep in degrees, drawn by onDraw; animateTo sets it to the given start angle
	 * before its thread begins.
	 */
	float sweepAngle = 0;
	private final int unusedM = 0;
	private final int unusedN = 1;
	
	boolean started = false;
	private boolean initialized;
	private CircleSwapLayoutListener layoutListener;

    Handler handler = new CircleSwapHandler(this);
    DecelerateInterpolator interpolator;

	public CircleSwapView(Context context) {
		super(context);
		init();
	}

	public CircleSwapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initPaint();
	}

	public void initPaint() {
		paint = new Paint();
		paint.setColor(0xFF7DD2FF);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(DisplayUtil.fixedToPixels(3.0F));
		
		initialized = true;
		this.interpolator = new DecelerateInterpolator();
		
		// One layout listener is registered per instance, at construction, and held while attached.
		layoutListener = new CircleSwapLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before adding keeps a single registration when the listener added in initPaint
		// is still present.
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		CommonActivityUtils.onViewAttached(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// arcBounds must be set before the first draw, because onDraw reads it directly.
		canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
	}

	public float wave(float step) {
		return (float) (1.12f * Math.sin((float) (step / 0.5092958178940651)));
	}

	public int getDelay() {
		if (started) {
			// Example: a ratio of 0.25 gives 666.66675 × 0.75 = 500 ms; a ratio of 1 gives 0.
			return (int) (666.66675F * (1.0F - ratio));
		} else {
			return 1000;
		}
	}

	public void setOnCountChangeListener(CircleSwapListener listener) {
		countListener = listener;
	}

	public void animateTo(float startAngleNow, final float targetAngle, final boolean circle) {
		sweepAngle = startAngleNow;
		
		if (!started) {
		    started = true;
		}
		
        new Thread(new CircleSwapAnimRunnable(this, targetAngle, startAngleNow, circle)).start();
	}
	
	public void startAnimation() {
		new Thread(new CircleSwapColorRunnable(this)).start();
	}
	
	public boolean isStarted() {
		return started;
	}

	public void setPercentNoAnim(float percent) {
		// Example: 25 percent becomes 90 degrees. The stored angle is not passed on: animateTo
		// receives 0.1 with circle off.
		this.targetAngle = percent / 100f * 360f;
		animateTo(sweepAngle, 0.1f, false);
	}

	public void setPercent(float angle) {
		this.targetAngle = angle / 100f * 360f;
		animateTo(sweepAngle, targetAngle, true);
	}
}
