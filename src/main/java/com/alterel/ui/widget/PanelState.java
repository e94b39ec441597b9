/*
 * Panel states; PanelAnimationListener switches between ANIMATING and READY.
 */
package com.alterel.ui.widget;

enum PanelState {
	ABOUT_TO_ANIMATE, ANIMATING, READY, FLYING, TRACKING;
}
