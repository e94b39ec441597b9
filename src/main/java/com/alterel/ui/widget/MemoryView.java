/*
 * Circular percentage gauge made of a background ring, a colored arc that sweeps clockwise from
 * the top, and a centered percentage label. setValue stores the target value and restarts a
 * MemoryViewAnimation on this view. onDraw renders the arc from animatedValue and draws the label
 * from the smaller of animatedValue and value.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;

public class MemoryView extends View {
	private int padding;
	private int color;
	private Paint paint;
	private PaintFlagsDrawFilter drawFilter;
	private RectF arcRect;
	
	int value;
	int animatedValue;
	private MemoryViewAnimation animation;

	public MemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		String namespace = null;
		// Attributes are read with a null namespace, meaning plain padding and bgColor attributes;
		// padding is read as a dp integer and converted to pixels.
		padding = DisplayUtils.dipToPixels(getContext(), attrs.getAttributeIntValue(namespace, "padding", 0));
		color = getResources().getColor(attrs.getAttributeResourceValue(namespace, "bgColor", R.color.memory_circle));
	}
	
	/**
	 * Only values 0 through 99 are accepted. Anything else, including 100, is ignored and leaves
	 * the current value and animation unchanged.
	 */
	public void setValue(int percent) {
		if (percent < 0 || percent >= 100)
			return;
		
		this.value = percent;
		startValueAnimation();
	}

	private void startValueAnimation() {
		// The count restarts from 0 on every new value, so the arc grows again from empty.
		animatedValue = 0;
		
		if (animation == null) {
			animation = new MemoryViewAnimation(this);
			animation.setDuration(800);
			animation.setInterpolator(new DecelerateInterpolator());
		}
		
		animation.reset();
		
		this.startAnimation(animation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (paint == null) {
			paint = new Paint();
		}
		
		if (drawFilter == null) {
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}
		canvas.setDrawFilter(drawFilter);
		

		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		int size = width < height ? width : height;

		// reset clears the stroke width, style and cap left over from the previous draw, so the
		// label is drawn with a plain fill paint.
		paint.reset();
		final int mPadding = padding;
		
		// Created once, then set on every draw to a centred square of the shorter side.
		if (arcRect == null) {
			arcRect = new RectF();
		}
		// Example: a 200x100 view with padding 5 gives size 100 and an arc box from (55,5) to
		// (145,95).
		arcRect.left = (width - size) / 2 + mPadding;
		arcRect.top = (height - size) / 2 + mPadding;
		arcRect.right = (width + size) / 2 - mPadding;
		arcRect.bottom = (height + size) / 2 - mPadding; 
		
		int textSize = DisplayUtils.dipToPixels(getContext(), 13);
		int strokeWidth = DisplayUtils.dipToPixels(getContext(), 3);
		
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText((animatedValue > value ? value : animatedValue) + "%", width / 2,
				(textSize + height - strokeWidth) / 2, paint);
		
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.memory_bg));
		canvas.drawCircle(width / 2, height / 2, size / 2 - strokeWidth, paint);
		
		paint.setColor(color);
		paint.setStrokeCap(Cap.ROUND);
		// Starting at -90 degrees puts the arc's start at 12 o'clock, and an animatedValue of 25
		// sweeps 90 degrees.
		canvas.drawArc(arcRect, -90, 360f * ((float)animatedValue / 100f), false, paint);

	}
}
