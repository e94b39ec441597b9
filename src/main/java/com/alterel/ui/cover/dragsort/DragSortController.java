/*
 * Turns touch gestures on a DragSortListView into drags that the list itself carries out. onTouch
 * feeds events to a GestureDetector. onDown records which row's drag handle and remove handle lie
 * under the finger, onLongPress starts a drag at once, and after a long press onScroll starts one
 * once movement passes the touch slop. Gesture state lives in shared fields that are reset on each
 * down and again on up or cancel. During a remove drag, onDragFloatView keeps the float view's x.
 */
package com.alterel.ui.cover.dragsort;

import android.graphics.Point;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Class that starts list element drags on a {@link DragSortListView}
 * from touch gestures.
 */
public class DragSortController extends ListFloatViewManager implements GestureDetector.OnGestureListener, View.OnTouchListener {
    
    DragSortListView dragSortListView;
    
    private GestureDetector dragDetector;
    
    private GestureDetector longPressDetector;

    public static final int MODE_SORT = 1;

    public static final int MODE_REMOVE = 2;

    public static final int FLAG_NONE = 0;

    public static final int FLAG_UP = 1;

    public static final int MODE_NONE = 0;

    public static final int NO_POSITION = -1;

    /**
     * The mode that this controller will run in. One of
     * {@link #MODE_SORT}, {@link #MODE_REMOVE}, or {@link #MODE_NONE}. 
     */
    private int dragMode = MODE_NONE;

    private boolean sortEnabled = true;
    
    boolean removeEnabled = false;

    /**
     * True while a horizontal remove drag is in progress.
     */
    boolean dragging = false;

    private int touchSlop;

    /**
     * The position of the item being sorted.
     */
    private int dragPosition = NO_POSITION;

    private int floatPosition = NO_POSITION;

    private int lastPosition = NO_POSITION;

    private int itemLeft;

    private int itemTop;
    
    private int downX;
    private int downY;
    
    private boolean longPressed;

    private int sortHandleId;
    
    private int removeHandleId;
    
    /**
     * The resource id describing which part of the wrapped View is the drag handle.
     */
    private int dragHandleId;

    private int floatMode;

    private int[] location = new int[2];
    private boolean dragStarted = false;

    float maxSpeed = 500;
    
    private GestureDetector.OnGestureListener longPressListener = new FlingListener(this);
    
    public DragSortController(DragSortListView view) {
        this(view, 0, 0, 1);
    }

    public DragSortController(DragSortListView view, int dragHandleId, int dragMode, int floatMode) {
        this(view, dragHandleId, dragMode, floatMode, 0);
    }

    public DragSortController(DragSortListView view, int dragHandleId, int dragMode, int floatMode, int sortHandleId) {
        this(view, dragHandleId, dragMode, floatMode, sortHandleId, 0);
    }

    public DragSortController(DragSortListView view, int dragHandleId, int dragMode, int floatMode, int sortHandleId, int removeHandleId) {
        super(view);
        this.dragSortListView = view;
        // The second detector has long press turned off, and onTouch feeds it only while a remove
        // drag started in float mode 1 is running.
        this.dragDetector = new GestureDetector(view.getContext(), this);
        this.longPressDetector = new GestureDetector(view.getContext(), this.longPressListener);
        this.longPressDetector.setIsLongpressEnabled(false);
        // In onScroll, movement beyond this many pixels counts as a deliberate horizontal or
        // vertical drag.
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.dragHandleId = dragHandleId;
        this.sortHandleId = sortHandleId;
        this.removeHandleId = removeHandleId;
        setFloatMode(floatMode);
        setDragMode(dragMode);
    }

    public int getDragMode() {
        return this.dragMode;
    }
    
    public void setDragMode(int mode) {
        this.dragMode = mode;
    }
    
