package com.alterel.ui.cover.rate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverViewContainer;
import com.alterel.ui.cover.LockerStatsReporter;
import com.alterel.ui.cover.listeners.LifecycleListener;

/**
 * The "rate us" icon on the cover. Once the user opens apps from the cover often (in a day, or
 * in total), the icon appears on each show until it is tapped or has been shown a few times; a tap
 * goes to the listener.
 */
public class RateControl implements LifecycleListener {

    /**
     * Told when the user taps the rate icon, with the day's and the total app-open counts.
     */
    public interface RateListener {
        void onRateClick(int todayOpenCount, long totalOpenCount);
    }

    static final int TODAY_OPEN_THRESHOLD = 10;
    static final long TOTAL_OPEN_THRESHOLD = 100L;
    static final int MAX_SHOW_TIMES = 3;

    private final CoverViewContainer container;
    private final View rootView;
    private View rateLayout;
    private RateListener listener;
    private boolean showing;

    public RateControl(CoverViewContainer container, View rootView) {
        this.container = container;
        this.rootView = rootView;
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Decides, before each show of the cover, whether the icon is shown this time.
     */
    public void onPrepare() {
        Context context = container.getContext();
        PrefsManager prefs = PrefsManager.getInstance(context);
        int shownTimes = prefs.getLockerUserShowRateStarsTimes();
        int today = prefs.getLockerUserTodayOpenAppTimes();
        long total = prefs.getLockerOpenTimes();
        // An offer counts once per show of the cover; the cover may prepare several times while
        // it shows, and the icon stays for the whole show that counted it.
        boolean show = (showing || shownTimes < MAX_SHOW_TIMES)
                && (today >= TODAY_OPEN_THRESHOLD || total >= TOTAL_OPEN_THRESHOLD);
        if (show && ensureLayout()) {
            if (!showing) {
                prefs.setLockerUserShowRateStarsTimes(shownTimes + 1);
            }
            rateLayout.setVisibility(View.VISIBLE);
            showing = true;
        } else {
            hide();
        }
        LockerStatsReporter.setRatingDisplay(showing);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onIntent(Intent intent) {
    }

    /**
     * The cover stopped showing (onStopShowView dispatches onPause): the next show counts as a new
     * offer.
     */
    @Override
    public void onPause() {
        hide();
    }

    @Override
    public void onResume() {
    }

    public void hide() {
        if (rateLayout != null) {
            rateLayout.setVisibility(View.GONE);
        }
        showing = false;
    }

    private boolean ensureLayout() {
        if (rateLayout == null) {
            View stub = rootView.findViewById(R.id.rate_stub_id);
            if (stub instanceof ViewStub) {
                ((ViewStub) stub).setLayoutResource(R.layout.rate_icon_layout);
                rateLayout = ((ViewStub) stub).inflate();
            } else {
                rateLayout = stub;
            }
            if (rateLayout != null) {
                View icon = rateLayout.findViewById(R.id.rateIcon);
                (icon != null ? icon : rateLayout).setOnClickListener(new RateClickListener(this));
            }
        }
        return rateLayout != null;
    }

    /**
     * Tapped: the icon is not offered again.
     */
    final void onRateClicked() {
        Context context = container.getContext();
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.setLockerUserShowRateStarsTimes(MAX_SHOW_TIMES);
        hide();
        if (listener != null) {
            listener.onRateClick(prefs.getLockerUserTodayOpenAppTimes(), prefs.getLockerOpenTimes());
        }
    }
}
