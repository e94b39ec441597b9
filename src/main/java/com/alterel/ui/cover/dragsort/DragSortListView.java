package com.alterel.ui.cover.dragsort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose items can be dragged to a new place (vertical drag) or thrown out (horizontal
 * drag or fling). While an item is dragged, a float view (a snapshot from the FloatViewManager)
 * follows the finger, the source row collapses and the row under the float view opens a gap of
 * the float view's height. Near the top and bottom edges the list scrolls by itself
 * (DragScroller). On release the float view slides into its gap (RemoveSlideAnimation) or slides
 * out sideways while the rows close (CollapseAnimation), and the DragSortListener hears about the
 * move or the removal.
 *
 * Drag states: 0 idle, 1 removing, 2 dropping, 3 stopped (released but the touch goes on), 4
 * dragging.
 */
public class DragSortListView extends ListView {

    static final int STATE_IDLE = 0;
    static final int STATE_REMOVING = 1;
    static final int STATE_DROPPING = 2;
    static final int STATE_STOPPED = 3;
    static final int STATE_DRAGGING = 4;

    /**
     * Drag flags: which way the float view may leave the source row.
     */
    public static final int DRAG_POS_X = 0x1;
    public static final int DRAG_NEG_X = 0x2;
    public static final int DRAG_POS_Y = 0x4;
    public static final int DRAG_NEG_Y = 0x8;

    private static final int NO_CANCEL = 0;
    private static final int ON_TOUCH_EVENT = 1;
    private static final int ON_INTERCEPT_TOUCH_EVENT = 2;

    int dragState = STATE_IDLE;

    /**
     * The rows opened for the dragged item (equal when only one is open), the row the float view
     * is over, and the row the drag started from. List positions, headers included.
     */
    int firstExpPos;
    int secondExpPos;
    int floatPos;
    int srcPos;

    /**
     * Last touch y, the float view's middle and height, and the offset of the touch from the
     * float view's top.
     */
    int touchY;
    int floatViewMid;
    int floatViewHeight;
    int floatViewHeightHalf;
    int dragDeltaY;
    int itemHeightCollapsed = 1;

    /**
     * Auto-scroll regions: a float view above upScrollStartY (below downScrollStartY) scrolls the
     * list, faster the deeper it goes into the region of the given height.
     */
    int upScrollStartY;
    int downScrollStartY;
    float dragUpScrollHeight;
    float dragDownScrollHeight;
    float maxScrollSpeed = 0.5f;
    FlingCurve scrollProfile = new LinearSpeedInterpolator(this);

    float removeVelocityX;
    boolean useRemoveVelocity;
    boolean blockLayoutRequests;
    Point floatLoc = new Point();

    private final Point touchLoc = new Point();
    private View floatView;
    private FloatViewManager floatViewManager;
    private DragSortController controller;
    private DragSortListener dragSortListener;
    private DragSortAdapter adapterWrapper;
    private final DataChangeObserver dataObserver = new DataChangeObserver(this);
    private final DragScroller dragScroller = new DragScroller(this);
    private final PositionCache childHeightCache = new PositionCache(this, 3);
    private View[] sampleViewTypes = new View[1];

    private final RemoveSlideAnimation dropAnimation;
    private final CollapseAnimation removeAnimation;
    private final DropAnimation liftAnimation;

