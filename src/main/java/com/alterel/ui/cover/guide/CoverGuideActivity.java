/*
 * Runs the locker's first-launch guide. In guide mode 1 with the locker still off, onCreate shows
 * only the MIUI intro dialog. Otherwise it builds the animated guide, starts LockerService and
 * posts GuideTimeoutTask for 60 seconds later. The user moves from the start button, which
 * collapses the bottom layout and shows the next titles, through advanceToStepTwo,
 * advanceToStepThree and showFinalStep to the unlock click, and GuideTimerStats marks each step.
 * finishGuideSetup saves the locker, guide and weather preferences, then fades the window out over
 * one second.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.kinfoc.InfocReporter;
import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;
import com.alterel.ui.cover.LockerService;
import com.alterel.util.DisplayUtil;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherHelper;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.RomUtils;
import com.nineoldandroids.animation.ValueAnimator;

public class CoverGuideActivity extends GATrackedBaseActivity  implements View.OnClickListener {

	/** Guide activity timer. */
    GuideTimerStats tracker = new GuideTimerStats();
    
    // whether to finish the activity on resume.
    boolean shouldFinish;
    
		
	private TextView privacyPolicyView;

	private TextView weatherEnableView;
	/**
	 * Starts checked; taps on the weather text toggle it, and it is read both when the start
	 * button is pressed and when the setup finishes.
	 */
	private boolean weatherEnabled = true;

	GuidePhoneLayout phoneLayout;
		
	GuideUnLockTextView unlockTextView;
	
	GuidePageController guideController;

	private LinearLayout bottomLayout;

	/**
	 * Built while the activity is constructed, so it uses that thread's looper; the 60-second
	 * timeout posted in onCreate runs there unless onDestroy removes it.
	 */
	Handler handler = new Handler();

	Runnable timeoutTask = new GuideFinishRunnable(this);

	final private static int STATE_DEFAULT = 0;
	final private static int STATE_ONE = 1;    
	final private static int STATE_TWO = 2;

	private CoverTextSwitcher titleSwitcher;
	private CoverTextSwitcher subtitleSwitcher;

	static int maxWidthPx= DisplayUtil.fixedToPixels(400f);

	/**
	 * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and with
	 * FLAG_ACTIVITY_CLEAR_TASK any activities already in the task are cleared, leaving the guide
	 * as the task's only activity.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, CoverGuideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * finishWhenCanceled is handed to the negative, positive and cancel listeners alike; onCreate
	 * passes true and the unlock handler passes false.
	 */
	private void showMiuiIntroDialog(boolean finishWhenCanceled) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(R.string.app_short_name);
		LayoutInflater inflater = LayoutInflater.from(this);
		View intro = inflater.inflate(R.layout.dialog_miui_intro, null);

		final String code = PrefsManager.getInstance(getApplicationContext())
				.getLanguageItem(this).getLanguageCode();
		// Only the Chinese language code keeps the layout's default image; every other code swaps
		// in the English intro image.
		if (!code.equals(LanguageItem.LANG_ZH)) {
			ImageView image = (ImageView) intro.findViewById(R.id.image);
			image.setBackgroundResource(R.drawable.float_miui_intro_english);
		}
		builder.setView(intro);
		builder.setNegativeButton(R.string.cancel, new FinishOnClickListener(this, finishWhenCanceled));
		builder.setPositiveButton(R.string.float_miui_intro_positive, new GuideDialogPositiveListener(this, finishWhenCanceled));
		builder.setOnCancelListener(new GuideDialogCancelListener(this, finishWhenCanceled));
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only mode 1 with the locker disabled takes this branch, and then none of the guide views
		// or the controller below are set up.
		if (!PrefsManager.getInstance(this).isLockerEnabled() && 1 == getGuideMode()) {
			setContentView(R.layout.activity_miui_guide);
			showMiuiIntroDialog(true);
		} else {
			setContentView(R.layout.activity_locker_guide);
			initViews();

			// The controller must exist before updateSubtitle and updateTitle run, since both take
			// their text from it.
			guideController = new GuidePageController(findViewById(R.id.guide_main), this);
			findViewById(R.id.guide_start_btn).setOnClickListener(this);
			phoneLayout = (GuidePhoneLayout) findViewById(R.id.guide_phone_layout);

			unlockTextView = (GuideUnLockTextView) findViewById(R.id.guide_slide_unlock_view);
			titleSwitcher = (CoverTextSwitcher) findViewById(R.id.locker_guide_title_ts);
			subtitleSwitcher = (CoverTextSwitcher) findViewById(R.id.locker_guide_sub_title_ts);
			// A TextSwitcher needs its factory before the first setText, because the factory
			// creates the views that show the text.
			setupSwitcher(titleSwitcher, 0);
			setupSwitcher(subtitleSwitcher, 1);
			
			updateSubtitle();
			updateTitle();
			
			// Pulses the start button's background between alpha 0.9 and 0.2, reversing every
			// second without end.
			fadeView(findViewById(R.id.guide_start_btn_alpha_bg), 0.9f, 0.2f);
			
			LockerService.startService(this);
			tracker.start();
			// After 60,000 ms delayedFinishTask runs, unless onDestroy has removed it first.
			handler.postDelayed(delayedFinishTask, 60 * 1000);
		}
		
	}
	
	
	/**
	 * Both switchers slide new text in from the left and old text out to the right, using the
	 * platform's stock animations.
	 */
	private void setupSwitcher(TextSwitcher switcher, int index) {
		switcher.setFactory(new GuideTextViewFactory(this, index));
		switcher.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_in_left));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), android.R.anim.slide_out_right));
	}

	/**
	 * Returns 0 when the system guide is not wanted, 1 on a MIUI system app and 2 otherwise;
	 * preferences are read again on each call, so the result can differ between onCreate, onResume
	 * and the unlock click.
	 */
	private int getGuideMode() {
		int guideMode = 0;
		if (PrefsManager.getInstance(this).shouldShowSystemGuide()) {
			if (RomUtils.isMiuiSystemApp()) {
				guideMode = 1;//miui
			} else {
				guideMode = 2;
			}
		}
		return guideMode;
	}

	/**
	 * Show the next sub title.
	 */
	final void updateSubtitle() {
		subtitleSwitcher.setText(guideController.nextSubTitle());
	}

	final void updateTitle() {
		titleSwitcher.setText(guideController.nextTitle());
	}

	/**
	 * Move the guide to the second step: hide the slide-to-unlock
	 * and update the instructions.
	 */
	final void advanceToStepTwo() {
		tracker.markStep(GuideTimeStep.time2);
		guideController.setUnlockVisible(false);
		updateSubtitle();
		guideController.setAppTouchListener(null);
		guideController.showPhoneScreen(false, new GuideDelayedStepCallback(this));
	}

	/**
	 * Move the guide to the third step: update the instruction
	 * and slide the apps away.
	 */
	final void advanceToStepThree() {
		tracker.markStep(GuideTimeStep.time3);
		updateSubtitle();
		guideController.setGuideCompleteCallback(new GuideShowCallback(this));
	}
	
	/**
	 * Load a highlighted area view.
	 * 
	 * @param guide the area to highlight.
	 * @param highlightRes the resource identifier for the highlight drawable.
	 * @return the created ImageView.
	 */
	View createHighlightView(View guide, int highlightRes) {
		// The ImageView copies the guide view's measured size and aligns its left and top edges to
		// it by id, so the guide view must already be measured, have an id and sit in a
		// RelativeLayout for the rules to apply.
		int guideId = guide.getId();
		int h = guide.getMeasuredHeight();
		int w = guide.getMeasuredWidth();
		 
		ImageView imgview = new ImageView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.addRule(RelativeLayout.ALIGN_LEFT, guideId);
		lp.addRule(RelativeLayout.ALIGN_TOP, guideId);
		imgview.setLayoutParams(lp);
		imgview.setBackgroundResource(highlightRes);
		
		((ViewGroup)guide.getParent() ).addView(imgview);
		return imgview;
	}

	/**
	 * Reset the UI to the state where the 'slide-up' hint is displayed.
	 */
	final void resetGuide() {
		updateSubtitle();
		updateTitle();
		
		guideController.setSlideUpVisible(true);
		guideController.setPhoneLayoutShown(true);
		guideController.startSlideUpHint();
		guideController.setSlideUpTouchListener(
				new GuideVerticalTouchListener(this));
		
	}
	
	final void showFinalStep() {
		// Undoes advanceToStepTwo: shows the unlock view again and gives the apps a horizontal
		// touch listener where that step had set none.
		guideController.setUnlockVisible(true);
		guideController.fadeOtherApps(true);
		guideController.setPhoneLayoutShown(true);
		guideController.startUnlockHint();
		guideController.setAppTouchListener(new GuideHorizontalTouchListener(this));
	}
	
	
	/**
	 * Create a new animator to collapse the specified view.
	 * 
	 * @param view the view to change the height for.
	 * @return the configured ValueAnimator.
	 */
	private ValueAnimator createCollapseAnimator(View view, ViewGroup layout) {
		// Animates an integer from the view's measured height down to 0 over 500 ms;
		// AppsLayoutUpdateListener receives every value and also holds the view and the apps
		// layout.
		ValueAnimator va = ValueAnimator.ofInt(view.getMeasuredHeight(), 0);
		va.setInterpolator(new DecelerateInterpolator());
		va.addListener(new CoverGuideAnimationListener(this));			
		va.addUpdateListener(
				new AppsLayoutUpdateListener(this, view, layout));
		va.setDuration(500);
		return va;
	}

	
	/**
	 * Initialize the views used in the Guide.
	 */
	private void initViews() {
		
		privacyPolicyView = (TextView) findViewById(R.id.locker_privacy_policy_tv);
		weatherEnableView = (TextView) findViewById(R.id.enable_weather_tv);
		weatherEnableView.setOnClickListener(this);
		
		String privacyPolicy = getString(R.string.guide_prvacy_policy_txt);
		// Html.fromHtml turns the string's anchors into URLSpans, and LinkMovementMethod makes
		// those spans respond to taps.
		privacyPolicyView.setText(Html.fromHtml(privacyPolicy));
		privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
		
		bottomLayout = (LinearLayout) findViewById(R.id.guide_bottom_layout);

		CharSequence text = privacyPolicyView.getText();
		// The loop keeps each link's range but puts a GuideLinkSpan on it in place of the URLSpan;
		// clearSpans on the copy drops every original span, including any styling that was not a
		// link.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) privacyPolicyView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			
			for (final URLSpan url : urls) {
				final String link = url.getURL();
				Context context = this;
				GuideLinkSpan linkSpan =	new GuideLinkSpan(this, link, context);
				style.setSpan(
						linkSpan, 
						sp.getSpanStart(url),
						sp.getSpanEnd(url), 
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			privacyPolicyView.setText(style);
	
		}
		// Draws the first checkbox state, which is checked because weatherEnabled starts as true.
		updateWeatherCheckbox(weatherEnabled);	
	}
	
	private void updateWeatherCheckbox(boolean enabled) {
		
		Drawable d;
		if (enabled) {	
			d = getResources().getDrawable(
					R.drawable.lockscreen_whatsnew_checkbox_check);
		
		} else {
			d = getResources().getDrawable(
					R.drawable.lockscreen_whatsnew_checkbox_box);
		}
		
		// setCompoundDrawables uses the drawable's bounds as they stand, so they are first set to
		// its intrinsic size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		weatherEnableView.setCompoundDrawables(d, null, null, null);
		
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks on any other id are ignored.
		switch (v.getId()) {
		case R.id.guide_start_btn:
			onStartClicked();
			break;
		case R.id.enable_weather_tv:
			weatherEnabled = !weatherEnabled;
			updateWeatherCheckbox(weatherEnabled);
			break;
			
		case R.id.guide_slide_unlock_view:
			onUnlockClicked();			
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In guide mode 2 every resume finishes the guide setup.
		if (2 == getGuideMode()) {
			finishGuideSetup();
		}

		if (shouldFinish) {
			finish();
		}
	}
	
	private void finishGuideSetup() {
		// The guide's last button is "Start Locker": finishing the setup switches the locker on,
		// which GuideFinishRunnable needs to show the cover instead of starting the guide again.
		PrefsManager.getInstance(this).setLockerEnabled(true);
		PrefsManager.getInstance(this).setGuideFinished(true);
		PrefsManager.getInstance(this).commit();
		// A checked box reports checkstatus=0 and an unchecked one reports checkstatus=1.
		if (weatherEnabled) {
			InfocReporter.getInstance().report("locker_welcome_weather", "checkstatus=0");
		} else {
			InfocReporter.getInstance().report("locker_welcome_weather", "checkstatus=1");
		}
		if (weatherEnabled) {
			PrefsManager.getInstance(this).initWeatherSettings();
		}
		// animate() returns the same animator each time, so the listener set here sees the end of
		// the one-second fade to alpha 0 started on the next line.
		getWindow().getDecorView().animate().setListener(new DecorAnimatorListener(this));
		getWindow().getDecorView().animate().alpha(0).setDuration(1000).start();
	}

	/**
	 * REVERSE with INFINITE repeats runs the alpha from start to end, then from end to start, one
	 * second each way, until the animation is cleared.
	 */
	final void fadeView(View view, float startAlpha, float endAlpha) {
		AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
		alpha.setDuration(1000);
		alpha.setRepeatMode(Animation.REVERSE);
		alpha.setRepeatCount(Animation.INFINITE);
		view.startAnimation(alpha);
	}

	private void onStartClicked() {
	    tracker.markStep(GuideTimeStep.time1);
		// The start button is clicked.
		PrefsManager.getInstance(this).setLockerShowWeather(weatherEnabled);
		PrefsManager.getInstance(this).setLockerClickGuideStart(true);
		
		// The location update and weather broadcast start only when the box is checked; the choice
		// itself is saved above in both cases.
		if (weatherEnabled) {
			LocationUpdateService.startNow();
			WeatherHelper.broadcastWeatherUpdate();
		}

		// Stops the start button's own animation before the bottom layout collapses away over 500
		// ms.
		findViewById(R.id.guide_start_btn).clearAnimation();
		ValueAnimator appaniMator = createCollapseAnimator(
				bottomLayout, 
				(ViewGroup) findViewById(R.id.apps_layout));
		appaniMator.start();
		
		updateTitle();
		updateSubtitle();
	}


	/**
	 * Handle the slide-to-unlock: report the timings, then show the MIUI
	 * intro dialog in guide mode 1 or finish the guide setup otherwise.
	 */
	private void onUnlockClicked() {
		// time4 is marked before the report so that the report includes the last step.
		tracker.markStep(GuideTimeStep.time4);
		tracker.report();
		PrefsManager.getInstance(this).setGuideUnlocked(true);
		if (1 == getGuideMode()) {
			showMiuiIntroDialog(false);
		} else {
			unlockTextView.clearAnimation();
			finishGuideSetup();
		}
	}
	
	/**
	 * Set when the activity is constructed, so it already exists when onCreate posts it.
	 */
	private Runnable delayedFinishTask = new GuideTimeoutTask(this);
	
	@Override
	public void onDestroy() {
		// Removes the pending 60-second timeout so it cannot run after destruction; this does no
		// harm when nothing was posted, as in the MIUI branch.
		handler.removeCallbacks(delayedFinishTask);
		super.onDestroy();
	}
}
