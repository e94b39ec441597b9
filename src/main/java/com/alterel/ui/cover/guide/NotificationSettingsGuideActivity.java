/*
 * Guide screen asking the user to grant notification access. It fills the switcher's first child
 * with an intro image chosen by language, SDK level and ROM, and replaces the privacy-policy links
 * with NotificationLinkSpan. On set now it reports a stats event, opens the system access settings
 * and posts a polling runnable on its Handler. When opened through launchForSettings, leaving by
 * Back or the back button asks LockerService to show the cover again. The stats event is sent once
 * per instance, on set now or in onDestroy.
 */
package com.alterel.ui.cover.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.functionactivity.report.EventReport;
import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;
import com.alterel.util.SystemUtils;
import com.ixvatra.security.util.RomUtils;

public class NotificationSettingsGuideActivity extends GATrackedBaseActivity implements View.OnClickListener{
	private static final String			EXTRA_SETTINGS		 = "settings";
	/**
	 * Marker that launchForSettings puts in the intent; onCreate stores it in settingsSource, and
	 * a plain launch reads the default 0.
	 */
	private static final int			SETTINGS_SOURCE_CODE  = 10010;
	private CoverViewSwitcher switcher;
	private TextView privacyPolicyText;
    public static void launchForSettings(Context context){
        Intent intent = new Intent(context, NotificationSettingsGuideActivity.class);
		intent.putExtra(EXTRA_SETTINGS, SETTINGS_SOURCE_CODE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
    }
    public static void launch(Context context){
    	 Intent intent = new Intent(context, NotificationSettingsGuideActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
	}

	int settingsSource = 0;
	private boolean reported = false;
    private boolean nextClicked = false;
    /**
     * Not set in this class; it is reported as protocolclick.
     */
    boolean protocolClicked = false;

    /**
     * Created on the constructing thread's looper; updateRunnable is posted after set now and
     * removed in onDestroy.
     */
    Handler handler = new Handler();
    Runnable updateRunnable = new NotificationGuidePoller(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		settingsSource = getIntent().getIntExtra(EXTRA_SETTINGS, 0);

        setContentView(R.layout.activity_notification_settings_guide);
        initViews();
    }

    private void setupSwitcher(CoverViewSwitcher switcher) {
        NotificationGuideViewFactory factory = new NotificationGuideViewFactory(this);
        switcher.setFactory(factory);
    }

    /**
     * Runs after setupSwitcher so the factory is in place before child 0 is read and filled.
     */
    private void setupFirstChild(CoverViewSwitcher switcher) {
        ViewGroup vg = (ViewGroup)switcher.getChildAt(0);
        setupGuideContent(vg);

    }
    /**
     * Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
     * draws the drawable at its current bounds.
     */
    private void setCheckIcon(boolean isIgnore,TextView zhuiincontent){
		
		Drawable drawable = null;
		if (isIgnore) {
			drawable = getResources().getDrawable(R.drawable.ic_security_checkbox_checked);
		} else {
			drawable = getResources().getDrawable(R.drawable.ic_security_checkbox_unchecked);
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		zhuiincontent.setCompoundDrawables(drawable ,null, null, null);
	}

    private void setupGuideContent(ViewGroup vg) {
        ImageView imageView = (ImageView) vg.findViewById(R.id.image_view);

		// Looked up on the activity, not inside vg.
		privacyPolicyText = (TextView) findViewById(R.id.locker_privacy_policy_tv);
		String text = getString(R.string.notificaion_prvacy_policy_txt);
		privacyPolicyText.setText(Html.fromHtml(text));
		privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence current = privacyPolicyText.getText();
		// Each URLSpan's URL and range are copied onto a NotificationLinkSpan; clearSpans also
		// removes any other spans from the HTML, so only the new link spans remain.
		if (current instanceof Spannable) {
			int end = current.length();
			Spannable spannable = (Spannable) privacyPolicyText.getText();
			URLSpan urls[] = spannable.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(current);
			// remove original URLSpans
			style.clearSpans();
			for (URLSpan url : urls) {
				NotificationLinkSpan notificationLinkSpan = new NotificationLinkSpan(this, url.getURL(),this);
				style.setSpan(notificationLinkSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			privacyPolicyText.setText(style);
		}

        // pick the intro image by language, SDK level and ROM
        if(!SystemUtils.isNotificationListenerEnabled(this)) {

            int resId = -1;
            if (PrefsManager.getInstance(getApplicationContext()).getLanguageItem(this).getLanguageCode().equals(LanguageItem.LANG_ZH)) {
                if(Build.VERSION.SDK_INT >= 18) {
                    if(RomUtils.isMiui()) {
                        resId = R.drawable.cmlocker_notifi_intro_miui_china;
                    } else {
                        resId = R.drawable.cmlocker_privilege_intro_1_china;
                    }
                } else {
                    if(RomUtils.isMiui()) {
                        //miui
                        resId = R.drawable.cmlocker_privilege_intro_miui_china;
                    } else {
                        resId = R.drawable.cmlocker_privilege_intro_2_china;
                    }
                }
            } else {
                if(Build.VERSION.SDK_INT >= 18) {
                    if(RomUtils.isMiui()) {
                        resId = R.drawable.cmlocker_notifi_intro_miui_en;
                    } else {
                        resId = R.drawable.cmlocker_privilege_intro_1_eng;
                    }
                } else {
                    if(RomUtils.isMiui()) {
                        //miui
                        resId = R.drawable.cmlocker_privilege_intro_miui_en;
                    } else {
                        resId = R.drawable.cmlocker_privilege_intro_2_eng;
                    }
                }
            }
            if(resId != -1) {
                imageView.setImageResource(resId);
            }
        }


        vg.findViewById(R.id.set_now_btn).setOnClickListener(this);
    }

    private void initViews() {
        switcher = (CoverViewSwitcher) findViewById(R.id.locker_notificaion_guide_vs);
        final View back = findViewById(R.id.btn_back_main);
        back.setOnClickListener(this);
        setupSwitcher(switcher);
        setupFirstChild(switcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so the runnable does not outlive the activity, then reports exittype 0 if
        // set now never reported.
        handler.removeCallbacks(updateRunnable);
        reportGuideStats(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(settingsSource==SETTINGS_SOURCE_CODE) {
            LockerService.forceShowCover(getApplicationContext());
        }
    }

    /**
     * The reported flag lets only the first call send: after set now logs exittype 1, the
     * onDestroy call is skipped. guidesrc is 1 for a settings launch, and times comes from
     * PrefsManager.
     */
    private void reportGuideStats(boolean gotoSetting) {
        if (!reported) {
            reported = true;
            int t = PrefsManager.getInstance(this).getLockerCloseShowQuickNotificationHint();

            new EventReport(
                    "locker_notif_guide")
                    .putInt("guidesrc", settingsSource == SETTINGS_SOURCE_CODE ? 1 : 0)
                    .putInt("exittype", gotoSetting ? 1 : 0)
                    .putInt("times", t)
                    .putBoolean("nextclick", nextClicked)
                    .putBoolean("protocolclick", protocolClicked)
                    .report();
        }
    }

    @Override
    public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.btn_back_main: {
			if (settingsSource == SETTINGS_SOURCE_CODE) {
				LockerService.forceShowCover(getApplicationContext());

			}
			finish();
			break;
		}
		case R.id.set_now_btn: {
            nextClicked = true;
            reportGuideStats(true);
			// The event is sent before settings open, so it carries exittype 1 even if the
			// activity is destroyed while the user is away.
			startActivity(SystemUtils.getNotificationAccessSettingsIntent());
            handler.post(updateRunnable);
			break;
		}
		case R.id.setting_tips_layout:
			// Clicking the tips panel hides it.
			findViewById(R.id.setting_tips_layout).setVisibility(View.GONE);
			break;
		default:
			break;

		}
    }

}
