/*
 * A TextView that uses a bundled font unless the chosen language is excluded, and runs a shimmer
 * highlight on a background thread built from ShimmerRunnable with this view and its TextPaint.
 * The view and that thread coordinate through the running flag, the paused flag and the current
 * animThread, all guarded by lock. startAnimation creates a thread only when none is running, and
 * stopAnimation and setVisibility clear the flag. resetAnimation also drops and interrupts the
 * thread.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.DisplayUtil;

public class CustomFontTextView extends TextView {
    public static final String TAG = CustomFontTextView.class.getSimpleName();
    private static final long FADE_INTERVAL = 50;
    private static final int UNUSED_FLAG = 3;

    private Thread animThread;
    boolean running;
    TextAnimCallback callback;
    Shader shader;
    ShimmerListener animationListener;
    private Object lock;

    /**
     * initState overwrites both fade sizes from the text size: with 40px text, fadeWidth is 60 and
     * fadeHeight is about 13.3.
     */
    float fadeWidth = DisplayUtil.fixedToPixels(40.0F);

    float fadeHeight = DisplayUtil.fixedToPixels(15.0F);
    boolean paused = false;
    float offset = 0;
    float step = 0;
    /**
     * The colour used by the shimmer, not by TextView itself.
     */
    int textColor = 0x55ffffff;
    long duration = 0;
    long elapsed = 0;
    int frame = 0;

    public CustomFontTextView(Context context) {
        super(context);
        applyTypeface();
        initState();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
        initState();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
        initState();
    }

    public void setCallback(TextAnimCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces TextView's setter. The colour is only stored, and super.setTextColor is not called,
     * so the colour TextView draws with does not change here.
     */
    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setAnimationListener(ShimmerListener listener) {
        this.animationListener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Uses the bundled font unless the selected language is one of the excluded ones.
     */
    private void applyTypeface() {
        LanguageItem item = PrefsManager.getInstance(getContext()).getLanguageItem(getContext());
        if (!item.getLanguageCode().equals(LanguageItem.LANG_EL)
                && !item.getLanguageCode().equals(LanguageItem.LANG_SR)
                && !item.getLanguageCode().equals(LanguageItem.LANG_VI)) {
            this.setTypeface(
                    Typeface.createFromAsset(this.getContext().getAssets(), "fonts/GothamRnd-Book.otf"));
        }
    }

    private void initState() {
        // Uses the text size the superclass constructor set from attrs, so the sizes follow XML
        // but not later text-size changes.
        this.fadeWidth = this.getTextSize() * 1.5f;
        this.fadeHeight = this.getTextSize() / 3;
        running = false;
        // Created per instance; startAnimation, stopAnimation, resetAnimation and isAnimThread all
        // synchronize on it.
        lock = new Object();
    }

    public void pauseAnimation() {
        this.paused = true;
    }

    public void resumeAnimation() {
        this.paused = false;
    }

    public synchronized void markRunning() {
        this.running = true;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the view only clears running; unlike resetAnimation, this does not interrupt the
        // thread.
        if (visibility != VISIBLE) {
            stopAnimation();
        }
        super.setVisibility(visibility);
    }

    public void startAnimation() {
        synchronized (lock) {
            // A second call while running does nothing, so each run starts one thread; offset,
            // elapsed and frame restart at 0.
            if (!running) {
                running = true;
                paused = false;
                offset = 0;
                TextPaint textPaint = (TextPaint) getPaint();
                elapsed = 0;
                frame = 0;
                animThread = new Thread(new ShimmerRunnable(this, textPaint));
                animThread.start();
            }
        }
    }

    public synchronized void stopAnimation() {
        synchronized (lock) {
            running = false;
        }
    }

    /**
     * Stops a running shimmer at once (its thread is interrupted and ends without the closing
     * sweep or the finish callback) and removes the highlight, so the next startAnimation begins
     * from the left edge.
     */
    public void resetAnimation() {
        Thread old;
        synchronized (lock) {
            running = false;
            paused = false;
            old = animThread;
            animThread = null;
        }
        if (old != null) {
            old.interrupt();
        }
        offset = 0;
        elapsed = 0;
        frame = 0;
        step = 0;
        getPaint().setShader(null);
        postInvalidate();
    }

    /**
     * A shimmer thread keeps running only while it is the current one, so a thread left over from
     * before resetAnimation ends even when a new animation has started.
     */
    final boolean isAnimThread(Thread thread) {
        synchronized (lock) {
            return animThread == thread;
        }
    }

    public void clearShader() {
        TextPaint paint = (TextPaint) getPaint();
        paint.setShader(null);
        paint.setColor(0xffffff);
        postInvalidate();
    }
}
