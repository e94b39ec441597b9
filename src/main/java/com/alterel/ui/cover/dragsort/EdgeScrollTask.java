/*
 * Runnable that PageFlipController posts while a dragged icon hovers near an edge. Direction 2
 * flips to the next page and 1 to the previous one. Clearing posted afterwards lets it be posted
 * again.
 */
package com.alterel.ui.cover.dragsort;

class EdgeScrollTask implements Runnable {
    int direction;
    boolean posted;
    final PageFlipController owner;


    EdgeScrollTask(PageFlipController pageFlipController) {
        this.owner = pageFlipController;
        this.posted = false;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void run() {
        if (this.direction == 2) {
            this.owner.goToNextPage();
        } else if (this.direction == 1) {
            this.owner.goToPreviousPage();
        }
        this.posted = false;
    }
}
