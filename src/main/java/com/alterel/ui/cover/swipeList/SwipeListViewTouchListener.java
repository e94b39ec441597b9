package com.alterel.ui.cover.swipeList;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Touch handling of a list whose rows can be swiped sideways. A row follows the finger; released
 * past half its width (or flung) it slides out and is dismissed: its height collapses and the
 * list is told to change. A shorter swipe springs back. Taps and long presses on a row, and flings
 * of the whole list, go to the callbacks.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

    /**
     * What the list using this listener provides.
     */
    public interface Callbacks {
        /**
         * The row at position moved; value is its horizontal offset (a Float).
         */
        void onSwipeUpdate(int position, Object value);

        void onItemClick(int position);

        void onSwipeStart(Integer position);

        View getItemView(int position);

        void notifyListChanged();

        void onClick();

        /**
         * The list was flung up (true) or down (false).
         */
        void onFling(boolean up);
    }

    final ListView listView;
    final Callbacks callbacks;
    long animationDuration;
    int downPosition = ListView.INVALID_POSITION;
    int pendingPosition = ListView.INVALID_POSITION;
    int pendingAnimations = 0;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final GestureDetector gestureDetector;
    private final List<PositionedView> pendingDismisses = new ArrayList<PositionedView>();
    private View downView;
    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private int viewWidth = 1;
    private boolean paused;

    public SwipeListViewTouchListener(ListView listView, Callbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        gestureDetector = new GestureDetector(listView.getContext(), new SwipeGestureListener(this));
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    /**
     * Swipes stop while the list scrolls.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    /**
     * Lets taps and long presses on a row view reach the callbacks.
     */
    public void bindItemView(View itemView) {
        itemView.setOnClickListener(new ItemClickListener(this));
        itemView.setOnLongClickListener(new ItemLongClickListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                return onMove(event);
            case MotionEvent.ACTION_UP:
                onUp(event);
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (downView != null && swiping) {
                    swipeItem(downPosition, false, true, downPosition);
                } else {
                    resetTouch();
                }
                return false;
            default:
                return false;
        }
    }

    private boolean onDown(MotionEvent event) {
        if (paused) {
            return false;
        }
        Rect rect = new Rect();
        int[] listViewCoords = new int[2];
        listView.getLocationOnScreen(listViewCoords);
        int x = (int) event.getRawX() - listViewCoords[0];
        int y = (int) event.getRawY() - listViewCoords[1];
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                downView = child;
                break;
            }
        }
        if (downView != null) {
            downX = event.getRawX();
            downY = event.getRawY();
            downPosition = listView.getPositionForView(downView);
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
        }
        return false;
    }

    private boolean onMove(MotionEvent event) {
        if (velocityTracker == null || paused || downView == null) {
            return false;
        }
        velocityTracker.addMovement(event);
        float deltaX = event.getRawX() - downX;
        float deltaY = event.getRawY() - downY;
        if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
            swiping = true;
            listView.requestDisallowInterceptTouchEvent(true);
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                    | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
            listView.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            callbacks.onSwipeStart(Integer.valueOf(downPosition));
        }
        if (swiping) {
            ViewHelper.setTranslationX(downView, deltaX);
            ViewHelper.setAlpha(downView, Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
            callbacks.onSwipeUpdate(downPosition, Float.valueOf(deltaX));
            return true;
        }
        return false;
    }

    private void onUp(MotionEvent event) {
        if (velocityTracker == null || downView == null) {
            resetTouch();
            return;
        }
        float deltaX = event.getRawX() - downX;
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = velocityTracker.getXVelocity();
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityTracker.getYVelocity());
        boolean dismiss = false;
        boolean dismissRight = false;
        if (swiping) {
            if (Math.abs(deltaX) > viewWidth / 2) {
                dismiss = true;
                dismissRight = deltaX > 0;
            } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                    && absVelocityY < absVelocityX && (velocityX > 0) == (deltaX > 0)) {
                dismiss = true;
                dismissRight = velocityX > 0;
            }
        }
        if (dismiss) {
            pendingPosition = downPosition;
            slideOut(downView, downPosition, dismissRight);
        } else if (swiping) {
            swipeItem(downPosition, false, true, downPosition);
        } else {
            // A tap: the row's click comes after this, and still reads downPosition.
            endGesture();
        }
    }

    /**
     * Slides the row off the side it was swiped to; at the end it is collapsed and dismissed.
     */
    private void slideOut(View view, int position, boolean toRight) {
        int targetX = toRight ? viewWidth : -viewWidth;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", ViewHelper.getTranslationX(view), targetX));
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ItemValueUpdateListener(this, position));
        animator.addListener(new SlideOutAnimatorListener(this, position, targetX,
                new CollapseAnimatorListener(this, true, view, position)));
        animator.start();
    }

    /**
     * Moves the row at index back to its place (or, with toRight, off to the right), then tells
     * the list. position is the row the callbacks report.
     */
    void swipeItem(int index, boolean toRight, boolean animate, int position) {
        View view = index == ListView.INVALID_POSITION ? downView : callbacks.getItemView(index);
        if (view == null) {
            resetTouch();
            return;
        }
        float targetX = toRight ? viewWidth : 0;
        if (!animate) {
            ViewHelper.setTranslationX(view, targetX);
            ViewHelper.setAlpha(view, toRight ? 0f : 1f);
            callbacks.onSwipeUpdate(position, Float.valueOf(targetX));
            callbacks.notifyListChanged();
            resetTouch();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", ViewHelper.getTranslationX(view), targetX));
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ItemAnimatorUpdateListener(this, position));
        animator.start();
        ViewPropertyAnimator.animate(view).translationX(targetX).alpha(toRight ? 0f : 1f)
                .setDuration(animationDuration).setListener(new ResetAnimatorListener(this));
    }

    /**
     * Makes room for one more collapsing row.
     */
    void prepareDismiss() {
        ++pendingAnimations;
    }

    /**
     * Collapses the row's height; when the last running collapse ends, the rows are removed.
     */
    void dismissView(final View view, int position, boolean animate) {
        pendingDismisses.add(new PositionedView(this, position, view));
        if (!animate) {
            --pendingAnimations;
            if (pendingAnimations <= 0) {
                pendingAnimations = 0;
                listView.post(new DismissRunnable(this, position));
            }
            return;
        }
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        int originalHeight = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationDuration);
        animator.addUpdateListener(new HeightUpdateListener(this, lp, view));
        animator.addListener(new DismissAnimatorListener(this, position));
        animator.start();
    }

    /**
     * Every collapsed row gets its place back (the list redraws it from the data), then the list
     * is told that it changed.
     */
    void removeItem(int position) {
        Collections.sort(pendingDismisses);
        for (PositionedView dismiss : pendingDismisses) {
            ViewHelper.setAlpha(dismiss.view, 1f);
            ViewHelper.setTranslationX(dismiss.view, 0);
            ViewGroup.LayoutParams lp = dismiss.view.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dismiss.view.setLayoutParams(lp);
        }
        pendingDismisses.clear();
        callbacks.notifyListChanged();
        resetTouch();
    }

    /**
     * A long press on a row opens it like a tap, unless the row is being swiped.
     */
    void onItemLongPress(int position) {
        if (!swiping && position != ListView.INVALID_POSITION) {
            callbacks.onItemClick(position);
        }
    }

    private void endGesture() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downView = null;
        swiping = false;
    }

    void resetTouch() {
        endGesture();
        downX = 0;
        downY = 0;
        downPosition = ListView.INVALID_POSITION;
        pendingPosition = ListView.INVALID_POSITION;
    }
}
