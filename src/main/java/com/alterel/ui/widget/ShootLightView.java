/*
 * Draws a ring of copies of a bitmap, rotated evenly about a point centred horizontally and 100dp
 * above the view's bottom, each copy fading in and out on its own schedule. setLightNum builds one
 * LightRay per ray with random start and end fractions of the animation; updateLights turns a
 * progress fraction into each ray's alpha and requests a redraw. playLightAnimation rebuilds the
 * rays and starts the LightAnimation with the given duration and delay. onDraw draws nothing while
 * bitmap is null, and recycle, also run on detach, drops the bitmap and clears the animation.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * 由中心散开的射光动画效果
 *
 */
public class ShootLightView extends View {
    private static final int DEFAULT_DURATION = 2000;

    private Paint paint;

    private Bitmap bitmap;

    private int bitmapWidth, bitmapHeight;

    // 射线的条数
    private int lightNum = 7;

    private ArrayList lights = new ArrayList();

    /**
     * Emission point in view pixels, written by onMeasure.
     */
    private float[] center = new float[] {
            0, 0
    };

    private Animation animation = new LightAnimation(this);

    public ShootLightView(Context context) {
        super(context);
        init();
    }

    public ShootLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShootLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 根据动画进度更新每条射线的透明度
     * @param progress
     */
    void updateLights(float progress) {
        for (Iterator iter = lights.iterator(); iter.hasNext();) {
            LightRay ray = (LightRay) iter.next();

            if (progress > ray.endTime) {
                // Past its end time a ray fades from half opacity to 0 at progress 1: endTime 0.6
                // and progress 0.8 give (1 - 0.2 / 0.4) * 255 * 0.5 = 63.
                ray.alpha = (int) (((1 - ((progress - ray.endTime) / (1 - ray.endTime))) * 255) * 0.5f);

            } else if (progress >= ray.startTime) {
                // Between start and end alpha rises linearly from 0 to 255: startTime 0.2, endTime
                // 0.6 and progress 0.4 give 127; before startTime alpha is left as it was.
                ray.alpha = (int) ((progress - ray.startTime) / (ray.endTime - ray.startTime) * 255);
            }
        }

        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These return the sizes stored by the previous measure pass, since super.onMeasure runs
        // afterwards; while that height is 0, center keeps its old value.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (viewHeight != 0) {
            center[0] = viewWidth / 2;

            // 发射点距底部100dp
            center[1] = viewHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    getContext().getResources().getDisplayMetrics());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLightNum(int num) {
        lightNum = num;

        if (lights != null) {
            lights.clear();

            Random random = new Random();
            for (int i = 0; i < lightNum; ++i) {
                LightRay ray = new LightRay(this);

                // startTime is one of 0, 0.1, 0.2 or 0.3 and endTime one of 0.4 to 0.7, so every
                // ray ends after it starts and before progress 1, keeping both divisions in
                // updateLights away from zero.
                ray.startTime = (random.nextInt(4)) / 10f;
                ray.endTime = 0.4f + random.nextInt(4) / 10f;

                lights.add(ray);
            }
        }

        postInvalidate();
    }

    private int viewWidth, viewHeight;

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        setLightNum(lightNum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }

        canvas.translate(center[0], center[1]);
        // With the default 7 rays each step is about 51.4 degrees; the half-step start plus the
        // rotate before each draw puts the first ray near 77 degrees.
        float angle = 360f / lightNum;
        canvas.rotate(angle / 2.0f);
        for (Iterator iter = lights.iterator(); iter.hasNext();) {
            LightRay ray = (LightRay) iter.next();
            canvas.rotate(angle);

            paint.setAlpha(ray.alpha);

            // 图片水平居中于发射点，底部在发射点上方5个像素
            canvas.drawBitmap(bitmap, -bitmapWidth / 2, -bitmapHeight - 5, paint);
        }
        canvas.translate(-center[0], -center[1]);
    }

    /**
     * 释放资源，在onDetachedFromWindow中调用
     *
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;

        clearAnimation();
    }

    /**
     * The argument is the start delay in milliseconds; the duration is always DEFAULT_DURATION,
     * 2000 ms.
     */
    public void playLightAnimationWithDuration(int delay) {
        playLightAnimation(DEFAULT_DURATION, delay);
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        if (animation != null) {
            animation.setAnimationListener(listener);
        }
    }

    public void playLightAnimation(int duration, int delay) {
        if (animation != null) {

            resetLights();

            // Rebuilding the rays gives every run new random timings.
            setLightNum(lightNum);

            animation.setStartOffset(delay);

            animation.setDuration(duration);
            startAnimation(animation);
        }
    }

    private void resetLights() {
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

}
