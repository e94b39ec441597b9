/*
 * ImageView that clips bitmap drawables to a rounded rectangle, with the radius taken from the
 * layout attribute or setCornerRadius. It draws a black rounded rectangle into an offscreen layer,
 * then lets the normal image drawing land only inside that shape through SRC_IN on the bitmap's
 * own paint. Other drawables, or a radius of 0 or less, draw as a plain ImageView.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alterel.ids.StyleableIds;

public class RoundedImageView extends ImageView {

	private float cornerRadius = 0;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray arr = context.obtainStyledAttributes(attrs,
				StyleableIds.RoundedImageView);
		if (arr != null) {
			// Index 0 of the StyleableIds.RoundedImageView array is read as the radius in pixels.
			// It defaults to 0, which turns rounding off.
			cornerRadius = arr.getDimension(0, 0);
			arr.recycle();
		}
	}
	
	/**
	 * The view is not invalidated here, so the new radius appears on the next redraw.
	 */
	public void setCornerRadius(float radius) {
		cornerRadius = radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if ((drawable instanceof BitmapDrawable) && cornerRadius > 0) {
			Paint paint = ((BitmapDrawable) drawable).getPaint();

			Rect bounds = drawable.getBounds();
			RectF rect = new RectF(bounds);

			// The offscreen layer makes SRC_IN composite against the rounded shape alone, not
			// against whatever the canvas already holds.
			int saveCount = canvas.saveLayer(rect, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			// Maps the rect through the image matrix so the rounded shape sits where the scaled
			// bitmap is drawn.
			getImageMatrix().mapRect(rect);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff000000);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

			Xfermode originalXferMode = paint.getXfermode();
			// SRC_IN keeps the bitmap's pixels only where the black shape was drawn. Because this
			// is the drawable's own paint, super.onDraw draws the bitmap with it.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			super.onDraw(canvas);
			// The previous mode is restored before the layer is merged, so later draws of this
			// drawable are not clipped.
			paint.setXfermode(originalXferMode);
			canvas.restoreToCount(saveCount);
		} else {
			super.onDraw(canvas);
		}
	}
}
