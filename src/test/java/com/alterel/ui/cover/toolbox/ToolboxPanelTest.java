package com.alterel.ui.cover.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.kinfoc.ReportSwitch;
import com.alterel.locker.R;
import com.alterel.ui.cover.CoverTestBase;
import com.alterel.ui.cover.CoverViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The toolbox panel of the cover: opened by a tap or a drag on the cover's toolbox button, its
 * toggles (settings, icons, usage rows) and its shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxPanelTest extends CoverTestBase {

    private ToolboxPanel openByTap(CoverViewContainer cover) {
        View button = cover.getRootView().findViewById(R.id.toolbox_btn);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        advance(500);
        return panelOf(cover);
    }

    static ToolboxPanel panelOf(CoverViewContainer cover) {
        try {
            java.lang.reflect.Field field = CoverViewContainer.class.getDeclaredField("toolboxPanel");
            field.setAccessible(true);
            return (ToolboxPanel) field.get(cover);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int iconOf(ToolboxPanel panel, int iconId) {
        return shadowOf(((ImageView) panel.toolboxView.findViewById(iconId)).getDrawable()).getCreatedFromResId();
    }

    private static void click(ToolboxPanel panel, int buttonId) {
        panel.toolboxView.findViewById(buttonId).performClick();
    }

    /**
     * Opens the panel as a tap on the toolbox button does (a third tap on the button within five
     * seconds would switch the cover's multi-tap mode instead).
     */
    private static ToolboxPanel open(CoverViewContainer cover) {
        ToolboxPanel panel = panelOf(cover);
        panel.expand();
        advance(500);
        return panel;
    }

    /** A finger on the icon, through the cover's window; the cover's hide, if any, runs to its end. */
    private static void tapIcon(ToolboxPanel panel, int iconId) {
        tap(panel.toolboxView.findViewById(iconId));
        advance(1000);
    }

    /** The rows of the given infoc table recorded so far. */
    private List<String> reportRows(String table) {
        ReportSwitch.getInstance().flush();
        List<String> rows = new ArrayList<String>();
        File file = app.getDatabasePath("kinfoc.db");
        if (!file.exists()) {
            return rows;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT data FROM reports WHERE tablename = ? ORDER BY _id",
                new String[]{table})) {
            while (c.moveToNext()) {
                rows.add(new String(c.getBlob(0)));
            }
        } finally {
            db.close();
        }
        return rows;
    }

    @Test
    public void aTapOnTheToolboxButtonOpensThePanelAndBackClosesIt() {
        CoverViewContainer cover = forceShowFromLauncher();
        ToolboxPanel panel = openByTap(cover);
        assertTrue(panel.isExpanded());
        assertEquals(cover.getRootView().getHeight() - panel.getPanelHeight(), panel.toolboxView.getY(), 0.5f);

        // The Back key reaches the open panel through the cover's key listener.
        overlay().requestFocus();
        assertTrue(overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        advance(500);
        assertFalse(panel.isExpanded());
        assertNull(panel.toolboxView.getParent());
    }

    @Test
    public void aDragUpOnTheButtonOpensThePanelAndADragDownOnItsTitleClosesIt() {
        CoverViewContainer cover = forceShowFromLauncher();
        View root = cover.getRootView();
        int height = root.getHeight();
        drag(root.findViewById(R.id.toolbox_btn), 10, height - 5, 10, 60, 300);
        advance(500);
        ToolboxPanel panel = panelOf(cover);
        assertTrue(panel.isExpanded());

        // A slow drag down on its title let go above the middle keeps it open; let go below, it closes.
        float top = panel.toolboxView.getY();
        drag(root, 10, top + 5, 10, top + 100, 300);
        advance(500);
        assertTrue(panel.isExpanded());
        drag(root, 10, top + 5, 10, top + 300, 300);
        advance(500);
        assertFalse(panel.isExpanded());
        assertNull(panel.toolboxView.getParent());

        // A short drag up, let go below the middle of the panel, falls back closed.
        drag(root.findViewById(R.id.toolbox_btn), 10, height - 5, 10, height - 60, 300);
        advance(500);
        assertFalse(panel.isExpanded());
    }

    @Test
    public void togglesChangeTheirSettingAndIconAndReportTheirUse() {
        CoverViewContainer cover = forceShowFromLauncher();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        ToolboxPanel panel = openByTap(cover);

        click(panel, R.id.wifi_btn);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.toolbox_icon_wifi_on, iconOf(panel, R.id.wifi_icon));
        assertTrue(ShadowToast.getLatestToast() != null);

        // Sound mode cycles silent, vibrate, normal; the label follows.
        TextView label = (TextView) panel.toolboxView.findViewById(R.id.mute_title_tv);
        assertEquals(app.getString(R.string.toolbox_ringtone_txt), label.getText().toString());
        click(panel, R.id.mute_btn);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(app.getString(R.string.toolbox_mute_txt), label.getText().toString());
        click(panel, R.id.mute_btn);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        click(panel, R.id.mute_btn);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Screen timeout: 10 min goes to 30 min, then wraps to 15 s.
        click(panel, R.id.auto_screen_lock_time_btn);
        assertEquals(1800000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        click(panel, R.id.auto_screen_lock_time_btn);
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));

        // Haptics writes both settings together; rotation and auto brightness their own.
        int haptics = 0;
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
        click(panel, R.id.feed_back_btn);
        assertEquals(1 - haptics, Settings.System.getInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertEquals(1 - haptics, Settings.System.getInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, -1));
        int rotation = Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        click(panel, R.id.screen_orientation_lock_btn);
        assertEquals(1 - rotation, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        click(panel, R.id.auto_brightness_btn);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        android.bluetooth.BluetoothAdapter bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        click(panel, R.id.bluetooth_btn);
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.toolbox_icon_bluetooth_on, iconOf(panel, R.id.bluetooth_icon));

        List<String> rows = reportRows("locker_tools_op");
        assertTrue(rows.toString(), rows.contains("type=0&action=1&value=1"));
        assertTrue(rows.toString(), rows.contains("type=2&action=3&value=0"));
        assertTrue(rows.toString(), rows.contains("type=13&action=3&value=1800"));
    }

    /** A finger on a shortcut's icon starts the shortcut, as one on its label does. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void shortcutsLaunchTheirAppAndHideTheCoverOrToastWhenThereIsNone() {
        install("com.android.calculator2");
        install("com.android.email");
        CoverViewContainer cover = forceShowFromLauncher();
        ToolboxPanel panel = openByTap(cover);
        shadowOf(app).clearNextStartedActivities();

        tapIcon(panel, R.id.calculator_icon);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.calculator2", started.getComponent().getPackageName());
        idle();
        assertFalse(cover.isCoverShowing());

        cover = forceShowAgain();
        panel = open(cover);
        shadowOf(app).clearNextStartedActivities();
        tapIcon(panel, R.id.mail_icon);
        idle();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.email", started.getComponent().getPackageName());
        assertFalse(cover.isCoverShowing());

        // No alarm app: the start fails and a toast says so.
        cover = forceShowAgain();
        panel = open(cover);
        shadowOf(app).checkActivities(true);
        tapIcon(panel, R.id.alarm_icon);
        assertEquals(app.getString(R.string.toast_error_alarm), toastText());

        // Without a camera flash, the flashlight button lights the screen white instead.
        cover = forceShowAgain();
        panel = open(cover);
        click(panel, R.id.flashlight_btn);
        idle();
        assertEquals(app.getString(R.string.toast_open_no_flashlight_activity), toastText());
    }

    /** Without Gmail or the stock mail app, the mail shortcut opens the app that sends mail. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void theMailShortcutOpensAnotherMailApp() throws Exception {
        install("com.example.mail");
        ComponentName compose = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, sendTo);
        ToolboxPanel panel = openByTap(forceShowFromLauncher());
        shadowOf(app).clearNextStartedActivities();
        tapIcon(panel, R.id.mail_icon);
        idle();
        assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    /** The host's ActivityManager, counting SettingsWatcher's looks at the top task. */
    @Implements(ActivityManager.class)
    public static class CountingActivityManager extends ShadowActivityManager {
        static final AtomicInteger looks = new AtomicInteger();

        @Implementation
        @Override
        protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
            if ("AirplaneSettingsWatcher".equals(Thread.currentThread().getName())) {
                looks.incrementAndGet();
            }
            return super.getRunningTasks(maxNum);
        }
    }

    @Test
    @Config(shadows = CountingActivityManager.class)
    public void airplaneAndGpsOpenTheirSettingsAndTheCoverComesBackWhenTheUserLeavesAirplaneSettings()
            throws Exception {
        CoverViewContainer cover = forceShowFromLauncher();
        ToolboxPanel panel = openByTap(cover);
        shadowOf(app).clearNextStartedActivities();

        click(panel, R.id.gps_btn);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        idle();
        assertFalse(cover.isCoverShowing());

        cover = forceShowFromLauncher();
        panel = openByTap(cover);
        click(panel, R.id.fly_btn);
        idle();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(cover.isCoverShowing());
        // SettingsWatcher polls the top task on its own thread: settings come up and stay until it
        // has looked at them (once it begins a second look, the first one, made after the change,
        // is done), then the user leaves them.
        setTopTask("com.android.settings");
        int looks = CountingActivityManager.looks.get();
        assertTrue(await(() -> CountingActivityManager.looks.get() > looks + 1));
        setTopTask("com.android.launcher");
        Intent back = null;
        for (int i = 0; i < 100 && back == null; i++) {
            Thread.sleep(100);
            back = nextService(com.alterel.ui.cover.LockerService.class);
        }
        assertTrue(back.getBooleanExtra(com.alterel.ui.cover.LockerService.EXTRA_FORCE_SHOW_COVER, false));
    }

    private void setTopTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    @Test
    public void theBrightnessBarSetsTheCoverWindowAndSavesTheLevelOnRelease() {
        CoverViewContainer cover = forceShowFromLauncher();
        ToolboxPanel panel = openByTap(cover);
        SeekBar bar = (SeekBar) panel.toolboxView.findViewById(R.id.brightness_seekbar);
        long down = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int progress = bar.getProgress();
        assertTrue(progress > 0);
        float windowBrightness = ((WindowManager.LayoutParams) cover.getRootView().getLayoutParams()).screenBrightness;
        assertEquals((progress + 26) / 255f, windowBrightness, 0.001f);
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(progress, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertTrue(reportRows("locker_tools_op").contains("type=4&action=3&value=" + progress));
    }

    /** Through a finger on the shortcuts' icons, as in the test above. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void theOtherShortcutsStartTheirScreenAndDataWithoutASimSaysSo() {
        CoverViewContainer cover = forceShowFromLauncher();
        int[] icons = {R.id.phone_icon, R.id.message_icon, R.id.setting_icon, R.id.hotspot_icon};
        for (int icon : icons) {
            ToolboxPanel panel = open(cover);
            shadowOf(app).clearNextStartedActivities();
            tapIcon(panel, icon);
            Intent started = shadowOf(app).getNextStartedActivity();
            switch (icon) {
                case R.id.phone_icon:
                    assertEquals(Intent.ACTION_DIAL, started.getAction());
                    break;
                case R.id.message_icon:
                    assertEquals("vnd.android-dir/mms-sms", started.getType());
                    break;
                case R.id.setting_icon:
                    assertEquals(Settings.ACTION_SETTINGS, started.getAction());
                    break;
                default:
                    assertEquals("com.android.settings.TetherSettings", started.getComponent().getClassName());
                    break;
            }
            cover = forceShowAgain();
        }

        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        click(open(cover), R.id.data_btn);
        assertEquals(app.getString(R.string.toast_no_sim_txt), toastText());
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.toast_text)).getText().toString();
    }
}
