/*
 * An ImageView whose image alpha can be set on any API level and, when enabled, drops to a pressed
 * alpha while a touch is down. setPerformAlpha stores the normal and pressed values and applies
 * the normal one at once. onTouchEvent switches between them through setAlphaCompat, and the touch
 * itself is always handled by ImageView.
 */
package com.alterel.ui.floatwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * 自定义的可以设置透明 度的ImageView.
 */
public class AlphaImageView extends ImageView {
	/**
	 * Off by default, so touches leave the alpha unchanged until setEnablePressed(true).
	 */
	private boolean enablePressed = false;
	/**
	 * Both alphas use the 0–255 scale, where 255 is opaque.
	 */
	private int normalAlpha = 255;
	private int pressedAlpha = 160;

	public AlphaImageView(Context context) {
		super(context);
	}

	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setAlphaCompat(int alpha) {
		// Below API 16 ImageView's int setAlpha is used. From 16 on, setImageAlpha is looked up by
		// reflection, and any failure of that call is ignored, so the alpha stays as it was.
		if (Build.VERSION.SDK_INT < 16) {
			setAlpha(alpha);
		} else {
			try {
				Method method = ImageView.class.getMethod("setImageAlpha",
						Integer.TYPE);
				method.invoke(this, new Object[] { alpha });
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.enablePressed) {
			return super.onTouchEvent(event);
		}

		// Only DOWN, UP and CANCEL switch the alpha. Any other action leaves the
		// current alpha in place.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			applyPressedAlpha();
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			applyNormalAlpha();
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setEnablePressed(boolean enablePressed) {
		this.enablePressed = enablePressed;
	}

	public boolean getEnablePressed() {
		return this.enablePressed;
	}

	public void setPerformAlpha(int lNormalAlpha, int lPressedAlpha) {
		this.normalAlpha = lNormalAlpha;
		this.pressedAlpha = lPressedAlpha;
		setAlphaCompat(this.normalAlpha);
	}

	private void applyPressedAlpha() {
		setAlphaCompat(pressedAlpha);
	}

	private void applyNormalAlpha() {
		setAlphaCompat(normalAlpha);
	}
}
