package com.alterel.util;

import android.content.SharedPreferences;

/**
 * Commits SharedPreferences edits without blocking the caller.
 */
public class EditorUtils {

    /**
     * Writes the edit to memory at once and to disk in the background (Editor.apply).
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
