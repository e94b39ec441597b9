package com.alterel.ui.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.BinderClient;
import com.alterel.sync.binder.impl.WeatherService;
import com.alterel.sync.binder.impl.WeatherServiceImpl;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherHelper;
import com.alterel.weather.WeatherUpdateService;
import com.alterel.weather.data.LocationInfo;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

/**
 * City selection for the weather. Typed text is searched on the city server through
 * CitySearchAdapter and CitySearchFilter; a picked city is stored the way CityLocator stores an
 * automatically located one, with automatic location turned off. "Use my location" turns automatic
 * location back on and forces a locate, asking for the location settings when no provider is on.
 */
public class CitySelectActivity extends GATrackedBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher {

    private static final String EXTRA_FROM_COVER = "extra_from_cover";
    /**
     * Set by launchForConfirm: a picked city is followed by a confirmation dialog.
     */
    private static final String EXTRA_CONFIRM = "extra_confirm";

    /**
     * Set on the filter's worker thread once a search for the typed text has run.
     */
    volatile boolean filtering = false;

    AutoCompleteTextView searchInput;

    private CitySearchAdapter adapter;
    private View deleteIcon;
    private View noResultLayout;
    private View currentLocationLayout;
    private TextView currentLocationText;
    private ImageView autoLocationImage;
    private MyAlertDialog dialog;

    private BinderClient binderClient = null;
    private WeatherService weatherService = null;

    private boolean fromCover = false;
    private boolean confirm = false;

    /**
     * From the weather settings. A context that is not an activity gets a new task.
     */
    public static void start(Context context, boolean fromCover) {
        Intent intent = createIntent(context, fromCover, false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * From the cover's location-failed tip.
     */
    public static void launch(Context context, boolean fromCover) {
        Intent intent = createIntent(context, fromCover, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * From the cover's weather-setting tip: the picked city is then confirmed in a dialog.
     */
    public static void launchForConfirm(Context context, boolean fromCover) {
        Intent intent = createIntent(context, fromCover, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * After a language change: the stored city name is in the old language, so the city can be
     * picked again. Nothing opens while the weather is not shown.
     */
    public static void open(Context context) {
        if (WeatherHelper.isWeatherFeatureOn() && PrefsManager.getInstance(context).isLockerShowWeather()) {
            launch(context, false);
        }
    }

    private static Intent createIntent(Context context, boolean fromCover, boolean confirm) {
        Intent intent = new Intent(context, CitySelectActivity.class);
        intent.putExtra(EXTRA_FROM_COVER, fromCover);
        intent.putExtra(EXTRA_CONFIRM, confirm);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_select);
        getWindow().setBackgroundDrawable(null);

        fromCover = getIntent().getBooleanExtra(EXTRA_FROM_COVER, false);
        confirm = getIntent().getBooleanExtra(EXTRA_CONFIRM, false);

        searchInput = (AutoCompleteTextView) findViewById(R.id.city_auto_complete);
        deleteIcon = findViewById(R.id.icon_delete);
        noResultLayout = findViewById(R.id.search_no_result_layout);
        currentLocationLayout = findViewById(R.id.current_location_layout);
        currentLocationText = (TextView) findViewById(R.id.current_location_text);
        autoLocationImage = (ImageView) findViewById(R.id.auto_location_img);

        adapter = new CitySearchAdapter(this, this);
        searchInput.setHint(R.string.input_location);
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(this);
        searchInput.setOnEditorActionListener(new CitySelectSearchListener(this));
        searchInput.addTextChangedListener(this);

        findViewById(R.id.btn_back_main).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        deleteIcon.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.auto_location_desc)).setText(R.string.use_my_location);
        findViewById(R.id.auto_location_desc).setOnClickListener(this);
        autoLocationImage.setOnClickListener(this);

        hidePrompt();
        updateCurrentLocation();

        binderClient = new BinderClient(new CitySelectCallback(this));
        binderClient.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (binderClient != null) {
            binderClient.unbind();
            binderClient = null;
        }
        super.onDestroy();
    }

    /**
     * Back on the cover when opened from it.
     */
    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
        if (fromCover) {
            LockerService.forceShowCover(getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back_main:
            finish();
            break;

        case R.id.icon_search:
            performSearch();
            break;

        case R.id.icon_delete:
            searchInput.setText("");
            break;

        case R.id.auto_location_desc:
        case R.id.auto_location_img:
            useMyLocation();
            break;
        }
    }

    /**
     * A city from the drop-down list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationInfo city = adapter.getCityAt(position);
        // As in CityLocator, a location without a country code is no city to ask the weather for.
        if (city == null || TextUtils.isEmpty(city.getCountryCode())) {
            return;
        }
        hideKeyboard();
        applyCity(city);
        updateCurrentLocation();
        if (confirm) {
            showConfirmDialog(city);
        } else {
            WeatherHelper.broadcastWeatherUpdate();
            finishSelection();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * New text needs a new search; an empty field shows no prompt.
     */
    @Override
    public void afterTextChanged(Editable s) {
        filtering = false;
        deleteIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (s.length() == 0) {
            hidePrompt();
        }
    }

    /**
     * The search key: searches the typed text at once, whatever the drop-down threshold.
     */
    final void performSearch() {
        hideKeyboard();
        String text = searchInput.getText().toString().trim();
        if (text.length() == 0) {
            hidePrompt();
            return;
        }
        filterCities(text);
    }

    /**
     * The binder connection is up: the weather service is looked up, the current city is shown
     * again and text typed before the connection, not yet searched, is searched now.
     */
    final void refreshCities() {
        if (binderClient == null) {
            return;
        }
        IBinder weatherBinder = binderClient.getBinder(WeatherServiceImpl.class);
        if (weatherBinder != null) {
            weatherService = WeatherServiceImpl.asInterface(weatherBinder);
        }
        updateCurrentLocation();
        if (!filtering && searchInput.enoughToFilter()) {
            filterCities(searchInput.getText().toString());
        }
    }

    final void hidePrompt() {
        noResultLayout.setVisibility(View.GONE);
    }

    final void showNoResult() {
        noResultLayout.setVisibility(View.VISIBLE);
    }

    final void finishSelection() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Leaves for the system settings. The cover is not brought back over them.
     */
    final void startSettingsIntent(Intent intent) {
        fromCover = false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent settings = new Intent(Settings.ACTION_SETTINGS);
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settings);
            } catch (Exception e2) {
                //ignore
            }
        }
        finishSelection();
    }

