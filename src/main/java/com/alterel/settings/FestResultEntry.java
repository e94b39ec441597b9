package com.alterel.settings;

/**
 * One unroot result collected by UnRootAlertDialogActivity: the app's path and whether its mount
 * succeeded.
 */
class FestResultEntry {
    final UnRootAlertDialogActivity activity;
    String path;
    boolean success;

    FestResultEntry(UnRootAlertDialogActivity activity) {
        this.activity = activity;
    }
}
