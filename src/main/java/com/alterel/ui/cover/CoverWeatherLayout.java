/*
 * Shows the lock-screen cover's weather: current temperature and animated icon, a status dot, an
 * alert row, and an expandable detail panel with three forecast days. setWeatherData stores the
 * current, alert and forecast data, finds the child views on its first call, then refreshes the
 * main row, the alert row and the detail panel in that order. The detail panel is filled only
 * while it is visible. Changes to its visibility go through setMoreWeatherVisibility, which tells
 * the registered PageSelectionListener. Lock-screen stats and click reports are sent as the views
 * change.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.kinfoc.InfocReporter;
import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.impl.WeatherService;
import com.alterel.ui.cover.listeners.BackHandler;
import com.alterel.ui.cover.listeners.Expandable;
import com.alterel.weather.WeatherHelper;
import com.alterel.weather.WeatherUpdateService;
import com.alterel.weather.data.AlertWeatherData;
import com.alterel.weather.data.WeatherData;
import com.alterel.weather.data.WeatherType;
import com.ixvatra.security.MoSecurityApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * Weather section of the lock screen cover, with an expandable detail panel.
 */
public class CoverWeatherLayout extends RelativeLayout implements Expandable, BackHandler {
	private TextView tempView;
	private ImageView iconView;
	public static final String TAG = CoverWeatherLayout.class.getSimpleName();
	private static final long ANIMATION_DELAY = 300;
 
	public static final int INVALID_VALUE = -1;
	/**
	 * Only stored by setWeatherService here; no shown method reads it.
	 */
	private WeatherService weatherService;
	private WeatherData currentWeather;
	private AlertWeatherData alertData;

	/* more weather layout */
	WeatherData[] forecasts;
	ImageView dotIcon;
	ImageView moreWeatherBg;
	View moreWeatherLayout;
	int lastVisibility = INVALID_VALUE; 
	int lastState = INVALID_VALUE;
	private PageSelectionListener visibilityListener;
    private View alertLayout;

    private View.OnClickListener clickListener;
    public TouchGuard callback;
    
	/**
	 * Each constructor creates the shared click listener up front so that initViews can attach it
	 * to the icon, temperature and detail panel.
	 */
	public CoverWeatherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.clickListener  = new WeatherLayoutClickListener(this);
	}
	
	public CoverWeatherLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.clickListener = new WeatherLayoutClickListener(this);
	}
	
	public CoverWeatherLayout(Context context) {
        super(context);
        this.clickListener = new WeatherLayoutClickListener(this);
    }
	
	public void setWeatherData(WeatherData currentWeather, AlertWeatherData alertData,
            WeatherData[] forecasts) {
	    this.currentWeather = currentWeather;
        this.alertData = alertData;
        this.forecasts = forecasts;
        // iconView is null until initViews has run, so this finds the views once, on the first
        // data delivery; refreshWeather and updateAlert use them without null checks.
        if (iconView == null) {
            initViews();
        }
        refreshWeather();
        updateAlert();
        updateMoreWeather();
    }
	
    private void initViews() {
        tempView = (TextView) findViewById(R.id.curr_temp_textview);
        iconView = (ImageView) findViewById(R.id.weather_icon);
        dotIcon = (ImageView) findViewById(R.id.weather_dot_icon);
        moreWeatherLayout = findViewById(R.id.more_weather_layout);
        alertLayout = findViewById(R.id.alert_weather_layout);
        // The blurred background image lives inside the detail panel, so it is looked up from
        // moreWeatherLayout rather than from this view.
        moreWeatherBg = (ImageView) moreWeatherLayout.findViewById(R.id.layout_bg);
        
        Typeface roboto_light = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/GothamRnd-Light.otf");
        tempView.setTypeface(roboto_light);
        iconView.setOnClickListener(clickListener);
        tempView.setOnClickListener(clickListener);
        moreWeatherLayout.setOnClickListener(clickListener);
    }

/**
 * Posts the blur work about 100 ms later, and only while the detail panel exists and is hidden; a
 * null bitmap or an already visible panel is ignored.
 */
