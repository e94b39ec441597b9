/*
 * Expandable list that pins a header over the top rows for the group of the first visible row, and
 * pushes the header up and fades it as the next group's row arrives. The adapter must implement
 * DragCallback: it bounds group indices, chooses the header mode, binds the header to a group,
 * receives taps on the header and decides which dividers to skip. onMeasure and onLayout size and
 * place the header, dispatchDraw paints it over the rows, and the touch overrides route taps on it
 * to the adapter.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.alterel.ui.snapshot.SnapshotUtils;

public class PinnedHeaderExpandableListView extends ExpandableListView {
	private static final int MAX_ALPHA = 255;

	private DragCallback adapter;

	private View pinnedHeaderView;
	private boolean headerVisible;

	private int headerWidth;
	private int headerHeight;

	private float downX;
	private float downY;

	private boolean scrollEnabled = true;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		init();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		SnapshotUtils.attach(this);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;

		// disable fading edge
		if (pinnedHeaderView != null)
			setFadingEdgeLength(0);

		requestLayout();
	}
	
	public View getPinnedHeaderView(){
		return pinnedHeaderView;
	}
	
	public void clearPinnedHeaderView ( ) {
		
		headerVisible = false;
		pinnedHeaderView = null;
		
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter passed in must also implement DragCallback, or this cast throws
		// ClassCastException.
		this.adapter = (DragCallback)adapter;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (DragCallback)adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (pinnedHeaderView != null) {
			// The header is measured with the list's own specs, so headerWidth and headerHeight
			// are ready for layout and for touch hit tests.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}		
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (pinnedHeaderView != null) {
			configurePinnedHeader(getFirstVisiblePosition());
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
		}

	}

	/**
	 * Adjust the pinned headerView to stick around until the next sticky group
	 * is ready to replace it.
	 */
	public void configurePinnedHeader(int position) {

		if (adapter == null || pinnedHeaderView == null) {
			return;
		}

		long pos = getExpandableListPosition(position);
		int groupPosition = getPackedPositionGroup(pos);

		// getViewHorizontalDragRange acts as the group count: the next group's flat position is
		// looked up only when the next index is below it, and is -1 otherwise.
		int nextGroupPosition = groupPosition + 1 < adapter
				.getViewHorizontalDragRange() ? getFlatListPosition(getPackedPositionForGroup(groupPosition + 1))
				: -1;
		// The adapter's result picks the mode: 0 hides the header, 1 pins it at the top, and 2
		// lets the next group push it. Mode 2 drops to mode 1 unless the next group's row directly
		// follows the first visible row.
		int state = adapter.clampViewPositionHorizontal(groupPosition + 1, position);

		// next group is not right below, keep the header fixed
		if ((nextGroupPosition != position + 1) && (state == 2)) {
			state = 1;
		}

		switch (state) {
		// hide the header
		case 0:
			headerVisible = false;
			break;
			// fixed mode forces header to stay at the top
		case 1:
			configureHeader(pinnedHeaderView, groupPosition, MAX_ALPHA);
			if (pinnedHeaderView.getTop() != 0)
				pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			headerVisible = true;
			break;
			// pushing mode animates header when it's pushed off the top
		case 2:
			View firstView = getChildAt(0);

			if (firstView == null) {
				if (pinnedHeaderView.getTop() != 0)
					pinnedHeaderView.layout(0, 0, headerWidth,
							headerHeight);
				headerVisible = true;
				break;
			}
			int bottom = firstView.getBottom();
			// This local holds the header's laid-out height, while the layout call below uses the
			// measured field this.headerHeight for the bottom edge.
			int headerHeight = pinnedHeaderView.getHeight();
			int y;
			int alpha;

			// Example: with a header 60 pixels tall and the first row's bottom at 45, y is -15 and
			// alpha is 255*45/60 = 191, so the header moves up by the overlap and fades in step.
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				alpha = MAX_ALPHA;
				y = 0;
			}
			configureHeader(pinnedHeaderView, groupPosition, alpha);
			if (pinnedHeaderView.getTop() != y)
				pinnedHeaderView.layout(0, y, headerWidth, this.headerHeight + y);
			headerVisible = true;
			break;
		}

	}

	private void configureHeader(View header, int position, int alpha) {
		if (adapter != null) {

			// Lets the adapter bind the header to this group before it is measured.
			adapter.tryCaptureView(pinnedHeaderView, position);

			ViewGroup.LayoutParams p = pinnedHeaderView.getLayoutParams();

			// A fixed layout height is measured exactly. Missing params or a negative value, as
			// wrap_content and match_parent are, leave the height unspecified.
			boolean exactHeight = p != null && p.height >= 0;
			int hMode = exactHeight ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
			int hSize = exactHeight ? p.height : 0;

			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth()
					- getListPaddingLeft() - getListPaddingRight(),
					MeasureSpec.EXACTLY);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(hSize, hMode);

			pinnedHeaderView.requestLayout();
			pinnedHeaderView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, pinnedHeaderView, this.getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerVisible) {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();

				// A down event inside the header's measured box at the top-left is consumed, so
				// the rows under the header do not react.
				if (downX <= headerWidth && downY <= headerHeight)
					return true;
				break;

			case MotionEvent.ACTION_UP:
				float upX = ev.getX();
				float upY = ev.getY();

				float deltaX = Math.abs(upX - downX);
				float deltaY = Math.abs(upY - downY);

				// A tap counts when the up point lies inside the header box and the finger moved
				// no more than the header's width and height; the tap goes to onViewReleased.
				if (upX <= headerWidth && upY <= headerHeight
						&& deltaX <= headerWidth && deltaY <= headerHeight) {
					if (pinnedHeaderView != null) {
						adapter.onViewReleased(pinnedHeaderView, upX, upY);
					}
					return true;
				}
				break;
			}

		}

		boolean result = false;
		// Any exception from the superclass is discarded, and the event is reported as not
		// handled.
		try {
			result = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();

			// This test uses headerVisible and the header bounds.
			if (!headerVisible || downX > headerWidth || downY > headerHeight)
				return super.onInterceptTouchEvent(ev);
			// Intercepting the down keeps it from reaching the row under the header, so the events
			// that follow arrive in onTouchEvent.
			return true;

		default:
			return super.onInterceptTouchEvent(ev);

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With scrolling turned off, move events are dropped and reported as handled, while down
		// and up events still pass through.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !scrollEnabled) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}
	
	void drawDivider(Canvas canvas, Rect bounds, int childIndex) {
		// The adapter receives the flat position of the row below this divider, and true skips the
		// divider. A ColorDrawable is clipped to the bounds instead of being given them, and the
		// canvas is restored afterwards.
		if (!adapter.onEdgeTouched(childIndex + 1 + getFirstVisiblePosition())) {
			final Drawable divider = getDivider();
			final boolean clipping = divider instanceof ColorDrawable; 
			if (!clipping) {
				divider.setBounds(bounds);
			} else {
				canvas.save();
				canvas.clipRect(bounds);
			}
	        divider.draw(canvas);
			if (clipping)
	            canvas.restore();
		}
	}
}
