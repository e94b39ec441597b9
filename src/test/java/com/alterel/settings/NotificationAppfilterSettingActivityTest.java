package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.cover.data.NotifyFilterManager;
import com.alterel.dao.DaoFactory;
import com.alterel.locker.R;
import com.alterel.service.NotificationListener;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.guide.NotificationSettingsGuideActivity;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import com.alterel.service.PermanentService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationAppfilterSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);
    private ServiceController<PermanentService> service;

    /**
     * Each test is a new process on a device: no binding left from an earlier test, and the filter
     * DAO, list and database provider of this test's application. PermanentService answers the
     * screen's binding.
     */
    @Before
    public void setUp() {
        FreshProcess.ownDatabaseProvider();
        ReflectionHelpers.setStaticField(DaoFactory.class, "appNotifyFilterDao", null);
        SettingsTestHost.install("com.example.zebra", "Zebra Mail");
        SettingsTestHost.install("com.example.alpha", "Alpha Chat");
        SettingsTestHost.install("com.example.mango", "Mango News");
        NotifyFilterManager.getInstance().refresh();
        service = SettingsTestHost.startPermanentService();
    }

    @After
    public void tearDown() {
        SettingsTestHost.stopPermanentService(service);
    }

    private void grantNotificationAccess(boolean granted) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, NotificationListener.class).flattenToString() : "");
    }

    /** Opened from the settings screen's row; returns once the list has loaded. */
    private NotificationAppfilterSettingActivity open() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_notfy_msg_layout).performClick();
        NotificationAppfilterSettingActivity activity = Robolectric.buildActivity(
                NotificationAppfilterSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        SettingsTestHost.idleUntil(() -> activity.loadingFinished);
        assertTrue(activity.loadingFinished);
        return activity;
    }

    private static String label(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textview_title)).getText().toString();
    }

    private static int checkImage(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.show_in_list_img)).getDrawable()).getCreatedFromResId();
    }

    /** Whether the cover was told to reload its list: the service does so once it rebuilt it. */
    private boolean appListBroadcast() throws Exception {
        SettingsTestHost.idleUntil(() -> SettingsTestHost.broadcast("com.clanmaster.lock.update.appList"));
        boolean sent = SettingsTestHost.broadcast("com.clanmaster.lock.update.appList");
        shadowOf(app).clearBroadcastIntents();
        return sent;
    }

    @Test
    public void theAppsLoadInLabelOrderAndATapPersistsThroughTheService() throws Exception {
        grantNotificationAccess(true);
        prefs.setLockerEnableQuickNotification2(true);
        NotificationAppfilterSettingActivity activity = open();
        ListView list = activity.findViewById(R.id.app_list);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_progressbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_enable_quick_notification_layout).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alpha Chat", label(list, 0));
        assertEquals("Mango News", label(list, 1));
        assertEquals("Zebra Mail", label(list, 2));
        assertEquals(R.drawable.ic_security_checkbox_checked, checkImage(list, 1));

        shadowOf(list).performItemClick(1);
        assertEquals(R.drawable.ic_security_checkbox_unchecked, checkImage(list, 1));
        assertTrue(appListBroadcast());

        // The service holds the choice: a new screen shows it.
        activity.finish();
        NotificationAppfilterSettingActivity again = open();
        ListView listAgain = again.findViewById(R.id.app_list);
        assertEquals(R.drawable.ic_security_checkbox_unchecked, checkImage(listAgain, 1));
        assertEquals(R.drawable.ic_security_checkbox_checked, checkImage(listAgain, 0));
    }

    @Test
    public void turningOffAsksAndATapWhileOffAsksToTurnOnBeforeToggling() throws Exception {
        grantNotificationAccess(true);
        prefs.setLockerEnableQuickNotification2(true);
        NotificationAppfilterSettingActivity activity = open();
        ListView list = activity.findViewById(R.id.app_list);

        activity.findViewById(R.id.setting_enable_quick_notification_layout).performClick();
        MyAlertDialog close = (MyAlertDialog) ShadowDialog.getLatestDialog();
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(prefs.isLockerEnableQuickNotification2());
        assertEquals(R.drawable.setting_off, shadowOf(((ImageView) activity.findViewById(
                R.id.setting_enable_quick_notification_img)).getDrawable()).getCreatedFromResId());
        assertTrue(appListBroadcast());

        // While off, a tap only asks; cancelling toggles nothing.
        shadowOf(list).performItemClick(0);
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(R.drawable.ic_security_checkbox_checked, checkImage(list, 0));
        assertFalse(prefs.isLockerEnableQuickNotification2());

        shadowOf(list).performItemClick(0);
        ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(prefs.isLockerEnableQuickNotification2());
        assertEquals(R.drawable.ic_security_checkbox_unchecked, checkImage(list, 0));
        assertTrue(appListBroadcast());
    }

    @Test
    public void withoutNotificationAccessTheGuideIsOfferedAndNothingToggles() throws Exception {
        grantNotificationAccess(false);
        prefs.setLockerEnableQuickNotification2(true);
        NotificationAppfilterSettingActivity activity = open();
        ListView list = activity.findViewById(R.id.app_list);
        // The loaded screen asks at once; "not now" leaves it.
        MyAlertDialog enable = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(enable.isShowing());
        enable.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        shadowOf(list).performItemClick(2);
        assertEquals(R.drawable.ic_security_checkbox_checked, checkImage(list, 2));
        enable = (MyAlertDialog) ShadowDialog.getLatestDialog();
        enable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationSettingsGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDetailScreenCascadesItsSwitchesAndReturnsThem() {
        NotificationAppfilterSettingActivity owner = Robolectric.buildActivity(
                NotificationAppfilterSettingActivity.class).setup().get();
        FilterDetailSettingActivity.start(owner, new AppFileterModel("com.example.alpha", false, false, false),
                CoverAppChecker.STATE_ENABLED);
        Intent intent = shadowOf(owner).getNextStartedActivity();
        FilterDetailSettingActivity detail = Robolectric.buildActivity(FilterDetailSettingActivity.class, intent)
                .setup().get();
        assertEquals("Alpha Chat", ((TextView) detail.findViewById(R.id.filter_setting_title)).getText().toString());

        // Filter on turns reminder and notification on.
        detail.findViewById(R.id.setting_filter_img).performClick();
        // Notification off turns everything off.
        detail.findViewById(R.id.setting_filter_notification_img).performClick();
        Intent result = finishAndGetResult(detail);
        assertFalse(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_FILTER, true));
        assertFalse(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_REMINDER, true));
        assertFalse(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_NOTIFICATION, true));

        detail = Robolectric.buildActivity(FilterDetailSettingActivity.class, intent).setup().get();
        detail.findViewById(R.id.setting_filter_img).performClick();
        result = finishAndGetResult(detail);
        assertEquals("com.example.alpha", result.getStringExtra(FilterDetailSettingActivity.EXTRA_PACKAGE_NAME));
        assertTrue(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_FILTER, false));
        assertTrue(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_REMINDER, false));
        assertTrue(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_NOTIFICATION, false));
        // Reminder off clears the filter but keeps notifications.
        detail = Robolectric.buildActivity(FilterDetailSettingActivity.class, intent).setup().get();
        detail.findViewById(R.id.setting_filter_img).performClick();
        detail.findViewById(R.id.setting_filter_reminder_img).performClick();
        result = finishAndGetResult(detail);
        assertFalse(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_FILTER, true));
        assertFalse(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_REMINDER, true));
        assertTrue(result.getBooleanExtra(FilterDetailSettingActivity.EXTRA_NOTIFICATION, false));

        // The service stored the last state of the app's filter entry.
        AppFileterModel stored = DaoFactory.getAppFilterManager(app).queryModel("com.example.alpha");
        assertNotNull(stored);
        assertFalse(stored.isFiltered());
    }

    private static Intent finishAndGetResult(FilterDetailSettingActivity detail) {
        detail.findViewById(R.id.btn_back_main).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(FilterDetailSettingActivity.REQUEST_CODE, shadowOf(detail).getResultCode());
        return shadowOf(detail).getResultIntent();
    }
}
