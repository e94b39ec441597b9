package com.alterel.ui.cover.wallpaper;

/**
 * Told when the wallpaper preview is tapped once.
 */
public interface WallpaperToggleListener {
    void onToggle();
}
