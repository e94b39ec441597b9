/*
 * Told when a dragged item moves from one position to another.
 */
package com.alterel.ui.cover.dragsort;

/**
 * 列表项拖拽时监听器接口类
 */
public interface OnMoveListener {
	public void onMove(int from, int to);
}
