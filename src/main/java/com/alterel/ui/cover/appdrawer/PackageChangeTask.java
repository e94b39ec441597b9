/*
 * Applies one package added or removed event to the drawer. It updates the controller's package
 * name set, rebuilds the letter sections from a copy of that set, and puts the recent items first.
 * The merged list and its visible-letter index then go to updateList on the UI thread. Unlike the
 * full load, it leaves the adapter and the loading layouts alone.
 */
package com.alterel.ui.cover.appdrawer;

import android.os.AsyncTask;
import android.util.ArraySet;

import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.List;

class PackageChangeTask extends AsyncTask<Void, Void, Void> {
    final AppDrawerController controller;

    List items = new ArrayList();
    String[] letterIndex;

    private String packageName;
    private int changeType;

    public PackageChangeTask(AppDrawerController controller, String packageName, int changeType) {
        this.controller = controller;
        this.packageName = packageName;
        this.changeType = changeType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArraySet nameSet;

        synchronized (controller.packageNames) {
            // changeType is the monitor event id. Any other id leaves the names unchanged but
            // still rebuilds the list.
            if (changeType == MonitorManager.PACKAGE_ADDED) {
                controller.packageNames.add(packageName);
            } else if (changeType == MonitorManager.PACKAGE_REMOVED) {
                controller.packageNames.remove(packageName);
            }

            // The copy is taken inside the lock, so buildSections works on a fixed set even if
            // another event changes the shared one.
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

        // Recent entries and sections are both cast to LetterSection here. Only visible ones add
        // their letter to the index.
        for (Object o : items) {
            LetterSection section = (LetterSection) o;

            if (section.isVisible()) {
                indexTitles.add(section.getLetter() + "");
            }
        }

        letterIndex = indexTitles.toArray(new String[indexTitles.size()]);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        controller.updateList(items, letterIndex);
    }
}
