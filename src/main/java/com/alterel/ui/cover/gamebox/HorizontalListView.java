package com.alterel.ui.cover.gamebox;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A list that lays its adapter's views out left to right and scrolls horizontally by drag and
 * fling. Views that scroll out of sight are kept per view type and handed back to the adapter.
 * Touches go through the gesture detector (HorizontalTouchListener, HorizontalListGestureListener);
 * the ends show the platform's edge glow.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Set by the data observer so the next layout rebuilds the children at the current scroll
     * position.
     */
    boolean dataChanged = false;
    /**
     * Set once the layout has reached the adapter's last item; cleared when the data changes.
     */
    boolean dataRequested = false;
    /**
     * Set when a touch lands while a fling is running: that touch only stops the fling and does
     * not click.
     */
    boolean touchBlocked = false;
    /**
     * The scroll position the next layout moves to.
     */
    int nextScrollX;
    /**
     * Adapter position of the leftmost child, -1 until the first fill.
     */
    int firstItemIndex;
    ListAdapter adapter;
    View.OnClickListener clickListener;
    GestureDetector gestureDetector;

    private int lastItemIndex;
    private int currentX;
    private int maxX;
    /**
     * Left edge of the leftmost child relative to the padding.
     */
    private int displayOffset;
    private int heightMeasureSpec;
    private int selectedIndex = INVALID_POSITION;
    private View touchedView;
    private ScrollState currentScrollState = ScrollState.SCROLL_STATE_IDLE;
    private ScrollStateListener scrollStateListener;
    private final Scroller scroller;
    private final EdgeEffect leftEdge;
    private final EdgeEffect rightEdge;
    private final Rect hitRect = new Rect();
    private final List<Queue<View>> recycledViews = new ArrayList<Queue<View>>();
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
    private final Runnable layoutTask = new HorizontalListLayoutTask(this);

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        leftEdge = new EdgeEffect(context);
        rightEdge = new EdgeEffect(context);
        gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
        setOnTouchListener(new HorizontalTouchListener(this));
        setWillNotDraw(false);
        initFields();
    }

    private void initFields() {
        firstItemIndex = -1;
        lastItemIndex = -1;
        displayOffset = 0;
        currentX = 0;
        nextScrollX = 0;
        maxX = Integer.MAX_VALUE;
        setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
    }

    /**
     * Drops every child and starts again from the first item.
     */
    void resetList() {
        initFields();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        dataRequested = false;
        recycledViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                recycledViews.add(new LinkedList<View>());
            }
        }
        resetList();
    }

    @Override
    public View getSelectedView() {
        int index = selectedIndex - firstItemIndex;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    @Override
    public void setSelection(int position) {
        selectedIndex = position;
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstItemIndex;
    }

    @Override
    public int getLastVisiblePosition() {
        return lastItemIndex;
    }

    /**
     * The list takes its own clicks (taps that hit no item) through the gesture detector.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnScrollStateChangedListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    void setCurrentScrollState(ScrollState state) {
        if (currentScrollState != state && scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
        currentScrollState = state;
    }

    /**
     * Smoothly scrolls so that x is the left edge of the visible part.
     */
    public void scrollTo(int x) {
        scroller.startScroll(nextScrollX, 0, x - nextScrollX, 0);
        setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        invalidate();

        if (dataChanged) {
            // Rebuilds all children but keeps the scroll position.
            int oldX = currentX;
            initFields();
            removeAllViewsInLayout();
            nextScrollX = oldX;
            dataChanged = false;
        }

        if (scroller.computeScrollOffset()) {
            nextScrollX = scroller.getCurrX();
        }

        if (nextScrollX < 0) {
            nextScrollX = 0;
            if (leftEdge.isFinished()) {
                leftEdge.onAbsorb((int) scroller.getCurrVelocity());
            }
            scroller.forceFinished(true);
            setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        } else if (nextScrollX > maxX) {
            nextScrollX = maxX;
            if (rightEdge.isFinished()) {
                rightEdge.onAbsorb((int) scroller.getCurrVelocity());
            }
            scroller.forceFinished(true);
            setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        }

        int dx = currentX - nextScrollX;
        removeHiddenChildren(dx);
        fillList(dx);
        positionChildren(dx);
        currentX = nextScrollX;

        if (updateMaxX()) {
            // The end of the list just came into view: lay out again with the real limit.
            onLayout(changed, left, top, right, bottom);
            return;
        }

        if (scroller.isFinished()) {
            if (currentScrollState == ScrollState.SCROLL_STATE_FLING) {
                setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
            }
        } else {
            postOnAnimation(layoutTask);
        }
    }

    private int getRenderWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getRenderHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean updateMaxX() {
        if (adapter != null && lastItemIndex == adapter.getCount() - 1) {
            View rightmost = getChildAt(getChildCount() - 1);
            if (rightmost != null) {
                int oldMaxX = maxX;
                maxX = currentX + (rightmost.getRight() - getPaddingLeft()) - getRenderWidth();
                if (maxX < 0) {
                    maxX = 0;
                }
                return maxX != oldMaxX;
            }
        }
        return false;
    }

    private void fillList(int dx) {
        View rightmost = getChildAt(getChildCount() - 1);
        fillListRight(rightmost != null ? rightmost.getRight() : displayOffset + getPaddingLeft(), dx);
        View leftmost = getChildAt(0);
        fillListLeft(leftmost != null ? leftmost.getLeft() : displayOffset + getPaddingLeft(), dx);
    }

    private void fillListRight(int rightEdgeX, int dx) {
        while (rightEdgeX + dx < getWidth() && lastItemIndex + 1 < adapter.getCount()) {
            lastItemIndex++;
            if (firstItemIndex < 0) {
                firstItemIndex = lastItemIndex;
            }
            View child = adapter.getView(lastItemIndex, takeRecycledView(lastItemIndex), this);
            addAndMeasureChild(child, -1);
            rightEdgeX += child.getMeasuredWidth();
            if (lastItemIndex == adapter.getCount() - 1) {
                dataRequested = true;
            }
        }
    }

    private void fillListLeft(int leftEdgeX, int dx) {
        while (leftEdgeX + dx > 0 && firstItemIndex >= 1) {
            firstItemIndex--;
            View child = adapter.getView(firstItemIndex, takeRecycledView(firstItemIndex), this);
            addAndMeasureChild(child, 0);
            leftEdgeX -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeHiddenChildren(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycleView(firstItemIndex, child);
            removeViewInLayout(child);
            firstItemIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycleView(lastItemIndex, child);
            removeViewInLayout(child);
            lastItemIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionChildren(int dx) {
        int count = getChildCount();
        if (count > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childLeft = left + getPaddingLeft();
                int childTop = getPaddingTop();
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    private void addAndMeasureChild(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), params.height);
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private View takeRecycledView(int position) {
        int type = adapter.getItemViewType(position);
        if (type >= 0 && type < recycledViews.size()) {
            return recycledViews.get(type).poll();
        }
        return null;
    }

    private void recycleView(int position, View view) {
        int type = adapter.getItemViewType(position);
        if (type >= 0 && type < recycledViews.size()) {
            recycledViews.get(type).offer(view);
        }
    }

    /**
     * Index of the child under (x, y), or -1.
     */
    int getChildIndex(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A touch went down: it stops a running fling (and is then blocked from clicking), or presses
     * the child under the finger.
     */
    boolean handleDown(MotionEvent e) {
        touchBlocked = !scroller.isFinished();
        scroller.forceFinished(true);
        setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
        resetTouchState();
        if (!touchBlocked) {
            int index = getChildIndex((int) e.getX(), (int) e.getY());
            if (index >= 0) {
                touchedView = getChildAt(index);
                touchedView.setPressed(true);
                refreshDrawableState();
            }
        }
        return true;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.fling(nextScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    /**
     * Releases the pressed state of the child the last touch went down on.
     */
    void resetTouchState() {
        if (touchedView != null) {
            touchedView.setPressed(false);
            refreshDrawableState();
            touchedView = null;
        }
    }

    /**
     * While the list scrolls under the finger, its parents may not take the touch away.
     */
    void setTouchScrolling(boolean scrolling) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(scrolling);
        }
    }

    /**
     * A drag by delta pixels that would pass an end pulls that end's glow.
     */
    void applyScrollDelta(int delta) {
        if (!scroller.isFinished()) {
            return;
        }
        int width = Math.max(1, getRenderWidth());
        int next = currentX + delta;
        if (next < 0) {
            leftEdge.onPull((float) Math.abs(delta) / width);
            if (!rightEdge.isFinished()) {
                rightEdge.onRelease();
            }
        } else if (next > maxX) {
            rightEdge.onPull((float) Math.abs(delta) / width);
            if (!leftEdge.isFinished()) {
                leftEdge.onRelease();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scroller.isFinished()) {
                setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                resetTouchState();
            }
            setTouchScrolling(false);
            leftEdge.onRelease();
            rightEdge.onRelease();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        boolean glowing = false;
        int height = getRenderHeight();
        if (!leftEdge.isFinished()) {
            int restore = canvas.save();
            canvas.rotate(-90, 0, 0);
            canvas.translate(-height - getPaddingBottom(), 0);
            leftEdge.setSize(height, getRenderWidth());
            glowing |= leftEdge.draw(canvas);
            canvas.restoreToCount(restore);
        }
        if (!rightEdge.isFinished()) {
            int restore = canvas.save();
            canvas.rotate(90, 0, 0);
            canvas.translate(getPaddingTop(), -getWidth());
            rightEdge.setSize(height, getRenderWidth());
            glowing |= rightEdge.draw(canvas);
            canvas.restoreToCount(restore);
        }
        if (glowing) {
            postInvalidateOnAnimation();
        }
    }
}
