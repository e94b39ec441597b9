/*
 * Main-thread task that writes lastDateText in upper case to dateText and title to timeText, each
 * only if that view exists. It then calls onRefresh when subtitle is non-null and differs from
 * lastDateText.
 */
package com.alterel.ui.cover;

class UpdateTitleTask implements Runnable {
    final CoverViewContainer container;
    final String title;
    final String subtitle;

    UpdateTitleTask(CoverViewContainer container, String title, String subtitle) {
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void run() {
        if (container.dateText != null) {
            container.dateText.setText(container.lastDateText.toUpperCase());
        }
        if (container.timeText != null) {
            container.timeText.setText(title);
        }
        if (subtitle != null && ! subtitle.equals(container.lastDateText)) {
            container.onRefresh();
        }
    }
}
