/*
 * Callbacks that create the float view for a position, react as it is dragged, and dispose of it.
 */
package com.alterel.ui.cover.dragsort;

import android.graphics.Point;
import android.view.View;

/**
 * 可拖拽浮动视图管理接口类
 */
public interface FloatViewManager {

	public View onCreateFloatView(int position);

	public void onDragFloatView(View floatView, Point position,
			Point touch);

	public void onDestroyFloatView(View floatView);
}
