package com.ixvatra.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ListView;

import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;
import com.alterel.settings.LanguageList;
import com.alterel.settings.SetLanguageActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CitySelectActivity;
import com.alterel.ui.cover.CoverScreenGameHintActivity;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The screens of the app register with the Application, and the language switch reaches it as a
 * broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRegistryTest {

    /** The start stores the language on its own thread: a test's choice must come after it. */
    private static void awaitLanguageStored() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ConfigLoaderThread) {
                thread.join();
            }
        }
    }

    @Test
    public void screensRegisterAndTheLastOneClosedIsAnnounced() {
        MoSecurityApplication app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        final List<Integer> events = new ArrayList<Integer>();
        MonitorListener listener = new MonitorListener() {
            @Override
            public int onEvent(int eventType, Object param1, Object param2) {
                events.add(eventType);
                return 0;
            }
        };
        MonitorManager.getInstance().register(MonitorManager.EVENT_ALL_ACTIVITIES_CLOSED,
                listener, MonitorManager.PRIORITY_NORMAL);
        try {
            ActivityController<SetLanguageActivity> first =
                    Robolectric.buildActivity(SetLanguageActivity.class).setup();
            ActivityController<CoverScreenGameHintActivity> second =
                    Robolectric.buildActivity(CoverScreenGameHintActivity.class).create();
            assertEquals(2, app.getActivityCount());
            assertEquals(CoverScreenGameHintActivity.class.getName(), app.getTopActivityName());

            second.destroy();
            assertEquals(1, app.getActivityCount());
            assertEquals(SetLanguageActivity.class.getName(), app.getTopActivityName());
            assertTrue(events.isEmpty());

            first.pause().stop().destroy();
            assertEquals(0, app.getActivityCount());
            assertEquals("", app.getTopActivityName());
            assertEquals(1, events.size());
        } finally {
            MonitorManager.getInstance().unregister(MonitorManager.EVENT_ALL_ACTIVITIES_CLOSED,
                    listener);
        }
    }

    @Test
    public void theChosenLanguageIsBroadcastAndReapplied() throws Exception {
        MoSecurityApplication app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        awaitLanguageStored();
        PrefsManager.getInstance(app).setLockerShowWeather(true);
        SetLanguageActivity activity = Robolectric.buildActivity(SetLanguageActivity.class)
                .setup().get();
        ListView list = (ListView) activity.findViewById(R.id.setting_language_list);
        LanguageList languages = LanguageList.getInstance();
        int position = -1;
        for (int i = 0; i < languages.getLanguageCount(); i++) {
            LanguageItem item = languages.getLanguage(i);
            if ("de".equals(item.getLanguageCode())) {
                position = i;
                break;
            }
        }
        assertTrue(position >= 0);

        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
        assertTrue(activity.isFinishing());
        // The receiver of the main process goes on to the city choice for the weather.
        boolean citySelectOpened = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            citySelectOpened |= next.getComponent() != null && CitySelectActivity.class.getName()
                    .equals(next.getComponent().getClassName());
        }
        assertTrue(citySelectOpened);
    }

    @Test
    public void aSystemLanguageChangeKeepsTheAppsChoiceOnTheOpenScreens() throws Exception {
        MoSecurityApplication app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        awaitLanguageStored();
        PrefsManager.getInstance(app).setLanguageItem(new LanguageItem(app, "de", "DE"));
        SetLanguageActivity activity = Robolectric.buildActivity(SetLanguageActivity.class)
                .setup().get();

        Configuration system = new Configuration(app.getResources().getConfiguration());
        system.setLocale(Locale.FRANCE);
        app.onConfigurationChanged(system);

        assertEquals(Locale.FRANCE, app.getLocale());
        assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
    }
}
