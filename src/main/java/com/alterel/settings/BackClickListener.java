package com.alterel.settings;

import android.view.View;

import com.alterel.locker.R;

/**
 * Reacts only to the back button id; any other view it is set on does nothing.
 */
class BackClickListener implements View.OnClickListener {

    final SetLanguageActivity activity;

    BackClickListener(SetLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back_main:
                activity.closeActivity();
                break;
        }
    }

}
