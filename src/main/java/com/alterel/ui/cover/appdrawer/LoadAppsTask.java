/*
 * Performs a full load of the drawer list. On the UI thread it first shows the loading layout. In
 * the background it rebuilds the controller's launchable package names and letter sections, then
 * merges the recent items and sections into one list with an index of visible letters. Back on the
 * UI thread it installs a new adapter with the click handler, passes the data to updateList, and
 * registers for package added and removed events. isLoaded turns true only at the end of
 * onPostExecute.
 */
package com.alterel.ui.cover.appdrawer;

import android.os.AsyncTask;
import android.util.ArraySet;
import android.view.View;

import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用异步的方式从系统中加载可用的安装应用列表, 并且将应用内容填充到 ListView 中
 */
class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final AppDrawerController controller;

    /**
     * Recent items come first, followed by the built sections. Every element is later cast to
     * LetterSection when the index is built.
     */
    List items = new ArrayList();
    String[] letterIndex;
    private boolean loaded = false;

    LoadAppsTask(AppDrawerController controller) {
        this.controller = controller;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        controller.loadingLayout.setVisibility(View.VISIBLE);
        controller.listLayout.setVisibility(View.GONE);
        loaded = false;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArraySet nameSet;

        // Each shared controller collection is accessed under its own lock. buildSections receives
        // a copy of the package names, so it does not read the shared set directly.
        synchronized (controller.packageNames) {
            controller.packageNames.clear();
            controller.packageNames = controller.getLaunchablePackages();
            nameSet = new ArraySet(controller.packageNames);
        }

        synchronized (controller.recentItems) {
            items.addAll(controller.recentItems);
        }

        synchronized (controller.items) {
            controller.items.clear();
            controller.items = controller.buildSections(nameSet);

            items.addAll(controller.items);
        }

        List<String> indexTitles = new ArrayList<String>();

        for (Object o : items) {
            LetterSection section = (LetterSection) o;

            if (section.isVisible()) {
                // Appending "" turns the char into a one-character string, so the index holds one
                // letter per visible section in list order.
                indexTitles.add(section.getLetter() + "");
            }
        }

        letterIndex = indexTitles.toArray(new String[indexTitles.size()]);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        controller.loadingLayout.setVisibility(View.GONE);
        controller.listLayout.setVisibility(View.VISIBLE);

        // A fresh adapter is created on every full load, and its click handler keeps a reference
        // to this task to reach the controller.
        controller.adapter = new AppDrawerAdapter(controller.context);
        controller.adapter.setItemListener(new AppListClickListener(this));

        controller.listView.setAdapter(controller.adapter);

        controller.updateList(items, letterIndex);

        // Package events are registered only here, so package changes are followed only after a
        // full load has finished.
        MonitorManager.getInstance().register(MonitorManager.PACKAGE_ADDED, controller.monitorListener, MonitorManager.PRIORITY_NORMAL);
        MonitorManager.getInstance().register(MonitorManager.PACKAGE_REMOVED, controller.monitorListener, MonitorManager.PRIORITY_NORMAL);

        loaded = true;
    }

}
