package com.alterel.ui.cover.dragsort;

/**
 * 拖拽排序列表监听器接口类
 */
public interface DragSortListener extends OnItemMoveListener, OnMoveListener,
		OnRemoveListener {

}
