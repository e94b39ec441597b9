/*
 * When run, smoothly scrolls its view to the horizontal offset given at construction, at vertical
 * offset 0.
 */
package com.alterel.ui.cover.gamebox;

class ScrollRunnable implements Runnable {
    private final BouncedHorizontalScrollView view;
    private final int scrollX;

    ScrollRunnable(BouncedHorizontalScrollView view, int scrollX) {
        this.view = view;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        view.smoothScrollTo(scrollX, 0);
    }
}