    /**
     * The results come back through the adapter; the field shows the drop-down for them.
     */
    private void filterCities(String text) {
        adapter.getFilter().filter(text, searchInput);
    }

    /**
     * Stored as CityLocator stores a located city: country code, display name and, when enabled,
     * the station code. The last location time goes back to 0, so the stored fix counts as expired
     * and turning automatic location back on looks the city up again. The old city's forecast is
     * cleared before the new one is fetched.
     */
    private void applyCity(LocationInfo city) {
        PrefsManager prefs = PrefsManager.getInstance(this);
        prefs.setLocationUseAuto(false);
        prefs.setLocationAutoFailed(false);
        prefs.setLocationCountryCode(city.getCountryCode());
        prefs.setLocationCityName(city.getDisplayName());
        if (prefs.isStationCodeEnabled()) {
            prefs.setStationCode(city.getStationCode());
        }
        prefs.setLastLocationUpdateTime(0);
        // The city is set, from the cover or the settings, so the cover's weather-setting tip is
        // not needed any more.
        prefs.markCoverWeatherSettingDialogShowed();

        if (weatherService != null) {
            try {
                weatherService.clearWeather();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        WeatherUpdateService.startNow();
    }

    /**
     * Automatic location: on, with a forced locate. With no location provider on, a dialog offers
     * the location settings; otherwise the selection ends.
     */
    private void useMyLocation() {
        PrefsManager prefs = PrefsManager.getInstance(this);
        prefs.setLocationUseAuto(true);
        prefs.setLocationAutoFailed(false);
        updateCurrentLocation();
        LocationUpdateService.forceUpdate();
        WeatherHelper.broadcastWeatherUpdate();

        if (isLocationServiceOn()) {
            finishSelection();
        } else {
            showLocationServiceDialog();
        }
    }

    private boolean isLocationServiceOn() {
        boolean on = false;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            on = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return on;
    }

    /**
     * The picked city is already stored. Confirming marks the manual city as confirmed and tells
     * the cover; cancelling leaves without that mark.
     */
    private void showConfirmDialog(LocationInfo city) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.location_current);
        builder.setMessage(city.getFullName());
        builder.setNegativeButton(R.string.btn_cancel, new CitySelectDialogCancelListener(this));
        builder.setPositiveButton(R.string.location_set_as, new CitySelectConfirmListener(this));
        builder.setCheckable(false);
        dialog = builder.show();
    }

    private void showLocationServiceDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(R.string.dialog_location_service_setup_title);
        builder.setNegativeButton(R.string.dialog_quit, new CitySelectDialogClickListener(this));
        builder.setPositiveButton(R.string.dialog_setup, new LocationSettingsClickListener(this));
        builder.setCheckable(false);
        dialog = builder.show();
    }

    /**
     * The current city row: hidden while no city is stored; otherwise the city, marked automatic
     * when it follows the device location. The switch image shows whether automatic location is
     * on.
     */
    private void updateCurrentLocation() {
        PrefsManager prefs = PrefsManager.getInstance(this);
        boolean auto = prefs.isLocationUseAuto();
        String city = prefs.getLocationCityName();
        if (city == null || city.equals("null") || city.length() == 0) {
            currentLocationLayout.setVisibility(View.GONE);
        } else {
            currentLocationLayout.setVisibility(View.VISIBLE);
            String label = getString(auto ? R.string.location_current_auto : R.string.location_current);
            currentLocationText.setText(label + ": " + city);
        }
        autoLocationImage.setImageResource(auto ? R.drawable.setting_on : R.drawable.setting_off);
    }

    private void hideKeyboard() {
        if (searchInput == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }
}
