package com.alterel.settings;

import android.view.View;

/**
 * The back control of the festival page closes it.
 */
class FestBackClickListener implements View.OnClickListener {
    final LocalFestActivity activity;

    FestBackClickListener(LocalFestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
