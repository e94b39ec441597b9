package com.alterel.ui.cover;

import android.content.Context;
import android.view.View;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.locker.R;
import com.alterel.settings.SettingsActivity;
import com.alterel.settings.WallpaperSettingsActivity;
import com.alterel.settings.WeatherSettingsActivity;
import com.alterel.settings2.PrefsManager;

/**
 * Items of the settings menu on the cover. Unlock boost switches in place; the other items slide
 * the cover out and then open their screen.
 */
class CoverMenuClickListener implements ClickCallback {
    static final int ITEM_WEATHER = 1;
    static final int ITEM_WALLPAPER = 2;
    static final int ITEM_FEEDBACK = 3;
    static final int ITEM_SETTINGS = 4;

    final CoverViewContainer container;

    CoverMenuClickListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        container.expandableManager.collapse(container.settingMenu);
        switch (view.getId()) {
            case R.id.menu_unlock_boost_btn:
                boolean enabled = PrefsManager.getInstance(container.getContext()).isLockerEnableClean();
                container.applyMguardSwitch(!enabled);
                break;
            case R.id.menu_weather_location_btn:
                container.runAfterHide(new OpenScreenTask(container.getContext(), ITEM_WEATHER));
                break;
            case R.id.menu_wallpaper_btn:
                container.runAfterHide(new OpenScreenTask(container.getContext(), ITEM_WALLPAPER));
                break;
            case R.id.menu_feedback_btn:
                container.runAfterHide(new OpenScreenTask(container.getContext(), ITEM_FEEDBACK));
                break;
            case R.id.menu_setting_btn:
                container.runAfterHide(new OpenScreenTask(container.getContext(), ITEM_SETTINGS));
                break;
            default:
                break;
        }
    }

    /**
     * Opens one menu item's screen once the cover is gone.
     */
    static class OpenScreenTask implements Runnable {
        final Context context;
        final int item;

        OpenScreenTask(Context context, int item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void run() {
            switch (item) {
                case ITEM_WEATHER:
                    WeatherSettingsActivity.start(context);
                    break;
                case ITEM_WALLPAPER:
                    WallpaperSettingsActivity.startFromCover(context);
                    break;
                case ITEM_FEEDBACK:
                    FeedBackActivity.launch(context, "cover");
                    break;
                case ITEM_SETTINGS:
                    SettingsActivity.start(context);
                    break;
                default:
                    break;
            }
        }
    }
}
