/*
 * Main-thread follow-up from IconFileUpdateTask that reloads the user wallpaper after the copy
 * attempt.
 */
package com.alterel.ui.cover;

class IconFileUpdateDoneTask implements Runnable {

    final IconFileUpdateTask task;

    IconFileUpdateDoneTask(IconFileUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.container.loadUserWallpaper();
    }
}
