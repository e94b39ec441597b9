/*
 * Displays a single tip banner on the cover screen, choosing the tip from cover-mode and
 * weather/location preferences. refreshTips() picks a tip, fills in its text, button label and
 * action object, then collapses the banner to its title with an arrow; a tap expands it to the
 * longer text with action and close buttons, and a further tap or the action button runs the
 * stored action. Views are looked up lazily by ensureViews(), which every show method calls first,
 * so collapseTips() and expandTips() assume a show method has already run.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.lockscreen.state.LockScreenStateHelper;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.weather.WeatherHelper;

public class CoverTipsLayout extends RelativeLayout implements View.OnClickListener {

    private Drawable arrowDrawable;
    private TextView tipsText;
    private TextView tipsButton;
    private View closeButton;
    /**
     * Receives onClick() from the action button or the expanded body and onDismiss() from the
     * close button; when null both do nothing.
     */
    private TipsActionListener pendingAction;
    private String titleText = null;
    private String expandedText = null;
    private boolean expanded = false;
    /**
     * Set false only for the updating tip, where a tap on the banner runs the action instead of
     * expanding.
     */
    private boolean expandable = true;
    TipsClickCallback callback;

    public CoverTipsLayout(Context context) {
        super(context);
    }

    public CoverTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverTipsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Checks the cases in order and applies the first that matches, reporting a state code for it;
     * returns false and leaves the banner untouched when none applies. Each show method sets the
     * expanded text, and collapseTips() then switches the display to the title.
     */
    public boolean refreshTips() {
        if (LockScreenStateHelper.isCoverModeEnabled()) {
            showAutoSetTip();
            collapseTips();

            LockerStatsReporter.setWState(4);

            return true;
        } else if (WeatherHelper.isWeatherFeatureOn()
                && (!PrefsManager.getInstance(getContext()).isLocationUseAuto())
                && PrefsManager.getInstance(getContext()).isLockerShowWeather()
                && !PrefsManager.getInstance(getContext()).isCoverWeatherSettingDialogShowed()) {
            showSettingTip();
            LockerStatsReporter.setWState(3);
            collapseTips();
            return true;
        } else if (WeatherHelper.isWeatherFeatureOn()
                && PrefsManager.getInstance(getContext()).isLocationUseAuto()
                && PrefsManager.getInstance(getContext()).isLocationAutoFailed()
                && PrefsManager.getInstance(getContext()).isLockerShowWeather()) {
            showLocationFailedTip();
            LockerStatsReporter.setWState(2);
            collapseTips();
            return true;
        } else if (WeatherHelper.isWeatherFeatureOn()
                && PrefsManager.getInstance(getContext()).isWeatherFirstUpdateIng()) {
            showUpdatingTip();
            collapseTips();
            LockerStatsReporter.setWState(7);
            // Has to come after collapseTips(), which resets expandable to true.
            expandable = false;
            return true;
        } else {
            return false;
        }
    }

    private void ensureViews() {
        // A null tipsText marks the views as not yet looked up; all lookups and listeners are set
        // together in one pass.
        if (tipsText == null) {
            tipsText = (TextView) findViewById(R.id.tips_text);
            tipsButton = (TextView) findViewById(R.id.tips_button);
            closeButton = findViewById(R.id.close_btn);
            tipsButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            this.setOnClickListener(this);
        }
    }

    private void showLocationFailedTip() {
        ensureViews();

        expandedText = getContext().getString(R.string.dialog_weather_location_failed_expand_title);
        titleText = getContext().getString(R.string.dialog_weather_location_failed_title);
        tipsText.setText(R.string.dialog_weather_location_failed_title);
        tipsButton.setText(R.string.button_location_set);
        pendingAction = new TipsShowClickHandler(this);

    }

    /**
     * If starting the intent throws, shows a toast and falls back to the system settings screen;
     * the fallback carries FLAG_ACTIVITY_NEW_TASK so it can start from a non-Activity context, and
     * a failure there is ignored.
     */
    protected void startSafely(Intent intent) {
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.system_error_activity_not_found, Toast.LENGTH_LONG).show();
            try {
                intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e2) {
                //ignore
            }
        }
    }

    private void showUpdatingTip() {
        ensureViews();

        expandedText = getContext().getString(R.string.dialog_weather_updating_title);
        titleText = getContext().getString(R.string.dialog_weather_updating_title);
        tipsText.setText(titleText);
        tipsButton.setText(R.string.button_set);
        tipsButton.setVisibility(View.GONE);
        // With no action, taps on the banner and its button do nothing for this tip.
        pendingAction = null;

    }

    private void showSettingTip() {

        ensureViews();

        expandedText = getContext().getString(R.string.dialog_weather_setting_expand_title);
        titleText = getContext().getString(R.string.dialog_weather_setting_title);
        tipsText.setText(expandedText);
        tipsButton.setText(R.string.button_set);
        pendingAction = new TipsDismissHandler(this);

    }

    private void showAutoSetTip() {

        ensureViews();

        expandedText = getContext().getString(R.string.dialog_miui_auto_set_expand_title);
        titleText = getContext().getString(R.string.dialog_miui_auto_set_title);
        tipsText.setText(expandedText);
        // This arrow is replaced by collapseTips(), which refreshTips() calls right after this
        // method.
        tipsText.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.lockscreen_goarrow_icon), null);
        tipsButton.setText(R.string.button_set);
        pendingAction = new TipsDelegate(this);

    }

    @Override
    public void onClick(View v) {
        // A tap on the banner body expands it the first time and runs the action once expanded or
        // when not expandable; the action button always runs it, and the close button runs the
        // dismiss handler.
        switch (v.getId()) {
            case R.id.cover_tips_layout:
                if (expanded || !expandable) {
                    runClickAction();
                } else {
                    expandTips();
                }
                break;

            case R.id.close_btn:
                runCloseAction();
                break;

            case R.id.tips_button:
                runClickAction();
                break;
        }
    }

    /**
     * Shows both buttons, removes the arrow and switches to the long text, then fades the whole
     * banner in over 1 s; the animation's end state is not kept.
     */
    private void expandTips() {
        tipsButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        tipsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tipsText.setText(expandedText);
        expanded = true;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(false);
        startAnimation(alphaAnimation);
    }

    /**
     * The arrow drawable is loaded once and reused. Resets expandable to true, so a caller that
     * needs it false must set it afterwards.
     */
    private void collapseTips() {
        if (arrowDrawable == null) {
            arrowDrawable = getResources().getDrawable(R.drawable.lockscreen_goarrow_icon);
        }
        tipsButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        tipsText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        tipsText.setText(titleText);
        expanded = false;
        expandable = true;
    }

    final void animateCollapse() {
        collapseTips();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(false);
        startAnimation(alphaAnimation);
    }

    /**
     * Collapses with a fade only when the views are bound, the banner is not GONE and it is
     * currently expanded; otherwise it returns without change.
     */
    public void restoreTips() {
        if (tipsButton == null || tipsText == null || getVisibility() == View.GONE)
            return;
        if (!expanded) {
            return;
        } else {
            animateCollapse();
        }
    }

    private void runCloseAction() {
        if (pendingAction != null) {
            pendingAction.onDismiss();
        }
    }

    private void runClickAction() {
        if (pendingAction != null) {
            pendingAction.onClick();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCallback(TipsClickCallback callback) {
        this.callback = callback;
    }
}
