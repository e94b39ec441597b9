package com.alterel.ui.cover;

/**
 * Refreshes the weather a moment after the cover is created, once the first frame is drawn.
 */
class CoverRefreshRunnable implements Runnable {
    final CoverViewContainer container;

    CoverRefreshRunnable(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.delayWeatherRefresh = false;
        container.refreshWeather();
    }
}