    private int dragFlags;
    private int dragDeltaX;
    private int touchX;
    private int lastY;
    private int widthMeasureSpec;
    private int cancelMethod = NO_CANCEL;
    private boolean dragEnabled = true;
    private boolean inTouchEvent;
    private boolean listViewIntercepted;
    private boolean lastCallWasIntercept;
    private boolean ignoreTouchEvent;
    private boolean floatViewOnMeasured;
    private float dragUpScrollStartFraction = 1.0f / 3.0f;
    private float dragDownScrollStartFraction = 1.0f / 3.0f;
    private final MotionEvent cancelEvent;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dropAnimation = new RemoveSlideAnimation(this, 0.5f, 150);
        removeAnimation = new CollapseAnimation(this, 0.5f, 150);
        liftAnimation = new DropAnimation(this, 0.5f, 100);
        cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0f, 0f, 0, 0f, 0f, 0, 0);

        // Long press on a row starts a sort drag; a fling during a remove drag throws it out.
        controller = new DragSortController(this);
        controller.setDragMode(DragSortController.MODE_SORT);
        setFloatViewManager(controller);
        setOnTouchListener(controller);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public DragSortController getController() {
        return controller;
    }

    /**
     * Hears about moves while dragging (onMove), the final drop (onItemMoved) and removals
     * (onRemove), in adapter positions.
     */
    public void setDragSortListener(DragSortListener listener) {
        dragSortListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * True when the list itself took the current gesture (a scroll), so no drag may start in it.
     */
    public boolean isTouchIntercepted() {
        return listViewIntercepted;
    }

    /**
     * Wraps adapter so each row can open a gap; an adapter that is a DragSortListener becomes the
     * listener.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapterWrapper != null) {
            adapterWrapper.getWrappedAdapter().unregisterDataSetObserver(dataObserver);
            adapterWrapper.detach();
        }
        if (adapter != null) {
            adapterWrapper = new DragSortAdapter(this, adapter);
            adapter.registerDataSetObserver(dataObserver);
            if (adapter instanceof DragSortListener) {
                setDragSortListener((DragSortListener) adapter);
            }
        } else {
            adapterWrapper = null;
        }
        super.setAdapter(adapterWrapper);
    }

    public ListAdapter getInputAdapter() {
        return adapterWrapper == null ? null : adapterWrapper.getWrappedAdapter();
    }

    @Override
    public void requestLayout() {
        if (!blockLayoutRequests) {
            super.requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScrollStarts();
    }

    private void updateScrollStarts() {
        final int padTop = getPaddingTop();
        final int listHeight = getHeight() - padTop - getPaddingBottom();
        float upStart = padTop + dragUpScrollStartFraction * listHeight;
        float downStart = padTop + (1.0f - dragDownScrollStartFraction) * listHeight;
        upScrollStartY = (int) upStart;
        downScrollStartY = (int) downStart;
        dragUpScrollHeight = Math.max(1f, upStart - padTop);
        dragDownScrollHeight = Math.max(1f, padTop + listHeight - downStart);
    }

    // ---------------------------------------------------------------- touch

    private void saveTouchCoords(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            lastY = touchY;
        }
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = touchY;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        saveTouchCoords(ev);
        lastCallWasIntercept = true;

        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            if (dragState != STATE_IDLE) {
                // An animation is still running: this gesture is ignored.
                ignoreTouchEvent = true;
                return true;
            }
            inTouchEvent = true;
        }

        boolean intercept = false;
        if (floatView != null) {
            intercept = true;
        } else {
            if (super.onInterceptTouchEvent(ev)) {
                listViewIntercepted = true;
                intercept = true;
            }
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    doActionUpOrCancel();
                    break;
                default:
                    cancelMethod = intercept ? ON_TOUCH_EVENT : ON_INTERCEPT_TOUCH_EVENT;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            inTouchEvent = false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ignoreTouchEvent) {
            ignoreTouchEvent = false;
            return false;
        }
        if (!dragEnabled) {
            return super.onTouchEvent(ev);
        }

        boolean more = false;
        boolean lastWasIntercept = lastCallWasIntercept;
        lastCallWasIntercept = false;
        if (!lastWasIntercept) {
            saveTouchCoords(ev);
        }

        if (dragState == STATE_DRAGGING) {
            onDragTouchEvent(ev);
            more = true;
        } else {
            if (dragState == STATE_IDLE && super.onTouchEvent(ev)) {
                more = true;
            }
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    doActionUpOrCancel();
                    break;
                default:
                    if (more) {
                        cancelMethod = ON_TOUCH_EVENT;
                    }
            }
        }
        return more;
    }

    private void onDragTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
                if (dragState == STATE_DRAGGING) {
                    cancelDrag();
                }
                doActionUpOrCancel();
                break;
            case MotionEvent.ACTION_UP:
                if (dragState == STATE_DRAGGING) {
                    stopDrag(false, 0);
                }
                doActionUpOrCancel();
                break;
            case MotionEvent.ACTION_MOVE:
                continueDrag((int) ev.getX(), (int) ev.getY());
                break;
            default:
                break;
        }
    }

    private void doActionUpOrCancel() {
        cancelMethod = NO_CANCEL;
        inTouchEvent = false;
        if (dragState == STATE_STOPPED) {
            dragState = STATE_IDLE;
        }
        listViewIntercepted = false;
        childHeightCache.clear();
    }

    /**
     * Ends the list's own handling of the current gesture, so it does not scroll or click under
     * the drag.
     */
    private void cancelListGesture() {
        switch (cancelMethod) {
            case ON_TOUCH_EVENT:
                super.onTouchEvent(cancelEvent);
                break;
            case ON_INTERCEPT_TOUCH_EVENT:
                super.onInterceptTouchEvent(cancelEvent);
                break;
            default:
                break;
        }
    }

    private void continueDrag(int x, int y) {
        floatLoc.x = x - dragDeltaX;
        floatLoc.y = y - dragDeltaY;

        refreshFloatView(true);

        int minY = Math.min(y, floatViewMid + floatViewHeightHalf);
        int maxY = Math.max(y, floatViewMid - floatViewHeightHalf);

        int direction = dragScroller.getScrollingPosition();
        if (minY > lastY && minY > downScrollStartY && direction != DragScroller.SCROLL_DOWN) {
            if (direction != DragScroller.NONE) {
                dragScroller.stopScroll(true);
            }
            dragScroller.startScroll(DragScroller.SCROLL_DOWN);
        } else if (maxY < lastY && maxY < upScrollStartY && direction != DragScroller.SCROLL_UP) {
            if (direction != DragScroller.NONE) {
                dragScroller.stopScroll(true);
            }
            dragScroller.startScroll(DragScroller.SCROLL_UP);
        } else if (maxY >= upScrollStartY && minY <= downScrollStartY && dragScroller.isScrolling()) {
            dragScroller.stopScroll(true);
        }
    }

    // ---------------------------------------------------------------- drag start and end

    /**
     * Starts dragging the item at adapter position; flags are DRAG_* bits, the offsets place the
     * touch inside the float view. Only during a touch and when idle.
     */
    public boolean startDrag(int position, int flags, int deltaX, int deltaY) {
        if (!inTouchEvent || floatViewManager == null) {
            return false;
        }
        View view = floatViewManager.onCreateFloatView(position);
        if (view == null) {
            return false;
        }
        return startDrag(position, view, flags, deltaX, deltaY);
    }

    private boolean startDrag(int position, View view, int flags, int deltaX, int deltaY) {
        if (dragState != STATE_IDLE || !inTouchEvent || floatView != null || view == null || !dragEnabled) {
            return false;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        int pos = position + getHeaderViewsCount();
        firstExpPos = pos;
        secondExpPos = pos;
        srcPos = pos;
        floatPos = pos;

        dragState = STATE_DRAGGING;
        dragFlags = flags;
        floatView = view;
        measureFloatView();

        dragDeltaX = deltaX;
        dragDeltaY = deltaY;
        floatLoc.x = touchX - dragDeltaX;
        floatLoc.y = touchY - dragDeltaY;

        final View srcItem = getChildAt(srcPos - getFirstVisiblePosition());
        if (srcItem != null) {
            srcItem.setVisibility(View.INVISIBLE);
        }

        cancelListGesture();
        requestLayout();
        liftAnimation.start();
        return true;
    }

    /**
     * Releases the dragged item: dropped into its gap, or removed (slid out sideways at
     * velocityX when useRemoveVelocity is set).
     */
    public boolean stopDrag(boolean remove, float velocityX) {
        if (floatView == null) {
            return false;
        }
        dragScroller.stopScroll(true);
        if (remove) {
            removeItem(srcPos - getHeaderViewsCount(), velocityX);
        } else {
            dropAnimation.start();
        }
        return true;
    }

    public boolean stopDragWithVelocity(boolean remove, float velocityX) {
        useRemoveVelocity = true;
        return stopDrag(remove, velocityX);
    }

    public void cancelDrag() {
        if (dragState == STATE_DRAGGING) {
            dragScroller.stopScroll(true);
            destroyFloatView();
            clearPositions();
            adjustAllItems();
            dragState = inTouchEvent ? STATE_STOPPED : STATE_IDLE;
        }
    }

    private void removeItem(int which, float velocityX) {
        if (dragState == STATE_IDLE || dragState == STATE_DRAGGING) {
            if (dragState == STATE_IDLE) {
                srcPos = getHeaderViewsCount() + which;
                firstExpPos = srcPos;
                secondExpPos = srcPos;
                floatPos = srcPos;
                View v = getChildAt(srcPos - getFirstVisiblePosition());
                if (v != null) {
                    v.setVisibility(View.INVISIBLE);
                }
            }
            dragState = STATE_REMOVING;
            removeVelocityX = velocityX;
            if (inTouchEvent) {
                cancelListGesture();
            }
            removeAnimation.start();
        }
    }

    /**
     * End of the remove animation: the listener removes the item and the rows settle.
     */
    void finishRemove() {
        int which = srcPos - getHeaderViewsCount();
        dragState = STATE_REMOVING;
        if (dragSortListener != null) {
            dragSortListener.onRemove(which);
        }
        destroyFloatView();
        adjustOnReorder();
        clearPositions();
        useRemoveVelocity = false;
        dragState = inTouchEvent ? STATE_STOPPED : STATE_IDLE;
    }

    /**
     * End of the drop animation: the listener moves the item from its source to the gap.
     */
    void finishDrop() {
        dragState = STATE_DROPPING;
        if (dragSortListener != null && floatPos >= 0 && floatPos < getCount()) {
            final int numHeaders = getHeaderViewsCount();
            dragSortListener.onItemMoved(srcPos - numHeaders, floatPos - numHeaders);
        }
        destroyFloatView();
        adjustOnReorder();
        clearPositions();
        adjustAllItems();
        dragState = inTouchEvent ? STATE_STOPPED : STATE_IDLE;
    }

    private void adjustOnReorder() {
        final int firstPos = getFirstVisiblePosition();
        if (srcPos < firstPos) {
            // The source row above the screen is gone: keep the visible rows where they are.
            View v = getChildAt(0);
            int top = v != null ? v.getTop() : 0;
            setSelectionFromTop(firstPos - 1, top - getPaddingTop());
        }
    }

    private void clearPositions() {
        srcPos = -1;
        firstExpPos = -1;
        secondExpPos = -1;
        floatPos = -1;
    }

    void destroyFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
            if (floatViewManager != null) {
                floatViewManager.onDestroyFloatView(floatView);
            }
            floatView = null;
            invalidate();
        }
    }

    // ---------------------------------------------------------------- float view and gaps

    private void measureItem(View item) {
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(lp);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, getListPaddingLeft() + getListPaddingRight(), lp.width);
        int heightSpec = lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        item.measure(widthSpec, heightSpec);
    }

    private void measureFloatView() {
        if (floatView != null) {
            measureItem(floatView);
            floatViewHeight = floatView.getMeasuredHeight();
            floatViewHeightHalf = floatViewHeight / 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (floatView != null) {
            if (floatView.isLayoutRequested()) {
                measureFloatView();
            }
            floatViewOnMeasured = true;
        }
        this.widthMeasureSpec = widthMeasureSpec;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (floatView != null) {
            if (floatView.isLayoutRequested() && !floatViewOnMeasured) {
                measureFloatView();
            }
            floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
            floatViewOnMeasured = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            final int w = floatView.getWidth();
            final int h = floatView.getHeight();
            // Fades out as it is thrown sideways: 1 at the left edge, 0 one width away.
            int x = Math.abs(floatLoc.x);
            int width = Math.max(1, getWidth());
            float alphaFactor = 0f;
            if (x < width) {
                alphaFactor = (float) (width - x) / width;
                alphaFactor *= alphaFactor;
            }
            final int alpha = (int) (255f * alphaFactor);
            int restore = canvas.save();
            canvas.translate(floatLoc.x, floatLoc.y);
            canvas.clipRect(0, 0, w, h);
            canvas.saveLayerAlpha(0, 0, w, h, alpha);
            floatView.draw(canvas);
            canvas.restoreToCount(restore);
        }
    }

    /**
     * Keeps the float view inside the allowed area and recomputes its middle.
     */
    private void updateFloatView() {
        if (floatViewManager != null) {
            touchLoc.set(touchX, touchY);
            floatViewManager.onDragFloatView(floatView, floatLoc, touchLoc);
        }

        final int floatX = floatLoc.x;
        final int floatY = floatLoc.y;
        int padLeft = getPaddingLeft();
        if ((dragFlags & DRAG_POS_X) == 0 && floatX > padLeft) {
            floatLoc.x = padLeft;
        } else if ((dragFlags & DRAG_NEG_X) == 0 && floatX < padLeft) {
            floatLoc.x = padLeft;
        }

        final int numHeaders = getHeaderViewsCount();
        final int numFooters = getFooterViewsCount();
        final int firstPos = getFirstVisiblePosition();
        final int lastPos = getLastVisiblePosition();

        int topLimit = getPaddingTop();
        if (firstPos < numHeaders) {
            View header = getChildAt(numHeaders - firstPos - 1);
            if (header != null) {
                topLimit = header.getBottom();
            }
        }
        if ((dragFlags & DRAG_NEG_Y) == 0 && firstPos <= srcPos) {
            View src = getChildAt(srcPos - firstPos);
            if (src != null) {
                topLimit = Math.max(src.getTop(), topLimit);
            }
        }

        int bottomLimit = getHeight() - getPaddingBottom();
        if (lastPos >= getCount() - numFooters - 1) {
            View last = getChildAt(getCount() - numFooters - 1 - firstPos);
            if (last != null) {
                bottomLimit = last.getBottom();
            }
        }
        if ((dragFlags & DRAG_POS_Y) == 0 && lastPos >= srcPos) {
            View src = getChildAt(srcPos - firstPos);
            if (src != null) {
                bottomLimit = Math.min(src.getBottom(), bottomLimit);
            }
        }

        if (floatY < topLimit) {
            floatLoc.y = topLimit;
        } else if (floatY + floatViewHeight > bottomLimit) {
            floatLoc.y = bottomLimit - floatViewHeight;
        }
        floatViewMid = floatLoc.y + floatViewHeightHalf;
    }

    /**
     * Moves the float view to floatLoc and re-opens the gap under it, keeping the middle visible
     * row in place.
     */
    void refreshFloatView(boolean forceInvalidate) {
        int movePos = getFirstVisiblePosition() + getChildCount() / 2;
        View moveItem = getChildAt(getChildCount() / 2);
        if (moveItem == null) {
            return;
        }
        adjustFloatView(movePos, moveItem, forceInvalidate);
    }

    /**
     * As refreshFloatView, keeping the row at movePos (moveItem) in place.
     */
    void adjustFloatView(int movePos, View moveItem, boolean forceInvalidate) {
        if (floatView == null) {
            return;
        }
        blockLayoutRequests = true;
        updateFloatView();

        int oldFirstExpPos = firstExpPos;
        int oldSecondExpPos = secondExpPos;
        boolean updated = updatePositions();
        if (updated) {
            adjustAllItems();
            int scroll = adjustScroll(movePos, moveItem, oldFirstExpPos, oldSecondExpPos);
            setSelectionFromTop(movePos, moveItem.getTop() + scroll - getPaddingTop());
            layoutChildren();
        }
        if (updated || forceInvalidate) {
            invalidate();
        }
        blockLayoutRequests = false;
    }

    /**
     * Finds the row the float view's middle is over and opens the gap there. True when anything
     * changed.
     */
    private boolean updatePositions() {
        final int first = getFirstVisiblePosition();
        int startPos = firstExpPos;
        View startView = getChildAt(startPos - first);
        if (startView == null) {
            startPos = first + getChildCount() / 2;
            startView = getChildAt(startPos - first);
        }
        if (startView == null) {
            return false;
        }
        int startTop = startView.getTop();
        int itemHeight = startView.getHeight();
        int edge = getShuffleEdge(startPos, startTop);
        int divHeight = getDividerHeight();

        int itemPos = startPos;
        int itemTop = startTop;
        if (floatViewMid < edge) {
            // Moving up: walk up until the float view's middle is below an edge.
            while (itemPos >= 0) {
                itemPos--;
                itemHeight = getItemHeight(itemPos);
                if (itemPos == 0) {
                    break;
                }
                itemTop -= itemHeight + divHeight;
                edge = getShuffleEdge(itemPos, itemTop);
                if (floatViewMid >= edge) {
                    break;
                }
            }
        } else {
            // Moving down.
            final int count = getCount();
            while (itemPos < count) {
                if (itemPos == count - 1) {
                    break;
                }
                itemTop += divHeight + itemHeight;
                itemHeight = getItemHeight(itemPos + 1);
                edge = getShuffleEdge(itemPos + 1, itemTop);
                if (floatViewMid < edge) {
                    break;
                }
                itemPos++;
            }
        }
        if (itemPos < 0) {
            itemPos = 0;
        }

        final int numHeaders = getHeaderViewsCount();
        final int numFooters = getFooterViewsCount();
        int oldFirstExpPos = firstExpPos;
        int oldSecondExpPos = secondExpPos;
        firstExpPos = itemPos;
        secondExpPos = itemPos;
        if (firstExpPos < numHeaders) {
            itemPos = numHeaders;
            firstExpPos = itemPos;
            secondExpPos = itemPos;
        } else if (secondExpPos >= getCount() - numFooters) {
            itemPos = getCount() - numFooters - 1;
            firstExpPos = itemPos;
            secondExpPos = itemPos;
        }

        boolean updated = firstExpPos != oldFirstExpPos || secondExpPos != oldSecondExpPos;
        if (itemPos != floatPos) {
            if (dragSortListener != null) {
                dragSortListener.onMove(floatPos - numHeaders, itemPos - numHeaders);
            }
            floatPos = itemPos;
            updated = true;
        }
        return updated;
    }

    /**
     * The y at which the float view's middle moves past the row at position whose top is top.
     */
    private int getShuffleEdge(int position, int top) {
        final int numHeaders = getHeaderViewsCount();
        final int numFooters = getFooterViewsCount();
        if (position <= numHeaders || position >= getCount() - numFooters) {
            return top;
        }
        int divHeight = getDividerHeight();
        int maxBlankHeight = floatViewHeight - itemHeightCollapsed;
        int childHeight = getChildHeight(position);
        int itemHeight = getItemHeight(position);

        // The top the row would have with no gap open.
        int otop = top;
        if (secondExpPos <= srcPos) {
            if (position == secondExpPos && firstExpPos != secondExpPos) {
                if (position == srcPos) {
                    otop = top + itemHeight - floatViewHeight;
                } else {
                    otop = top + (itemHeight - childHeight) - maxBlankHeight;
                }
            } else if (position > secondExpPos && position <= srcPos) {
                otop = top - maxBlankHeight;
            }
        } else {
            if (position > srcPos && position <= firstExpPos) {
                otop = top + maxBlankHeight;
            } else if (position == secondExpPos && firstExpPos != secondExpPos) {
                otop = top + (itemHeight - childHeight);
            }
        }

        if (position <= srcPos) {
            return otop + (floatViewHeight - divHeight - getChildHeight(position - 1)) / 2;
        }
        return otop + (childHeight - divHeight - floatViewHeight) / 2;
    }

    private int adjustScroll(int movePos, View moveItem, int oldFirstExpPos, int oldSecondExpPos) {
        int adjust = 0;
        final int childHeight = getChildHeight(movePos);
        int moveHeightBefore = moveItem.getHeight();
        int moveHeightAfter = calcItemHeight(movePos, childHeight);

        int moveBlankBefore = moveHeightBefore;
        int moveBlankAfter = moveHeightAfter;
        if (movePos != srcPos) {
            moveBlankBefore -= childHeight;
            moveBlankAfter -= childHeight;
        }

        int maxBlank = floatViewHeight;
        if (srcPos != firstExpPos && srcPos != secondExpPos) {
            maxBlank -= itemHeightCollapsed;
        }

        if (movePos <= oldFirstExpPos) {
            if (movePos > firstExpPos) {
                adjust += maxBlank - moveBlankAfter;
            }
        } else if (movePos == oldSecondExpPos) {
            if (movePos <= firstExpPos) {
                adjust += moveBlankBefore - maxBlank;
            } else if (movePos == secondExpPos) {
                adjust += moveHeightBefore - moveHeightAfter;
            } else {
                adjust += moveBlankBefore;
            }
        } else {
            if (movePos <= firstExpPos) {
                adjust -= maxBlank;
            } else if (movePos == secondExpPos) {
                adjust -= moveBlankAfter;
            }
        }
        return adjust;
    }

    private void adjustAllItems() {
        final int first = getFirstVisiblePosition();
        final int last = getLastVisiblePosition();
        int begin = Math.max(0, getHeaderViewsCount() - first);
        int end = Math.min(last - first, getCount() - 1 - getFooterViewsCount() - first);
        for (int i = begin; i <= end; ++i) {
            View v = getChildAt(i);
            if (v != null) {
                adjustItem(first + i, v, false);
            }
        }
    }

    /**
     * Sizes the row at position: collapsed when it is the source, opened by the float view's
     * height when the gap is there, its own height otherwise. The source row is hidden while the
     * float view exists.
     */
    void adjustItem(int position, View v, boolean invalidChildHeight) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int oldHeight = lp.height;
        int height;
        if (position != srcPos && position != firstExpPos && position != secondExpPos) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = calcItemHeight(position, getChildHeight(position, v, invalidChildHeight));
        }
        if (height != oldHeight) {
            lp.height = height;
            v.setLayoutParams(lp);
        }

        if ((position == firstExpPos || position == secondExpPos) && v instanceof DragSortItemView) {
            if (position < srcPos) {
                ((DragSortItemView) v).setGravity(Gravity.BOTTOM);
            } else if (position > srcPos) {
                ((DragSortItemView) v).setGravity(Gravity.TOP);
            }
        }

        int visibility = position == srcPos && floatView != null ? View.INVISIBLE : View.VISIBLE;
        if (visibility != v.getVisibility()) {
            v.setVisibility(visibility);
        }
    }

    private int getItemHeight(int position) {
        View v = getChildAt(position - getFirstVisiblePosition());
        if (v != null) {
            return v.getHeight();
        }
        return calcItemHeight(position, getChildHeight(position));
    }

    private int calcItemHeight(int position, int childHeight) {
        int maxNonSrcBlankHeight = floatViewHeight - itemHeightCollapsed;
        if (position == srcPos) {
            return srcPos == firstExpPos ? floatViewHeight : itemHeightCollapsed;
        } else if (position == firstExpPos || position == secondExpPos) {
            return childHeight + maxNonSrcBlankHeight;
        }
        return childHeight;
    }

    /**
     * Height of the adapter's view at position, also when it is off screen (measured from a
     * sample view and cached).
     */
    private int getChildHeight(int position) {
        if (position == srcPos) {
            return 0;
        }
        View v = getChildAt(position - getFirstVisiblePosition());
        if (v != null) {
            return getChildHeight(position, v, false);
        }
        int childHeight = childHeightCache.get(position);
        if (childHeight != -1) {
            return childHeight;
        }
        final ListAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return 0;
        }
        int type = adapter.getItemViewType(position);
        final int typeCount = adapter.getViewTypeCount();
        if (typeCount != sampleViewTypes.length) {
            sampleViewTypes = new View[typeCount];
        }
        if (type >= 0) {
            v = adapter.getView(position, sampleViewTypes[type], this);
            sampleViewTypes[type] = v;
        } else {
            v = adapter.getView(position, null, this);
        }
        childHeight = getChildHeight(position, v, true);
        childHeightCache.put(position, childHeight);
        return childHeight;
    }

    /**
     * Height of the wrapped view inside row item (the row itself for headers and footers).
     */
    int getChildHeight(int position, View item, boolean invalidChildHeight) {
        if (position == srcPos) {
            return 0;
        }
        View child;
        if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()
                || !(item instanceof ViewGroup) || ((ViewGroup) item).getChildCount() == 0) {
            child = item;
        } else {
            child = ((ViewGroup) item).getChildAt(0);
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        int childHeight = child.getHeight();
        if (childHeight == 0 || invalidChildHeight) {
            measureItem(child);
            childHeight = child.getMeasuredHeight();
        }
        return childHeight;
    }
}
