/*
 * Lets the user pick the cover wallpaper: the screen wallpaper, or one chosen in
 * ChooseWallpaperActivity, saved as a type in preferences. The screen row applies at once. The
 * user-defined row opens the picker and closes on its OK result. closeSettings runs only once per
 * instance, restarts the cover when the screen was opened from it, and reports stats.
 */
package com.alterel.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.kinfoc.InfocReporter;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.ChooseWallpaperActivity;
import com.alterel.ui.cover.LockerService;
import com.alterel.weather.WeatherHelper;

public class WallpaperSettingsActivity extends GATrackedBaseActivity implements View.OnClickListener {

    private ImageView userDefineCheck = null;
    private ImageView screenCheck = null;

    /**
     * Request code used by start with startActivityForResult, so the calling activity can
     * recognise this screen's result.
     */
    public static final int REQUEST_CODE_PICK = 10086;
    /**
     * Result set before closing whenever the wallpaper type was written.
     */
    public static final int RESULT_CHANGED = 10010;
    public static final String EXTRA_FROM_COVER = "extra_from_cover";

    private PrefsManager preferences = null;

    /**
     * Set to 1 when the picker is opened and to 2 when it returns RESULT_OK. reportStats sends it
     * as applystatus.
     */
    private int applyStatus = 0;
    // 0 no apply; 1: apply failed; 2: apply one key;
    private boolean finishing = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, WallpaperSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wallpaper_setting);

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
        userDefineCheck = (ImageView) findViewById(R.id.setting_wallpaper_user_define_check);
        screenCheck = (ImageView) findViewById(R.id.setting_wallpaper_screen_check);

        findViewById(R.id.btn_back_main).setOnClickListener(this);
        findViewById(R.id.setting_wallpaper_user_define_layout).setOnClickListener(this);
        findViewById(R.id.setting_wallpaper_screen_layout).setOnClickListener(this);
    }

    private void updateChecks() {
        int type = preferences.getCoverWallpaperPaperType2();
        // Types 0 and 1 both check the screen row. Any other value, such as the 2 written after
        // picking, checks the user-defined row.
        if (type == 0 || type == 1) {
            screenCheck.setVisibility(View.VISIBLE);
            userDefineCheck.setVisibility(View.GONE);
        } else {
            screenCheck.setVisibility(View.GONE);
            userDefineCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of ChooseWallpaperActivity are handled. On RESULT_OK the type becomes 2 and
        // the screen closes with RESULT_CHANGED.
        if (requestCode == ChooseWallpaperActivity.REQUEST_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                applyStatus = 2;
                preferences.setCoverWallpaperPaperType2(2);
                WeatherHelper.broadcastWallpaperUpdate();
                setResult(RESULT_CHANGED);
                // Closes with syncLocker false. When the screen was opened from the cover, this
                // restarts the cover after a delay rather than forcing it.
                closeSettings(false);
            }
            // Also runs on cancel. The type was not written then, so the marks stay as they were.
            updateChecks();
        }
    }

    @Override
    public void onClick(View v) {
        // Once closing has begun, clicks are ignored, so a second tap cannot reopen the picker or
        // rewrite the type.
        if (finishing)
            return;

        int id = v.getId();
        switch (id) {
        case R.id.btn_back_main:
            closeSettings(false);
            break;

        case R.id.setting_wallpaper_user_define_layout:
            applyStatus = 1;
            // applyStatus stays 1 if the picker comes back without RESULT_OK.
            ChooseWallpaperActivity.start(this);
            break;

        case R.id.setting_wallpaper_screen_layout:
            // Type 0 selects the screen wallpaper. The change is broadcast before the screen
            // closes.
            preferences.setCoverWallpaperPaperType2(0);
            WeatherHelper.broadcastWallpaperUpdate();
            updateChecks();
            Toast.makeText(this, R.string.setting_wallpaper_restore_to_screen_tip, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CHANGED);
            closeSettings(false);
            break;
        }
    }

    private void closeSettings(boolean syncLocker) {
        // Calls can come from back, clicks and picker results. The flag makes only the first do
        // anything, so reportStats runs at most once.
        if (finishing) {
            return;
        }
        finishing = true;
        boolean fromCover = this.getIntent().getBooleanExtra(EXTRA_FROM_COVER, false);
        if (fromCover) {
            // With syncLocker, the cover is forced to show and finish is delayed 300 ms to
            // WallpaperFinishTask. Otherwise the cover starts after 300 ms and the screen finishes
            // at once.
            if (syncLocker) {
                LockerService.forceShowCover(getApplicationContext());

                // Wait a while for show process.
                new Handler().postDelayed(new WallpaperFinishTask(this), 300L);
            } else {
                LockerService.startCoverDelayed(getApplicationContext(), 300L);
                finish();
            }
        } else {
            finish();
        }

        // Runs on the first close along every path, including a plain back.
        reportStats();
    }

    @Override
    public void onBackPressed() {
        closeSettings(false);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WallpaperSettingsActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /**
     * Sets EXTRA_FROM_COVER, so closeSettings restarts the cover and the report logs entrance 0.
     */
    public static void startFromCover(Context context) {
        Intent intent = new Intent(context, WallpaperSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FROM_COVER, true);
        context.startActivity(intent);
    }

    public void reportStats() {
        // Example: opened from settings and a picture picked gives enterance=1, wallpapertype=2,
        // applystatus=2. firsttime is 0 while the first-set flag is true and 1 once it is false.
        int enterance = this.getIntent().getBooleanExtra(EXTRA_FROM_COVER, false) ? 0
                : 1;
        int wallpaperType = preferences.getCoverWallpaperPaperType2();
        int applyStatus = this.applyStatus;
        int firstTime = preferences.isCoverWallpaperFirstSetted() ? 0 : 1;

        InfocReporter.getInstance().report("locker_wallpaper", "enterance=" + enterance
                + "&wallpapertype=" + wallpaperType + "&applystatus=" + applyStatus + "&firsttime="
                + firstTime);

        // Cleared after each report, so every later report sends firsttime=1.
        preferences.setCoverWallpaperFirstSetted(false);
    }
}
