/*
 * Applies the tapped language. It saves the language, applies it to the activity and marks it as
 * the selection. Then it closes the screen, broadcasts the locale change and starts the locker
 * service.
 */
package com.alterel.settings;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.launcher.DisplayUtils;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.MoSecurityApplication;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    final SetLanguageActivity activity;

    LanguageItemClickListener(SetLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanguageItem item = LanguageList.getInstance().getLanguage(position);
        activity.prefs.setLanguageItem(item);
        DisplayUtils.applyLanguage(item, activity);

        // Update UI for selections.
        LanguageList.getInstance().clearSelections();

        // Toggle new selection.
        item.setSelected(true);
        // Refreshes only after the old selections are cleared and the new item is marked, so the
        // list shows the new choice.
        activity.languageAdapter.notifyDataSetChanged();

        // Close the activity.
        activity.closeActivity();

        // Send changes broadcast.
        MoSecurityApplication.getInstance().sendLocaleChangeBroadcast();

        // Uses the application context because the activity was already asked to close above.
        LockerService.startService(activity.getApplicationContext());
    }
}
