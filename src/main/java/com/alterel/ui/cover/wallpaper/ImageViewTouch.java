package com.alterel.ui.cover.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user pans with one finger and zooms with two (or a double tap). The bitmap first
 * fills the view (centre crop); zooming never goes below that, and panning never shows an edge
 * of the view uncovered, so what is drawn can be saved as a full-screen wallpaper.
 */
public class ImageViewTouch extends ImageView {
    private static final float DEFAULT_MAX_ZOOM = 4.0f;
    private static final float DOUBLE_TAP_ZOOM = 2.0f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private Bitmap bitmap;
    private float minZoom = 1.0f;
    private float maxZoom = DEFAULT_MAX_ZOOM;
    private boolean scrolling;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private WallpaperToggleListener singleTapListener;
    private WallpaperRestartListener scrollListener;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setSingleTapListener(WallpaperToggleListener listener) {
        this.singleTapListener = listener;
    }

    public void setScrollListener(WallpaperRestartListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Shows bitmap with matrix as the user's starting transform over the fitted image. A zoom limit
     * of -1 keeps the default (no smaller than the fitted size, at most four times it).
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        this.bitmap = bitmap;
        this.minZoom = minZoom > 0 ? minZoom : 1.0f;
        this.maxZoom = maxZoom > 0 ? maxZoom : DEFAULT_MAX_ZOOM;
        if (this.maxZoom < this.minZoom) {
            this.maxZoom = this.minZoom;
        }
        super.setImageBitmap(bitmap);
        userMatrix.reset();
        if (matrix != null) {
            userMatrix.set(matrix);
        }
        updateBaseMatrix();
        applyMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && bitmap != null) {
            updateBaseMatrix();
            applyMatrix();
        }
    }

    /**
     * Scales the bitmap to cover the whole view and centres it.
     */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (bitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                (viewHeight - bitmap.getHeight() * scale) / 2f);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(userMatrix);
        setImageMatrix(displayMatrix);
    }

    /**
     * The zoom of the user's transform over the fitted image.
     */
    public float getScale() {
        userMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(minZoom, Math.min(maxZoom, scale));
        float delta = target / getScale();
        userMatrix.postScale(delta, delta, focusX, focusY);
        keepCovered();
        applyMatrix();
    }

    private void panBy(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        keepCovered();
        applyMatrix();
    }

    /**
     * Moves the image back so that no edge of the view is left uncovered.
     */
    private void keepCovered() {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(userMatrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        userMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
        }
        return true;
    }

    private void notifyMoved() {
        if (!scrolling) {
            scrolling = true;
            if (scrollListener != null) {
                scrollListener.onRestart();
            }
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onToggle();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float target = getScale() < DOUBLE_TAP_ZOOM ? DOUBLE_TAP_ZOOM : minZoom;
            zoomTo(target, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            notifyMoved();
            panBy(-distanceX, -distanceY);
            return true;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            notifyMoved();
            zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
