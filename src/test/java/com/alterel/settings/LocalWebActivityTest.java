package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.locker.R;
import com.alterel.ui.cover.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalWebActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as the guide's links open it. */
    private LocalWebActivity open(int page, boolean fromCover) {
        LocalWebActivity.startWithLaunch(app, page, fromCover);
        return Robolectric.buildActivity(LocalWebActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void thePrivacyPageShowsItsAddressAndBackBringsTheCoverBack() {
        LocalWebActivity activity = open(LocalWebActivity.PAGE_PRIVACY, true);
        assertEquals(activity.getString(R.string.settings_privacy),
                ((TextView) activity.findViewById(R.id.setting_help_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web);
        assertEquals(activity.getString(R.string.settings_privacy_url), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(activity.isFinishing());
        Intent cover = shadowOf(app).getNextStartedService();
        while (!LockerService.class.getName().equals(cover.getComponent().getClassName())) {
            cover = shadowOf(app).getNextStartedService();
        }
        assertTrue(cover.getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false));
    }

    @Test
    public void theLicencePageLoadsItsAddressAndItsFeedbackLinkOpensTheFeedbackScreen() throws Exception {
        LocalWebActivity activity = open(LocalWebActivity.PAGE_LICENSE, false);
        assertEquals(activity.getString(R.string.cm_lisence),
                ((TextView) activity.findViewById(R.id.setting_help_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web);
        assertEquals(activity.getString(R.string.settings_license_url), shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("feedback");
        // The page calls feedback.open() from the WebView's own thread.
        Thread page = new Thread(() -> ReflectionHelpers.callInstanceMethod(bridge, "open"));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFestPageLoadsAndItsBackButtonCloses() {
        // Its starter adds no task flag: an activity starts it.
        SettingsActivity from = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LocalFestActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LocalFestActivity activity = Robolectric.buildActivity(LocalFestActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web);
        assertEquals("http://t.cn/8FhnQ6A", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.to_feedback_weibo_btn).getVisibility());
        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(activity.isFinishing());
    }
}
