package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.locker.R;
import com.alterel.settings.SettingsActivity;
import com.alterel.settings.WallpaperSettingsActivity;
import com.alterel.settings.WeatherSettingsActivity;
import com.alterel.settings2.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The cover's own controls: the camera shortcut, the music keys, the clock and the settings menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverControlsTest extends CoverTestBase {

    @Test
    public void aTapOnTheCameraButtonBouncesItsHintAndThreeTapsOrADragUpOpenTheCamera() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter("android.media.action.STILL_IMAGE_CAMERA");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
        // The camera is looked up once a process.
        ReflectionHelpers.setStaticField(CoverCameraButton.class, "cameraAvailability", -1);
        CoverViewContainer cover = forceShowFromLauncher();
        View button = overlay().findViewById(R.id.camera_btn);
        assertEquals(View.VISIBLE, button.getVisibility());

        // A tap bounces the panel as a hint and opens nothing; the third tap within 5 s opens it.
        tap(button);
        advance(1000);
        assertTrue(cover.isAttached());
        assertNull(cameraStarted());
        tap(button);
        advance(1000);
        tap(button);
        advance(1500);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", cameraStarted().getAction());
        assertFalse(cover.isAttached());

        forceShowAgain();
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        drag(overlay(), x, y, x, y - height / 3f, 200);
        advance(1500);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", cameraStarted().getAction());
        assertFalse(cover.isAttached());
    }

    private Intent cameraStarted() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getAction() != null && started.getAction().contains("CAMERA")) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void whileMusicPlaysTheCoverShowsItsKeysWhichSendMediaButtons() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        forceShowFromLauncher();
        View music = overlay().findViewById(R.id.music_controler_layout);
        assertEquals(View.VISIBLE, music.getVisibility());

        overlay().findViewById(R.id.music_next).performClick();
        List<Integer> keys = new ArrayList<Integer>();
        for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())) {
                KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                keys.add(key.getKeyCode() * 10 + key.getAction());
            }
        }
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT * 10 + KeyEvent.ACTION_DOWN, (int) keys.get(0));
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT * 10 + KeyEvent.ACTION_UP, (int) keys.get(1));

        // No music: no keys on the next show.
        LockerService.getCoverContainer().hideCover(2);
        shadowOf(audio).setIsMusicActive(false);
        forceShowAgain();
        assertEquals(View.GONE, music.getVisibility());
    }

    @Test
    public void theClockShowsTheTimeAndDateAndMovesOnWithTheMinute() {
        CoverViewContainer cover = forceShowFromLauncher();
        TextView time = (TextView) overlay().findViewById(R.id.time_textview);
        TextView date = (TextView) overlay().findViewById(R.id.date_textview);
        String pattern = DateFormat.is24HourFormat(app) ? "HH:mm" : "hh:mm";
        assertEquals(new SimpleDateFormat(pattern).format(new Date()), time.getText().toString());
        assertEquals(new SimpleDateFormat("EEE MMM dd", PrefsManager.getInstance(app).getLocale())
                .format(new Date()).toUpperCase(), date.getText().toString());

        // The refresh loop's step: the next one comes at the minute's turn, at most 30 s away.
        advance(61_000);
        long next = cover.updateDate();
        assertTrue(next >= 1 && next <= 30);
        assertEquals(60 - new Date().getSeconds() > 30 ? 30 : 60 - new Date().getSeconds(), next);
        idle();
        assertEquals(new SimpleDateFormat(pattern).format(new Date()), time.getText().toString());
    }

    @Test
    public void theSettingsMenuOpensAtItsMinimumWidth() {
        forceShowFromLauncher();
        View menu = overlay().findViewById(R.id.setting_menu_layout);
        tap(overlay().findViewById(R.id.setting_touch_view));
        advance(300);
        // float_cover.xml gives the menu minWidth="200dp", wider than the 48 dp right of the icon.
        assertEquals(Math.round(200 * app.getResources().getDisplayMetrics().density), menu.getWidth());
    }

    /** The switch's two states are drawn in different colours. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMenuShowsTheCleanSwitchAsSettingsLeftIt() {
        CoverViewContainer cover = forceShowFromLauncher();
        ImageView check = (ImageView) overlay().findViewById(R.id.menu_unlock_boost_icon);
        assertEquals(R.drawable.lockscreen_popmenu_select_icon, shadowOf(check.getDrawable()).getCreatedFromResId());
        int off = centre(check);
        cover.hideCover(2);
        Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.setting_locked_clean_img).performClick();
        forceShowAgain();
        assertEquals(R.drawable.lockscreen_popmenu_selected_icon, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertNotEquals(off, centre(check));
    }

    /** The colour in the middle of what the image view shows. */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theSettingsMenuOpensAndEachItemOpensItsScreenOnceTheCoverIsGone() {
        int[] items = {R.id.menu_setting_btn, R.id.menu_wallpaper_btn, R.id.menu_feedback_btn,
                R.id.menu_weather_location_btn};
        Class<?>[] screens = {SettingsActivity.class, WallpaperSettingsActivity.class, FeedBackActivity.class,
                WeatherSettingsActivity.class};
        forceShowFromLauncher().hideCover(2);
        for (int i = 0; i < items.length; i++) {
            CoverViewContainer cover = forceShowAgain();
            View menu = overlay().findViewById(R.id.setting_menu_layout);
            tap(overlay().findViewById(R.id.setting_touch_view));
            advance(300);
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertTrue(cover.settingMenu.isExpanded());
            menu.findViewById(items[i]).performClick();
            advance(1500);
            assertFalse(cover.isAttached());
            assertNotNull(screens[i].getSimpleName(), nextActivity(screens[i]));
        }

        // The menu key closes an open menu.
        CoverViewContainer cover = forceShowAgain();
        tap(overlay().findViewById(R.id.setting_touch_view));
        advance(300);
        assertTrue(cover.settingMenu.isExpanded());
        overlay().requestFocus();
        assertTrue(overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        advance(300);
        assertFalse(cover.settingMenu.isExpanded());
        assertTrue(cover.isAttached());

        // Unlock boost needs the companion app: without it the install dialog comes and the
        // setting stays.
        tap(overlay().findViewById(R.id.setting_touch_view));
        advance(300);
        boolean before = PrefsManager.getInstance(app).isLockerEnableClean();
        overlay().findViewById(R.id.menu_unlock_boost_btn).performClick();
        advance(300);
        assertEquals(before, PrefsManager.getInstance(app).isLockerEnableClean());
        assertTrue(cover.isAttached());
        assertFalse(cover.settingMenu.isExpanded());
    }
}
