/*
 * Relative layout whose children are clipped to a rounded rectangle the size of the layout.
 * onPreDraw rebuilds clipPath before every frame, using a corner radius of 2 in DisplayUtil's
 * fixed units. dispatchDraw applies the clip and the anti-aliasing filter before drawing the
 * children.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alterel.commonactivity.CommonActivityUtils;
import com.alterel.util.DisplayUtil;

public class RoundRectRelativeLayout extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener{
	
	
	private Path clipPath = new Path();
	private RectF rect;
	float[] radii = new float[8];   
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	
	
	public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		registerPreDrawListener();
	}


	public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		registerPreDrawListener();
	}


	public RoundRectRelativeLayout(Context context) {
		super(context);
		
		registerPreDrawListener();
	}
	
	private void registerPreDrawListener(){
		
		// Removing before adding keeps a single registration, however many times the constructors
		// and onAttachedToWindow call this.
		getViewTreeObserver().removeOnPreDrawListener(this);
		getViewTreeObserver().addOnPreDrawListener(this);
	}
	

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		registerPreDrawListener();
		CommonActivityUtils.applyTo(this);
	}

	@Override
	protected void onDetachedFromWindow() {

		// Unregisters on detach; onAttachedToWindow registers again on the next attach.
		getViewTreeObserver().removeOnPreDrawListener(this);
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean onPreDraw() {
		
		int width = getWidth();
		int height = getHeight();
		
		// A fresh RectF each frame holds the current bounds, from (0,0) to the width and height.
		rect = new RectF(0, 0, width, height);
		
		final int radius = DisplayUtil.fixedToPixels(2f);

		radii[0] = radius;
		radii[1] = radius;
		radii[2] = radius;
		radii[3] = radius;
		radii[4] = radius;
		radii[5] = radius;
		radii[6] = radius;
		radii[7] = radius;
		
		updatePath();
		
		return true;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		
		// Clipping in dispatchDraw limits only the children. The layout's own background is drawn
		// before this method and is not rounded.
		canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);
		
		super.dispatchDraw(canvas);
	}
	
	private void updatePath(){
		
		clipPath.reset();
        clipPath.addRoundRect( rect, radii, Path.Direction.CW);
        clipPath.close();
	}
	
}
