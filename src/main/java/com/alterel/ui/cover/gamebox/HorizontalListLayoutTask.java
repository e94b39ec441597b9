/*
 * Runnable that asks the given HorizontalListView for a new layout when run.
 */
package com.alterel.ui.cover.gamebox;

class HorizontalListLayoutTask implements Runnable{

	final private HorizontalListView list;
	
	HorizontalListLayoutTask(HorizontalListView listView){
		list = listView;
	}
	
	@Override
	public void run() {
		list.requestLayout();
	}

}
