/*
 * Before the first draw, records the content's measured height as maxHeight and collapses the
 * content to 0. Later passes find maxHeight set and do nothing.
 */
package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

class PanelPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final Panel panel;
	
	PanelPreDrawListener(final Panel panel) {
		this.panel = panel;
	}
	
	public boolean onPreDraw() {
		if(this.panel.maxHeight == 0) {
			this.panel.maxHeight = this.panel.content.getMeasuredHeight();
			this.panel.content.getLayoutParams().height = 0;
			
		}
		return true;
	}
}
