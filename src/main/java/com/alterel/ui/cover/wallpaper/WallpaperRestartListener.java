package com.alterel.ui.cover.wallpaper;

/**
 * Told when the user starts moving or zooming the wallpaper preview.
 */
public interface WallpaperRestartListener {
    void onRestart();
}
