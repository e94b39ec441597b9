package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;
import com.ixvatra.security.MoSecurityApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetLanguageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    /**
     * The application stores its start-up language on a thread of its own (ConfigLoaderThread);
     * a choice written before that thread ends would be overwritten.
     */
    @Before
    public void waitForTheStartupLanguage() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("com.ixvatra.security.ConfigLoaderThread")) {
                thread.join(5000);
            }
        }
    }

    /** Opened from the settings screen's language row. */
    private SetLanguageActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_language_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SetLanguageActivity.class, intent).setup().get();
    }

    private static int indexOf(String language, String country) {
        LanguageList list = LanguageList.getInstance();
        for (int i = 0; i < list.getLanguageCount(); i++) {
            if (list.getLanguage(i).getLanguageCode().equals(language)
                    && list.getLanguage(i).getCountryCode().equals(country)) {
                return i;
            }
        }
        throw new AssertionError(language + "_" + country);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theChosenLanguageIsMarkedAndPickingAnotherStoresAppliesAndBroadcastsIt() {
        prefs.setLanguageItem(new LanguageItem(app, "de", ""));
        SetLanguageActivity activity = open();
        ListView list = activity.findViewById(R.id.setting_language_list);
        int german = indexOf("de", "");
        int french = indexOf("fr", "");
        assertEquals(LanguageList.getInstance().getLanguageCount(), list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, german).findViewById(R.id.language_check).getVisibility());
        assertEquals(View.GONE, row(list, french).findViewById(R.id.language_check).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.blue_text),
                ((TextView) row(list, german).findViewById(R.id.language_name)).getCurrentTextColor());

        shadowOf(list).performItemClick(french);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", prefs.getLanguageItem(app).getLanguageCode());
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.VISIBLE, row(list, french).findViewById(R.id.language_check).getVisibility());
        assertEquals(View.GONE, row(list, german).findViewById(R.id.language_check).getVisibility());
        assertTrue(activity.isFinishing());
        boolean broadcast = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            broadcast |= MoSecurityApplication.LOCALE_CHANGE_ACTION.equals(sent.getAction());
        }
        assertTrue(broadcast);
        Intent service;
        boolean restarted = false;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            restarted |= LockerService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(restarted);
    }

    @Test
    public void aStoredCountryWithoutItsOwnEntryMarksTheLanguageEntry() {
        // "de_AT" has no entry of its own: the plain "de" row is marked, and the back button closes.
        prefs.setLanguageItem(new LanguageItem(app, "de", "AT"));
        SetLanguageActivity activity = open();
        ListView list = activity.findViewById(R.id.setting_language_list);
        assertEquals(View.VISIBLE, row(list, indexOf("de", "")).findViewById(R.id.language_check).getVisibility());
        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(activity.isFinishing());
    }
}