public void setBlurBg(Bitmap bitmap, int dropRate)
  {
	if(this.moreWeatherLayout == null || bitmap == null) {
		return;
	}
	
	if(this.moreWeatherLayout.getVisibility() == View.VISIBLE) {
		return;
	}
	  
	Handler h = new Handler();
	
	h.postDelayed(new BlurredBackgroundTask(this, bitmap, dropRate), 100L);
  }
	
	/**
	 * Looks up the icon if initViews has not run yet and shows a fixed sunny icon, without needing
	 * weather data.
	 */
	public void showSunnyIcon() {
	  if(this.iconView == null) {
		  this.iconView = (ImageView) findViewById(R.id.weather_icon);
	  }
	  iconView.setVisibility(View.VISIBLE);
	  iconView.setBackgroundResource(R.drawable.lockscreen_sunny_big_icon_1);
	}
	
	/**
	 * Shows a fixed temperature of 25, formatted by WeatherHelper, with the same lazy lookup as
	 * showSunnyIcon.
	 */
	public void showTemperature() {
	  if(this.tempView == null) {
		this.tempView = (TextView) findViewById(R.id.curr_temp_textview);
	  }
	  this.tempView.setVisibility(View.VISIBLE);
	  this.tempView.setText(WeatherHelper.formatTemperature(25, false));
	}
	
	private void refreshWeather() {
		// A missing weather record or type NONE hides the temperature and icon, removes the dot
		// and reports state 6; otherwise state 0 is reported, and updateDotIcon may replace it
		// with 1 when the data is stale.
		if (currentWeather == null || currentWeather.getWeatherType() == WeatherType.NONE) { 
			tempView.setVisibility(View.INVISIBLE);
			iconView.setVisibility(View.INVISIBLE);
			dotIcon.setVisibility(View.GONE);
			LockerStatsReporter.setWState(6);
			return;
		}
		LockerStatsReporter.setWState(0);
		tempView.setText(WeatherHelper.formatTemperature(currentWeather.getCurrentTemp(), false));
		Drawable anim = getContext().getResources().getDrawable(currentWeather.getWeatherType().getBigAnimRes());
		iconView.setBackgroundDrawable(anim);
		// Only an AnimationDrawable can play; it is started, and two seconds later
		// WeatherAnimationTask gets the drawable and the weather record.
		if(anim instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) anim;
			animation.start();
			postDelayed(new WeatherAnimationTask(this, anim, currentWeather), 2000L);
		}
		
		tempView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
		updateDotIcon();
	}
	
	/**
	 * Stale data always shows the dot, orange when the saved last-update time equals the time
	 * stored as the dot flag and plain otherwise. Fresh data shows the plain dot only while the
	 * dot-guide preference is set, and removes it otherwise.
	 */
	final void updateDotIcon() {
		boolean dotOn = false;
		boolean dotHighlight = false;

		if (WeatherUpdateService.isWeatherStale()) {
			// Both preference reads default to 0, so if neither value was ever saved they compare
			// equal and the dot is orange.
			long saved = PrefsManager.getInstance(MoSecurityApplication
					.getInstance()).getLastWeatherUpdateTime(0);
			long current = PrefsManager.getInstance(getContext())
					.getWeatherDotIconTimeFlag(0);

			dotOn = true;
			dotHighlight = saved == current;
			LockerStatsReporter.setWState(1);
		} else {
			dotOn = false;
		}
		if (dotOn) {
			dotIcon.setVisibility(View.VISIBLE);
			if (dotHighlight)
				dotIcon.setImageResource(R.drawable.lockscreen_dotorange_icon);
			else
				dotIcon.setImageResource(R.drawable.lockscreen_dot_icon);
		} else {
			boolean dotIconEnabled = PrefsManager.getInstance(getContext())
					.isWeatherDotIconGuideFlag();
			if (dotIconEnabled) {
				dotIcon.setImageResource(R.drawable.lockscreen_dot_icon);
				dotIcon.setVisibility(View.VISIBLE);
			} else {
				dotIcon.setVisibility(View.GONE);
			}
		}
	}
 
	/**
	 * Keeps rescheduling itself every ANIMATION_DELAY / 6 = 50 ms through WeatherFrameTask until
	 * the current frame is the one at the type's anim-flag index or delay reaches 120, and then
	 * stops the animation so it stays on that frame.
	 */
	final void animateFrames(AnimationDrawable animation, WeatherType type, int delay) {
		Drawable frame = animation.getFrame(type.getAnimFlag());
		if(animation.getCurrent() != frame && delay < 120) {
			postDelayed(new WeatherFrameTask(this, animation, type, delay), ANIMATION_DELAY / 6);
		}  else {
			animation.stop();
		}
	}
	
	/**
	 * Airplane mode comes before any weather alert: a setting value of 1 shows the airplane row
	 * even when alertData is set, the default 0 counts as off, and without an alert the row is
	 * removed.
	 */
	public void updateAlert() {
	    boolean airplaneMode = Settings.System.getInt(getContext().getContentResolver(), 
	            Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	    if (airplaneMode) {
	        showAirplaneMode();
	    } else if (alertData == null) {
	        alertLayout.setVisibility(View.GONE);
	    } else {
	        alertLayout.setVisibility(View.VISIBLE);
	        ImageView alertIcon = (ImageView) alertLayout.findViewById(R.id.alert_icon);
	        TextView alertDesc = (TextView) alertLayout.findViewById(R.id.alert_desc);
	        alertIcon.setImageResource(alertData.getIconResource());
	        alertDesc.setText(alertData.getDescription());
	    }
	}
	
    private void showAirplaneMode() {
        alertLayout.setVisibility(View.VISIBLE);
        ImageView alertIcon = (ImageView) alertLayout.findViewById(R.id.alert_icon);
        TextView alertDesc = (TextView) alertLayout.findViewById(R.id.alert_desc);
        alertIcon.setImageResource(R.drawable.lockscreen_airplanemode_icon);
        alertDesc.setText(R.string.airplane_mode);
    }
	
	/**
	 * Uses local copies of the fields for the checks and binding. With fewer than three forecasts
	 * or no current data the panel is hidden, so the visibility check below returns before any
	 * forecast index is read.
	 */
	public void updateMoreWeather() {
		final WeatherData currentWeather = this.currentWeather;
		final WeatherData[] forecasts = this.forecasts;
		
		if (currentWeather == null || forecasts == null || forecasts.length < 3) {
            setMoreWeatherVisibility(View.GONE);
        }
		
		if (moreWeatherLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		
		final Context context = getContext();
		
		TextView city = (TextView) moreWeatherLayout.findViewById(R.id.city);
		TextView todayTemp = (TextView) moreWeatherLayout.findViewById(R.id.today_temp);
		TextView feelLikeTemp = (TextView) moreWeatherLayout.findViewById(R.id.feel_like_temp);
		TextView windSpeed = (TextView) moreWeatherLayout.findViewById(R.id.wind_speed);
		TextView humidity = (TextView) moreWeatherLayout.findViewById(R.id.humidity);
		View windspeedLayout = moreWeatherLayout.findViewById(R.id.windspeed_layout);
		ImageView humidityIcon = (ImageView)moreWeatherLayout.findViewById(R.id.humidity_icon);
		
		TextView airQualityText = (TextView) moreWeatherLayout.findViewById(R.id.air_quality_txt);
		RelativeLayout airQualityLayout = (RelativeLayout) moreWeatherLayout.findViewById(R.id.air_quality_layout);
		final View tipsLayout = moreWeatherLayout.findViewById(R.id.tips_layout);
		final View forecast1 = moreWeatherLayout.findViewById(R.id.forecast_1);
		final View forecast2 = moreWeatherLayout.findViewById(R.id.forecast_2);
		final View forecast3 = moreWeatherLayout.findViewById(R.id.forecast_3);
		
		// The tips row shows only while the weather data is stale.
		if (WeatherUpdateService.isWeatherStale()) {
		        tipsLayout.setVisibility(View.VISIBLE);
		} else {
		    tipsLayout.setVisibility(View.GONE);
		}
		
		String cityName = PrefsManager.getInstance(getContext()).getLocationCityName();
		// The stored city may be the literal text "null"; then, as with a real null, the city
		// label keeps its previous text.
		if (cityName != null && !cityName.equals("null")) {
            city.setText(cityName);
        }
		
		// The detail panel passes true to formatTemperature, while the main temperature and the
		// forecast rows pass false.
		boolean useCelsius = true;
		String high = WeatherHelper.formatTemperature(currentWeather.getHighTemp(), useCelsius);
		String low = WeatherHelper.formatTemperature(currentWeather.getLowTemp(), useCelsius);
		String feelsLike = WeatherHelper.formatTemperature(currentWeather.getFeelsLikeTemp(), useCelsius);
		todayTemp.setText(currentWeather.getWeatherType().getDescription() + "  " + high + "/" + low);
		feelLikeTemp.setText(context.getString(R.string.weather_detail_feels_like) + " " + feelsLike);

		bindForecast(forecast1, forecasts[0]);
		bindForecast(forecast2, forecasts[1]);
		bindForecast(forecast3, forecasts[2]);
		
		// Air quality shows only for a non-negative reading and when the chosen language is
		// Chinese; for example, a reading of -1 or any other language hides the row.
		if(currentWeather.getAirQuality() >= 0 && this.isLocaleMatch()) {
		    TextView airQualityColor = (TextView) moreWeatherLayout.findViewById(R.id.air_quality_color);
			airQualityLayout.setVisibility(View.VISIBLE);
			airQualityText.setText(context.getString(R.string.weather_air_quality_no_trans, currentWeather.getAirQuality()));
			airQualityColor.setText(WeatherHelper.getAirQualityText(context, currentWeather.getAirQuality()));
			airQualityColor.setBackgroundResource(WeatherHelper.getAirQualityIcon(context, currentWeather.getAirQuality()));
		} else {
			airQualityLayout.setVisibility(View.GONE);
		}
		
		// The wind and humidity row needs both wind speeds and a humidity that is not blank;
		// otherwise the whole row is hidden.
		if(currentWeather.getWindSpeedMph() ==  null || 
		currentWeather.getWindSpeedKph() == null || 
		currentWeather.getHumidity() == null ||
		currentWeather.getHumidity().trim().length() == 0) {
			windspeedLayout.setVisibility(View.GONE);
		} else {
			windspeedLayout.setVisibility(View.VISIBLE);
			// The units preference picks kph when true and mph when false; the value is shown as
			// stored, with only the unit suffix added.
			if(PrefsManager.getInstance(MoSecurityApplication.getInstance()).isLockerWindspeedUnits()) {
				windSpeed.setText(currentWeather.getWindSpeedKph() + " kph");
			} else {
				windSpeed.setText(currentWeather.getWindSpeedMph() + " mph");
			}
			humidity.setText(currentWeather.getHumidity() + " %");
			
			int humidityValue = 0;
			// Humidity that does not parse as an integer stays 0 and gets the empty-humidity icon.
			try {
				humidityValue = Integer.parseInt(currentWeather.getHumidity());
			} catch (Exception ex) {
			    
			}
			
			// Icon buckets: 0 gives the empty icon, 1 to 50 the half icon, and anything above 50,
			// for example "65", the full icon.
			if(humidityValue == 0) {
				humidityIcon.setImageResource(R.drawable.lockscreen_humidity_0_icon);
			} else if(humidityValue <= 50) {
				humidityIcon.setImageResource(R.drawable.lockscreen_humidity_50_icon);
			} else {
				humidityIcon.setImageResource(R.drawable.lockscreen_humidity_100_icon);
			}
			
		}
	}
	
	/**
	 * Fills one forecast row: the upper-cased weekday, a high/low pair and the type's small icon.
	 * The forecast must not be null.
	 */
	private void bindForecast(View weatherLayout, WeatherData forecast) {
		TextView weatherDate = (TextView) weatherLayout.findViewById(R.id.weather_detail_date);
		TextView weatherTemp = (TextView) weatherLayout.findViewById(R.id.weather_datail_temp);
		ImageView weatherIcon = (ImageView) weatherLayout.findViewById(R.id.weather_datail_icon);
		
		weatherDate.setText(formatWeekday(forecast.getDate()).toUpperCase());
		String high = WeatherHelper.formatTemperature(forecast.getHighTemp(), false);
		String low = WeatherHelper.formatTemperature(forecast.getLowTemp(), false);
		weatherTemp.setText(high + "/" + low);
		weatherIcon.setImageResource(forecast.getWeatherType().getSmallIconRes());
	}
	
	public void setVisiblityChangeListener(PageSelectionListener listener){
		this.visibilityListener = listener;
	}
	
	/**
	 * The layout is changed, and the listener told, only when the panel exists and its visibility
	 * actually differs; repeated calls with the same value do nothing.
	 */
	private void setMoreWeatherVisibility(int visibility) {
	    if(this.moreWeatherLayout != null && this.moreWeatherLayout.getVisibility() != visibility) {
            this.moreWeatherLayout.setVisibility(visibility);
	    } else {
	        return;
	    } 
		
		if(this.visibilityListener != null) {
			this.visibilityListener.onPageSelected(visibility);
		}
	}
	
	public void hideMoreWeather() {
		setMoreWeatherVisibility(View.GONE);
	}
	
	/**
	 * Reads a yyyy-MM-dd date and returns the short weekday name in the locale from preferences.
	 * Any parse failure, including null input, returns an empty string.
	 */
	private static String formatWeekday(String date) {
		String ret = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", 
					PrefsManager.getInstance(MoSecurityApplication.getInstance()).getLocale());
			Date day = format.parse(date);
			format = new SimpleDateFormat("EEE",
					PrefsManager.getInstance(MoSecurityApplication.getInstance()).getLocale());
			ret = format.format(day);
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	/**
	 * The click type favours the dot-guide flag over staleness: guide flag set gives 1, otherwise
	 * stale data gives 2, and fresh data with no flag gives 3. The click is marked in preferences
	 * before the report is sent.
	 */
	final void reportClick() {
		boolean dotOn = PrefsManager.getInstance(getContext()).isWeatherDotIconGuideFlag();
		boolean staled = WeatherUpdateService.isWeatherStale();
		int clickType = 0;
		if (dotOn) {
			clickType = 1;
		} else if (staled) {
			clickType = 2;
		} else {
			clickType = 3;
		}
		// Mark clicked.
		PrefsManager.getInstance(getContext()).markCoverWeatherClicked();

		// Weather click report
		InfocReporter.getInstance().report("locker_weather_detail",
				"weatherclick=0&clicktype=" + clickType);
	}
	
	public void setWeatherService(WeatherService service) {
		this.weatherService = service;
	}
		
	public boolean isMoreWeatherShown() {
		return this.moreWeatherLayout != null 
				&& this.moreWeatherLayout.getVisibility() == View.VISIBLE;
	}
		
	/**
	 * Runs only once, guarded by a preference. The flag is saved even when the dot cannot be shown
	 * because this view is hidden or has no weather yet, so later calls do nothing.
	 */
	public void showDotIcon() {
		boolean markShown = PrefsManager.getInstance(getContext()).isDotShown();
		if(!markShown) {
			PrefsManager.getInstance(getContext()).setDotShown(true);
			if (getVisibility() == View.VISIBLE && currentWeather != null) {
				if(this.dotIcon == null) {
					initViews();
				}
				dotIcon.setVisibility(View.VISIBLE);
			}
		}
		
	}

    public void setCallback(TouchGuard callback) {
        this.callback = callback;
    }

    /**
     * Compares the chosen language code with LANG_ZH, ignoring case.
     */
    private boolean isLocaleMatch() {
        LanguageItem language = PrefsManager.getInstance(getContext()).getLanguageItem(getContext());
        return LanguageItem.LANG_ZH.equalsIgnoreCase(language.getLanguageCode());
   }

    @Override
    public void expand() {
        // Only makes the panel visible and notifies the listener; updateMoreWeather fills it only
        // while it is visible.
        setMoreWeatherVisibility(View.VISIBLE);
    }

    @Override
    public void collapse() {
        hideMoreWeather();
    }

    @Override
    public boolean isExpanded() {
        return isMoreWeatherShown();
    }

    /**
     * Menu collapses an open detail panel and consumes the key; when the panel is closed the key
     * is left to other handlers.
     */
    @Override
    public boolean onMenuPressed() {
        if (isExpanded()) {
            collapse();
            return true;
        }
        return false;
    }

    /**
     * Back and Home are never consumed here, so other handlers always get them.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }
}
