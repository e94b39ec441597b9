package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.service.PermanentService;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.ui.cover.guide.NotificationSettingsGuideActivity;
import com.alterel.ui.cover.toolbox.ToolboxPanel;
import com.alterel.weather.ReportRows;
import com.alterel.weather.WeatherUpdateService;
import com.alterel.weather.data.WeatherCache;
import com.alterel.weather.data.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;

/**
 * The weather on the cover: the forecast the update service stored reaches the cover through
 * PermanentService's weather binder and shows in CoverWeatherLayout, with the notification-access
 * tip below it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverWeatherTest extends CoverTestBase {

    private PrefsManager prefs;
    private WeatherData today;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Each test is a new process: no binding left pending by an earlier test's application.
        ReflectionHelpers.setStaticField(Class.forName("com.alterel.sync.binder.BinderManager"), "instance", null);
        ReportRows.reset();
        prefs = PrefsManager.getInstance(app);
        prefs.setLockerShowWeather(true);
        prefs.setLocationUseAuto(true);
        prefs.setLocationCountryCode("101010100");
        prefs.setLocationCityName("Beijing");
        WeatherUpdateService.startNow();
        runWeatherUpdate();
        today = WeatherCache.getInstance().getCurrent();

        permanent = Robolectric.buildService(PermanentService.class).create();
        IBinder binder = permanent.get().onBind(new Intent(app, PermanentService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PermanentService.class), binder);
    }

    /** Runs the update the program started; its requests reach the stand-in server. */
    private void runWeatherUpdate() {
        WeatherUpdateService updater = Robolectric.buildService(WeatherUpdateService.class,
                nextService(WeatherUpdateService.class)).create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(updater, "mServiceLooper")).idle();
    }

    private CoverWeatherLayout showCover() {
        forceShowFromLauncher();
        // The first refresh waits a second while the cover is being created.
        advance(1000);
        return (CoverWeatherLayout) overlay().findViewById(R.id.cover_weather_layout);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theCoverShowsTodaysWeatherAndTheDetailsOnTap() throws Exception {
        prefs.setLockerTemperatureUnits(false);
        CoverWeatherLayout weather = showCover();
        assertEquals(View.VISIBLE, weather.getVisibility());
        assertEquals(today.getCurrentTemp() + "°", text(weather, R.id.curr_temp_textview));
        assertEquals(View.VISIBLE, weather.findViewById(R.id.weather_icon).getVisibility());
        assertEquals(View.GONE, weather.findViewById(R.id.weather_dot_icon).getVisibility());
        assertEquals(View.GONE, weather.findViewById(R.id.more_weather_layout).getVisibility());

        weather.findViewById(R.id.curr_temp_textview).performClick();
        View details = weather.findViewById(R.id.more_weather_layout);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Beijing", text(details, R.id.city));
        assertTrue(text(details, R.id.today_temp).endsWith(today.getHighTemp() + "°C/" + today.getLowTemp() + "°C"));
        assertEquals(View.GONE, details.findViewById(R.id.tips_layout).getVisibility());
        WeatherData tomorrow = WeatherCache.getInstance().getNextDays()[0];
        String weekday = new SimpleDateFormat("EEE", prefs.getLocale()).format(
                new SimpleDateFormat("yyyy-MM-dd").parse(tomorrow.getDate())).toUpperCase();
        assertEquals(weekday, text(details.findViewById(R.id.forecast_1), R.id.weather_detail_date));
        assertEquals(tomorrow.getHighTemp() + "°/" + tomorrow.getLowTemp() + "°",
                text(details.findViewById(R.id.forecast_1), R.id.weather_datail_temp));
        assertEquals("[weatherclick=0&clicktype=3]", ReportRows.of(app, "locker_weather_detail").toString());

        weather.findViewById(R.id.weather_icon).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void fahrenheitStaleDataAndAirplaneModeShowOnTheCover() {
        prefs.setLockerTemperatureUnits(true);
        prefs.setLastWeatherUpdateTime(System.currentTimeMillis() - 4 * 3_600_000L);
        Settings.System.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        CoverWeatherLayout weather = showCover();
        assertEquals((int) (today.getCurrentTemp() * 1.8 + 32) + "°", text(weather, R.id.curr_temp_textview));
        assertEquals(View.VISIBLE, weather.findViewById(R.id.weather_dot_icon).getVisibility());
        assertEquals(View.VISIBLE, weather.findViewById(R.id.alert_weather_layout).getVisibility());
        assertEquals(app.getString(R.string.airplane_mode), text(weather, R.id.alert_desc));

        weather.findViewById(R.id.curr_temp_textview).performClick();
        View details = weather.findViewById(R.id.more_weather_layout);
        assertEquals(View.VISIBLE, details.findViewById(R.id.tips_layout).getVisibility());
        assertEquals("[weatherclick=0&clicktype=2]", ReportRows.of(app, "locker_weather_detail").toString());
    }

    @Test
    public void aCityChosenInTheSettingsShowsItsWeatherOnTheCoverInsteadOfTheSetUpTip() {
        // Settings → weather → city opens the selection as WeatherSettingsActivity does.
        CitySelectActivity.start(app, false);
        CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class,
                nextActivity(CitySelectActivity.class)).setup().get();
        city.searchInput.requestFocus();
        city.searchInput.setText("tokyo");
        idle();
        city.searchInput.showDropDown();
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(city.searchInput, "mPopup")).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        runWeatherUpdate();

        CoverWeatherLayout weather = showCover();
        assertEquals(View.GONE, overlay().findViewById(R.id.cover_tips_layout).getVisibility());
        assertEquals(View.VISIBLE, weather.getVisibility());
        weather.findViewById(R.id.curr_temp_textview).performClick();
        assertEquals("Tokyo", text(weather.findViewById(R.id.more_weather_layout), R.id.city));
    }

    /** Seven apps, the cover, and the service's list reaching the cover's six slots. */
    private CoverWeatherLayout showCoverWithAFullPage() throws Exception {
        String[] apps = appPackages(7);
        installRecentApps(apps);
        // Installed after the service started: the system tells it so.
        for (String pkg : apps) {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        CoverWeatherLayout weather = showCover();
        assertTrue(await(() -> overlay().findViewById(R.id.app_6).getVisibility() == View.VISIBLE));
        return weather;
    }

    /** The page's six app slots lie whole between the weather and the unlock row. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void withTheWeatherOnTheSixSlotsOfAPageShowWhole() throws Exception {
        CoverWeatherLayout weather = showCoverWithAFullPage();
        int[] at = new int[2];
        weather.getLocationOnScreen(at);
        int weatherBottom = at[1] + weather.getHeight();
        overlay().findViewById(R.id.slide_unlock_layout).getLocationOnScreen(at);
        int unlockTop = at[1];
        for (int id : new int[]{R.id.app_1, R.id.app_2, R.id.app_3, R.id.app_4, R.id.app_5, R.id.app_6}) {
            View slot = overlay().findViewById(id);
            slot.getLocationOnScreen(at);
            assertTrue(at[1] >= weatherBottom);
            assertTrue(at[1] + slot.getHeight() <= unlockTop);
        }
    }

    /**
     * With the details open, the app column keeps between them and the unlock row, within which it
     * draws; the toolbox button still takes its tap.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void withTheDetailsOpenTheAppColumnKeepsOffTheUnlockRow() throws Exception {
        CoverWeatherLayout weather = showCoverWithAFullPage();
        tap(weather.findViewById(R.id.curr_temp_textview));
        View details = weather.findViewById(R.id.more_weather_layout);
        assertEquals(View.VISIBLE, details.getVisibility());
        int[] at = new int[2];
        details.getLocationOnScreen(at);
        int detailsBottom = at[1] + details.getHeight();
        View column = overlay().findViewById(R.id.app_container_layout);
        column.getLocationOnScreen(at);
        int columnTop = at[1];
        overlay().findViewById(R.id.slide_unlock_layout).getLocationOnScreen(at);
        assertTrue(columnTop >= detailsBottom);
        assertTrue(column.getHeight() > 0);
        assertTrue(columnTop + column.getHeight() <= at[1]);

        tap(overlay().findViewById(R.id.toolbox_btn));
        advance(500);
        assertTrue(((ToolboxPanel) ReflectionHelpers.getField(LockerService.getCoverContainer(), "toolboxPanel"))
                .isExpanded());
    }

    @Test
    public void withoutNotificationAccessTheCoverShowsTheTipAndATapOpensTheAccessGuide() {
        showCover();
        View tip = overlay().findViewById(R.id.cover_notification_tips_wrapper);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(app.getString(R.string.notifications_hint_text), text(tip, R.id.context_tv));
        ((ViewGroup) tip).getChildAt(0).performClick();
        assertNotNull(nextActivity(NotificationSettingsGuideActivity.class));
    }

    @Test
    public void theTipLiesBelowTheSettingsIconAndTheClockAndItsCloseButtonHidesIt() {
        showCover();
        View tip = overlay().findViewById(R.id.cover_notification_tips_wrapper);
        View settings = overlay().findViewById(R.id.setting_touch_view);
        int[] tipAt = new int[2];
        int[] settingsAt = new int[2];
        tip.getLocationOnScreen(tipAt);
        settings.getLocationOnScreen(settingsAt);
        assertTrue(tipAt[1] >= settingsAt[1] + settings.getHeight());
        // Nor does it cover the clock: the date lies below it.
        View date = overlay().findViewById(R.id.date_textview);
        int[] dateAt = new int[2];
        date.getLocationOnScreen(dateAt);
        assertTrue(tipAt[1] >= dateAt[1] + date.getHeight());

        tap(tip.findViewById(R.id.close_btn));
        assertEquals(View.GONE, ((ViewGroup) tip).getChildAt(0).getVisibility());
        assertFalse(LockerService.getCoverContainer().settingMenu.isExpanded());
        assertTrue(prefs.isLockerNeverShowQuickNotificationHint());
    }
}
