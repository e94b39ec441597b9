/*
 * Horizontal scroll view that snaps to item-width boundaries when a touch lifts without a fling.
 * Only the two-argument constructor attaches the touch listener and GestureDetector, and only it
 * swaps the superclass's private mScroller, through reflection, for an OverScroller with a
 * DecelerateInterpolator of factor 0.6. With the other constructors, onTouch never runs and no
 * snapping happens. The snap target comes from the width of the content group's first item and is
 * applied by posting a ScrollRunnable.
 */
package com.alterel.ui.cover.gamebox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class BouncedHorizontalScrollView extends HorizontalScrollView implements View.OnTouchListener {
    /**
     * Width of the content group's first item, cached on first use. It stays -1 until a child
     * exists, and once set it is never recomputed.
     */
    private int childWidth = -1;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;

    public BouncedHorizontalScrollView(Context context) {
        super(context);
        this.gestureListener = new FlingGestureListener(this);
    }

    public BouncedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureListener = new FlingGestureListener(this);
        this.setOnTouchListener(this);
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);

        OverScroller overScroller = new OverScroller(this.getContext(), new DecelerateInterpolator(0.6f));

        // swap in a scroller with a softer deceleration
        try {
            Field field = HorizontalScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, overScroller);
            // If reflection fails, the stack trace is printed and the default scroller stays.
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BouncedHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gestureListener = new FlingGestureListener(this);
    }

    @Override
    protected void onOverScrolled(int x, int y, boolean overClampX, boolean overClampY) {
        super.onOverScrolled(x, y, overClampX, overClampY);
    }

    private ViewGroup getContentGroup() {
        View child = this.getChildAt(0);
        return child instanceof ViewGroup ? (ViewGroup) child : null;
    }

    private int getChildWidth() {
        if(this.childWidth == -1 && this.getContentGroup() != null && this.getContentGroup().getChildCount() > 0) {
            this.childWidth = this.getContentGroup().getChildAt(0).getMeasuredWidth();
        }
        return this.childWidth;
    }

    private int getSnapIndex(int scrollX) {
        int w = this.getChildWidth();
        if (w <= 0) {
            return -1;
        }
        // Rounds to the nearest item. With a width of 200, scrollX 450 leaves 50, which is not
        // over 100, so it gives index 2; scrollX 520 leaves 120, which gives index 3. An unknown
        // width gives -1.
        return scrollX % w > w / 2.0F?scrollX / w + 1:scrollX / w;
    }

    private int snapPosition(int scrollX) {
        // When the view is scrolled exactly to the content's end, the position is kept. Otherwise
        // it snaps to index * width, clamped at 0, so an index of -1 gives 0.
        return this.getMeasuredWidth() + scrollX == this.getContentGroup().getMeasuredWidth()?scrollX:Math.max(0, this.getSnapIndex(scrollX) * this.getChildWidth());
    }

    @Override
    public boolean onTouch( View v, MotionEvent event) {
        boolean handled = this.gestureDetector.onTouchEvent(event);
        // A lift not consumed as a fling snaps; returning false lets the scroll view still handle
        // the touch.
        if(event.getAction() == MotionEvent.ACTION_UP && !handled) {
            int target = this.snapPosition(this.getScrollX());
            this.post(new ScrollRunnable(this, target));
        }
        return false;
    }
}
