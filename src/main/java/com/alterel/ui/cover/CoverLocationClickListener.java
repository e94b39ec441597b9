package com.alterel.ui.cover;

/**
 * The tip shown when MIUI set the cover up on its own: a tap hides the cover and opens the location
 * hint that leads the user to the MIUI setting.
 */
class CoverLocationClickListener implements TipsClickCallback {
    final CoverViewContainer container;

    CoverLocationClickListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick() {
        container.runAfterHide(new LocationHintTask(container));
    }

    static class LocationHintTask implements Runnable {
        final CoverViewContainer container;

        LocationHintTask(CoverViewContainer container) {
            this.container = container;
        }

        @Override
        public void run() {
            CoverLocationHintActivity.start(container.getContext(), true);
        }
    }
}
