/*
 * Refreshes the recent apps. In the background it loads them, replaces the controller's recent
 * items, and builds a merged list of recent items plus the existing sections with a letter index.
 * Afterwards the list is updated only if a full load has finished. If no full load task exists it
 * starts one instead, and while a full load is still running it does nothing.
 */
package com.alterel.ui.cover.appdrawer;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用异步的方式加载最近使用的应用, 并且刷新 ListView 中的内容
 */
class ReloadAppsTask extends AsyncTask<Void, Void, Boolean> {
    final AppDrawerController controller;
    List items = new ArrayList();
    private String[] letterIndex;

    ReloadAppsTask(AppDrawerController controller) {
        this.controller = controller;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        List list = controller.loadRecentApps();

        synchronized (controller.recentItems) {
            controller.recentItems.clear();
            controller.recentItems = new ArrayList(list);

            items.addAll(controller.recentItems);
        }

        synchronized (controller.items) {
            // The existing sections are reused as they stand; this task does not rebuild them.
            items.addAll(controller.items);
        }

        List<String> indexTitles = new ArrayList<String>();

        for (Object o : items) {
            LetterSection section = (LetterSection) o;

            if (section.isVisible()) {
                indexTitles.add(section.getLetter() + "");
            }
        }

        letterIndex = indexTitles.toArray(new String[indexTitles.size()]);

        // Returns null, and onPostExecute never reads the result.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (controller.appsTask != null && controller.appsTask.isLoaded()) {
            controller.updateList(items, letterIndex);
        } else {
            if (controller.appsTask == null)
                controller.startLoadingApps();
        }
    }
}