    public void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
    }

    public boolean isSortEnabled() {
        return this.sortEnabled;
    }

    public void setFloatMode(int mode) {
        this.floatMode = mode;
    }

    public int getFloatMode() {
        return this.floatMode;
    }
    
    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return this.removeEnabled;
    }

    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }
    
    public void setRemoveHandleId(int id) {
        this.removeHandleId = id;
    }
    
    public void setSortHandleId(int id) {
        this.sortHandleId = id;
    }
    
    /**
     * Takes a list position that counts header views and converts it for the list: with two
     * headers, position 5 becomes 3. The flag bits depend on whether a sort or a remove drag is
     * wanted. The list's answer is kept in dragStarted, which onScroll and onTouch read.
     */
    public boolean startDrag(int position, int xOffset, int yOffset) {
        int flags = FLAG_NONE;
        if (sortEnabled && !dragging) {
            flags |= 12;
        }
        if (removeEnabled && dragging) {
            flags |= (1 | 2);
        }
        dragStarted = this.dragSortListView.startDrag(position - this.dragSortListView.getHeaderViewsCount(), flags, xOffset, yOffset);
        return dragStarted;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Runs only while the list allows dragging and has not taken the touch itself. It always
        // returns false, so the list's own touch handling still gets the event.
        if (dragSortListView.isDragEnabled() && !dragSortListView.isTouchIntercepted()) {
            dragDetector.onTouchEvent(event);
            if (removeEnabled && dragStarted && floatMode == 1) {
                longPressDetector.onTouchEvent(event);
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                default:
                    break;
                  
                case MotionEvent.ACTION_DOWN:
                    downX = (int)event.getX();
                    downY = (int)event.getY();
                    break;
                    
                case MotionEvent.ACTION_UP:
                    // A remove drag drops the item once it has moved more than half the list width
                    // in either direction: with a 720 pixel list, a dragX of -400 gives 400 > 360
                    // and calls stopDrag(true, 0). Either way the case falls through to reset the
                    // flags.
                    if (removeEnabled && dragging
                            && ((dragX >= 0 ? dragX : -dragX) > dragSortListView
                                    .getWidth() / 2)) {
                        dragSortListView.stopDrag(true, 0);
                    }
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    dragStarted = false;
                    break;
            }
        }
        
        return false;
    }
    
    /**
     * Horizontal float-view position during a remove drag, set in onDragFloatView and cleared in
     * onDown.
     */
    int dragX;
    
    @Override
    public void onDragFloatView(View view, Point floatPoint, Point touchPoint) {
        if (removeEnabled && dragging) {
            dragX = floatPoint.x;
        }
    }
    
    public int findDragPosition(MotionEvent event) {
        return findDragHandlePosition(event);
    }
    
    public int findFloatPosition(MotionEvent event) {
        // Only float mode 1 looks for a remove handle; any other mode reports no position.
        if (floatMode == 1) {
            return findRemoveHandlePosition(event);
        }
        
        return NO_POSITION;
    }
    
    public int findDragHandlePosition(MotionEvent event) {
        return findPositionAt(event, dragHandleId);
    }
    
    public int findRemoveHandlePosition(MotionEvent event) {
        return findPositionAt(event, removeHandleId);
    }
    
    /**
     * Returns the list position under the event only when it is a data row, not a header or
     * footer, and the raw touch lies inside the view with id handleId, or inside the whole row
     * when handleId is 0. On a hit it also records the row's left and top, which onScroll and
     * onLongPress subtract to get the touch offset within the row.
     */
    public int findPositionAt(MotionEvent event, int handleId) {
        int eventX = (int)event.getX();
        int eventY = (int)event.getY();
        int position = dragSortListView.pointToPosition(eventX, eventY);
        int headerCount = dragSortListView.getHeaderViewsCount();
        int footerCount = dragSortListView.getFooterViewsCount();
        int count = dragSortListView.getCount();
        if (position != NO_POSITION && position >= headerCount && position < count - footerCount) {
            // getChildAt counts only visible children, so the first visible position is
            // subtracted: position 12 with first visible 9 is child 3.
            View item = dragSortListView.getChildAt(position - dragSortListView.getFirstVisiblePosition());
            int rawX = (int)event.getRawX();
            int rawY = (int)event.getRawY();
            View handle = (handleId == 0 ? item : item.findViewById(handleId));
            if (handle != null) {
                handle.getLocationOnScreen(location);
                // The bounds are exclusive, so a touch exactly on the handle's edge is a miss.
                if (rawX > location[0] && rawY > location[1]
                        && rawX < location[0] + handle.getWidth()
                        && rawY < location[1] + handle.getHeight()) {
                    itemLeft = item.getLeft();
                    itemTop = item.getTop();
                    return position;
                }
            }
        }

        return NO_POSITION;
    }
    
    @Override
    public boolean onDown(MotionEvent event) {
        Log.e("dragsort", "lift listener onDown onDown");
        // Each new gesture starts clean: both positions are found again, and the remove drag, the
        // long-press flag and dragX are cleared.
        dragPosition = findDragPosition(event);
        dragging = false;
        longPressed = false;
        dragX = 0;
        floatPosition = findFloatPosition(event);
        
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent,
            float distanceX, float distanceY) {
        int startX = (int)downEvent.getX();
        int startY = (int)downEvent.getY();
        int currentX = (int)currentEvent.getX();
        int currentY = (int)currentEvent.getY();
        // These offsets locate the finger within the row, using itemLeft and itemTop from the last
        // successful findPositionAt.
        int xOffset = currentX - itemLeft;
        int yOffset = currentY - itemTop;
        // Nothing starts before a long press, nothing starts a second time once a drag is running,
        // and nothing starts when the down touched no handle.
        if (longPressed && !dragStarted
                && (dragPosition != NO_POSITION || floatPosition != NO_POSITION)) {
            if (dragPosition != NO_POSITION) {
                // A vertical move past the slop in sort mode starts a sort drag: with a slop of
                // 16, moving from y 200 to y 220 qualifies.
                if (dragMode == MODE_SORT
                        && Math.abs(currentY - startY) > touchSlop
                        && sortEnabled) {
                    startDrag(dragPosition, xOffset, yOffset);
                } else if (dragMode != MODE_NONE
                        && Math.abs(currentX - startX) > touchSlop
                        && removeEnabled) {
                    dragging = true;
                    startDrag(floatPosition, xOffset, yOffset);
                }
            } else if (floatPosition != NO_POSITION) {
                // Over only a remove handle, a sideways move past the slop starts a remove drag. A
                // vertical move instead clears longPressed, so this gesture starts nothing more.
                if (Math.abs(currentX - startX) > touchSlop && removeEnabled) {
                    dragging = true;
                    startDrag(floatPosition, xOffset, yOffset);
                } else if (Math.abs(currentY - startY) > touchSlop) {
                    longPressed = false;
                }
            }
        }
        
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        Log.e("dragsort", (dragPosition != NO_POSITION) + "lift listener long pressed"+(dragMode == MODE_REMOVE));
        // Setting longPressed lets onScroll start drags later in this gesture. The drag started
        // here uses the original down point's offset within the row.
        longPressed = true;
        if (dragPosition != NO_POSITION && dragMode != MODE_NONE) {
            dragSortListView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            startDrag(dragPosition, downX - itemLeft, downY - itemTop);
        }
    }

    @Override
    public final boolean onFling(MotionEvent event, MotionEvent event2,
            float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
    
}
