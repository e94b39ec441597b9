package com.alterel.ui.cover.dragsort;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * One row of a DragSortListView: holds the wrapped adapter's view as its only child (index 0).
 * While the row is expanded to open a gap for the dragged item, the child sits at the top or the
 * bottom of the row (gravity), so the gap opens on the side the item comes from.
 */
public class DragSortItemView extends ViewGroup {

	private int gravity = Gravity.TOP;

	public DragSortItemView(Context context) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final View child = getChildAt(0);
		if (child == null) {
			return;
		}
		if (gravity == Gravity.TOP) {
			child.layout(0, 0, getMeasuredWidth(), child.getMeasuredHeight());
		} else {
			child.layout(0, getMeasuredHeight() - child.getMeasuredHeight(), getMeasuredWidth(),
					getMeasuredHeight());
		}
	}

	/**
	 * The row is as tall as its layout params say (set by the list while it opens a gap), or as
	 * its child otherwise.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		final View child = getChildAt(0);
		if (child == null) {
			setMeasuredDimension(width, 0);
			return;
		}
		if (child.isLayoutRequested()) {
			measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null && lp.height > 0) {
				height = lp.height;
			} else {
				height = child.getMeasuredHeight();
			}
		}
		setMeasuredDimension(width, height);
	}
}
