/*
 * Caches row heights by position up to a fixed capacity. When a new position arrives and the cache
 * is full, the earliest-put entry is evicted.
 */
package com.alterel.ui.cover.dragsort;

import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * Cache of position on item on screen, and height
 */
class PositionCache {

	private SparseIntArray heightMap;

	private ArrayList order;

	private int capacity;

	final DragSortListView listView;

	public PositionCache(DragSortListView dragView, int cap) {
		this.listView = dragView;
		this.heightMap = new SparseIntArray(cap);
		this.order = new ArrayList(cap);
		this.capacity = cap;
	}

	/*
	 * 添加位置与高度的映射关系
	 */
	public void put(int position, int height) {
		// -1 stands for no cached height, which is also what get returns for an unknown position.
		int oldHeight = this.heightMap.get(position, -1);
		// Putting the same height again changes nothing, not even the order.
		if (oldHeight != height) {
			if (oldHeight == -1) {
				if (this.heightMap.size() == capacity) {
					// For example, with capacity 3 holding positions 5, 7 and 9, putting 11
					// removes 5 first.
					this.heightMap.delete((Integer) (this.order.remove(0)));
				}
			} else {
				// A changed height moves the position to the back of the eviction order.
				this.order.remove(Integer.valueOf(position));
			}
			this.heightMap.put(position, height);
			this.order.add(Integer.valueOf(position));
		}
	}

	/*
	 * 返回position下的高度
	 */
	public int get(int position) {
		return this.heightMap.get(position, -1);
	}

	/*
	 * 清空映射关系
	 */
	public void clear() {
		this.heightMap.clear();
		this.order.clear();
	}
}
