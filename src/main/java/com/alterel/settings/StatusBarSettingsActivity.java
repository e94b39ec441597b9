/*
 * Lets the user pick one of three status bar modes for the locker, saved in preferences as 0, 1 or
 * 2. Each row saves its value, refreshes the check marks and closes the screen. Back and the back
 * button close without saving.
 */
package com.alterel.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;

public class StatusBarSettingsActivity extends GATrackedBaseActivity implements View.OnClickListener {

    private ImageView showCheck = null;
    private ImageView hideCheck = null;
    private ImageView noDragCheck = null;


    /**
     * Set in onCreate before updateChecks reads it, so updateChecks must not run earlier.
     */
    private PrefsManager preferences = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_status_bar_setting);

        getWindow().setBackgroundDrawable(null);

        preferences = PrefsManager.getInstance(this);

        initViews();

        updateChecks();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        showCheck = (ImageView) findViewById(R.id.setting_statusbar_show_check);
        hideCheck = (ImageView) findViewById(R.id.setting_statusbar_hide_check);
        noDragCheck = (ImageView) findViewById(R.id.setting_statusbar_no_drag_check);

        findViewById(R.id.btn_back_main).setOnClickListener(this);
        findViewById(R.id.setting_statusbar_show_layout).setOnClickListener(this);
        findViewById(R.id.setting_statusbar_hide_layout).setOnClickListener(this);
        findViewById(R.id.setting_statusbar_no_drag_layout).setOnClickListener(this);
    }

    /**
     * Shows the check mark of the stored mode and hides the rest. A stored value outside 0 to 2
     * hides all three marks.
     */
    private void updateChecks() {
        int status = preferences.getLockerShowStatusBar();
        showCheck.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        hideCheck.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        noDragCheck.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_back_main:
            closeSettings(false);
            break;

        case R.id.setting_statusbar_show_layout:
            // Saves first and refreshes the marks from the stored value before closing, so the
            // marks and the preference agree.
            preferences.setLockerShowStatusBar(0);
            updateChecks();
            closeSettings(true);
            break;

        case R.id.setting_statusbar_hide_layout:
            preferences.setLockerShowStatusBar(1);
            updateChecks();
            closeSettings(true);
            break;

        case R.id.setting_statusbar_no_drag_layout:
            preferences.setLockerShowStatusBar(2);
            updateChecks();
            closeSettings(true);
            break;
        }
    }

    private void closeSettings(boolean tosync) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeSettings like the back button, so both share one exit path.
        closeSettings(false);
    }

    /**
     * Uses a plain startActivity, so the caller gets no result back.
     */
    public static void start(final Activity activity) {
        Intent intent = new Intent(activity, StatusBarSettingsActivity.class);
        activity.startActivity(intent);
    }
}
