/*
 * Moves the cover wallpaper file to the path DisplayUtils reports. While the update-path flag is
 * unset, it copies the current file there when the paths differ. It records the new path and sets
 * the flag only when the copy succeeds, then posts IconFileUpdateDoneTask to the main handler.
 */
package com.alterel.ui.cover;

import java.io.File;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.update.UpdateConfig;

class IconFileUpdateTask implements Runnable {

    final CoverViewContainer container;

    IconFileUpdateTask(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (!container.settings.isCoverWallpaperUpdatePath()) {
            String currentPath = container.settings.getCoverWallpaperPath();
            File f = DisplayUtils.getWallpaperFile(container.context);
            if ((f != null) && (!f.getAbsolutePath().equals(currentPath))) {
                File currentFile = new File(currentPath);
                if (UpdateConfig.copyFile(currentFile, f)) {
                    container.settings.setCoverWallpaperPath(f.getAbsolutePath());
                    container.settings.setCoverWallpaperUpdatePath(true);
                }
            }
            // Posted even when no copy was needed or the copy failed; once the flag is set, the
            // whole method does nothing.
            container.mainHandler.post(new IconFileUpdateDoneTask(this));
        }
    }
}
