/*
 * Told which position's item is removed from the list.
 */
package com.alterel.ui.cover.dragsort;

/**
 * ListView删除列表项时的监听类
 */
public interface OnRemoveListener  {
	public void onRemove(int which);

}
