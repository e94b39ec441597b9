/*
 * Main-thread step that applies the pageSwitch left by AppListUpdateTask for that task's position:
 * NONE and UPDATE rebind the page, DOWN slides up and UP slides down.
 */
package com.alterel.ui.cover;

class ScrollStateTask implements Runnable {
    final AppListUpdateTask task;

    ScrollStateTask(AppListUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Acts on the pageSwitch that AppListUpdateTask left behind.
        switch (task.container.pageSwitch) {
            case NONE:
            case UPDATE:
            {
                // The page is rebound only when appsLayout is fully opaque and neither the game
                // box nor the toolbox page is showing; otherwise nothing happens.
                if (task.container.appsLayout.getAlpha() == 1.0f
                        && !task.container.gameBoxPage.isShowing()
                        && !task.container.toolboxPage.isShowing()) {
                    task.container.bindPage(task.position);
                }
            }
            break;

            case DOWN:
            {
                // busyFlag is set and dragIndex cleared before the slide starts, so the slide
                // begins with no icon dragged.
                task.container.busyFlag.set(true);
                task.container.dragIndex = -1;
                task.container.coverAnimator.slideUp(0.2f, task.position);
            }
            break;

            case UP:
            {
                task.container.busyFlag.set(true);
                task.container.dragIndex = -1;
                task.container.coverAnimator.slideDown(0.2f, task.position);
            }
            break;
        }
    }
}
