/*
 * An ImageView that can draw its drawable in grey. With the filter on, each draw renders the
 * drawable into a new view-sized ARGB_8888 bitmap. It then draws that bitmap under the view's
 * image matrix, through a paint whose colour matrix turns every pixel grey. With the filter off,
 * ImageView draws normally.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 灰色变化ImageView.
 */
public class GrayImageView extends ImageView {

    /**
     * The colour rows weight R, G and B by 0.308/0.609/0.082, so R, G and B all become that sum.
     * The alpha row keeps the pixel's alpha.
     */
    static final float[] GRAY_MATRIX = { 0.3080f, 0.609f, 0.082f, 0, 0, 0.308f,
            0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0, 0,
            0, 1, 0 };

    private boolean filterGray = false;
    Paint grayPaint;
    PaintFlagsDrawFilter drawFilter;

    public GrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ColorMatrix matrix = new ColorMatrix(GRAY_MATRIX);
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    public void setFilterGray(boolean gray) {
        this.filterGray = gray;
        // Invalidates so the change shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filterGray) {
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            // The image matrix is applied to the outer canvas, so the drawable is drawn unscaled
            // into the bitmap and positioned when the bitmap is drawn.
            canvas.concat(getImageMatrix());
            // A bitmap is allocated and recycled on every draw while grey, and getDrawable must be
            // non-null in this mode.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(bitmap);
            Drawable drawable = getDrawable();
            drawable.draw(tempCanvas);
            canvas.drawBitmap(bitmap, 0, 0, grayPaint);
            bitmap.recycle();
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
