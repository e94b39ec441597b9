/*
 * Image view that masks its own drawing with a white-to-transparent linear gradient, so moving the
 * gradient's edge reveals the picture. onDraw paints the image, then fills a fixed square of size
 * pixels with a DST_IN paint, which keeps the image only where the gradient is opaque.
 * updateGradient moves that gradient to match a progress fraction.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alterel.util.DisplayUtil;

/**
 * 带有彩色渐变效果的图片view
 * 
 */
public class RainBowImageView extends CrashImageView {

	/**
	 * 水平动画
	 */
	public static final int TYPE_HORIZONTAL = 1;

	/**
	 * 竖向动画
	 */
	public static final int TYPE_VERTICAL = 2;

	/**
	 * 透明度动画
	 */
	public static final int TYPE_ALPHA = 3;

	/**
	 * 图片渐变效果动画时间。ms
	 */
	private static final int DURATION_MS = 2000;

	/**
	 * 图片渐变效果的渐变边宽度
	 */
	private static final int GRADIENT_WIDTH_DP = 150;

	private Paint paint;
	private Rect bounds;

	/**
	 * animType starts at 0, so until setAnimType picks 1 or 2, updateGradient uses the fully
	 * opaque default gradient.
	 */
	private Animation animation = new RainBowAnimation(this);

	private int size, animType;
	private float gradientWidth;

	public RainBowImageView(Context context) {
		super(context);
		init();
	}
	
	public RainBowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RainBowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 设置动画类型（1.水平拉升，2.竖直拉升，其他为透明度动画）
	 */
	public void setAnimType(int type) {
		// Passing the current type does nothing. Each change replaces the Animation object, so a
		// listener set earlier does not carry over; set the listener after the type.
		if (this.animType != type) {
			animType = type;
			switch (animType) {
			case TYPE_HORIZONTAL:
				animation = new RainBowAnimation(this);
				break;
			case TYPE_VERTICAL:
				animation = new RainBowAnimation(this);
				break;
			default:
				animation = new AlphaAnimation(0f, 1f);
			}
			updateGradient(1);
		}
	}

	// 根据动画进度更新渐变
	void updateGradient(float fraction) {
		if (paint == null)
			return;

		Shader sdr = null;
		switch (animType) {
		case TYPE_HORIZONTAL:
			// The clearing band is gradientWidth wide. As the fraction goes from 0 to 1, its start
			// moves from -gradientWidth to size. At 0, everything right of x 0 is clear; at 1, the
			// whole square is opaque.
			sdr = createGradient((size + gradientWidth) * fraction
					- gradientWidth, (size + gradientWidth) * fraction, 0, 0);
			break;
		case TYPE_VERTICAL:
			sdr = createGradient(0, 0, (size + gradientWidth) * fraction
					- gradientWidth, (size + gradientWidth) * fraction);
			break;
		default:
			// The alpha type keeps the mask fully opaque across the square and leaves the fade to
			// the AlphaAnimation.
			sdr = createGradient(size, size + gradientWidth, 0, 0);
			break;
		}
		paint.setShader(sdr);
		postInvalidate();
	}

	private LinearGradient createGradient(float x0, float x1, float y0, float y1) {
		return new LinearGradient(x0, y0, x1, y1, 0xFFFFFFFF, 0x00FFFFFF,
				Shader.TileMode.CLAMP);
	}

	private void init() {
		
		size = DisplayUtil.fixedToPixels(284f);
		gradientWidth = DisplayUtil.fixedToPixels(GRADIENT_WIDTH_DP);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setShader(createGradient(0, size, 0, 0));
		// DST_IN keeps the pixels already drawn, scaled by the gradient's alpha at each point.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		bounds = new Rect(0, 0, size, size);
	}

	public int[] getSize() {
		int[] ret = new int[2];
		if (bounds != null) {
			ret[0] = bounds.width();
			ret[1] = bounds.height();
		}
		return ret;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(bounds, paint);
	}

	public void startDefaultAnimation() {
		startAnimation2(DURATION_MS);
	}

	
	/**
	 * 设置动画监听
	 * 
	 * @param listener
	 */
	public void setAnimListener(Animation.AnimationListener listener) {
		if (animation != null) {
			animation.setAnimationListener(listener);
		}
	}

	/**
	 * 启动v2动画。
	 * 
	 * @param duration
	 *            动画时间
	 */
	public void startAnimation2(int duration) {
		if (animation != null) {
			animation.setDuration(duration);
			startAnimation(animation);
		}
	}

}
