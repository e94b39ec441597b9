/*
 * Image view clipped to a rounded rectangle the size of the view. onPreDraw rebuilds clipPath from
 * the current width and height before each frame. onDraw then clips the canvas to that path and
 * turns on anti-aliasing and bitmap filtering before the image is drawn.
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
import android.widget.ImageView;

import com.alterel.commonactivity.CommonActivityUtils;
import com.alterel.util.DisplayUtil;

public class RoundRectImageView extends ImageView implements ViewTreeObserver.OnPreDrawListener{
	
	
	private Path clipPath = new Path();
	private RectF rect;
	/**
	 * Eight entries: an x and a y radius for each of the four corners, all given the same value.
	 */
	float[] radii = new float[8];   
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	
	
	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		registerPreDrawListener();
	}


	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		registerPreDrawListener();
	}


	public RoundRectImageView(Context context) {
		super(context);
		
		registerPreDrawListener();
	}
	
	private void registerPreDrawListener(){
		
		getViewTreeObserver().addOnPreDrawListener(this);
	}
	

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		CommonActivityUtils.applyTo(this);
		// Re-register after a detach; removing first avoids a duplicate entry on the first attach.
		getViewTreeObserver().removeOnPreDrawListener(this);
		registerPreDrawListener();
	}

	@Override
	protected void onDetachedFromWindow() {

		getViewTreeObserver().removeOnPreDrawListener(this);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Runs before every frame, so a size change shows up without a layout hook. Returning true
	 * lets the frame go ahead.
	 */
	@Override
	public boolean onPreDraw() {
		
		int width = getWidth();
		int height = getHeight();
		
		rect = new RectF(0, 0, width, height);
		
		// The corner radius is 3 in DisplayUtil's fixed units.
		final int radius = DisplayUtil.fixedToPixels(3f);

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
	protected void onDraw(Canvas canvas) {
		
		// The clip must come before super.onDraw, which is where the image is drawn.
		canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);
		
		super.onDraw(canvas);
	}
	
	private void updatePath(){
		
		clipPath.reset();
        clipPath.addRoundRect( rect, radii, Path.Direction.CW);
        clipPath.close();
	}
	
}
