/*
 * Posted to the main handler after a game-box click while the cover is opened. It launches the
 * entry, hands the click report to animateCoverSelect, collapses the box and stops the fly
 * animation.
 */
package com.alterel.ui.cover;

import android.view.View;

import com.alterel.cover.data.NavigationEntry;

class PostFlyRunnable implements Runnable {
    final CoverGameBoxListener owner;
    final NavigationEntry data;
    final View flyView;

    PostFlyRunnable(CoverGameBoxListener coverGameBoxListener, NavigationEntry data, View gameBoxItemView) {
        owner = coverGameBoxListener;
        this.data = data;
        flyView = gameBoxItemView;
    }

    @Override
    public void run() {
        // readyFlag is set before launch so other code can see that a launch is in progress.
        owner.container.readyFlag.set(true);
        owner.gameBoxItem.launch(data, owner.container.lastToolboxTime, null);
        // The report runs only when animateCoverSelect invokes it, after the launch above.
        owner.container.animateCoverSelect(owner.position,new ReportClickRunnable(this));
        owner.container.expandableManager.collapse(owner.gameBoxItem);

        if (flyView.getAnimation() != null) {
            flyView.getAnimation().cancel();
        }
    }
}
