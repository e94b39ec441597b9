/*
 * Runs 500 ms after DragStartPreDrawListener placed the drag view and calls postIconSlideOut for
 * the icon with true.
 */
package com.alterel.ui.cover;

class DragStartDelayTask implements Runnable {

    final DragStartPreDrawListener preDraw;

    DragStartDelayTask(DragStartPreDrawListener preDraw) {
        this.preDraw = preDraw;
    }

    @Override
    public void run() {
        preDraw.icon.container.postIconSlideOut(preDraw.icon, true);
    }
}
