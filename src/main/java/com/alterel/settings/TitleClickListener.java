package com.alterel.settings;

import android.view.View;

/**
 * The title of the trusted-app list doubles as its back button.
 */
class TitleClickListener implements View.OnClickListener {
    final TrustAppListActivity activity;

    TitleClickListener(TrustAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
