/*
 * Chooses how far and in which direction to slide the panel, then starts a PanelSlideAnimation
 * whose duration scales with that distance.
 */
package com.alterel.ui.widget;

class PanelToggleRunnable implements Runnable {
	final Panel panel;
	
	PanelToggleRunnable(final Panel panel) {
		this.panel = panel;
	}
	
	public void run() {
		int distance;
		
		// Below half height the panel collapses by its current height, and at or above half it
		// expands to full. Exactly 0 or full height always flips to the opposite extreme.
		if(this.panel.maxHeight / 2 > this.panel.currentHeight) {
			distance = -this.panel.currentHeight;
		} else {
			distance = this.panel.maxHeight - this.panel.currentHeight;
		}
		
		if(this.panel.currentHeight == this.panel.maxHeight) {
			//full open
			distance = -this.panel.maxHeight;
		} else if (this.panel.currentHeight == 0) {
			//full close
			distance = this.panel.maxHeight;
		}
		
		// Initialize slide animation
		this.panel.panelListener = new PanelSlideAnimation(this.panel, distance);
		
		// Full travel takes 750 ms. For example, maxHeight 400 and distance 100 give 187 ms.
		int duration = (int) (((float) Math.abs(distance) / (float) this.panel.maxHeight) * 750);
		this.panel.panelListener.setDuration(duration);
		this.panel.panelListener.setAnimationListener(this.panel.animationListener);
		
		this.panel.startAnimation(this.panel.panelListener);
	}
}
