package com.alterel.settings;

import android.app.Activity;
import android.view.View;

import com.alterel.locker.R;

/**
 * Reacts only to the back button id; any other view it is set on does nothing. The language
 * screen closes through closeActivity; other screens just finish.
 */
class BackClickListener implements View.OnClickListener {

    final Activity activity;

    BackClickListener(SetLanguageActivity activity) {
        this.activity = activity;
    }

    BackClickListener(ApkWhiteListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back_main:
                if (activity instanceof SetLanguageActivity) {
                    ((SetLanguageActivity) activity).closeActivity();
                } else {
                    activity.finish();
                }
                break;
        }
    }

}
