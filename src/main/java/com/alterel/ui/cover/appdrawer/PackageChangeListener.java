package com.alterel.ui.cover.appdrawer;

import android.content.Intent;

import com.ixvatra.security.monitor.MonitorListener;

class PackageChangeListener implements MonitorListener {
    final AppDrawerController controller;

    PackageChangeListener(AppDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public int onEvent(int id, Object sender, Object data) {
        Intent intent = (Intent) data;
        // The URI's scheme-specific part is the package name; the event id is passed on as the
        // added or removed change type.
        PackageChangeTask task = new PackageChangeTask(controller, intent.getData().getSchemeSpecificPart(), id);

        task.execute();
        return 0;
    }
}
