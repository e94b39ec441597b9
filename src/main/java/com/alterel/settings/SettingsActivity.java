package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.NetworkUtils;

/**
 * The main settings screen: the locker and locked-screen clean switches, and one row per settings
 * page (notifications, hidden apps, wallpaper, weather, game box, status bar, site navigation,
 * language, feedback, update). SettingsClickListener handles every tap.
 */
public class SettingsActivity extends GATrackedBaseActivity {

    PrefsManager prefs = null;

    private ImageView lockerSwitch = null;
    private ImageView cleanSwitch = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        getWindow().setBackgroundDrawable(null);

        prefs = PrefsManager.getInstance(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViews();
    }

    private void initViews() {
        lockerSwitch = (ImageView) findViewById(R.id.setting_enable_locker_img);
        cleanSwitch = (ImageView) findViewById(R.id.setting_locked_clean_img);

        View.OnClickListener listener = new SettingsClickListener(this);
        int[] ids = {
                R.id.btn_back_main,
                R.id.setting_enable_locker_img,
                R.id.setting_password_layout,
                R.id.setting_locked_clean_img,
                R.id.setting_notfy_msg_layout,
                R.id.setting_filter_list_layout,
                R.id.setting_wallpaper_layout,
                R.id.setting_weather_layout,
                R.id.setting_game_box_layout,
                R.id.setting_statusbar_layout,
                R.id.setting_site_nav_layout,
                R.id.setting_language_layout,
                R.id.setting_feedback_layout,
                R.id.setting_update_layout,
        };
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * Switch images and the description rows follow the stored settings.
     */
    private void updateViews() {
        updateSwitchImage(lockerSwitch, prefs.isLockerEnabled());
        updateSwitchImage(cleanSwitch, prefs.isLockerEnableClean());

        TextView languageDesc = (TextView) findViewById(R.id.setting_language_desc_tv);
        if (languageDesc != null) {
            languageDesc.setText(prefs.getLanguageItem(this).getDisplayName());
        }
        updateWallpaperDesc();

        TextView versionText = (TextView) findViewById(R.id.setting_version_tv);
        if (versionText != null) {
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionText.setText(info.versionName);
            } catch (Exception e) {
                // The version row stays as laid out.
            }
        }
    }

    /**
     * Type 0 is the screen (system) wallpaper; any other type is a picture of the user's.
     */
    private void updateWallpaperDesc() {
        TextView wallpaperDesc = (TextView) findViewById(R.id.setting_wallpaper_desc_tv);
        if (wallpaperDesc != null) {
            wallpaperDesc.setText(prefs.getCoverWallpaperPaperType2() == 0
                    ? R.string.setting_wallpaper_screen_txt : R.string.setting_wallpaper_user_define_txt);
        }
    }

    private void updateSwitchImage(ImageView imgView, boolean enabled) {
        if (imgView != null) {
            imgView.setImageResource(enabled ? R.drawable.setting_on : R.drawable.setting_off);
        }
    }

    /**
     * Turning the locker on starts the locker service; turning it off stops it.
     */
    final void setLockerEnabled(boolean enabled) {
        prefs.setLockerEnabled(enabled);
        updateSwitchImage(lockerSwitch, enabled);
        if (enabled) {
            LockerService.startService(getApplicationContext());
        } else {
            LockerService.stopService(getApplicationContext());
        }
    }

    final void setLockedCleanEnabled(boolean enabled) {
        prefs.setLockerEnableClean(enabled);
        updateSwitchImage(cleanSwitch, enabled);
    }

    /**
     * The locker uses the system's own screen lock as its password, so this opens the system
     * security settings.
     */
    final void openPasswordSettings() {
        DisplayUtils.startActivitySafely(this, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * Opens this app's page in the app market. Without a network the user is offered the
     * wireless settings instead.
     */
    final void openMarket() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setSubtitle(R.string.update_failed_by_network);
            builder.setNegativeButton(R.string.dialog_quit, null);
            builder.setPositiveButton(R.string.dialog_connect, new WirelessSettingsClickListener(this));
            builder.show().setCanceledOnTouchOutside(true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DisplayUtils.startActivitySafely(this, intent);
    }

    /**
     * Leaving settings restarts the locker service when the locker is on, so it picks up the
     * changed settings.
     */
    final void exitWithService() {
        if (prefs.isLockerEnabled()) {
            LockerService.startService(getApplicationContext());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exitWithService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WallpaperSettingsActivity.REQUEST_CODE_PICK && resultCode == WallpaperSettingsActivity.RESULT_CHANGED) {
            updateWallpaperDesc();
        }
    }
}
