package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.service.PendingWork;
import com.alterel.service.PermanentService;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherUpdateService;
import com.alterel.weather.data.WeatherCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PrefsManager prefs;
    private ServiceController<PermanentService> service;
    private CitySelectActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Each test is a new process: no binding left pending by an earlier test's application.
        ReflectionHelpers.setStaticField(Class.forName("com.alterel.sync.binder.BinderManager"), "instance", null);
        prefs = PrefsManager.getInstance(app);
        prefs.setLockerShowWeather(true);
        // The screen reaches the weather through PermanentService's binder, as on a device.
        service = Robolectric.buildService(PermanentService.class).create();
        IBinder binder = service.get().onBind(new Intent(app, PermanentService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PermanentService.class), binder);
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        PendingWork.finish();
        service.destroy();
    }

    /** Opens the screen from the intent one of the program's launchers started. */
    private void openStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the text. The host runs the field's filter (the city server search) at once on the
     * calling thread; on a device it runs on the filter's own thread.
     */
    private void type(String text) {
        activity.searchInput.requestFocus();
        activity.searchInput.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean noResultShown() {
        return activity.findViewById(R.id.search_no_result_layout).getVisibility() == View.VISIBLE;
    }

    /** The next start of the given service, skipping the starts of others. */
    private Intent nextStart(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Taps the first city of the drop-down list. The host never reports the window visible to its
     * views (ViewRootImpl's app visibility stays off under Robolectric), so the field does not open
     * the list by itself after a search; it is opened here as the field would.
     */
    private void pickFirstCity() {
        activity.searchInput.showDropDown();
        ListPopupWindow popup = ReflectionHelpers.getField(activity.searchInput, "mPopup");
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingListsTheMatchingCitiesAndPickingOneStoresItAndRefreshesTheWeather() {
        prefs.setLocationUseAuto(true);
        prefs.setLocationCountryCode("101010100");
        WeatherUpdateService.startNow();
        runWeatherUpdate();
        assertNotNull(WeatherCache.getInstance().getCurrent());

        CitySelectActivity.start(app, false);
        openStarted();
        type("shang");
        assertEquals(1, activity.searchInput.getAdapter().getCount());
        assertEquals("Shanghai", activity.searchInput.getAdapter().getItem(0));
        assertFalse(noResultShown());

        pickFirstCity();
        assertEquals("101020100", prefs.getLocationCountryCode());
        assertEquals("Shanghai", prefs.getLocationCityName());
        assertFalse(prefs.isLocationUseAuto());
        assertEquals(activity.getString(R.string.location_current) + ": Shanghai",
                ((TextView) activity.findViewById(R.id.current_location_text)).getText().toString());
        // The old city's forecast is gone and the new one is being fetched.
        assertNull(WeatherCache.getInstance().getCurrent());
        assertNotNull(nextStart(WeatherUpdateService.class));
        assertTrue(activity.isFinishing());
    }

    private void runWeatherUpdate() {
        Intent intent = nextStart(WeatherUpdateService.class);
        WeatherUpdateService updater = Robolectric.buildService(WeatherUpdateService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(updater, "mServiceLooper")).idle();
    }

    @Test
    public void noMatchShowsTheNoResultTextAndTooShortATextHidesIt() {
        CitySelectActivity.start(app, false);
        openStarted();
        type("atlantis");
        assertTrue(noResultShown());

        // The search key searches again; the server still knows no such city.
        activity.findViewById(R.id.search_no_result_layout).setVisibility(View.GONE);
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(noResultShown());

        // One letter is too little to filter: its empty answer, even to the search key, hides the
        // prompt instead.
        type("x");
        assertFalse(noResultShown());
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(noResultShown());
        assertEquals(0, activity.searchInput.getAdapter().getCount());
    }

    @Test
    public void fromTheCoverTipThePickedCityIsConfirmedAndTheCoverComesBack() {
        CitySelectActivity.launchForConfirm(app, true);
        openStarted();
        type("tokyo");
        pickFirstCity();
        assertEquals("1850147", prefs.getLocationCountryCode());
        assertTrue(prefs.isCoverWeatherSettingDialogShowed());
        assertFalse(activity.isFinishing());

        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(prefs.isCoverLocateFirstMan());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        assertTrue(nextStart(LockerService.class).getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false));
    }

    @Test
    public void useMyLocationWithoutALocationServiceOffersTheLocationSettings() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CitySelectActivity.start(app, false);
        openStarted();
        activity.findViewById(R.id.auto_location_desc).performClick();
        assertTrue(prefs.isLocationUseAuto());
        assertTrue(nextStart(LocationUpdateService.class).getBooleanExtra("extra_force_location", false));

        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLanguageChangeOpensTheCitySelectionOnlyWhileTheWeatherShows() {
        MoSecurityApplication application = (MoSecurityApplication) app;
        prefs.setLockerShowWeather(false);
        application.sendLocaleChangeBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.setLockerShowWeather(true);
        application.sendLocaleChangeBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CitySelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
