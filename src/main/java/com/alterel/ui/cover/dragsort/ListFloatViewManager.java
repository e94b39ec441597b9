/*
 * Builds the floating drag view from a snapshot of the row being dragged. The row's drawing cache
 * is copied into a bitmap, which is shown by one reused ImageView sized like the row. The bitmap
 * is released when the float view is destroyed.
 */
package com.alterel.ui.cover.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 列表拖拽时浮动列表类
 */
public class ListFloatViewManager implements FloatViewManager {

	private Bitmap dragBitmap;

	private ImageView floatView;

	private int backgroundColor = Color.TRANSPARENT;

	private ListView listView;

	public ListFloatViewManager(ListView listView) {
		this.listView = listView;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	@Override
	public View onCreateFloatView(int position) {

		// The position is shifted by the header count and the first visible position to find the
		// child. For example, position 3 with one header and first visible position 2 is child 2.
		View v = listView.getChildAt(position + listView.getHeaderViewsCount()
				- listView.getFirstVisiblePosition());

		// An off-screen row has no child view, so no float view is made.
		if (v == null) {
			return null;
		}

		// The row is unpressed first so that the pressed highlight stays out of the snapshot.
		v.setPressed(false);

		// Copy the drawing cache into a new bitmap
		v.setDrawingCacheEnabled(true);
		// The cache bitmap is copied because turning the cache off on the next line can release
		// it.
		dragBitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		if (floatView == null) {
			floatView = new ImageView(listView.getContext());
		}
		floatView.setBackgroundColor(backgroundColor);
		floatView.setPadding(0, 0, 0, 0);
		floatView.setImageBitmap(dragBitmap);
		floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v
				.getHeight()));

		return floatView;
	}

	@Override
	public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
		// do nothing
	}

	@Override
	public void onDestroyFloatView(View floatView) {
		((ImageView) floatView).setImageDrawable(null);
		// Recycling frees the bitmap's pixels, so onCreateFloatView must run again before the next
		// destroy.
		dragBitmap.recycle();
		dragBitmap = null;
	}

}
