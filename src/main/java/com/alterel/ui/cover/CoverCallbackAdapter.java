package com.alterel.ui.cover;

import com.alterel.ui.widget.TextAnimCallback;

/**
 * The "slide to unlock" text shimmers once per run; when a run finishes it is started again on
 * the main thread for as long as the cover is showing.
 */
class CoverCallbackAdapter implements TextAnimCallback {
    final CoverViewContainer container;

    CoverCallbackAdapter(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onFinish() {
        if (container.attached && !container.destroyed && container.mainHandler != null) {
            container.mainHandler.postDelayed(new RestartRunnable(container), 1000L);
        }
    }

    static class RestartRunnable implements Runnable {
        final CoverViewContainer container;

        RestartRunnable(CoverViewContainer container) {
            this.container = container;
        }

        @Override
        public void run() {
            if (container.attached && !container.destroyed) {
                container.slideText.startAnimation();
            }
        }
    }
}
