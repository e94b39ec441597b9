/*
 * Routes clicks on the main settings screen by view id. Back leaves through the activity's
 * service-aware exit. Two image ids flip a stored flag, and the other rows open a sub-screen, the
 * feedback page or the market. Ids not listed in the switch are ignored.
 */
package com.alterel.settings;

import android.content.Intent;
import android.view.View;

import com.alterel.launcher.DisplayUtils;
import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.locker.R;

class SettingsClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back_main:
                activity.exitWithService();
                break;

            case R.id.setting_enable_locker_img:
                // The new value is the inverse of the stored flag, not of the image, so each tap
                // flips the saved setting even if the image is stale.
                activity.setLockerEnabled(activity.prefs.isLockerEnabled() ? false : true);
                break;

            case R.id.setting_password_layout:
                activity.openPasswordSettings();
                break;

            case R.id.setting_locked_clean_img:
                // Same flip pattern, applied to the stored locked-clean flag.
                activity.setLockedCleanEnabled(activity.prefs.isLockerEnableClean()?false:true);
                break;

            case R.id.setting_notfy_msg_layout:
                NotificationAppfilterSettingActivity.launch(activity);
                break;

            case R.id.setting_filter_list_layout:
                HiddenAppSettingActivity.start(activity);
                break;

            case R.id.setting_wallpaper_layout:
                WallpaperSettingsActivity.start(activity);
                break;

            case R.id.setting_weather_layout:
                WeatherSettingsActivity.start(activity);
                break;

            case R.id.setting_game_box_layout:
                GameBoxSettingActivity.start(activity);
                break;

            case R.id.setting_statusbar_layout:
                StatusBarSettingsActivity.start(activity);
                break;

            case R.id.setting_site_nav_layout:
                // Passes TYPE_DEFAULT, so the site screen leaves lockerRestartNeeded false. Only
                // TYPE_RESULT_CHANGED sets it.
                SiteBoxSettingActivity.start(activity, SiteBoxSettingActivity.TYPE_DEFAULT);
                break;

            case R.id.setting_language_layout:
                // Started with a plain intent, so the language screen gets no extras.
                Intent intent = new Intent(activity, SetLanguageActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.setting_feedback_layout:
            {
                // The braces scope this intent to the case. The start goes through
                // DisplayUtils.startActivitySafely rather than a direct startActivity.
                Intent fback = FeedBackActivity.createIntent(activity);
                DisplayUtils.startActivitySafely(activity, fback);
                break;
            }

            case R.id.setting_update_layout:
                activity.openMarket();
                break;
        }
    }
}
