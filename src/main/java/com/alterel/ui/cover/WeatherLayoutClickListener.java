package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alterel.weather.data.WeatherData;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

class WeatherLayoutClickListener implements View.OnClickListener {
    final CoverWeatherLayout layout;
    
    WeatherLayoutClickListener(CoverWeatherLayout l) {
        layout = l;
    }

    @Override
    public void onClick(View clickedView) {
        // The click is handled only when no callback exists or the callback declines this
        // listener. A declining callback is reset first.
        if(layout.callback == null || !layout.callback.accepts(this)) {
            if(layout.callback != null) {
                layout.callback.onReset();
            }

            layout.reportClick();
            WeatherData[] forecasts = layout.forecasts;
            
            // With fewer than three forecasts nothing toggles, but the click is still reported.
            if(forecasts != null && forecasts.length >= 3) {
                // The tap opens the details, or closes them when they are open.
                if(layout.isExpanded()) {
                    layout.collapse();
                } else {
                    layout.expand();
                }
                // When moreWeatherLayout is GONE, the view fades from 1 to 0 over 300 ms.
                // Otherwise it is marked shown, the dot flag is cleared, and the view is refreshed
                // and faded in. fillAfter false drops the animated alpha when the fade ends.
                if(layout.moreWeatherLayout.getVisibility() == View.GONE) {
                    AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
                    alpha.setDuration(300l);
                    alpha.setFillAfter(false);
                    layout.moreWeatherLayout.startAnimation(alpha);
                } else {
                    PrefsManager.getInstance(layout.getContext()).setWeatherDotIconGuideClickedFlag(true);
                    PrefsManager.getInstance(layout.getContext()).setWeatherDotIconGuideFlag(false);

                    if(layout.dotIcon.getVisibility() == View.VISIBLE) {
                        long dotIconTime = PrefsManager.getInstance(MoSecurityApplication.getInstance())
                                .getLastWeatherUpdateTime(0l);
                        PrefsManager.getInstance(layout.getContext()).setWeatherDotIconTimeFlag(dotIconTime);
                        layout.updateDotIcon();
                    }

                    layout.updateMoreWeather();
                    AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                    alpha.setDuration(300l);
                    alpha.setFillAfter(false);
                    layout.moreWeatherLayout.startAnimation(alpha);
                }
            }
        }
    }
}
